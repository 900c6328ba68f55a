/*
 * Shows a Baidu map of the user's position and draws the route recorded by TraceService, with
 * buttons to start, pause, resume and stop recording. onCreate both starts and binds the service.
 * Once connected, the connection sets traceService and bond, restores the buttons from the service
 * state, registers locateCallback and redraws the points recorded so far. After that, each
 * location update moves the position marker and adds one segment. Stopping offers to save a route
 * of two or more points as a TraceBean, written on a background thread.
 */
package com.lansanix.travelbt.boast.act;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.lansanix.common.util.MyLog;
import com.lansanix.travelbt.boast.R;
import com.lansanix.travelbt.boast.bean.TraceBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TraceActivity extends AppCompatActivity {
    private ExtendedFloatingActionButton traceStart, traceRestartPause, traceStop;
    private TraceService traceService;
    /**
     * True from onServiceConnected until onServiceDisconnected. Starting a trace and unbinding
     * both depend on it.
     */
    private boolean bond;
    /**
     * Registered with the service once bound and cleared in onDestroy, so updates reach the map
     * only while this activity holds the binding.
     */
    private TraceService.OnLocateCallback locateCallback = new TraceService.OnLocateCallback() {
        @Override
        public void onCallback(LatLng newestLatLng, LatLng lastLatLng) {
            // Adds only the newest segment; earlier segments stay on the map as overlays already
            // drawn.
            drawRoute(newestLatLng, lastLatLng);
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Updates are dropped when the location is null or the map is missing.
            if (location == null || baiduMap == null) return;
            MyLocationData data = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(data);
        }
    };

    private MapView mapView;
    private BaiduMap baiduMap;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MyLog.d("连接成功");
            // The cast works only when the service returns its TraceBinder in the same process,
            // which gives direct access to the service object.
            TraceService.TraceBinder traceBinder = (TraceService.TraceBinder) service;
            traceService = traceBinder.getService();
            bond = true;
            // Matches the buttons to the service's state, since tracing may have begun before this
            // activity existed. The label names the action the next tap will take. In neither
            // state, the layout's start button is left as it is.
            if(traceService.isStartTrace()){
                traceStart.setVisibility(View.GONE);
                traceRestartStopHolder.setVisibility(View.VISIBLE);
                traceRestartPause.setText(R.string.yy_pause_trace);
            }else if(traceService.isPauseTrace()){
                traceStart.setVisibility(View.GONE);
                traceRestartStopHolder.setVisibility(View.VISIBLE);
                traceRestartPause.setText(R.string.yy_continue_trace);
            }
            MyLog.d("is start "+traceService.isStartTrace());
            traceService.setOnLocateCallback(locateCallback);
            // Redraws the whole recorded route as one polyline, so a route recorded while no
            // activity was bound appears again.
            List<LatLng> latLngList = traceService.getLatLngList();
            if (mapView != null && baiduMap != null) {
                drawRoute(latLngList);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            MyLog.d("断开连接");
            // Only the flag is reset; traceService still holds the old reference.
            bond = false;
        }
    };
    private ImageView back, historyTrace;
    private View traceRestartStopHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace);
        initView();
        Intent intent = new Intent(this, TraceService.class);
        // Starting the service before binding keeps it alive after onDestroy unbinds, so recording
        // can go on without this screen.
        startService(intent);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    private void initView() {
        mapView = findViewById(R.id.pdt_map_view);
        baiduMap = mapView.getMap();
        // Needed so that setMyLocationData in the callback shows the position marker.
        baiduMap.setMyLocationEnabled(true);
        traceRestartStopHolder = findViewById(R.id.pdt_trace_restart_stop_holder);
        traceStart = findViewById(R.id.pdt_trace_start);
        traceStart.setOnClickListener(this::onTraceStartClick);
        traceRestartPause = findViewById(R.id.pdt_trace_restart_pause);
        traceRestartPause.setOnClickListener(this::onTraceRestartPauseClick);
        traceStop = findViewById(R.id.pdt_trace_stop);
        traceStop.setOnClickListener(this::onTraceStopClick);
        historyTrace = findViewById(R.id.pdt_history_trace);
        historyTrace.setOnClickListener(this::onHistoryTraceClick);
        back = findViewById(R.id.pdt_back);
        back.setOnClickListener(v -> onBackPressed());

        MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true,
                null, 0, 0);
        baiduMap.setMyLocationConfiguration(configuration);
    }

    private void onHistoryTraceClick(View view) {
        startActivity(new Intent(this, HistoryTraceActivity.class));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 0x123 is the request code that checkPermission uses.
        switch (requestCode){
            case 0x123:
                // Any denied permission ends here without starting. An empty array, as when the
                // request is cancelled, passes the loop, so start is retried and checkPermission
                // asks again.
                if (grantResults != null) {
                    for (int result : grantResults) {
                        if(result != PackageManager.PERMISSION_GRANTED){
                            return;
                        }
                    }
                    // Retries start now that every permission is granted. The handler never reads
                    // its view argument, so passing null has no effect.
                    onTraceStartClick(null);
                }
                break;
            default:break;
        }
    }

    private void onTraceStartClick(View view) {
        // Both are checked because the service reference survives a disconnect while bond does
        // not. Before the connection arrives, only a toast is shown.
        if (bond && traceService != null) {
            // When permissions are missing, checkPermission requests them and returns false. Start
            // then continues from onRequestPermissionsResult.
            if(checkPermission()){
                traceService.startTrace();
                traceStart.setVisibility(View.GONE);
                traceRestartStopHolder.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(this, "服务正在初始化", Toast.LENGTH_SHORT).show();
        }
    }

    private void onTraceRestartPauseClick(View view) {
        if (traceService != null) {
            // Any state other than started is treated as paused and resumed with startTrace. The
            // label is then set to the action the next tap will take.
            if (traceService.isStartTrace()) {
                traceService.pauseTrace();
                traceRestartPause.setText(R.string.yy_continue_trace);
            } else {
                traceService.startTrace();
                traceRestartPause.setText(R.string.yy_pause_trace);
            }
        }
    }

    /**
     * Returns true only when the GPS provider is on and both coarse and fine location are granted.
     * With GPS off it shows a toast and never requests permissions. With a permission missing it
     * requests both and returns false.
     */
    private boolean checkPermission(){
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (isOpen) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
                }, 0x123);
                return false;
            } else return true;
        }else {
            Toast.makeText(this, "请打开GPS定位服务", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private void onTraceStopClick(View view) {

        // The buttons and map are reset before the service check, so the screen returns to its
        // idle state even when no service is bound.
        traceRestartStopHolder.setVisibility(View.GONE);
        traceStart.setVisibility(View.VISIBLE);
        traceStart.setBackgroundResource(R.drawable.shape_start_trace);
        traceRestartPause.setText(R.string.yy_pause_trace);
        // Removes every route overlay drawn so far.
        baiduMap.clear();
        if(traceService == null) {
            MyLog.d("null 1"); return;
        }
        // A route needs at least two points to be offered for saving, the same minimum drawRoute
        // uses. Shorter routes are stopped without asking.
        if(traceService.getLatLngList() != null && traceService.getLatLngList().size() >= 2){
            // The points are copied before stopTrace, so the dialog saves the route as it stood at
            // this moment, whatever stopTrace does to the service's list.
            List<LatLng> latLngList = new ArrayList<>(traceService.getLatLngList()); traceService.stopTrace();

            new AlertDialog.Builder(this).setTitle(getString(R.string.yy_save_trace)).setMessage("是否保存轨迹记录？")
                    .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Saving runs off the main thread, so the result toasts are posted
                            // back with runOnUiThread. Any exception during saving shows the
                            // failure toast instead of the success toast.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Ends without saving and without any toast if the service
                                        // reference is gone.
                                        if(traceService == null) return;
                                        // The points are stored in the bean as one JSON string.
                                        String json = JSON.toJSONString(latLngList);
                                        TraceBean traceBean = new TraceBean();
                                        traceBean.setLatLngList(json);
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                                        // Start and stop times come from the service in
                                        // milliseconds and are formatted to the minute, e.g.
                                        // "2-digit day HH:mm" fields in the pattern above. The id
                                        // is the current time in milliseconds.
                                        Date date = new Date(); date.setTime(traceService.getStartTime());
                                        traceBean.setStartTime(simpleDateFormat.format(date));
                                        date.setTime(traceService.getStopTime());
                                        traceBean.setStopTime(simpleDateFormat.format(date));
                                        traceBean.setStartAddress(traceService.getStartAddress());
                                        traceBean.setStopAddress(traceService.getStopAddress());
                                        traceBean.setTid(System.currentTimeMillis());
                                        traceBean.save();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(TraceActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }catch (Exception e){
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(TraceActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                    dialog.dismiss();
                                }
                            }).start();
                        }
                    }).setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Discarding only closes the dialog; the trace was already stopped above.
                    dialog.dismiss();
                }
            }).show();
        }else {
            MyLog.d("null 2"); traceService.stopTrace();

        }
    }

    /**
     * Draws a whole route as one polyline. Null lists and lists of fewer than two points draw
     * nothing.
     */
    private void drawRoute(List<LatLng> latLngList){
        if(latLngList != null && latLngList.size() >= 2){
            MyLog.d("绘制之前的");
            PolylineOptions polylineOptions = new PolylineOptions().width(10)
                    .color(0xaaff0000).points(latLngList);
            baiduMap.addOverlay(polylineOptions);
        }
    }

    /**
     * Draws one segment from lastLatLng to latLng as its own overlay. Both points must be
     * non-null, since the log line calls toString on each.
     */
    private void drawRoute(LatLng latLng, LatLng lastLatLng){
        MyLog.d("绘制"+latLng.toString()+","+lastLatLng.toString());
        List<LatLng> latLngList = new ArrayList<>();
        latLngList.add(lastLatLng);
        latLngList.add(latLng);
        PolylineOptions polylineOptions = new PolylineOptions().width(10)
                .color(0xaaff0000).points(latLngList);
        baiduMap.addOverlay(polylineOptions);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The Baidu MapView must receive the activity's resume, pause and destroy events to manage
        // its rendering.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only if bound. The started service keeps running afterwards, without this
        // activity's callback.
        if(bond && connection != null) {
            traceService.setOnLocateCallback(null);
            unbindService(connection);
        }
        // Location display is turned off before the map view is destroyed.
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
    }
}
