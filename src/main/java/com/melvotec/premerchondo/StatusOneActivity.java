/*
 * Lets the user build a status card with a cover image, a title and an author name, then save it
 * as a JPEG and publish its texts. Tapping the title opens InsertDialog, which hands the texts
 * back through applyTexts, and the camera button opens an image picker whose result becomes the
 * cover. A non-empty title swaps the camera button for the download button. That button saves the
 * card, pushes the title and name to PremerChondo/PublicStatus, and resets the card. The download
 * menu item instead picks an image first and, once it is shown, saves the card without publishing.
 */
package com.melvotec.premerchondo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class StatusOneActivity extends AppCompatActivity implements InsertDialog.insertDataDialogListener {

    DatabaseReference databaseReference;

    ImageView cover, profile;

    TextView textViewTitle, textViewName;

    LinearLayout linearLayout;

    Button btnCamera, btnDownload;

    /**
     * Set only by the download menu item, then read and cleared by the picker callback.
     */
    boolean saveAfterPick;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_one);
        getActionBarTitle();
        BannerAds.loadBanner(findViewById(R.id.adViewId), this);


        linearLayout = findViewById(R.id.screenShortId);
        textViewTitle = findViewById(R.id.textViewIdStatus);
        cover = findViewById(R.id.imageViewIdCover);
        profile = findViewById(R.id.imageViewIdAuthor);
        textViewName = findViewById(R.id.textViewIdAuthor);

        btnCamera = findViewById(R.id.imageViewIdCamera);

        btnDownload = findViewById(R.id.dowId);

        btnCamera.setOnClickListener(v -> openFileChooser());
        textViewTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a non-empty title swaps the buttons; this watcher never swaps them back.
                if (!textViewTitle.getText().toString().isEmpty()) {
                    btnCamera.setVisibility(View.INVISIBLE);
                    btnDownload.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The dialog returns its texts through applyTexts.
        textViewTitle.setOnClickListener(v -> openDialog());

        databaseReference = FirebaseDatabase.getInstance().getReference("PremerChondo").child("PublicStatus");


        btnDownload.setOnClickListener(v -> {
            // Order matters: saveImage captures the card before insertData resets its title and
            // cover.
            saveImage();
            insertData();
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.download, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.downloadId) {
            // The picker answers later, so the card is saved when the picked image is in.
            saveAfterPick = true;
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
                boolean save = saveAfterPick;
                saveAfterPick = false;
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
                            // The download menu item saves the card once its image is in.
                            if (save) saveImage();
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

        // Setting this fixed text fires the watcher, which hides the camera button. The next lines
        // show it again, so their order matters.
        textViewTitle.setText("এখানে স্ট্যাটাস লিখুন..");
        textViewName.getText();
        btnCamera.setVisibility(View.VISIBLE);
        // The cover goes back to the default drawable for the next card.
        cover.setImageResource(R.drawable.image);
    }

    private void saveImage() {
        linearLayout.setDrawingCacheEnabled(true);
        linearLayout.buildDrawingCache();
        linearLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // This bitmap is the layout's cache, so it must be compressed before save turns the cache
        // off.
        Bitmap bm = linearLayout.getDrawingCache();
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
            linearLayout.setDrawingCacheEnabled(false);

        } catch (Exception e) {

            // Any failure to create or write the file, such as a missing folder or no storage
            // access, is only shown as this toast.
            Toast.makeText(getApplicationContext(), "Error : " + e.toString(), Toast.LENGTH_SHORT).show();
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
