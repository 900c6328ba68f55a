// map SDK stand-in: a plain view that holds its map object, draws nothing and hands its touches
// to the map: a tap, and a long press that drags a marker.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private boolean loaded;
    private final GestureDetector gestures = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            map.tap(at(e));
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            map.longPress(at(e));
        }
    });

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The map counts as loaded on its first attach.
        if (!loaded) {
            loaded = true;
            map.notifyLoaded();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.touch(event, at(event));
        gestures.onTouchEvent(event);
        return true;
    }

    private LatLng at(MotionEvent event) {
        return map.fromScreen(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }
}
