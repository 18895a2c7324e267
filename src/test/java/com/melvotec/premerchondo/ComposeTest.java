/*
 * Robolectric tests for four compose screens: StatusOne and StatusTwo, reached through the intents
 * MainActivity's drawer starts, plus InsertDialog and InsertStatus. Each screen is driven through
 * the entry dialog, the image pick and the download. Before every test the PremerChondo node is
 * deleted and the external Download folder is made. Saved images are then counted as files in that
 * folder, and published cards through a live listener on PublicStatus. The screens differ in two
 * ways. StatusTwo keeps its camera icon and downloads only through its menu, and StatusOne and
 * StatusTwo publish their text under "title" where the insert screens use "status".
 */
package com.melvotec.premerchondo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Composing, saving and publishing a status card on each compose screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComposeTest {

    /**
     * The status text a screen shows again after a download has reset it.
     */
    private static final String PLACEHOLDER = "এখানে স্ট্যাটাস লিখুন..";
    /**
     * Handed back as the picked image in every OK result.
     */
    private static final Uri PICKED = Uri.parse("content://media/external/images/media/1");
    private File download;

    @Before
    public void clear() {
        // Writing null deletes the whole node, so each test starts with no published cards.
        FirebaseDatabase.getInstance().getReference("PremerChondo").setValue(null);
        download = new File(Environment.getExternalStorageDirectory(), "Download");
        // The folder must exist, or listFiles returns null and the counts below throw.
        download.mkdirs();
    }

    private static void idle() {
        // Runs the tasks posted to the main looper, such as dialog shows and fragment commits,
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** StatusOne and StatusTwo from MainActivity's drawer, then the two declared screens. */
    private static List<AppCompatActivity> screens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        List<Intent> intents = new ArrayList<>();
        for (int item : new int[] {R.id.addStatusId, R.id.addStatusIdTwo}) {
            ((NavigationView) main.findViewById(R.id.navigationId)).getMenu().performIdentifierAction(item, 0);
            // getNextStartedActivity pops starts in order, so index 0 holds StatusOne's intent and
            // index 1 holds StatusTwo's.
            intents.add(shadowOf(main).getNextStartedActivity());
        }
        List<AppCompatActivity> screens = new ArrayList<>();
        screens.add(Robolectric.buildActivity(StatusOneActivity.class, intents.get(0)).setup().get());
        screens.add(Robolectric.buildActivity(StatusTwoActivity.class, intents.get(1)).setup().get());
        // The two insert screens are built without an intent.
        screens.add(Robolectric.buildActivity(InsertDialogActivity.class).setup().get());
        screens.add(Robolectric.buildActivity(InsertStatusActivity.class).setup().get());
        idle();
        return screens;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the status text and answers the dialog with the button given. */
    private static void answerDialog(AppCompatActivity activity, String status, String name, int button) {
        activity.findViewById(R.id.textViewIdStatus).performClick();
        // The dialog fragment is committed asynchronously, so findFragmentByTag would find nothing
        // without this idle.
        idle();
        AlertDialog dialog = (AlertDialog) ((InsertDialog) activity.getSupportFragmentManager().findFragmentByTag("Dialog")).getDialog();
        ((EditText) dialog.findViewById(R.id.editTextIdStatus)).setText(status);
        ((EditText) dialog.findViewById(R.id.editTextIdAuthor)).setText(name);
        dialog.getButton(button).performClick();
        idle();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static List<Map<?, ?>> published() {
        List<Map<?, ?>> cards = new ArrayList<>();
        // The listener stays attached, so the returned list is refilled whenever the looper
        // delivers new data.
        FirebaseDatabase.getInstance().getReference("PremerChondo").child("PublicStatus").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Each delivery carries the whole PublicStatus snapshot, so the old contents are
                // cleared before every child is added again.
                cards.clear();
                for (DataSnapshot child : snapshot.getChildren()) {
                    cards.add(child.getValue(Map.class));
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return cards;
    }

    /** Taps the download menu item: nothing is saved or sent until the picked image is in. */
    private void downloadFromTheMenu(AppCompatActivity screen, List<Map<?, ?>> cards) {
        int saved = download.listFiles().length;
        int sent = cards.size();
        shadowOf(screen).clickMenuItem(R.id.downloadId);
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Unchanged counts prove that the menu tap only opened the chooser; saving starts once
        // receiveResult hands in the pick.
        assertEquals(saved, download.listFiles().length);
        assertEquals(sent, cards.size());
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(PICKED));
    }

    /** Taps download; on StatusTwo that is the menu item, which saves and publishes the card. */
    private void download(AppCompatActivity screen, List<Map<?, ?>> cards) {
        // StatusTwo is the only screen whose dowId button is never made visible in these tests, so
        // its download goes through the menu and a pick.
        if (screen instanceof StatusTwoActivity) {
            downloadFromTheMenu(screen, cards);
        } else {
            screen.findViewById(R.id.dowId).performClick();
        }
    }

    @Test
    public void okShowsTheEnteredTextsAndSwapsCameraForDownload() {
        for (AppCompatActivity screen : screens()) {
            answerDialog(screen, "তোমাকে ভালোবাসি", "রাহুল", AlertDialog.BUTTON_POSITIVE);
            assertEquals("তোমাকে ভালোবাসি", text(screen, R.id.textViewIdStatus));
            assertEquals("রাহুল", text(screen, R.id.textViewIdAuthor));
            // StatusTwo does not swap its camera icon for the download button.
            if (!(screen instanceof StatusTwoActivity)) {
                assertEquals(View.INVISIBLE, visibility(screen, R.id.imageViewIdCamera));
                assertEquals(View.VISIBLE, visibility(screen, R.id.dowId));
            }
        }
    }

    @Test
    public void anEmptyStatusOrCancelChangesNothing() {
        for (AppCompatActivity screen : screens()) {
            answerDialog(screen, "", "রাহুল", AlertDialog.BUTTON_POSITIVE);
            // An empty status keeps the camera icon, so the card was not accepted.
            assertEquals(View.VISIBLE, visibility(screen, R.id.imageViewIdCamera));
            answerDialog(screen, "তোমাকে ভালোবাসি", "মিতা", AlertDialog.BUTTON_NEGATIVE);
            // After the Cancel the texts must still be what stood before it: an empty status and
            // the author name typed with the empty OK.
            assertEquals("", text(screen, R.id.textViewIdStatus));
            assertEquals("রাহুল", text(screen, R.id.textViewIdAuthor));
        }
    }

    @Test
    public void thePickedImageBecomesTheCoverAndACancelledPickKeepsIt() {
        for (AppCompatActivity screen : screens()) {
            ImageView cover = screen.findViewById(R.id.imageViewIdCover);
            Drawable placeholder = cover.getDrawable();
            screen.findViewById(R.id.imageViewIdCamera).performClick();
            Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
            assertEquals("image/*", chooser.getType());

            shadowOf(screen).receiveResult(chooser, Activity.RESULT_CANCELED, null);
            // A cancelled pick must leave the very same drawable object in place.
            assertSame(placeholder, cover.getDrawable());
            shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(PICKED));
            assertNotSame(placeholder, cover.getDrawable());
            assertNotNull(((BitmapDrawable) cover.getDrawable()).getBitmap());
        }
    }

    @Test
    public void downloadSavesTheCardPublishesItsTextsAndResetsIt() {
        List<Map<?, ?>> cards = published();
        int screenCount = 0;
        for (AppCompatActivity screen : screens()) {
            answerDialog(screen, "স্ট্যাটাস " + screenCount, "নাম " + screenCount, AlertDialog.BUTTON_POSITIVE);
            ImageView cover = screen.findViewById(R.id.imageViewIdCover);
            // A 4-by-4 cover gives the later width check something to compare: after the reset the
            // drawable must have a different width.
            cover.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
            download(screen, cards);
            // From here on screenCount counts the screens already downloaded. After the third
            // screen it is 3, so the check expects 3 files and 3 cards, and card index 2 must
            // carry the texts numbered 2.
            screenCount++;

            assertEquals(screenCount, download.listFiles().length);
            assertEquals(screenCount, cards.size());
            Map<?, ?> card = cards.get(screenCount - 1);
            // StatusOne and StatusTwo publish the FirebaseModel shape with "title", while the
            // insert screens publish InsertFirebaseDataContactModel with "status".
            String statusKey = screen instanceof StatusOneActivity || screen instanceof StatusTwoActivity ? "title" : "status";
            assertEquals("স্ট্যাটাস " + (screenCount - 1), card.get(statusKey));
            assertEquals("নাম " + (screenCount - 1), card.get("name"));
            assertEquals(PLACEHOLDER, text(screen, R.id.textViewIdStatus));
            assertNotEquals(4, cover.getDrawable().getIntrinsicWidth());
            assertEquals(View.VISIBLE, visibility(screen, R.id.imageViewIdCamera));
        }
        for (File saved : download.listFiles()) {
            // Each name is "PremerChondo", a space and exactly three digits, then .jpg.
            assertTrue(saved.getName().matches("PremerChondo \\d{3}\\.jpg"));
        }
    }

    @Test
    public void statusOnesDownloadMenuSavesTheCardOnceThePickedImageIsIn() {
        List<Map<?, ?>> cards = published();
        assertEquals(0, download.listFiles().length);
        downloadFromTheMenu(screens().get(0), cards);
        assertEquals(1, download.listFiles().length);
        // StatusOne's menu path saves a file but publishes no card.
        assertEquals(0, cards.size());
    }

    @Test
    public void aSaveWhoseNameIsTakenKeepsTheEarlierCard() throws Exception {
        for (int number = 0; number < 1000; number++) {
            // Every three-digit name from 000 to 999 is taken before any screen saves.
            new File(download, String.format("PremerChondo %03d.jpg", number)).createNewFile();
        }
        List<Map<?, ?>> cards = published();
        int screenCount = 0;
        for (AppCompatActivity screen : screens()) {
            answerDialog(screen, "স্ট্যাটাস", "নাম", AlertDialog.BUTTON_POSITIVE);
            download(screen, cards);
            // Each download must still add its own file and keep all earlier ones, so after the
            // second screen there are 1002 files.
            assertEquals(1000 + ++screenCount, download.listFiles().length);
        }
    }

    @Test
    public void theStatusScreensPutABannerIntoTheirAdView() {
        // Only the first two screens, StatusOne and StatusTwo, are expected to carry a banner.
        for (AppCompatActivity screen : screens().subList(0, 2)) {
            LinearLayout ad = screen.findViewById(R.id.adViewId);
            assertTrue(ad.getChildAt(0) instanceof AdView);
        }
    }
}
