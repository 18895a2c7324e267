/*
 * Carries four strings of one online status (cover, icon, author and status text), read back
 * through the getters.
 */
package com.melvotec.premerchondo;

/**
 * One child of PremerChondo/Status. Firebase builds it through the no-argument constructor and
 * the setters.
 */
public class OnlineModel {

    /**
     * Each field stays null until its setter runs, so a record lacking that child leaves the field
     * null.
     */
    private String cover, icon, author, status;

    public OnlineModel() {
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
