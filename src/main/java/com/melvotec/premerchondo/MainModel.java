/*
 * Mutable holder for one database row. All three fields are strings, so a favorite check compares
 * status with "1" as text; the no-argument constructor leaves every field null until the setters
 * fill it.
 */
package com.melvotec.premerchondo;

/**
 * One row of premer_chondo.db: id, title (the status text) and status ("1" marks a favorite).
 */
public class MainModel {

    private String id, title, status;

    public MainModel() {
    }

    public MainModel(String id, String title, String status) {
        this.id = id;
        this.title = title;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
