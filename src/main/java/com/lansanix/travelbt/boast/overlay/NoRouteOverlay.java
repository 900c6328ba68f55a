/*
 * Draws one dotted grey straight line between two map points through the OverlayManager base;
 * setData must be called first, because getOverlayOptions returns null until both ends are stored.
 */
package com.lansanix.travelbt.boast.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class NoRouteOverlay extends OverlayManager{

	
	private List<LatLng> points;
	/**
	 * 构造函数
	 *
	 * @param baiduMap 该类所用的 BaiduMap 对象
	 */
	public NoRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}
	
	public void setData(LatLng start,LatLng end) {
		points = new ArrayList<LatLng>();
		points.add(start);
		points.add(end);
	}
	
	@Override
	public List<OverlayOptions> getOverlayOptions() {
		// Null, not an empty list, means there is nothing to draw yet.
		if(points == null || points.size()<2) {
			return null;
		}
		
		List<OverlayOptions> list = new ArrayList<OverlayOptions>();
		// The colour is ARGB with full alpha; zIndex 5 and width 10 apply to the single line.
		OverlayOptions polyline = new PolylineOptions().zIndex(5).width(10).color(0xFF979797).points(points).dottedLine(true);
		list.add(polyline);
		return list;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the click unconsumed.
		return false;
	}


	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}
	
}
