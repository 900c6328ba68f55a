/*
 * Mutable holder for one recommended attraction, with a getter and setter for every field; score
 * and views stay 0 until set.
 */
package com.lansanix.travelbt.boast.bean;

/**
 * One recommended attraction as the list screens read it from listLvList.
 */
public class RecommendBean {
    private String title;
    private String res;//页面地址
    private String desc;
    /**
     * Cover image address, kept apart from the page address in res.
     */
    private String coverUrl;
    /**
     * A float, so a fractional score such as 4.5 is kept as is.
     */
    private float score;
    private int views;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }
}
