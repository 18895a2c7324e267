/*
 * Checks the screen of statuses reached from MainActivity's drawer, and its per-row download.
 * Before each test the shared database subtree is cleared and two cards are pushed under
 * PremerChondo/Status, each pointing at a small PNG in a temp file. The helpers open MainActivity,
 * trigger the drawer's online item and start OnlineActivity from the intent that produced. After
 * each step the main looper is drained, so posted callbacks and list layout have run before rows
 * are read.
 */
package com.melvotec.premerchondo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The online statuses, opened from MainActivity's drawer, and saving one of their cards.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineActivityTest {

    /**
     * Cards are pushed here, into the same process-wide database instance the activities read.
     */
    private final DatabaseReference statuses = FirebaseDatabase.getInstance().getReference("PremerChondo").child("Status");
    private String image;

    @Before
    public void putStatuses() throws Exception {
        // The database lives for the whole process, so the subtree is removed first; otherwise
        // cards pushed by an earlier test would raise the counts asserted below.
        FirebaseDatabase.getInstance().getReference("PremerChondo").setValue(null);
        File file = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x8 red PNG gives both image views a real, decodable local file to show.
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        image = file.getAbsolutePath();
        // Each push key is max(last + 1, millis * 1000), padded to 19 digits, so a later key sorts
        // after an earlier one and রাহুল lands at position 0, মিতা at 1.
        push("রাহুল", "প্রথম");
        push("মিতা", "দ্বিতীয়");
    }

    private void push(String author, String status) {
        Map<String, Object> card = new HashMap<>();
        card.put("cover", image);
        card.put("icon", image);
        card.put("author", author);
        card.put("status", status);
        statuses.push().setValue(card);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static OnlineActivity openFromTheDrawer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((NavigationView) main.findViewById(R.id.navigationId)).getMenu().performIdentifierAction(R.id.onlineId, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        OnlineActivity activity = Robolectric.buildActivity(OnlineActivity.class, opened).setup().get();
        idle();
        return activity;
    }

    private static View row(OnlineActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerViewId);
        // This is null, and so throws here, for a position whose row is not laid out; that is why
        // position 2 is scrolled to before it is read.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsEveryChildLiveWhileOpenWithGlideLoadingItsImages() throws Exception {
        // This activity is built directly and destroyed before the cards grow; the check on its
        // arrayList later shows that a closed screen takes in no further changes.
        ActivityController<OnlineActivity> closed = Robolectric.buildActivity(OnlineActivity.class).setup();
        idle();
        closed.pause().stop().destroy();
        OnlineActivity activity = openFromTheDrawer();
        RecyclerView list = activity.findViewById(R.id.recyclerViewId);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("রাহুল", text(row(activity, 0), R.id.textViewIdAuthor));
        assertEquals("দ্বিতীয়", text(row(activity, 1), R.id.textViewIdStatus));

        ImageView cover = row(activity, 0).findViewById(R.id.imageViewIdCover);
        ImageView icon = row(activity, 0).findViewById(R.id.imageViewIdAuthor);
        // Image loading finishes off the main thread and is posted back, so this polls up to 100
        // times, 50 ms apart (about five seconds), draining the looper each round.
        for (int i = 0; i < 100 && (cover.getDrawable() == null || icon.getDrawable() == null); i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(cover.getDrawable());
        assertNotNull(icon.getDrawable());

        // A push after opening must reach the open list without reopening it.
        push("সুমি", "তৃতীয়");
        idle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(2, closed.get().arrayList.size());
        list.scrollToPosition(2);
        idle();
        assertEquals("সুমি", text(row(activity, 2), R.id.textViewIdAuthor));
    }

    @Test
    public void downloadSavesTheRowsCardAsAJpegInDownloadBesideEarlierOnes() throws Exception {
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        // Because mkdirs returns true, the folder was absent at the start.
        assertTrue(download.mkdirs());
        OnlineActivity activity = openFromTheDrawer();

        row(activity, 1).findViewById(R.id.textViewIdDownload).performClick();
        assertEquals("Save", ShadowToast.getTextOfLatestToast());
        File[] saved = download.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("PremerChondo\\d{3}\\.jpg"));
        assertTrue(saved[0].length() > 0);

        // This fills every name from PremerChondo000 to 999. One of them is the file saved above,
        // so the folder then holds 1000 files, and the second save must add a 1001st under a name
        // outside that range.
        for (int number = 0; number < 1000; number++) {
            new File(download, String.format("PremerChondo%03d.jpg", number)).createNewFile();
        }
        row(activity, 0).findViewById(R.id.textViewIdDownload).performClick();
        assertEquals(1001, download.listFiles().length);
    }

    @Test
    public void withoutADownloadFolderTheSaveShowsTheErrorAndWritesNothing() {
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        OnlineActivity activity = openFromTheDrawer();

        row(activity, 0).findViewById(R.id.textViewIdDownload).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : "));
        // The save must not create the missing folder itself.
        assertFalse(download.exists());
    }
}
