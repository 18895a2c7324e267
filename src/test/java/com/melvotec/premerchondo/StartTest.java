/*
 * Launches MainActivity with the package manager's launch intent, checks its list of seeded
 * statuses, and renders the window to an image file.
 */
package com.melvotec.premerchondo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does and writes what its screen shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void launcherStartsMainActivityListingTheSeededStatuses() throws Exception {
        // The launch intent is passed so that MainActivity starts with the same intent the
        // launcher would send.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melvotec.premerchondo");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.recyclerViewId);
        assertEquals(6, list.getAdapter().getItemCount());
        // getChildAt(0) is the first laid-out row, which is adapter position 0 because the list
        // has not been scrolled.
        TextView first = list.getChildAt(0).findViewById(R.id.titleId);
        assertEquals("তুমি আছো বলেই আমার প্রতিটি সকাল এত সুন্দর।", first.getText().toString());

        View screen = activity.getWindow().getDecorView();
        // With qualifiers w360dp-h640dp at xhdpi (2x), the decor view is roughly 720 by 1280
        // pixels; native graphics mode makes the draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist relative to the working directory, because
        // FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
