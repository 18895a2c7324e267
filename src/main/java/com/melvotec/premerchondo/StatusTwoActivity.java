/*
 * Lets the user build a status card in a RelativeLayout, with a cover image, a title and an author
 * name drawn in an asset font. Tapping the title opens InsertDialog, whose texts come back through
 * applyTexts, and the camera button picks an image for the cover. The download menu item also
 * picks an image. Once that image is shown, it saves the card as a JPEG in the Download folder,
 * pushes the title and name to PremerChondo/PublicStatus, and resets the card.
 */
package com.melvotec.premerchondo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.melvotec.premerchondo.ads.BannerAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;
import java.util.Random;

public class StatusTwoActivity extends AppCompatActivity implements InsertDialog.insertDataDialogListener {

    DatabaseReference databaseReference;
    ImageView cover, profile;

    TextView textViewTitle, textViewName;

    RelativeLayout relativeLayout;

    Button btnCamera;

    /**
     * Set only by the download menu item, then read and cleared by the picker callback.
     */
    boolean publishAfterPick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_two);
        getActionBarTitle();
        BannerAds.loadBanner(findViewById(R.id.adViewId), this);


        relativeLayout = findViewById(R.id.screenShortId);
        textViewTitle = findViewById(R.id.textViewIdStatus);
        cover = findViewById(R.id.imageViewIdCover);
        profile = findViewById(R.id.imageViewIdAuthor);
        textViewName = findViewById(R.id.textViewIdAuthor);

        // The asset font also appears in the saved image, since the card is captured as drawn.
        textViewTitle.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "font/kalpurush.ttf"));
        textViewName.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "font/kalpurush.ttf"));

        btnCamera = findViewById(R.id.imageViewIdCamera);

        // The camera button only changes the cover; it never saves or publishes.
        btnCamera.setOnClickListener(v -> openFileChooser());

        // The dialog returns its texts through applyTexts.
        textViewTitle.setOnClickListener(v -> openDialog());

        databaseReference = FirebaseDatabase.getInstance().getReference("PremerChondo").child("PublicStatus");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.download, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The picker answers later, so the card is saved and published when the picked image is in.
        if (item.getItemId() == R.id.downloadId) {
            publishAfterPick = true;
            openFileChooser();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Registered as a field initializer, so it exists before the activity starts, which the result
     * API requires.
     */
    ActivityResultLauncher<Intent> launchSomeActivity = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Read and cleared before any check, so a cancelled or failed pick doesn't leave
                // the flag set for a later camera-button pick.
                boolean publish = publishAfterPick;
                publishAfterPick = false;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // There are no request codes
                    Intent data = result.getData();
                    if (data != null && data.getData() != null) {
                        Uri uri = data.getData();
                        Bitmap bitmap = null;
                        try {
                            // Decodes the full-size image from the picked content URI.
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Error : " + e, Toast.LENGTH_SHORT).show();
                        }

                        // An image that can't be read or decoded leaves the cover as it is.
                        if (bitmap != null) {
                            cover.setImageBitmap(bitmap);
                            // The download menu item saves and publishes the card once its image
                            // is in.
                            if (publish) {
                                // saveImage runs first, since insertData resets the title and
                                // cover it would capture.
                                saveImage();
                                insertData();
                            }
                        }
                    }
                }
            });

    private void openFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        launchSomeActivity.launch(intent);
    }

    private void insertData() {
        String title = textViewTitle.getText().toString();
        String name = textViewName.getText().toString();

        FirebaseModel firebaseModel = new FirebaseModel(title, name);
        // push adds a child under a newly generated key, so every publish adds a record instead of
        // replacing one.
        databaseReference.push().setValue(firebaseModel);

        // Puts a fixed prompt text back for the next card. The name is left as it was entered.
        textViewTitle.setText("এখানে স্ট্যাটাস লিখুন..");
        textViewName.getText();
        btnCamera.setVisibility(View.VISIBLE);
        // The cover goes back to the default drawable for the next card.
        cover.setImageResource(R.drawable.image);
    }

    private void saveImage() {
        relativeLayout.setDrawingCacheEnabled(true);
        relativeLayout.buildDrawingCache();
        relativeLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // This bitmap is the layout's cache, so it must be compressed before save turns the cache
        // off.
        Bitmap bm = relativeLayout.getDrawingCache();
        save(bm);
    }

    private void save(Bitmap bmp) {

        String fileName = getApplicationContext().getResources().getString(R.string.filename);

        StringBuilder digits = new StringBuilder();
        Random rand = new Random();
        for (int i = 0; i < 3; i++) {
            digits.append("0123456789".charAt(rand.nextInt(10)));
        }
        String generaterandomnumber = digits.toString();

        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File myDir = new File(root + "/Download");
        // For example, digits 047 give the filename string, a space, then 047.jpg. A taken name is
        // tried again as 047-1.jpg, 047-2.jpg and so on.
        fileName += " " + generaterandomnumber + ".jpg";
        File file = new File(myDir, fileName);

        // A name taken by an earlier card gets a number, so that card is kept.
        for (int copy = 1; file.exists(); copy++) {
            file = new File(myDir, fileName.replace(".jpg", "-" + copy + ".jpg"));
        }

        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting, and try-with-resources closes the stream.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            Toast.makeText(getApplicationContext(), "Save", Toast.LENGTH_SHORT).show();
            relativeLayout.setDrawingCacheEnabled(false);

        } catch (Exception e) {

            // A missing folder, a denied write or any other exception is only reported by this
            // toast.
            Toast.makeText(getApplicationContext(), "Error : " + e, Toast.LENGTH_SHORT).show();
        }
    }

    public void openDialog() {
        // The tag names the fragment in the fragment manager.
        new InsertDialog().show(getSupportFragmentManager(), "Dialog");
    }

    @Override
    public void applyTexts(String title, String name) {
        textViewTitle.setText(title);
        textViewName.setText(name);
    }

    public void getActionBarTitle() {
        // requireNonNull throws if the theme gives this activity no action bar.
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.bd_add_status));
    }
}
