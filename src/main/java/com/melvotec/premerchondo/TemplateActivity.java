/*
 * Shows the recycler layout with the favourite-status title in the action bar.
 */
package com.melvotec.premerchondo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class TemplateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);
        getActionBarTitle();
    }

    public void getActionBarTitle() {
        // requireNonNull throws if the theme supplies no action bar.
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.bd_favorite_status));
    }
}
