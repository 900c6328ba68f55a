/*
 * Contract taking an activity, a task and extra arguments, plus loadAd.
 */
package com.lansanix.common.da;

import android.app.Activity;
import android.os.AsyncTask;

public interface InterFullVideo {
    void setActivity(Activity m, AsyncTask asyncTask, Object... objects);

    void loadAd();
}
