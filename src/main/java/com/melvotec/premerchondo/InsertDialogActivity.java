/*
 * Screen for composing a status card and saving it both as an image and as a Firebase record.
 * Tapping the title opens InsertDialog, which reports back through applyTexts to fill in the
 * status and the author name. The camera button runs the system image chooser, and the chosen
 * picture becomes the cover. Once the title is non-empty, the download button appears. Download
 * first renders the RelativeLayout to a JPEG under Download, then pushes the status and name under
 * PremerChondo/PublicStatus and resets the form.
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
import android.text.Editable;
import android.text.TextWatcher;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;
import java.util.Random;

public class InsertDialogActivity extends AppCompatActivity implements InsertDialog.insertDataDialogListener {
    /**
     * Assigned in onCreate; insertData writes through it, so it must run after onCreate.
     */
    DatabaseReference databaseReference;
    ImageView cover, profile;
    TextView textViewTitle, textViewName;
    Button btnCamera, btnDownload;
    RelativeLayout relativeLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_dialog);

        getActionBarTitle();


        // This layout is the region whose drawing cache becomes the saved JPEG; anything outside
        // it is not in the image.
        relativeLayout = findViewById(R.id.screenShortId);
        textViewTitle = findViewById(R.id.textViewIdStatus);
        cover = findViewById(R.id.imageViewIdCover);
        profile = findViewById(R.id.imageViewIdAuthor);
        textViewName = findViewById(R.id.textViewIdAuthor);
        textViewTitle.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(),"font/kalpurush.ttf"));
        textViewName.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(),"font/kalpurush.ttf"));
        btnCamera = findViewById(R.id.imageViewIdCamera);
        btnDownload = findViewById(R.id.dowId);



        btnCamera.setOnClickListener(view -> {
            openFileChooser();
        });


        // The watcher reads the view's own text rather than charSequence and only switches one
        // way: it hides the camera button and shows download, and nothing here reverses that when
        // the text empties.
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

        // Every record from this screen goes under PremerChondo/PublicStatus.
        databaseReference = FirebaseDatabase.getInstance().getReference("PremerChondo").child("PublicStatus");

        // saveImage must run before insertData, because insertData replaces the title and cover,
        // and the capture would otherwise show the reset card.
        btnDownload.setOnClickListener(view -> {
            saveImage();
            insertData();
        });
    }

    /**
     * Registered as a field initializer because registerForActivityResult has to be called before
     * the activity reaches STARTED; registering later throws.
     */
    ActivityResultLauncher<Intent> launchSomeActivity = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // There are no request codes
                    Intent data = result.getData();
                    // A chooser that returns OK without a URI is ignored, just like a cancel.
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
        // push() creates a new unique child key, so each save adds a record and never overwrites
        // an earlier one.
        databaseReference.push().setValue(contactModel);

        // Setting this non-empty placeholder triggers the text watcher, which hides the camera
        // button. The next statement then shows it again, so after a reset both buttons are
        // visible.
        textViewTitle.setText("এখানে স্ট্যাটাস লিখুন..");
        textViewName.getText();
        btnCamera.setVisibility(View.VISIBLE);
        cover.setImageResource(R.drawable.image);

    }


    private void saveImage() {
        // The cache has to be enabled and built before getDrawingCache returns the rendered bitmap
        // that save() writes.
        relativeLayout.setDrawingCacheEnabled(true);
        relativeLayout.buildDrawingCache();
        relativeLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        save(relativeLayout.getDrawingCache());

    }

    /**
     * The file name is R.string.filename, a space, three random digits and ".jpg". For example,
     * "card" becomes "card 042.jpg" in Download under the external storage root. With only 1000
     * possible names, a taken name gets "-1", "-2" and so on before ".jpg", so no earlier card
     * is replaced.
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


        String str = filename + " " + data + ".jpg";
        myDir = new File(myDir, str);
        for (int copy = 1; myDir.exists(); copy++)
            myDir = new File(myDir.getParentFile(), str.replace(".jpg", "-" + copy + ".jpg"));
        // try-with-resources closes the stream even when compress or flush throws.
        try (FileOutputStream fos = new FileOutputStream(myDir)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
            fos.flush();
            Toast.makeText(getApplicationContext(),"Save",Toast.LENGTH_SHORT).show();
            // The cache is turned off only after a successful write; on failure it stays enabled
            // until the next save.
            relativeLayout.setDrawingCacheEnabled(false);

        }catch (Exception e){
            Toast.makeText(getApplicationContext(),"Error : "+e, Toast.LENGTH_SHORT).show();
        }
    }


    public void openDialog() {
        InsertDialog insertDialog = new InsertDialog();
        insertDialog.show(getSupportFragmentManager(), "Dialog");
    }

    /**
     * InsertDialog calls this through its listener interface. Setting the title fires the text
     * watcher, which reveals the download button.
     */
    @Override
    public void applyTexts(String status, String name) {
        textViewTitle.setText(status);
        textViewName.setText(name);
    }

    public void getActionBarTitle() {
        // requireNonNull throws if the activity's theme supplies no action bar.
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.bd_add_status));
    }
}
