package com.velvovik.camerameasure;

import static org.junit.Assert.*;

import android.view.View;

import com.velvovik.faceshapemetercustom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void opensBehindTheChecks() throws Exception {
        MainActivity activity = AppTestSupport.startMain();
        AppTestSupport.idleUntil(() -> false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivFacePhoto).getVisibility());
        assertNotNull(activity.getActionBar());
    }
}
