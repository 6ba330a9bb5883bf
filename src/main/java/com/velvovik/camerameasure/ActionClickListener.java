package com.velvovik.camerameasure;

import android.view.View;

/**
 * This class forwards clicks to MainActivity.
 */
final class ActionClickListener implements View.OnClickListener {

    final MainActivity activity;

    ActionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any click on the action only dismisses the freeze keyboard hint.
        activity.dismissFreezeKeyboardHint();
    }
}
