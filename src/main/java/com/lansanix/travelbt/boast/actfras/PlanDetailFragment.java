/*
 * Shows one travel plan on a Baidu map as an ordered list of points: a map tap or POI tap appends
 * a point, a marker tap opens an editing card, dragging moves a point, and saving writes the whole
 * list through LitePal under the plan's pid. pointList, markerList and overlayList are kept in
 * parallel, so entry i of each belongs to point i, and overlay slot i holds the drawn route leg
 * from point i to point i+1. After the map loads, a main-looper Handler steps through the points
 * every two seconds and pans to each one; on the first pass it also requests the leg that leads to
 * each point. Route results arrive later in the RoutePlanSearch listener, which places each
 * overlay by matching its end coordinates back to a leg index. A map touch ends the tour early and
 * requests any legs not yet drawn.
 */
package com.lansanix.travelbt.boast.actfras;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteLine;
import com.baidu.mapapi.search.route.MassTransitRoutePlanOption;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.google.android.material.snackbar.Snackbar;
import com.lansanix.common.da.DyStar;
import com.lansanix.common.da.csj.ShowInsAd;
import com.lansanix.common.util.MyLog;
import com.lansanix.travelbt.boast.R;
import com.lansanix.travelbt.boast.act.PlanActivity;
import com.lansanix.travelbt.boast.bean.PointBean;
import com.lansanix.travelbt.boast.bean.PointListBean;
import com.lansanix.travelbt.boast.dialog.DatePickDialog;
import com.lansanix.travelbt.boast.overlay.DrivingRouteOverlay;
import com.lansanix.travelbt.boast.overlay.MassTransitRouteOverlay;
import com.lansanix.travelbt.boast.overlay.OverlayManager;
import com.lansanix.travelbt.boast.overlay.WalkingRouteOverlay;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.litepal.LitePal;

/**
 * Acts as its own map-click, marker-click and marker-drag listener; initView registers all three
 * and onDestroy clears all three.
 */
public class PlanDetailFragment extends Fragment implements BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMarkerDragListener {
    private Context context;
    private View rootView;

    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Set by setMapWH to 90% of the display size and used as the fit-to-bounds box; both stay 0
     * when there is no activity, and showSuitableBound then uses the overload without a size.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Marker icons for the first, middle and last points; addPoint and deletePoint swap them as
     * the order changes. onDestroy recycles them, so no marker may be given them after that.
     */
    BitmapDescriptor startBitmap = BitmapDescriptorFactory.fromAssetWithDpi("ic_start_point.png");
    BitmapDescriptor wayBitmap = BitmapDescriptorFactory.fromAssetWithDpi("ic_way_point.png");
    BitmapDescriptor endBitmap = BitmapDescriptorFactory.fromAssetWithDpi("ic_end_point.png");

    /**
     * The point that the card edits. currentPointIndex is -1 until a point is added or clicked,
     * and the remark and stay text watchers write into currentPoint.
     */
    private Marker currentMarker;
    private PointBean currentPoint;
    private int currentPointIndex = -1;
    /**
     * pointList and markerList hold one entry per point in plan order; index i in one matches
     * index i in the other.
     */
    private List<PointBean> pointList = new ArrayList<>();
    private List<Marker> markerList = new ArrayList<>();
    /**
     * Gets one null slot per added point; slot i holds the route overlay for the leg from point i
     * to point i+1 once a search result arrives, and is null while that leg is not drawn.
     */
    private List<OverlayManager> overlayList = new ArrayList<>();

    private View pointHolder;
    private RadioGroup travelMode;
    private View travelModeHolder;
    private View deletePoint;
    private TextView pointName;
    private TextView pointHintName;
    private TextView arrivalDateView;
    private EditText remarkView;
    private EditText stayDateView;

    private View operateHolder;
    private ImageView myPosition;
    private ImageView showAll;
    private ImageView savePlan;

    private View traverseHolder;
    private TextView traverseTitle;
    private TextView traverseModel;
    private TextView traverseArrival;
    private TextView traverseStay;
    private TextView traverseRemark;


    private LocationClient mLocationClient;
    private MyLocationListener myLocationListener;
    /**
     * Tags the location permission request so onRequestPermissionsResult can tell its own result
     * apart.
     */
    private int requestCode = 0x100;

    private RoutePlanSearch routePlanSearch;
    /**
     * isFirstDrawRoute stays true until the first tour ends, and only then does MSG_SHOW request
     * legs; later tours from the show-all button only pan. isFinishDrawRoute makes MSG_STOP
     * request the remaining legs at most once.
     */
    private boolean isFirstDrawRoute = true;
    private boolean isFinishDrawRoute = false;

    /**
     * Set by addPoint and deletePoint and cleared when save is pressed.
     */
    private boolean hasChange;
    /**
     * 0 means the plan has never been saved; the first save replaces it with the current time in
     * milliseconds.
     */
    private long pid;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // The point shown by the previous MSG_SHOW during the first tour. It starts null, so
        // requestDrawRoute skips the first point, which has no leg leading to it; MSG_STOP also
        // uses it to find where the tour stopped.
        PointBean lastPoint;
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_START:
                    // Hides the operate buttons and shows the traverse card while the tour runs.
                    keepTraversing = true;
                    traverseHolder.setVisibility(View.VISIBLE);
                    operateHolder.setVisibility(View.GONE);
                    break;
                case MSG_SHOW:
                    // A null payload ends handling here, so the card and the camera are left
                    // unchanged.
                    if (msg.obj == null) {
                        return;
                    }
                    PointBean bean = (PointBean) msg.obj;
                    // Requests the leg from the previously shown point to this one. Because points
                    // are shown in order, each leg is requested once during the first tour.
                    if (isFirstDrawRoute) {
                        requestDrawRoute(lastPoint, bean);
                        lastPoint = bean;
                    }

