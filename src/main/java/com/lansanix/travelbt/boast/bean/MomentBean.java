/*
 * Data holder for one feed post: author avatar and name, text, image list and two counts. Like and
 * comment counts have getters only, so code shown here never sets them and they start at 0.
 */
package com.lansanix.travelbt.boast.bean;

import java.util.List;

/**
 * One post of the moments feed.
 */
public class MomentBean {
    private String avatar;
    private String username;
    private String content;
    /**
     * Stays null until setImageList is called, so readers must expect null.
     */
    private List<String> imageList;
    private int like;
    private int comments;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public int getLike() {
        return like;
    }

    public int getComments() {
        return comments;
    }
}
