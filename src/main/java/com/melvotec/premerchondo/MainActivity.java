/*
 * The launcher screen. On create it starts loading an interstitial, wires the drawer, reads every
 * row of Database (seeding the table from status.txt when it is empty) and hands those rows to
 * MainAdapter, with itself as the SelectListener. Both the drawer's and the options menu's
 * favorite items go through openFavorite. That method shows the static interstitial when one has
 * loaded and otherwise starts FavoriteActivity at once. A row tap comes back through onItemClicked
 * and opens ViewActivity with that row's title.
 */
package com.melvotec.premerchondo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

/**
 * The launcher: lists the statuses of premer_chondo.db, seeding it from assets/status.txt on the
 * first run, with the drawer and the options menu leading to the other screens.
 */
public class MainActivity extends AppCompatActivity implements SelectListener {

    /**
     * Shown before FavoriteActivity opens; FavoriteAdCallback1 and FavoriteAdCallback2 clear it
     * once it is on screen.
     */
    public static InterstitialAd mInterstitialAd;

    DrawerLayout drawerLayout;
    /**
     * Couples the drawer to the action bar's home button; onOptionsItemSelected offers every item
     * to it before anything else.
     */
    ActionBarDrawerToggle toggle;
    NavigationView navigationView;
    RecyclerView recyclerView;

    Database database;
    /**
     * The same list is handed to MainAdapter, so an adapter position indexes it directly; it is
     * read only in onCreate.
     */
    ArrayList<MainModel> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Loading starts before the views are built; until onAdLoaded runs the field stays null,
        // and openFavorite then skips the ad.
        loadInterstitial();

        drawerLayout = findViewById(R.id.drawerId);
        toggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // Shows the home button that the toggle draws as the drawer icon; requireNonNull throws at
        // once if the theme provides no action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        navigationView = findViewById(R.id.navigationId);
        navigationView.setNavigationItemSelectedListener(item -> {
            // Closing first means the drawer is already shut when the user comes back from the
            // opened screen.
            drawerLayout.closeDrawer(GravityCompat.START);
            int id = item.getItemId();
            if (id == R.id.favoriteId) {
                openFavorite(new FavoriteAdCallback1(this));
            } else if (id == R.id.onlineId) {
                startActivity(new Intent(this, OnlineActivity.class));
            } else if (id == R.id.addStatusId) {
                startActivity(new Intent(this, StatusOneActivity.class));
            } else if (id == R.id.addStatusIdTwo) {
                startActivity(new Intent(this, StatusTwoActivity.class));
            } else if (id == R.id.aboutId) {
                startActivity(new Intent(this, AboutActivity.class));
            }
            // Every item, even an unmatched id, is reported as handled.
            return true;
        });

        database = new Database(this);
        // findAllData returns null only while the table is empty, i.e. on the first run.
        arrayList = database.findAllData();
        if (arrayList == null) {
            seedDatabase();
            // Reading again after seeding replaces the null with the rows just inserted.
            arrayList = database.findAllData();
        }

        recyclerView = findViewById(R.id.recyclerViewId);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new MainAdapter(this, arrayList, this));
    }

    private void loadInterstitial() {
        InterstitialAd.load(this, getString(R.string.interstitial_ads_id), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load also drops any ad kept from an earlier load, so
                        // openFavorite goes straight to FavoriteActivity.
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * One status a line; the line number is the row's id.
     */
    private void seedDatabase() {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(getAssets().open("status.txt"), StandardCharsets.UTF_8))) {
            String line;
            // Ids count from 1 through the pre-increment: the first line becomes row "1" and the
            // third becomes row "3", each starting at status "0", unmarked. A blank line still
            // becomes a row and takes an id.
            int id = 0;
            while ((line = reader.readLine()) != null) {
                database.insertData(String.valueOf(++id), line, "0");
            }
        } catch (IOException e) {
            // A missing asset ends the launch with an exception instead of leaving an empty list
            // that the next start would try to seed again.
            throw new IllegalStateException("status.txt is missing from the assets", e);
        }
    }

    /**
     * With a loaded interstitial, the callback opens FavoriteActivity once the ad is dismissed.
     */
    private void openFavorite(FullScreenContentCallback callback) {
        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(callback);
            mInterstitialAd.show(this);
        } else {
            startActivity(new Intent(this, FavoriteActivity.class));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.option, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toggle claims the home button and opens or closes the drawer.
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == R.id.favoriteId) {
            openFavorite(new FavoriteAdCallback2(this));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClicked(int position) {
        Intent intent = new Intent(this, ViewActivity.class);
        // Position 1 sends the second row's title, which ViewActivity reads back from the "title"
        // extra.
        intent.putExtra("title", arrayList.get(position).getTitle());
        startActivity(intent);
    }
}
