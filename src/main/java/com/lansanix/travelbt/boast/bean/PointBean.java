/*
 * Holds one route point: a name, latitude and longitude, a date string, a stay duration, a remark
 * and a travel mode. fastjson turns it into JSON when PointListBean stores a list of points. The
 * name and coordinate setters return the bean so calls can be chained, and setLatLng and getLatLng
 * convert between the two doubles and a Baidu map LatLng.
 */
package com.lansanix.travelbt.boast.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.mapapi.model.LatLng;

public class PointBean {
    public String name;
    public double latitude;
    public double longitude;
    private String date;
    private double stayDate;
    private String remark;//备注
    private TravelModel travelModel;//行进模式

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 停留时间
     */
    public double getStayDate() {
        return stayDate;
    }

    public void setStayDate(double stayDate) {
        this.stayDate = stayDate;
    }

    /**
     * 行进方式
     */
    public TravelModel getTravelModel() {
        return travelModel;
    }

    public void setTravelModel(TravelModel travelModel) {
        this.travelModel = travelModel;
    }

    /**
     * 日期
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @JSONField(serialize = false)
    private LatLng latLng;

    public double getLatitude() {
        return latitude;
    }

    /**
     * Returns this for chaining, e.g. new PointBean().setName(n).setLatitude(a).setLongitude(b).
     */
    public PointBean setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public double getLongitude() {
        return longitude;
    }

    public PointBean setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public String getName() {
        return name;
    }

    public PointBean setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Copies only the two coordinates; a null argument throws NullPointerException.
     */
    public PointBean setLatLng(LatLng latLng) {
        this.latitude = latLng.latitude;
        this.longitude = latLng.longitude;
        return this;
    }

    /**
     * Builds a new LatLng from the stored doubles on each call, so changing the returned object
     * leaves the bean unchanged.
     */
    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public enum TravelModel {
        walk,//步行
        bus,//公交车
        drive//开车
    }
}
