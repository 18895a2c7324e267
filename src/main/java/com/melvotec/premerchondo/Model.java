package com.melvotec.premerchondo;

/**
 * A row of FavoriteDatabase as FavoriteAdapterRecycler shows it.
 */
public class Model {

    private final String id, title;

    public Model(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
