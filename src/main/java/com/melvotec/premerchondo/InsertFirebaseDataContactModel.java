package com.melvotec.premerchondo;

/**
 * A published status card from InsertDialogActivity and InsertStatusActivity; Firebase stores its
 * getters' values.
 */
public class InsertFirebaseDataContactModel {

    private final String status, name;

    public InsertFirebaseDataContactModel(String status, String name) {
        this.status = status;
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }
}
