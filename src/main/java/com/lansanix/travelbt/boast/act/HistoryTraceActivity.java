/*
 * Lists saved traces, newest first, and when one is tapped shows the map and draws that trace on
 * it. Traces are read from LitePal on a background thread and reversed before display. A trace's
 * point list is parsed from JSON off the main thread. Then the map is cleared, start and end
 * markers and a polyline are drawn, and the camera is fitted to the points. Back first hides a
 * visible map before leaving the screen. The map view follows the activity's resume, pause and
 * destroy.
 */
package com.lansanix.travelbt.boast.act;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.lansanix.travelbt.boast.R;
import com.lansanix.travelbt.boast.adapter.BaseAdapter;
import com.lansanix.travelbt.boast.adapter.TraceAdapter;
import com.lansanix.travelbt.boast.apputils.log;
import com.lansanix.travelbt.boast.bean.TraceBean;
import com.lansanix.travelbt.boast.decoration.LineItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

public class HistoryTraceActivity extends AppCompatActivity implements BaseAdapter.OnItemClickListener<TraceBean> {


    private View back;
    private RecyclerView recyclerView;
    private TraceAdapter adapter;

    private MapView mapView;
    private BaiduMap baiduMap;

    /**
     * Marker icons are loaded from assets when the activity is constructed and recycled in
     * onDestroy.
     */
    BitmapDescriptor startBitmap = BitmapDescriptorFactory.fromAssetWithDpi("ic_start_point.png");
    BitmapDescriptor endBitmap = BitmapDescriptorFactory.fromAssetWithDpi("ic_end_point.png");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_trace);
        initView();
        loadData();
    }

    private void initView(){
        back = findViewById(R.id.pdt_back);
        back.setOnClickListener(v -> onBackPressed());
        recyclerView = findViewById(R.id.pdt_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TraceAdapter();
        adapter.setListener(this);
        recyclerView.addItemDecoration(new LineItemDecoration(20,5,5));
        recyclerView.setAdapter(adapter);

        mapView = findViewById(R.id.pdt_map_view);
        baiduMap = mapView.getMap();
    }

    private void loadData(){
        new Thread(new Runnable() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void run() {
                List<TraceBean> all = LitePal.findAll(TraceBean.class);
                // Reverses the order findAll returned, so rows A, B, C show as C, B, A.
                Collections.reverse(all);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addItem(all);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so the map view resumes and pauses with the activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed before the marker bitmaps it drew with are recycled.
        mapView.onDestroy();
        adapter.release();
        startBitmap.recycle();
        endBitmap.recycle();
    }

    @Override
    public void onItemClick(View v, TraceBean item, int position) {
        // The map becomes visible at once, and the trace appears when the worker thread posts
        // back.
        mapView.setVisibility(View.VISIBLE);
        parseJson(item.getLatLngList());
    }

    /**
     * Expects a JSON array of objects with numeric "latitude" and "longitude". It is parsed on a
     * worker thread and drawn on the UI thread. Previous overlays are cleared first so only one
     * trace is drawn at a time.
     */
    private void parseJson(final String json) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // json解析
                List<LatLng> latLngs = new ArrayList<>();

                // fastjson
                JSONArray jsonArray = JSON.parseArray(json);
                // Points are read in array order, which sets the start point, the end point and
                // the order of the polyline.
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    double latitude = jsonObject.getDouble("latitude");
                    double longitude = jsonObject.getDouble("longitude");
                    LatLng latLng = new LatLng(latitude, longitude);
                    latLngs.add(latLng);
                    log.d("gte "+latLng.toString());
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        baiduMap.clear();
                        // Start marker goes on the first point and end marker on the last. With a
                        // single point both sit on the same spot. The polyline needs at least two
                        // points.
                        if (latLngs.size() > 0) {
                            //起点
                            OverlayOptions option1 = new MarkerOptions().position(latLngs.get(0)).zIndex(10).draggable(false).icon(startBitmap).animateType(MarkerOptions.MarkerAnimateType.grow);
                            OverlayOptions option2 = new MarkerOptions().position(latLngs.get(latLngs.size() - 1)).zIndex(10).draggable(false).icon(endBitmap).animateType(MarkerOptions.MarkerAnimateType.grow);
                            baiduMap.addOverlay(option1);
                            baiduMap.addOverlay(option2);
                        }
                        if (latLngs.size() > 1) {
                            // Width 10 in the ARGB color 0xAAFF0000, a partly transparent red.
                            OverlayOptions ooPolyline = new PolylineOptions().width(10).color(0xAAFF0000).points(latLngs);
                            baiduMap.addOverlay(ooPolyline);
                        }
                        showSuitableBound(latLngs);
                    }
                });
            }
        }).start();

    }

    /**
     * Fits the camera to a box around every point; with a single point, the box is that one spot.
     */
    private void showSuitableBound(List<LatLng> latLngs) {
        //显示区域
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(latLngs);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    @Override
    public void onBackPressed() {
        // While a trace is shown, back hides the map and stays on the list, and a second back
        // leaves the screen.
        if(mapView.getVisibility() == View.VISIBLE){
            mapView.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }
}
