/*
 * Sends URL-encoded form POSTs. post starts a new thread for each request, and doPost builds the
 * body from key/value pairs, sends it and reads the reply. The MyResponse gets the body bytes, or
 * null on failure, on that same thread. Each request opens and disconnects its own connection.
 */
package com.lansanix.common.get;

import android.content.Context;

import com.lansanix.common.util.FileUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Form POSTs on a background thread.
 */
public class HsGets {
    private static HsGets hsGets = new HsGets();

    /**
     * The context is not used; every caller gets the same instance.
     */
    public static HsGets get(Context context) {
        return hsGets;
    }

    public void post(String url, MyResponse myResponse) {
        post(url, myResponse, new String[0]);
    }

    /**
     * kvs are alternating form keys and values.
     */
    public void post(final String url, final MyResponse myResponse, final String... kvs) {
        // One new thread per call with no pool or queue, so requests run concurrently and answers
        // can arrive in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                myResponse.response(doPost(url, kvs));
            }
        }).start();
    }

    private byte[] doPost(String url, String[] kvs) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // Pairs are read two at a time, and an odd last key has no value and is dropped, e.g.
            // {"a","1","b"} gives "a=1".
            for (int i = 0; i + 1 < kvs.length; i += 2) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(kvs[i], "UTF-8")).append('=').append(URLEncoder.encode(kvs[i + 1], "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            // Any status outside 200 to 299, e.g. 404 or 500, yields null just as an exception
            // does.
            if (code < 200 || code >= 300) {
                return null;
            }
            return FileUtil.readByteInStream(conn.getInputStream());
        } catch (Exception e) {
            return null;
        } finally {
            // Disconnect runs on success, on a non-2xx return and after exceptions alike.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
