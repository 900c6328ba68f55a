/*
 * Persisted route record: the point list as JSON text, start and stop times and addresses as
 * strings, and a numeric tid. Times are plain text, so any ordering by them depends on the format
 * the writer uses.
 */
package com.lansanix.travelbt.boast.bean;

import org.litepal.crud.LitePalSupport;

/**
 * LitePal row for one recorded route. latLngList holds the points as a JSON array.
 */
public class TraceBean extends LitePalSupport {
    /**
     * Written through setTid; no getter reads it back.
     */
    private long tid;
    /**
     * The whole route in one text column; writer and reader must agree on the JSON layout of the
     * points.
     */
    private String latLngList;
    private String startTime;
    private String stopTime;
    private String startAddress;
    private String stopAddress;

    public void setTid(long tid) {
        this.tid = tid;
    }

    public String getLatLngList() {
        return latLngList;
    }

    public void setLatLngList(String latLngList) {
        this.latLngList = latLngList;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getStopAddress() {
        return stopAddress;
    }

    public void setStopAddress(String stopAddress) {
        this.stopAddress = stopAddress;
    }
}
