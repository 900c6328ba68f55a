/*
 * Persists a list of route points as one LitePal row: only pid and the JSON text in pointsJson are
 * stored, and the list field is excluded from the table. setPointBeanList keeps the list and
 * rewrites pointsJson from it. getPointBeanList returns that kept list or, for a row loaded from
 * the database, parses pointsJson.
 */
package com.lansanix.travelbt.boast.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class PointListBean extends LitePalSupport {
    private long pid;
    private String pointsJson;
    @Column(ignore = true)
    private List<PointBean> pointBeanList;

    public String getPointsJson() {
        return pointsJson;
    }

    public void setPointsJson(String pointsJson) {
        this.pointsJson = pointsJson;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public void setPointBeanList(List<PointBean> pointBeanList) throws Exception {
        this.pointBeanList = pointBeanList;
        pointsJson = JSON.toJSONString(this.pointBeanList);
    }

    public List<PointBean> getPointBeanList() throws Exception {
        if (pointBeanList != null) {
            return pointBeanList;
        }
        if (TextUtils.isEmpty(pointsJson)) {
            return null;
        }
        // The parsed result is not kept, so each call on a loaded row builds a new list; null or
        // empty JSON gives null.
        return JSON.parseObject(pointsJson, new TypeReference<List<PointBean>>() {
        });
    }
}
