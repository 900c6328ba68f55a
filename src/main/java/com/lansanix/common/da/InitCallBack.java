package com.lansanix.common.da;

/**
 * Answer of DyStar.start: whether the ad SDK gave a manager.
 */
public interface InitCallBack {
    void initBack(boolean issuccess);
}
