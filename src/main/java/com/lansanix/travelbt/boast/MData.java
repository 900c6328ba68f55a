/*
 * Builds request URLs by appending a fixed segment and the caller's path to a base read from a
 * system property or its default; getApi("a") gives api_url + "/maj/a".
 */
package com.lansanix.travelbt.boast;

public class MData {

    private static String api_url = System.getProperty("travel.api", "http://203.0.113.10:8888");
    private static String base_url = System.getProperty("travel.base", "http://backend.example:8888");

    public static String getApi(String api){
        return api_url +"/maj/"+api;
    }

    public static String getAdjest(String aPath){
        return base_url +"/adinit/"+aPath;
    }

    public static String getYs(String urlstr){
        return api_url +"/"+urlstr;
    }
}
