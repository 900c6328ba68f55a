/*
 * Persisted clock-in record that the constructor fills in full; it has getters but no setters.
 */
package com.lansanix.travelbt.boast.bean;

import org.litepal.crud.LitePalSupport;

/**
 * LitePal row for one clock-in: time, place and weather.
 */
public class ClockInBean extends LitePalSupport {
    private String time;
    private String name;//地点
    private String weather;

    public ClockInBean() {
    }

    /**
     * The address argument is stored in name, which getName returns.
     */
    public ClockInBean(String time, String address, String weather) {
        this.time = time;
        this.name = address;
        this.weather = weather;
    }

    public String getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public String getWeather() {
        return weather;
    }
}
