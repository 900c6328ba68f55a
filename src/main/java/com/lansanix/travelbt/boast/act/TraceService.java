/*
 * Records a location trace with a Baidu LocationClient that, once started, delivers a fix about
 * every 3000 ms to an inner listener. Each usable fix is appended to a shared point list and
 * passed, with the previous point, to an optional bound callback. Its trimmed location description
 * becomes the start address on the first point and the stop address on later ones. Clients bind,
 * take the service from TraceBinder and call startTrace, pauseTrace and stopTrace; pause keeps the
 * points, while stopTrace and onDestroy clear them.
 */
package com.lansanix.travelbt.boast.act;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.lansanix.travelbt.boast.apputils.log;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹服务类
 */
public class TraceService extends Service {
    private LocationClient locationClient;
    /**
     * Points of the current trace in arrival order; only the listener appends to it, and only
     * stopTrace and onDestroy empty it.
     */
    private List<LatLng> latLngList;
    private IBinder binder = new TraceBinder();
    /**
     * Set by pauseTrace and reset by startTrace and stopTrace; the client is stopped in both the
     * paused and the stopped state, so this flag is what tells them apart.
     */
    private boolean isPause;

    private OnLocateCallback onLocateCallback;
    private long startTime;
    private long stopTime;
    private String startAddress;
    private String stopAddress;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        latLngList = new ArrayList<>();
        // 初始化百度定位
        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        MyLocationListener myLocationListener = new MyLocationListener();
        locationClient.registerLocationListener(myLocationListener);
        // 定位方式为高精度定位
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 返回的定位结果为百度经纬度
        option.setCoorType("bd09ll");
        // 定位间隔3000毫秒
        option.setScanSpan(3000);
        // 可选，设置定位时不需要地址信息
        option.setIsNeedAddress(false);
        // The location description, not the address, is what the listener trims into startAddress
        // and stopAddress.
        option.setIsNeedLocationDescribe(true);
        // 可选，设置返回的定位结果是否需要设备的方向
        option.setNeedDeviceDirect(false);
        option.setLocationNotify(false);
        option.setIgnoreKillProcess(false);
        // 可选，设置定位时需要位置语义化结果
        option.setIsNeedLocationDescribe(true);
        // 可选，设置返回的定位结果是否需要POI信息
        option.setIsNeedLocationPoiList(false);
        // 可选，设置是否收集Crash信息，默认收集
        option.SetIgnoreCacheException(false);
        // 可选，设置是否强制开启GPS
        option.setOpenGps(true);
        // 可选，设置是否需要海拔高度信息
        option.setIsNeedAltitude(false);
        // The options are set here, before startTrace, so that start runs with them.
        locationClient.setLocOption(option);
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getStopAddress() {
        return stopAddress;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    /**
     * Reports the client's own started state, so it is false after pauseTrace as well as after
     * stopTrace.
     */
    public boolean isStartTrace() {
        if (locationClient != null) {
            return locationClient.isStarted();
        }
        return false;
    }

    public boolean isPauseTrace() {
        return isPause;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Dropping the callback on unbind stops reports to the departed client; the location
        // client keeps running and fixes keep going into latLngList.
        onLocateCallback = null;
        log.d("取消绑定");
        return super.onUnbind(intent);
    }

    /**
     * 开始轨迹跟踪
     */
    public void startTrace() {
        locationClient.start();
        isPause = false;
        // Overwritten on every call, including a call that resumes after pauseTrace; the point
        // list is not cleared here, so resumed points follow the earlier ones.
        startTime = System.currentTimeMillis();
    }

    public void restartTrace() {
        locationClient.restart();
    }

    /**
     * 暂停轨迹跟踪
     */
    public void pauseTrace() {
        locationClient.stop();
        isPause = true;
    }

    /**
     * 结束轨迹跟踪
     */
    public void stopTrace() {
        locationClient.stop();
        // After this, getLatLngList is empty, so read the points before calling it; startAddress
        // and stopAddress are left as they are.
        latLngList.clear();
        isPause = false;
        stopTime = System.currentTimeMillis();
    }

    public List<LatLng> getLatLngList() {
        // Returns the live list the listener appends to, not a copy.
        return latLngList;
    }

    public void setOnLocateCallback(OnLocateCallback onLocateCallback) {
        this.onLocateCallback = onLocateCallback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationClient.stop();
        if (latLngList != null) {
            latLngList.clear();
        }
        onLocateCallback = null;
    }

    /**
     * 自带的binder类
     */
    public class TraceBinder extends Binder {
        /**
         * Gives a bound client in the same process the service object itself, so it can call its
         * public methods directly.
         */
        public TraceService getService() {
            return TraceService.this;
        }
    }

    /**
     * 我的定位类
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        /**
         * Previous accepted fix; it starts at 0,0 and is only read once the list holds two or more
         * points.
         */
        private double lastLatitude;
        private double lastLongitude;

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null) {
                return;
            }
            double latitude = bdLocation.getLatitude();
            double longitude = bdLocation.getLongitude();
            // 丢弃无效的零坐标
            if (latitude < 0.00001 && longitude < 0.00001) {
                return;
            }
            LatLng latLng = new LatLng(latitude, longitude);
            latLngList.add(latLng);
            // The size check skips the first point, so onCallback never pairs it with the initial
            // 0,0; for later fixes it gets the new point and the one before it.
            if (onLocateCallback != null & latLngList.size() > 1) {
                onLocateCallback.onCallback(latLng, new LatLng(lastLatitude, lastLongitude));
                //回调地址
                onLocateCallback.onReceiveLocation(bdLocation);
            }
            String locationDescribe = bdLocation.getLocationDescribe();
            if (locationDescribe != null) {
                // Strips a leading "在" and a trailing "附近", so "在A附近" becomes "A".
                if (locationDescribe.startsWith("在")) {
                    locationDescribe = locationDescribe.substring(1);
                }
                if (locationDescribe.endsWith("附近")) {
                    locationDescribe = locationDescribe.substring(0, locationDescribe.length() - 2);
                }
            }
            // 起点描述为空时，使用默认名称
            if (locationDescribe != null && latLngList.size() == 1) {
                if (TextUtils.isEmpty(locationDescribe) || locationDescribe.contains("null")) {
                    locationDescribe = "起点";
                }
                // Only the first point after the list is cleared sets this; since pauseTrace keeps
                // the list, resuming does not replace it.
                startAddress = locationDescribe;
            }
            // 终点描述为空时，使用默认名称
            else if (locationDescribe != null) {
                if (TextUtils.isEmpty(locationDescribe) || locationDescribe.contains("null")) {
                    locationDescribe = "终点";
                }
                // Each later fix overwrites this, so it ends as the description of the last fix; a
                // null description leaves both addresses unchanged.
                stopAddress = locationDescribe;
            }

            // Updated after the callback so that the next fix is paired with this one, whether or
            // not a callback is set.
            lastLatitude = latitude;
            lastLongitude = longitude;
        }
    }

    public interface OnLocateCallback {
        /**
         * Receives the newest point first and the point before it second.
         */
        void onCallback(LatLng latLng, LatLng lastLatlng);

        /**
         * Receives the raw fix right after onCallback, under the same condition.
         */
        void onReceiveLocation(BDLocation bdLocation);
    }
}
