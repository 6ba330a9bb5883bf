/*
 * Checks that the launcher, with the licence server closed, shows its code field. It then renders
 * the whole window into a bitmap and saves it as a PNG under target.
 */
package com.velvovik.camerameasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import com.velvovik.faceshapemetercustom.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: opens the launcher, the class Android starts, and writes a screenshot of it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void launcherOpensWithTheCodeField() throws Exception {
        AppTestSupport.closedLicenceServer();
        FSMLauncherActivity launcher = Robolectric.buildActivity(FSMLauncherActivity.class).setup().get();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.etInputCode).getVisibility());

        View screen = launcher.getWindow().getDecorView();
        // The bitmap takes its size from the decor view, which setup has already laid out.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode makes this draw call produce real pixels.
        screen.draw(new android.graphics.Canvas(shot));
        // The path is relative, so the target folder must exist in the working directory or the
        // stream throws.
        File file = new File("target/launcher-screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.length() > 0);
    }
}
