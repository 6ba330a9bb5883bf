/*
 * Starts the main screen and checks that it has an action bar and that the photo view and its
 * plus, reset and check-shape buttons are on screen.
 */
package com.velvovik.camerameasure;

import static org.junit.Assert.*;

import com.velvovik.faceshapemetercustom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void opensBehindTheChecks() {
        MainActivity activity = AppTestSupport.startMain();
        assertNotNull(activity.getActionBar());
        for (int id : new int[]{R.id.ivFacePhoto, R.id.fab_plus, R.id.fab_reset, R.id.fab_check_shape}) {
            // isShown is true only when the view and every one of its parents are visible.
            assertTrue(activity.findViewById(id).isShown());
        }
    }
}
