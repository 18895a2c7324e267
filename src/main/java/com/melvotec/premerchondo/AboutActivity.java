/*
 * Shows one text view filled with a string resource in a font loaded from the app's assets, and
 * titles the action bar from another string resource.
 */
package com.melvotec.premerchondo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class AboutActivity extends AppCompatActivity {

    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_about);

        getActionBarTitle();
        textView =findViewById(R.id.textViewId);
                textView.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "font/kalpurush.ttf"));
        textView.setText(getString(R.string.bd_about_text));


    }

    public void getActionBarTitle(){
        // requireNonNull throws a NullPointerException when the activity's theme gives it no
        // support action bar.
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.bd_about));
    }

}
