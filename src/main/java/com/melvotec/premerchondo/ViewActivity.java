/*
 * Sets up one text view with a typeface loaded from the assets and fills it from the launching
 * intent.
 */
package com.melvotec.premerchondo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the one status passed in the "title" extra.
 */
public class ViewActivity extends AppCompatActivity {

    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);

        textView = findViewById(R.id.textViewId);
        textView.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "font/kalpurush.ttf"));
        // Without the extra, getStringExtra returns null and the view shows no text.
        textView.setText(getIntent().getStringExtra("title"));
    }
}
