/*
 * Robolectric tests that start MainActivity and the screens it leads to, acting as a user would.
 * They cover seeding and the row order, opening a status, the heart toggle and how it persists,
 * and copy, SMS and share in both lists. They also cover the way to favorites with and without an
 * interstitial. The helpers read rows through the RecyclerView's view holders and read statuses
 * back from a fresh Database. The static interstitial is cleared after every test because it
 * outlives each activity.
 */
package com.melvotec.premerchondo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The main list, a status's screen and the favourites, reached from MainActivity as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The text of seeded row "2", which sits at position 1 of the main list.
     */
    private static final String SECOND = "ভালোবাসা মানে দূরে থেকেও পাশে থাকার অনুভূতি।";

    @After
    public void dropAd() {
        // The static field outlives the activity, so an ad set by one test would otherwise reach
        // the next.
        MainActivity.mInterstitialAd = null;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling lets the RecyclerView lay out its rows before any helper looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static MainActivity start() {
        return start(MainActivity.class, null);
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerViewId);
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, so
        // this throws for such a position.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(Activity activity, int position, int button) {
        row(activity, position).findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int heartOf(Activity activity, int position) {
        // getCreatedFromResId names the drawable resource behind the heart's background, which is
        // how the red and plain icons are told apart.
        return shadowOf(row(activity, position).findViewById(R.id.favId).getBackground()).getCreatedFromResId();
    }

    private static String statusInDatabase(String id) {
        // A fresh Database reads what the adapters wrote, not a list held by any activity.
        for (MainModel model : new Database(RuntimeEnvironment.getApplication()).findAllData()) {
            if (model.getId().equals(id)) {
                return model.getStatus();
            }
        }
        throw new AssertionError("no row " + id);
    }

    @Test
    public void listShowsTheSeedInOrderAndASecondStartAddsNoRows() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // The first run seeds the table and is torn down, so the start below finds rows already
        // there and must not seed again.
        first.pause().stop().destroy();
        MainActivity activity = start();

        List<MainModel> rows = new Database(activity).findAllData();
        // Six rows after both starts means the second start added none.
        assertEquals(6, rows.size());
        assertEquals("1", rows.get(0).getId());
        assertEquals("2", rows.get(1).getId());
        assertEquals("0", rows.get(1).getStatus());
        assertEquals(SECOND, ((TextView) row(activity, 1).findViewById(R.id.titleId)).getText().toString());
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.recyclerViewId)).getAdapter().getItemCount());
    }

    @Test
    public void tappingARowOpensViewActivityWithItsText() {
        MainActivity activity = start();
        // Tapping the row itself reaches onItemClicked through MainAdapter.
        row(activity, 1).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewActivity.class.getName(), opened.getComponent().getClassName());
        ViewActivity view = start(ViewActivity.class, opened);
        assertEquals(SECOND, ((TextView) view.findViewById(R.id.textViewId)).getText().toString());
    }

    @Test
    public void onItemClickedOpensTheSameStatus() {
        MainActivity activity = start();
        activity.onItemClicked(1);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(SECOND, opened.getStringExtra("title"));
    }

    @Test
    public void heartMarksAndUnmarksAndIconsFollowTheDatabaseAfterARestart() {
        MainActivity activity = start();
        // One tap marks row "2" with "1" and turns the heart red; a second tap returns both to the
        // unmarked state.
        click(activity, 1, R.id.favId);
        assertEquals("1", statusInDatabase("2"));
        assertEquals(R.drawable.baseline_favorite_red_24, heartOf(activity, 1));

        click(activity, 1, R.id.favId);
        assertEquals("0", statusInDatabase("2"));
        assertEquals(R.drawable.baseline_favorite_24, heartOf(activity, 1));

        // Row "3" is marked before the restart, so its red heart afterwards can only come from the
        // database.
        click(activity, 2, R.id.favId);
        MainActivity restarted = start();
        assertEquals(R.drawable.baseline_favorite_red_24, heartOf(restarted, 2));
        assertEquals(R.drawable.baseline_favorite_24, heartOf(restarted, 1));
    }

    /** Copy, SMS and share of the row at position 0 of the given list. */
    private static void checkCopySmsAndShare(Activity activity, String text) {
        click(activity, 0, R.id.copId);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copy successful", ShadowToast.getTextOfLatestToast());

        click(activity, 0, R.id.smsId);
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        // The SMS text travels in the "sms_body" extra of a view intent with the SMS type.
        assertEquals(text, sms.getStringExtra("sms_body"));

        click(activity, 0, R.id.shaId);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share goes through a chooser whose EXTRA_INTENT holds the plain-text send.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void copySmsAndShareInTheMainListAndInFavourites() {
        MainActivity activity = start();
        // Position 0 of the main list is seeded row "1".
        checkCopySmsAndShare(activity, "তুমি আছো বলেই আমার প্রতিটি সকাল এত সুন্দর।");

        // Marking row "2" makes it the first favorite, so the favorites list is checked with that
        // text.
        click(activity, 1, R.id.favId);
        checkCopySmsAndShare(start(FavoriteActivity.class, null), SECOND);
    }

    @Test
    public void favouritesOpenAtOnceWithoutAnAdFromTheDrawerAndTheOptionsMenu() {
        MainActivity activity = start();
        NavigationView navigation = activity.findViewById(R.id.navigationId);
        // With no ad set, both entries must start FavoriteActivity directly.
        navigation.getMenu().performIdentifierAction(R.id.favoriteId, 0);
        assertEquals(FavoriteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.favoriteId);
        assertEquals(FavoriteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A loaded interstitial that, when shown, shows and is then dismissed. */
    private static class ShownAd extends InterstitialAd {
        FullScreenContentCallback callback;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        }
    }

    @Test
    public void aLoadedAdComesBeforeFavouritesThroughTheCallbackOfEachMenu() {
        MainActivity activity = start();
        List<Class<?>> callbacks = new ArrayList<>();
        for (Runnable menu : new Runnable[] {
                () -> ((NavigationView) activity.findViewById(R.id.navigationId)).getMenu().performIdentifierAction(R.id.favoriteId, 0),
                () -> shadowOf(activity).clickMenuItem(R.id.favoriteId)}) {
            ShownAd ad = new ShownAd();
            // Each entry gets a fresh ad, because the callback of the first one clears the static
            // field.
            MainActivity.mInterstitialAd = ad;
            menu.run();
            callbacks.add(ad.callback.getClass());
            // The callback must have cleared the static field once the ad was on screen.
            assertNull(MainActivity.mInterstitialAd);
            assertEquals(FavoriteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // The drawer uses FavoriteAdCallback1 and the options menu uses FavoriteAdCallback2.
        assertSame(FavoriteAdCallback1.class, callbacks.get(0));
        assertSame(FavoriteAdCallback2.class, callbacks.get(1));
    }

    @Test
    public void favouritesListTheMarkedRowsAndTheirHeartUnmarksAndRemovesARow() {
        MainActivity activity = start();
        click(activity, 1, R.id.favId);
        // Rows "2" and "4" are marked, so the favorites list holds two rows with row "2" first.
        click(activity, 3, R.id.favId);

        FavoriteActivity favorites = start(FavoriteActivity.class, null);
        RecyclerView list = favorites.findViewById(R.id.recyclerViewId);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(SECOND, ((TextView) row(favorites, 0).findViewById(R.id.titleId)).getText().toString());

        View heart = row(favorites, 0).findViewById(R.id.favId);
        heart.performClick();
        // The second tap lands before the looper runs. Only row "2" ends unmarked, and row "4",
        // which moves up to position 0, stays marked.
        heart.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", statusInDatabase("2"));
        assertEquals("1", statusInDatabase("4"));
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(((TextView) row(favorites, 0).findViewById(R.id.titleId)).getText().toString().startsWith("হৃদয়ের"));
    }
}
