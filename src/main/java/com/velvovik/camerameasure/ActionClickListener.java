package com.velvovik.camerameasure;

import android.view.View;

/**
 * This class opens and closes the floating action button menu.
 */
final class ActionClickListener implements View.OnClickListener {

    final MainActivity activity;

    ActionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleFabMenu();
    }
}
