/*
 * Keeps the app's string settings in one shared instance. setApps loads the manifest meta-data and
 * the "dystar" preferences into two maps, and gother looks a key up in the stored map first and
 * the meta-data second. gint and isOn turn that text into a number or a flag. set changes only
 * memory until save writes it back. setApps must run before any lookup, because until then both
 * maps are empty and every key reads as "".
 */
package com.lansanix.common.da;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lansanix.common.da.csj.BlsBean;
import com.lansanix.common.da.csj.TTAdManagerHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's settings: the manifest meta-data as defaults, overlaid by the values save() stored.
 */
public class DyStar {
    /**
     * Created eagerly when the class loads; get always returns this one instance.
     */
    private static DyStar dyStar = new DyStar();

    public static DyStar get() {
        return dyStar;
    }

    private static final String PREFS = "dystar";

    private Application app;
    private Map<String, String> metaValues = new ConcurrentHashMap<>();
    /** Values set at runtime; only these are saved. */
    private Map<String, String> setValues = new ConcurrentHashMap<>();
    private BlsBean csjBls = new BlsBean();

    public void setApps(Application application) {
        app = application;
        // Both maps are filled before they are assigned, so readers see either the old maps or the
        // complete new ones.
        Map<String, String> meta = new ConcurrentHashMap<>();
        Map<String, String> stored = new ConcurrentHashMap<>();
        try {
            Bundle bundle = application.getPackageManager().getApplicationInfo(application.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    // values may be strings, numbers or booleans
                    meta.put(key, String.valueOf(bundle.get(key)));
                }
            }
        } catch (Exception e) {
        }
        // Stored values of any type become text, e.g. a Boolean true reads as "true".
        Map<String, ?> saved = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getAll();
        for (Map.Entry<String, ?> entry : saved.entrySet()) {
            stored.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        metaValues = meta;
        // Replacing the map drops anything set() put in before this call.
        setValues = stored;
    }

    /**
     * "" when there is no value.
     */
    public String gother(String key) {
        String value = setValues.get(key);
        if (value == null) {
            value = metaValues.get(key);
        }
        return value == null ? "" : value;
    }

    public int gint(String key, int def) {
        try {
            // Trim lets " 30 " parse as 30; a missing key gives "" and any unparsable text gives
            // def.
            return Integer.parseInt(gother(key).trim());
        } catch (Exception e) {
            return def;
        }
    }

    public void set(String key, String value) {
        // Held only in memory until save; a null key or value makes ConcurrentHashMap throw.
        setValues.put(key, value);
    }

    public void save(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : setValues.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public boolean isad() {
        return isOn("isad");
    }

    public boolean isdb() {
        return isOn("isdb");
    }

    private boolean isOn(String key) {
        String value = gother(key);
        // Only the exact texts "1" and "true" count as on, so "TRUE" or "yes" read as off.
        return value.equals("1") || value.equals("true");
    }

    /**
     * With ads on, inits the ad SDK and answers whether it gives a manager; with ads off answers false.
     */
    public void start(Activity activity, InitCallBack callBack) {
        if (isad()) {
            TTAdManagerHolder.one().init(activity.getApplicationContext());
            // The callback runs on the caller's thread before start returns. It gets true only if
            // the holder has a manager after init.
            callBack.initBack(TTAdManagerHolder.one().get() != null);
        } else {
            callBack.initBack(false);
        }
    }

    public BlsBean getCsjBls() {
        return csjBls;
    }
}
