/*
 * Checks the about screen reached from MainActivity's drawer, TemplateActivity's list and title,
 * and the notification posted by MyReceiver. Each screen is built through Robolectric and read
 * through its views and action bar. The receiver test sends explicit broadcasts and inspects the
 * shadow notification manager.
 */
package com.melvotec.premerchondo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * About, TemplateActivity and the notification receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Test
    public void aboutFromTheDrawerShowsTheAboutTextInTheFont() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navigationId)).getMenu().performIdentifierAction(R.id.aboutId, 0);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        TextView text = about.findViewById(R.id.textViewId);
        assertEquals(about.getString(R.string.bd_about_text), text.getText().toString());
        // Robolectric's shadow typeface records the asset path it was made from, so the family
        // name is the font file's path.
        assertEquals("font/kalpurush.ttf", shadowOf(text.getTypeface()).getFontDescription().getFamilyName());
        assertEquals(about.getString(R.string.bd_about), about.getSupportActionBar().getTitle());
    }

    @Test
    public void templateActivityShowsItsListTitledFavouriteStatus() {
        TemplateActivity template = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        assertNotNull(template.findViewById(R.id.recyclerViewId));
        assertEquals(template.getString(R.string.bd_favorite_status), template.getSupportActionBar().getTitle());
    }

    @Test
    public void aBroadcastPostsTheNewMessageNotificationOnItsChannelAndASecondReplacesIt() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        // There are two broadcasts, with the looper drained after each, since delivery runs on the
        // main thread.
        for (int i = 0; i < 2; i++) {
            context.sendBroadcast(new Intent(context, MyReceiver.class));
            shadowOf(Looper.getMainLooper()).idle();
        }

        // One notification after two posts means both used the same id, 1000, so the second
        // replaced the first instead of being added beside it.
        assertEquals(1, notifications.size());
        Notification notification = notifications.getNotification(1000);
        assertEquals("New Message", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New Message from premer chondo", notification.extras.getString(Notification.EXTRA_SUB_TEXT));
        assertEquals("My Channel", notification.getChannelId());
        // The channel must exist in the manager, not only be named on the notification.
        assertNotNull(manager.getNotificationChannel("My Channel"));
    }
}
