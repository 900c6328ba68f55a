/*
 * Stores the application instance statically in onCreate and passes it to DyStar; initSdk later
 * sets up LitePal and the Baidu map SDK with that instance.
 */
package com.lansanix.travelbt.boast;

import android.app.Application;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.lansanix.common.da.DyStar;

import org.litepal.LitePal;

public class MApplication extends Application {

    private static MApplication mApplication;

    public MApplication getMApplication(){
        return mApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        DyStar.get().setApps(this);
    }

    public static void initSdk(){
        // Must run after onCreate, since mApplication is null before that; any exception is
        // swallowed.
        try {
            LitePal.initialize(mApplication);
            SDKInitializer.initialize(mApplication);
            SDKInitializer.setCoordType(CoordType.BD09LL);
        }catch (Exception ignore){
        }
    }
}