                    traverseTitle.setText(bean.getName());
                    traverseArrival.setText((bean.getDate() == null ? "" : bean.getDate()));
                    if (bean.getStayDate() > 0) {
                        // A fractional stay keeps one decimal and a whole stay drops it; for
                        // example, 2.5 shows as "2.5 天" and 3.0 as "3 天".
                        String stay = String.format(Locale.CANADA, bean.getStayDate() > (int)bean.getStayDate() ? "%.1f 天" : "%.0f 天", bean.getStayDate());
                        traverseStay.setText(stay);
                    } else {
                        traverseStay.setText("");
                    }

                    if (bean.getTravelModel() == null) {
                        traverseModel.setText("");
                    } else {
                        switch (bean.getTravelModel()) {
                            case walk:
                                traverseModel.setText(getString(R.string.yy_travel_mode_walk));
                                break;
                            case bus:
                                traverseModel.setText(getString(R.string.yy_travel_mode_bus));
                                break;
                            case drive:
                                traverseModel.setText(getString(R.string.yy_travel_mode_drive));
                                break;
                            default:
                                traverseModel.setText("");
                        }
                    }
                    traverseRemark.setText((bean.getRemark() == null ? "" : bean.getRemark()));
                    // Pans to the point over 500 ms without changing the zoom level.
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(bean.getLatLng()), 500);
                    break;
                case MSG_STOP:
                    // Runs when a map touch interrupts the tour. If legs are still missing, it
                    // requests them from where the tour stopped to the end of the list.
                    if (pointList == null || isFinishDrawRoute) {
                        isFinishDrawRoute = true;
                    } else {
                        int start;
                        // With no point shown yet, the loop starts at 0; otherwise it starts at
                        // the last shown point, because the leg into that point was already
                        // requested. For example, with 5 points and a stop after point 2, legs 2→3
                        // and 3→4 are requested. If that point is no longer in the list, indexOf
                        // gives -1 and nothing is requested.
                        if (lastPoint == null && pointList.size() > 0) {
                            start = 0;
                        } else {
                            start = pointList.indexOf(lastPoint);
                        }
                        if (start >= 0) {
                            for (int i = start; i < pointList.size() - 1; i++) {
                                requestDrawRoute(pointList.get(i), pointList.get(i + 1));
                            }
                        }
                        isFinishDrawRoute = true;
                    }

                // The MSG_STOP case above has no break, so a stop also runs these end steps.
                case MSG_END:
                    keepTraversing = false;
                    traverseHolder.setVisibility(View.GONE);
                    operateHolder.setVisibility(View.VISIBLE);
                    // Fits the camera to all markers once the tour is over.
                    showSuitableBound();
                    // Drops the self-reposting traverse task and any queued MSG_SHOW, so no later
                    // step runs after the end.
                    handler.removeCallbacksAndMessages(null);
                    isFirstDrawRoute = false;

                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    /**
     * Final int fields with constant initializers are compile-time constants, which the switch in
     * handleMessage needs for its case labels.
     */
    private final int MSG_START = 0x0010;
    private final int MSG_SHOW = 0x0011;
    private final int MSG_STOP = 0x0012;
    private final int MSG_END = 0x0013;
    /**
     * Delay in milliseconds between two points of the tour.
     */
    private final int TRAVERSE_INTERVAL = 2000;
    /**
     * Starts true, so a map touch before the first tour has even begun still sends MSG_STOP. That
     * stop requests every leg from point 0 and ends the tour state.
     */
    private boolean keepTraversing = true;

    public PlanDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getContext();
        // rootView is kept across view recreations, so returning from another fragment neither
        // re-inflates nor reloads the plan. initView must run before initLocate and loadByPid,
        // because both use baiduMap.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_plan_detail, container, false);

            setMapWH();
            initView();
            initLocate();
            initSearch();
            loadByPid();
        }
        return rootView;
    }

    /**
     * Leaves a 10% margin for the bounds fit; for example, a 1080x1920 display gives 972x1728.
     */
    private void setMapWH() {
        if (getActivity() == null) {
            return;
        }
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x - (int) (size.x * 0.1);
        screenHeight = size.y - (int) (size.y * 0.1);
    }

    /**
     * Creates the route search and its listener. Each of the three handled result types draws the
     * first returned line and stores it in the overlay slot of the leg that it belongs to.
     */
    private void initSearch() {
        routePlanSearch = RoutePlanSearch.newInstance();
        OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
            // Tolerance in degrees when a route's start and end are matched against stored point
            // coordinates.
            private final double BIAS = 0.001;

            // Returns the first i where point i lies within BIAS of the route's start and point
            // i+1 lies within BIAS of its end. It returns -1 for null ends, fewer than two points,
            // or no match.
            private int findIndex(LatLng start, LatLng end) {
                if (start == null || end == null) {
                    return -1;
                }

                if (pointList == null || pointList.size() < 2) {
                    return -1;
                }

                MyLog.d("find 【" + start.toString() + "】,【" + end.toString() + "】");
                for (int i = 0; i < pointList.size() - 1; i++) {
                    MyLog.d("compere 【" + pointList.get(i).getLatLng().toString() + "】");
                    if (Math.abs(start.longitude - pointList.get(i).getLongitude()) <= BIAS &&
                            Math.abs(start.latitude - pointList.get(i).latitude) <= BIAS) {
                        if (Math.abs(end.latitude - pointList.get(i + 1).latitude) <= BIAS &&
                                Math.abs(end.longitude - pointList.get(i + 1).longitude) <= BIAS) {
                            MyLog.d("find at " + i);
                            return i;
                        }
                    }
                }
                return -1;
            }

            // Replacing a slot first removes the overlay that was already drawn there, so a leg
            // that is searched again shows only its newest route. An index at or past the end is
            // appended by position instead.
            private void saveOverlayList(OverlayManager overlay, int index) {
                MyLog.d("index = " + index);
                if (index < overlayList.size()) {
                    if (overlayList.get(index) != null) {
                        overlayList.get(index).removeFromMap();
                    }
                    overlayList.set(index, overlay);
                    MyLog.d("set");
                } else {
                    overlayList.add(index, overlay);
                    MyLog.d("add");
                }
            }

            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
                if (result == null) {
                    return;
                }


                // No route lines is reported with a toast. A fragment that has been detached has
                // no context, so it gets no toast.
                if (result.getRouteLines() == null || result.getRouteLines().size() <= 0) {
                    if (getContext() == null) {
                        return;
                    }
                    Toast.makeText(getContext(), "未找到路线，请切换其他方式", Toast.LENGTH_SHORT).show();
                } else {
                    // A leg is matched by its coordinates, not by request order. A result whose
                    // points were moved or deleted while the search ran gives -1 and is dropped.
                    int index = findIndex(result.getRouteLines().get(0).getStarting().getLocation(), result.getRouteLines().get(0).getTerminal().getLocation());
                    MyLog.d("index " + index);
                    if (index == -1) {
                        return;
                    }

                    WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
                    overlay.setData(result.getRouteLines().get(0));
                    overlay.addToMap();
                    saveOverlayList(overlay, index);
                    MyLog.d("添加了路线 walk" + index);

                }
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
                // Same flow as the walking result, using the mass-transit overlay.
                if (result == null) {
                    return;
                }
                if (result.getRouteLines() == null || result.getRouteLines().size() <= 0) {
                    if (getContext() == null) {
                        return;
                    }
                    Toast.makeText(getContext(), "未找到路线，请切换其他方式", Toast.LENGTH_SHORT).show();
                } else {
                    int index = findIndex(result.getRouteLines().get(0).getStarting().getLocation(), result.getRouteLines().get(0).getTerminal().getLocation());
                    if (index == -1) {
                        return;
                    }

                    MassTransitRouteOverlay overlay = new MassTransitRouteOverlay(baiduMap);
                    overlay.setData(result.getRouteLines().get(0));
                    overlay.addToMap();
                    saveOverlayList(overlay, index);
                    MyLog.d("添加了路线 bus" + index);
                }
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                // Same flow as the walking result, using the driving overlay; the overlay object
                // is created before the result is checked.
                if (result == null) {
                    return;
                }

                DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
                if (result.getRouteLines() == null || result.getRouteLines().size() <= 0) {
                    if (getContext() == null) {
                        return;
                    }
                    Toast.makeText(getContext(), "未找到路线，请切换其他方式", Toast.LENGTH_SHORT).show();
                } else {
                    int index = findIndex(result.getRouteLines().get(0).getStarting().getLocation(), result.getRouteLines().get(0).getTerminal().getLocation());
                    if (index == -1) {
                        return;
                    }
                    overlay.setData(result.getRouteLines().get(0));
                    overlay.addToMap();
                    saveOverlayList(overlay, index);
                    MyLog.d("添加了路线 drive" + index);
                }
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
            }
        };

        if (routePlanSearch != null) {
            routePlanSearch.setOnGetRoutePlanResultListener(listener);
        }
    }

    /**
     * Needs baiduMap, so it must run after initView. It only configures the client; the client
     * starts from the my-location button, and the listener stops it after the first fix.
     */
    private void initLocate() {
        baiduMap.setMyLocationEnabled(true);
        if (getActivity() == null) {
            return;
        }
        mLocationClient = new LocationClient(getActivity().getApplicationContext());

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // The scan span is 5000 ms, but MyLocationListener stops the client on the first fix, so
        // each button press centers the map once.
        option.setScanSpan(5000);

        mLocationClient.setLocOption(option);
        myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener);

        // Shows the location dot in NORMAL mode with direction enabled and no custom marker icon.
        MyLocationConfiguration configuration = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, null);
        baiduMap.setMyLocationConfiguration(configuration);
    }

    /**
     * Returns true only when both coarse and fine location are granted. Otherwise it asks for both
     * and returns false, and onRequestPermissionsResult restarts the client once all are granted.
     */
    private boolean checkPermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
            return false;
        }
    }


    /**
     * Binds the map, the point card, the operate buttons and the traverse card, and registers
     * every listener. baiduMap is assigned first because later steps and the other init methods
     * use it.
     */
    private void initView() {
        mapView = rootView.findViewById(R.id.pdt_map_view);
        baiduMap = mapView.getMap();
        // 隐藏比例尺和缩放控件
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        // 地图状态
        MapStatus.Builder builder = new MapStatus.Builder();
        // Starts at zoom 11; the camera moves later when the map loads and showSuitableBound fits
        // it to the points.
        builder.zoom(11.0f);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        pointHolder = rootView.findViewById(R.id.pdt_point_holder);
        pointHolder.setVisibility(View.GONE);
        travelMode = pointHolder.findViewById(R.id.pdt_travel_mode);
        travelModeHolder = pointHolder.findViewById(R.id.pdt_travel_mode_holder);
        // Click listeners are used rather than a group change listener, so the programmatic
        // check() in onMarkerClick never starts a route search; only a real tap does.
        travelMode.findViewById(R.id.pdt_travel_mode_walk).setOnClickListener(this::onTravelModelChange);
        travelMode.findViewById(R.id.pdt_travel_mode_bus).setOnClickListener(this::onTravelModelChange);
        travelMode.findViewById(R.id.pdt_travel_mode_drive).setOnClickListener(this::onTravelModelChange);

        deletePoint = rootView.findViewById(R.id.pdt_delete_point);
        deletePoint.setOnClickListener(this::onPointCardClick);
        pointName = rootView.findViewById(R.id.pdt_point_name);

        pointHintName = rootView.findViewById(R.id.pdt_point_hint_name);

        arrivalDateView = rootView.findViewById(R.id.pdt_arrival_date);
        arrivalDateView.setOnClickListener(this::onPointCardClick);

        remarkView = rootView.findViewById(R.id.pdt_plan_remark);

        stayDateView = rootView.findViewById(R.id.pdt_plan_stay_date);

        // Copies every edit of the remark box into the selected point, so the point holds the text
        // without a separate confirm step.
        remarkView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (currentPoint != null) {
                    currentPoint.setRemark(editable.toString());
                }
            }
        });

        // Stays are parsed as decimals, for example "1.5". Blank text is skipped, so clearing the
        // box keeps the previous stay value.
        stayDateView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (currentPoint != null && !TextUtils.isEmpty(editable.toString().trim())) {
                    try {
                        currentPoint.setStayDate(Double.parseDouble(editable.toString()));
                    } catch (NumberFormatException e) {
                        // incomplete input such as "." is ignored
                    }
                }
            }
        });

        rootView.findViewById(R.id.pdt_back).setOnClickListener(this::onToolbarClick);
        rootView.findViewById(R.id.pdt_search).setOnClickListener(this::onToolbarClick);


        operateHolder = rootView.findViewById(R.id.pdt_operate_holder);
        myPosition = operateHolder.findViewById(R.id.pdt_plan_my_locate);
        myPosition.setOnClickListener(this::onNavigateClick);
        showAll = operateHolder.findViewById(R.id.pdt_show_all);
        showAll.setOnClickListener(this::onNavigateClick);
        savePlan = operateHolder.findViewById(R.id.pdt_plan_save);
        savePlan.setOnClickListener(this::onNavigateClick);

        // Any touch on the map hides the point card and, during a tour, stops it. The tour then
        // ends through MSG_STOP, which requests the missing legs.
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (pointHolder.getVisibility() == View.VISIBLE) {
                    pointHolder.setVisibility(View.GONE);
                }

                if (keepTraversing) {
                    keepTraversing = false;
                    handler.sendEmptyMessage(MSG_STOP);
                }
            }
        });

        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMarkerDragListener(this);
        // Once the map has loaded, a new thread waits 200 ms, then fits the camera and starts the
        // tour. The tour's messages still run on the main looper, because handler is bound to it.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(200);
                        } catch (Exception e) {

                        }
                        showSuitableBound();
                        traversePoint();
                    }
                }).start();
            }
        });

        traverseHolder = rootView.findViewById(R.id.pdt_traverse_holder);
        traverseTitle = traverseHolder.findViewById(R.id.pdt_traverse_title);
        traverseModel = traverseHolder.findViewById(R.id.pdt_traverse_model);
        traverseArrival = traverseHolder.findViewById(R.id.pdt_traverse_arrive);
        traverseStay = traverseHolder.findViewById(R.id.pdt_traverse_stay);
        traverseRemark = traverseHolder.findViewById(R.id.pdt_traverse_remark);
    }

    /**
     * Reads pid from the arguments and, when it is above 0, reloads that plan's points through
     * addPoint one by one, so markers, icons and overlay slots are rebuilt in order.
     */
    private void loadByPid() {
        if (getArguments() != null) {
            pid = getArguments().getLong("pid", 0);
        }

        if (pid > 0) {
            // findLast picks the most recent row whose pid matches, in case more than one exists.
            PointListBean pointListBean = LitePal.where("pid = ?", String.valueOf(pid)).findLast(PointListBean.class);
            if (pointListBean != null) {
                try {
                    List<PointBean> pointBeans = pointListBean.getPointBeanList();
                    for (PointBean pointBean : pointBeans) {
                        addPoint(pointBean.getLatLng(), pointBean, false);
                    }
                    // addPoint already appended each bean to pointList; the field now takes the
                    // loaded list, which holds the same beans in the same order.
                    pointList = pointBeans;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Moves the camera to the coordinates of the given suggestion at zoom 18. Null input, a
     * missing point or a map that is not ready leave the camera unchanged.
     */
    public void onSearchCallBack(SuggestionResult.SuggestionInfo suggestionInfo) {
        if (baiduMap == null || suggestionInfo == null || suggestionInfo.getPt() == null) {
            return;
        }

        MapStatus status = new MapStatus.Builder().target(suggestionInfo.getPt()).zoom(18f).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(status));
    }

    /**
     * Fits the camera to the current marker positions over 1000 ms and hides the point card. With
     * no markers it returns before touching the card.
     */
    private void showSuitableBound() {
        if (markerList == null || markerList.size() == 0) {
            return;
        }

        pointHolder.setVisibility(View.GONE);

        List<LatLng> points = new ArrayList<>();
        for (Marker marker : markerList) {
            points.add(marker.getPosition());
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(points);
        if (screenWidth > 0 && screenHeight > 0) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), screenWidth, screenHeight), 1000);
        } else {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()), 1000);
        }
    }

    /**
     * The travel mode of the destination point decides which search runs, so a point with no mode
     * has no leg drawn to it. The result arrives later in the listener built by initSearch.
     */
    private void requestDrawRoute(PointBean from, PointBean to) {
        if (from == null || to == null || to.getTravelModel() == null) {
            return;
        }
        MyLog.d("Draw " + to.getTravelModel());
        switch (to.getTravelModel()) {
            case walk:
                routePlanSearch.walkingSearch(new WalkingRoutePlanOption().to(PlanNode.withLocation(to.getLatLng())).from(PlanNode.withLocation(from.getLatLng())));
                break;
            case bus:
                routePlanSearch.masstransitSearch(new MassTransitRoutePlanOption().to(PlanNode.withLocation(to.getLatLng())).from(PlanNode.withLocation(from.getLatLng())));
                break;
            case drive:
                routePlanSearch.drivingSearch(new DrivingRoutePlanOption().to(PlanNode.withLocation(to.getLatLng())).from(PlanNode.withLocation(from.getLatLng())));
                break;
        }
    }

    /**
     * Starts a tour: it clears pending tour messages, sends MSG_START, and then posts a task that
     * sends one MSG_SHOW per point every TRAVERSE_INTERVAL ms. The task sends MSG_END when the
     * points run out or keepTraversing turns false.
     */
    private void traversePoint() {
        if (pointList == null || pointList.size() == 0) {
            return;
        }

        keepTraversing = true;
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(MSG_START);

        // The tour iterates over a copy, so points added or deleted during a tour do not disturb
        // the iterator.
        Iterator<PointBean> pointIterator = new ArrayList<>(pointList).iterator();
        final Runnable traverseTask = new Runnable() {
            @Override
            public void run() {
                if (pointIterator.hasNext() && keepTraversing) {
                    Message msg = handler.obtainMessage(MSG_SHOW);
                    msg.obj = pointIterator.next();
                    handler.sendMessage(msg);

                    handler.postDelayed(this, TRAVERSE_INTERVAL);
                } else {
                    handler.sendEmptyMessage(MSG_END);
                }
            }
        };
        handler.postDelayed(traverseTask, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The client is restarted only when the result matches this fragment's request code and
        // every permission was granted; any denial returns without calling super.
        if (requestCode == this.requestCode && grantResults != null) {
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            if (mLocationClient != null) {
                mLocationClient.restart();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Routes the three operate buttons: my location checks GPS and permission before starting the
     * client, show-all fits the camera and replays the tour, and save writes the plan on a
     * background thread.
     */
    private void onNavigateClick(View view) {
        if (view.getId() == R.id.pdt_plan_my_locate) {
            if (getContext() == null || !isGpsEnabled(getContext())) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), "请先开启GPS定位服务", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (checkPermission(getContext())) {
                    if (mLocationClient != null)
                        mLocationClient.start();
                }
            }
        } else if (view.getId() == R.id.pdt_show_all) {
            showSuitableBound();
            traversePoint();
        } else if (view.getId() == R.id.pdt_plan_save) {
            hasChange = false;
            pointHolder.setVisibility(View.GONE);
            // The ad is only tried when the plan has at least two points.
            if (pointList != null && pointList.size() > 1) {
                showAd();
            }
            // The database work runs off the main thread, and toast() brings each message back to
            // the UI thread. An empty plan is not saved.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (pointList == null || pointList.size() < 1) {
                        toast("还没有添加任何景点");
                        return;
                    }

                    try {
                        PointListBean pointListBean = new PointListBean();
                        pointListBean.setPointBeanList(pointList);
                        // A new plan gets the current time in milliseconds as its pid and is
                        // inserted. Because pid is then kept, pressing save again updates the same
                        // plan instead of adding another.
                        if (pid == 0) {
                            pid = System.currentTimeMillis();
                            pointListBean.setPid(pid);
                            pointListBean.save();
                            toast("成功添加新的旅游计划");
                        } else {
                            // Updates every stored row with this pid, using LitePal's updateAll.
                            pointListBean.updateAll("pid = ?", String.valueOf(pid));
                            toast("成功更新旅游计划");
                        }

                        if (getActivity() != null) {
                            // RESULT_OK is set whether the plan was inserted or updated, but not
                            // when saving throws.
                            getActivity().setResult(Activity.RESULT_OK);
                        }
                    } catch (Exception e) {
                        MyLog.d("执行数据库时出错" + e.toString());
                        toast("保存时出错" + e.getMessage());
                    }


                }
            }).start();
        }
    }

    private void showAd() {
        // Any exception from the ad calls is caught here, so showing an ad cannot stop the save
        // that follows.
        try {
            if (DyStar.get().isad()) {
                new ShowInsAd().star(getActivity(), DyStar.get().gother("ins_code"), 300, 300);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Safe to call from any thread, because the Snackbar is posted to the UI thread. Without an
     * activity the message is dropped.
     */
    private void toast(String info) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Snackbar.make(rootView, info, Snackbar.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void onToolbarClick(View view) {
        if (view.getId() == R.id.pdt_back) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if (view.getId() == R.id.pdt_search) {
            if (getActivity() != null && getActivity() instanceof PlanActivity) {
                ((PlanActivity) getActivity()).switchFragment(1);
            }
        }
    }

    /**
     * Only a point with a predecessor, at index 1 or higher, can have a travel mode. The search
     * runs for the leg from the previous point, and the listener then replaces that leg's slot,
     * currentPointIndex - 1, with the new route.
     */
    private void onTravelModelChange(View v) {
        if (routePlanSearch == null) {
            return;
        }

        if (currentPointIndex >= 1 && pointList != null && currentPointIndex < pointList.size()) {
            MyLog.d("修改出行方式");
            int id = v.getId();
            PointBean lastPoint = pointList.get(currentPointIndex - 1);
            if (id == R.id.pdt_travel_mode_walk) {
                routePlanSearch.walkingSearch(new WalkingRoutePlanOption().to(PlanNode.withLocation(currentPoint.getLatLng())).from(PlanNode.withLocation(lastPoint.getLatLng())));
                currentPoint.setTravelModel(PointBean.TravelModel.walk);
            } else if (id == R.id.pdt_travel_mode_bus) {
                routePlanSearch.masstransitSearch(new MassTransitRoutePlanOption().to(PlanNode.withLocation(currentPoint.getLatLng())).from(PlanNode.withLocation(lastPoint.getLatLng())));
                currentPoint.setTravelModel(PointBean.TravelModel.bus);
            } else if (id == R.id.pdt_travel_mode_drive) {
                routePlanSearch.drivingSearch(new DrivingRoutePlanOption().to(PlanNode.withLocation(currentPoint.getLatLng())).from(PlanNode.withLocation(lastPoint.getLatLng())));
                currentPoint.setTravelModel(PointBean.TravelModel.drive);
            }
        }

    }


    /**
     * Handles the card's date field, which opens a picker that writes into the point and the
     * field, and the delete button, which clears the affected route legs before deletePoint
     * removes the marker and the point.
     */
    private void onPointCardClick(View view) {
        if (view.getId() == R.id.pdt_arrival_date) {
            if (getFragmentManager() == null) {
                return;
            }
            int year = -1;
            int month = -1;
            int day = -1;
            if (!TextUtils.isEmpty(arrivalDateView.getText())) {
                // The date is read back in the year/month/day form that onPickUp writes. Empty or
                // differently shaped text leaves all three values at -1 for the dialog.
                String[] datas = arrivalDateView.getText().toString().split("/");
                if (datas.length == 3) {
                    year = Integer.parseInt(datas[0]);
                    month = Integer.parseInt(datas[1]);
                    day = Integer.parseInt(datas[2]);
                }
            }

            new DatePickDialog(year, month, day).setDatePickUpListener(new DatePickDialog.OnDatePickUp() {
                @Override
                public void onPickUp(int year, int month, int day) {
                    // Formats the picked date without zero padding, in the same slash form that
                    // the parser above splits.
                    String date = String.format(Locale.CHINA, "%d/%d/%d", year, month, day);
                    if (currentPoint != null) {
                        currentPoint.setDate(date);
                    }
                    arrivalDateView.setText(date);
                }
            }).show(getFragmentManager(), "DatePickDialog");
        } else if (view.getId() == R.id.pdt_delete_point) {
            if (pointList == null || pointList.size() == 0 || currentMarker == null) {
                return;
            }

            // The overlay slots are cleaned up before deletePoint, while currentPointIndex still
            // names the point that is being deleted.
            if (overlayList != null && overlayList.size() > 0 && pointList.size() > 1) {
                if (overlayList.size() >= currentPointIndex - 1) {
                    // Deleting the first point removes its outgoing leg and drops slot 0, so the
                    // remaining slots shift down with the points.
                    if (currentPointIndex == 0) {
                        if (overlayList.get(currentPointIndex) != null) {
                            overlayList.get(currentPointIndex).removeFromMap();
                        }
                        overlayList.remove(currentPointIndex);
                    } else if (currentPointIndex == pointList.size() - 1) {
                        if (overlayList.get(currentPointIndex - 1) != null) {
                            overlayList.get(currentPointIndex - 1).removeFromMap();
                            overlayList.set(currentPointIndex - 1, null);
                        }
                    } else {
                        if (overlayList.get(currentPointIndex - 1) != null) {
                            overlayList.get(currentPointIndex - 1).removeFromMap();
                        }
                        if (overlayList.get(currentPointIndex) != null) {
                            overlayList.get(currentPointIndex).removeFromMap();
                        }
                        overlayList.remove(currentPointIndex);
                        overlayList.set(currentPointIndex - 1, null);
                    }
                }
            }

            deletePoint(currentMarker);
            pointHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Used when a point is dragged: it removes the overlays of the legs touching the current point
     * and nulls their slots. No slot is removed, because the number of points stays the same.
     */
    private void deleteOverlay() {
        if (pointList == null || pointList.size() == 0) {
            return;
        }
        MyLog.d("delete overlay");

        if (overlayList != null && overlayList.size() > 0 && pointList.size() > 1) {
            if (overlayList.size() >= currentPointIndex - 1) {
                if (currentPointIndex == 0) {
                    if (overlayList.get(currentPointIndex) != null) {
                        overlayList.get(currentPointIndex).removeFromMap();
                        overlayList.set(currentPointIndex, null);
                    }
                } else if (currentPointIndex == pointList.size() - 1) {
                    if (overlayList.get(currentPointIndex - 1) != null) {
                        overlayList.get(currentPointIndex - 1).removeFromMap();
                        overlayList.set(currentPointIndex - 1, null);
                    }
                } else {
                    if (overlayList.get(currentPointIndex - 1) != null) {
                        overlayList.get(currentPointIndex - 1).removeFromMap();
                        overlayList.set(currentPointIndex - 1, null);
                    }
                    if (overlayList.get(currentPointIndex) != null) {
                        overlayList.get(currentPointIndex).removeFromMap();
                        overlayList.set(currentPointIndex, null);
                    }
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null)
            mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null)
            mapView.onPause();
    }

    /**
     * Clears the handler first, so queued tour steps cannot reach the map after it is torn down,
     * then detaches the map listeners, destroys the map view and search, recycles the icons and
     * stops the location client.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (baiduMap != null) {
            baiduMap.clear();
            baiduMap.removeMarkerClickListener(this);
            baiduMap.setMyLocationEnabled(false);
            baiduMap.setOnMapClickListener(null);
            baiduMap.setOnMarkerDragListener(null);
            baiduMap.setOnMapTouchListener(null);
            baiduMap.setOnMapLoadedCallback(null);
        }
        baiduMap = null;
        if (mapView != null)
            mapView.onDestroy();
        startBitmap.recycle();
        wayBitmap.recycle();
        endBitmap.recycle();
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
        overlayList.clear();
        pointList.clear();
        markerList.clear();
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(myLocationListener);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on empty map adds an unnamed point there, and addPoint gives it a default name
        // from its position.
        addPoint(latLng, new PointBean().setLatLng(latLng), true);
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
        // A POI tap keeps the POI's own name, so addPoint does not set a default name.
        PointBean pointBean = new PointBean().setLatLng(mapPoi.getPosition()).setName(mapPoi.getName());
        addPoint(mapPoi.getPosition(), pointBean, true);
    }

    /**
     * Appends one point together with its marker and an empty overlay slot, and makes it the
     * current point. showCard opens the edit card, as a marker click would.
     */
    private synchronized Marker addPoint(LatLng latLng, PointBean pointBean, boolean showCard) {
        hasChange = true;
        MarkerOptions options = new MarkerOptions()
                .position(latLng)
                .zIndex(10)
                .draggable(true)
                .animateType(MarkerOptions.MarkerAnimateType.grow);
        // The icon and default name depend on how many points already exist. Because of this,
        // loadByPid must add saved points one at a time, in order.
        if (pointList.size() == 0) {
            options.icon(startBitmap);
            if (pointBean.getName() == null) {
                pointBean.setName("起点");
            }
        } else if (pointList.size() == 1) {
            options.icon(endBitmap);
            if (pointBean.getName() == null) {
                pointBean.setName("终点");
            }
        } else {
            // When a third or later point is added, every marker after the first becomes a
            // waypoint. Names that were defaults are renumbered by position, for example the old
            // end at index 2 becomes "途径点 2"; custom names are kept.
            for (int i = 1; i < markerList.size(); i++) {
                markerList.get(i).setIcon(wayBitmap);
                if (i < pointList.size()) {
                    String str = pointList.get(i).getName();
                    if (str != null && (str.startsWith("途径点") || str.equalsIgnoreCase("终点"))) {
                        pointList.get(i).setName("途径点 " + i);
                    }
                }
            }
            options.icon(endBitmap);
            if (pointBean.getName() == null) {
                pointBean.setName("终点");
            }
        }

        // Added markers are draggable, and their drag end is handled by onMarkerDragEnd.
        Marker marker = (Marker) baiduMap.addOverlay(options);
        markerList.add(marker);
        pointList.add(pointBean);
        currentPoint = pointBean;
        currentPointIndex = pointList.size() - 1;
        // Keeps overlayList at one slot per point, so a later findIndex result has a slot to fill.
        overlayList.add(null);

        if (showCard) {
            onMarkerClick(marker);
        }
        return marker;
    }

    /**
     * Removes the marker and its point at the same index, then re-icons every marker by position:
     * the first gets the start icon, the last the end icon, and the rest waypoint icons. A marker
     * not in the list is ignored.
     */
    private synchronized void deletePoint(Marker marker) {
        int index = markerList.indexOf(marker);
        if (index == -1) {
            return;
        }

        hasChange = true;
        markerList.remove(index);
        pointList.remove(index);
        marker.remove();
        // With only one marker left, index 0 is also last, and the first branch gives it the start
        // icon.
        int last = markerList.size() - 1;
        for (int i = 0; i < markerList.size(); i++) {
            if (i == 0) {
                markerList.get(i).setIcon(startBitmap);
            } else if (i == last) {
                markerList.get(i).setIcon(endBitmap);
            } else {
                markerList.get(i).setIcon(wayBitmap);
            }
        }
    }

    /**
     * Fills the card from the clicked point and shows it. Returning true consumes the click; a
     * marker outside the lists returns false.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (markerList == null) {
            return false;
        }

        int index = markerList.indexOf(marker);
        MyLog.d("find mark at " + index);
        if (index < 0 || index >= pointList.size()) {
            return false;
        }

        // currentPoint is set before the text boxes are filled, because their watchers write into
        // currentPoint; filling them first would copy this point's values into the previously
        // selected one.
        currentMarker = marker;
        currentPoint = pointList.get(index);
        currentPointIndex = index;
        // The label comes from position, not from the stored name. A single point is index 0, so
        // it is labelled as the start.
        if (index == 0) {
            pointName.setText("起点");
        } else if (index == pointList.size() - 1) {
            pointName.setText("终点");
        } else {
            pointName.setText(String.format(Locale.CHINA, "途径点 %d", index));
        }

        if (!TextUtils.isEmpty(currentPoint.getName())) {
            pointHintName.setText(currentPoint.getName());
        } else {
            pointHintName.setText("");
        }

        if (currentPoint.getDate() != null) {
            arrivalDateView.setText(currentPoint.getDate());
        } else {
            arrivalDateView.setText("");
        }

        // 起点没有出行方式
        if (index == 0) {
            // The first point has no travel mode, because no leg leads to it, so the mode picker
            // is hidden there.
            travelModeHolder.setVisibility(View.GONE);
        } else {
            travelModeHolder.setVisibility(View.VISIBLE);
        }
        if (currentPoint.getTravelModel() == null) {
            travelMode.clearCheck();
        } else {
            switch (currentPoint.getTravelModel()) {
                case drive:
                    travelMode.check(R.id.pdt_travel_mode_drive);
                    break;
                case bus:
                    travelMode.check(R.id.pdt_travel_mode_bus);
                    break;
                case walk:
                    travelMode.check(R.id.pdt_travel_mode_walk);
                    break;
                default:
                    travelMode.clearCheck();
            }
        }

        if (currentPoint.getStayDate() <= 0) {
            stayDateView.setText("");
        } else {
            // A positive stay is shown as a double, for example 2.0 as "2.0". The stay watcher
            // parses it back to the same value.
            stayDateView.setText(String.valueOf(currentPoint.getStayDate()));
        }

        if (!TextUtils.isEmpty(currentPoint.getRemark())) {
            remarkView.setText(currentPoint.getRemark());
        } else {
            remarkView.setText("");
        }

        if (pointHolder.getVisibility() != View.VISIBLE) {
            pointHolder.setVisibility(View.VISIBLE);
        }
        return true;
    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        MyLog.d("marker drag end ");
        if (markerList == null) {
            return;
        }

        int index = markerList.indexOf(marker);
        if (index == -1) {
            return;
        }

        currentPointIndex = index;
        // currentPointIndex is set first, because deleteOverlay picks the legs to clear from it.
        deleteOverlay();
        currentPoint = pointList.get(index);
        currentPoint.setLatLng(marker.getPosition());
        currentPoint.setName("");
        if (index == 0) {
            currentPoint.setName("起点");
        } else if (index == markerList.size() - 1) {
            currentPoint.setName("终点");
        } else {
            currentPoint.setName("途径点 " + index);
        }

        // The card is filled again for the dragged point, so edits go to the point it shows.
        onMarkerClick(marker);
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        // Hides the card while dragging and remembers the marker, so the delete button refers to
        // it.
        pointHolder.setVisibility(View.GONE);
        currentMarker = marker;
    }

    /**
     * Only the GPS provider is checked, so network location alone does not enable the my-location
     * button.
     */
    private boolean isGpsEnabled(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Receives location fixes from mLocationClient, shows the fix as the location dot and centers
     * the map on it.
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            MyLog.d("get locate ");
            // A fix that arrives after onDestroy has no map to use, so it is skipped.
            if (bdLocation != null && mapView != null) {
                MyLocationData locationData = new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius())
                        .direction(bdLocation.getDirection())
                        .latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude())
                        .build();
                baiduMap.setMyLocationData(locationData);
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                baiduMap.animateMapStatus(update);
                // Stops after one fix, which makes each button press a single locate rather than
                // tracking every 5000 ms.
                mLocationClient.stop();
            }
        }
    }
}
