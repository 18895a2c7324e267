package com.melvotec.premerchondo;

/**
 * A published status card; Firebase stores its getters' values.
 */
public class FirebaseModel {

    private final String title, name;

    public FirebaseModel(String title, String name) {
        this.title = title;
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }
}
