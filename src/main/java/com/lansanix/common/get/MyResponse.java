package com.lansanix.common.get;

/**
 * Answer of an HsGets request: the response body as byte[], or null when the request failed.
 * Called on the request's background thread.
 */
public abstract class MyResponse {
    public abstract void response(Object object);
}
