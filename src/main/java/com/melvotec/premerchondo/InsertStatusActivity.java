/*
 * Form for building a status card and keeping it twice: as a JPEG in Download and as a record in
 * Firebase. The title opens InsertDialog, whose applyTexts callback fills in the status and the
 * name. The camera button picks a cover image through the system chooser. A non-empty title swaps
 * the camera button for download. Download captures the LinearLayout screenshot first, then pushes
 * the texts under PremerChondo/PublicStatus and restores the placeholder title and default cover,
 * so the two steps must keep that order.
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;
import java.util.Random;

public class InsertStatusActivity extends AppCompatActivity implements InsertDialog.insertDataDialogListener {
    DatabaseReference databaseReference;
    ImageView cover, profile;
    TextView textViewTitle, textViewName;
    Button btnCamera, btnDownload;
    /**
     * The captured region: only what this layout draws ends up in the saved image.
     */
    LinearLayout linearLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_status);

        getActionBarTitle();


        linearLayout = findViewById(R.id.screenShortId);
        textViewTitle = findViewById(R.id.textViewIdStatus);
        cover = findViewById(R.id.imageViewIdCover);
        profile = findViewById(R.id.imageViewIdAuthor);
        textViewName = findViewById(R.id.textViewIdAuthor);
        btnCamera = findViewById(R.id.imageViewIdCamera);
        btnDownload = findViewById(R.id.dowId);



        btnCamera.setOnClickListener(view -> {
            openFileChooser();
        });


        // Checks the view's text rather than charSequence. The swap is one-way: a title that
        // empties again leaves the download button showing.
        textViewTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!textViewTitle.getText().toString().isEmpty()) {
                    btnCamera.setVisibility(View.INVISIBLE);
                    btnDownload.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        textViewTitle.setOnClickListener(view -> openDialog());

        // Same database path as the other insert screen, so records from both land in one list.
        databaseReference = FirebaseDatabase.getInstance().getReference("PremerChondo").child("PublicStatus");

        // Capture comes first; insertData afterwards resets the title and cover that the image
        // needs.
        btnDownload.setOnClickListener(view -> {
            saveImage();
            insertData();
        });
    }

    /**
     * Created during field initialization so registration happens before the activity starts, as
     * the result API requires.
     */
    ActivityResultLauncher<Intent> launchSomeActivity = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // There are no request codes
                    Intent data = result.getData();
                    // A missing intent or URI from the chooser is silently ignored.
                    if (data != null && data.getData() != null) {
                        Uri picUrl = data.getData();
                        Bitmap bitmap = null;
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), picUrl);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Error : " + e, Toast.LENGTH_SHORT).show();
                        }
                        // An image that can't be read or decoded leaves the cover as it is.
                        if (bitmap != null) cover.setImageBitmap(bitmap);
                    }

                }
            });

    private void openFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Setting intent result launcher
        launchSomeActivity.launch(intent);
    }


    private void insertData() {
        String statusInputData = textViewTitle.getText().toString();
        String nameData = textViewName.getText().toString();

        InsertFirebaseDataContactModel contactModel = new InsertFirebaseDataContactModel(statusInputData,nameData);
        // push() generates a fresh key per call, so repeated saves add records side by side.
        databaseReference.push().setValue(contactModel);

        // This placeholder is non-empty, so the watcher fires and hides the camera button, which
        // the next statement makes visible again; both buttons end up shown.
        textViewTitle.setText("এখানে স্ট্যাটাস লিখুন..");
        textViewName.getText();
        btnCamera.setVisibility(View.VISIBLE);
        cover.setImageResource(R.drawable.image);

    }


    private void saveImage() {
        // Enabling and building the cache must precede getDrawingCache, or no rendered bitmap
        // would be available to save.
        linearLayout.setDrawingCacheEnabled(true);
        linearLayout.buildDrawingCache();
        linearLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        save(linearLayout.getDrawingCache());

    }

    /**
     * Writes the bitmap as JPEG at quality 100 to Download. The name is R.string.filename plus a
     * space and three random digits, such as "card 517.jpg". With only 1000 names, a taken name
     * gets "-1", "-2" and so on before ".jpg", so no earlier card is overwritten.
     */
    private void save(Bitmap bitmap) {
        String filename = getApplicationContext().getResources().getString(R.string.filename);
        StringBuilder randomSequence = new StringBuilder();
        String availableCharacters = "0123456789";
        Random random = new Random();
        for (int i = 0; i < 3; i++)
            randomSequence.append(availableCharacters.charAt(random.nextInt(availableCharacters.length())));
        String data = randomSequence.toString();

        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File myDir = new File(root + "/Download");


        String str = filename+" "+data+".jpg";
        myDir = new File(myDir,str);
        // Example: if "card 517.jpg" exists, the loop tries "card 517-1.jpg", then "card
        // 517-2.jpg", each time deriving the name from the same base str.
        for (int copy = 1; myDir.exists(); copy++)
            myDir = new File(myDir.getParentFile(), str.replace(".jpg", "-" + copy + ".jpg"));
        try (FileOutputStream fos = new FileOutputStream(myDir)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
            fos.flush();
            Toast.makeText(getApplicationContext(),"Save",Toast.LENGTH_SHORT).show();
            // Reached only after a successful write; an exception skips it and leaves the cache
            // enabled.
            linearLayout.setDrawingCacheEnabled(false);

        }catch (Exception e){
            Toast.makeText(getApplicationContext(),"Error : "+e.toString(), Toast.LENGTH_SHORT).show();
        }
    }


    public void openDialog() {
        InsertDialog insertDialog = new InsertDialog();
        insertDialog.show(getSupportFragmentManager(), "Dialog");
    }

    /**
     * Called back by InsertDialog. The new title text triggers the watcher and reveals download.
     */
    @Override
    public void applyTexts(String status, String name) {
        textViewTitle.setText(status);
        textViewName.setText(name);
    }

    public void getActionBarTitle() {
        // Throws if the theme provides no action bar.
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.bd_add_status));
    }
}
