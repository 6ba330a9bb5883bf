/*
 * Keeps the start button in step with the code box. When the text is empty the button is hidden;
 * otherwise a(true) is called on it and it is given a pulse.
 */
package com.velvovik.vtplib.guihelper.launcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

final class CodeInputWatcher implements TextWatcher {
    final LauncherActivity activity;

    CodeInputWatcher(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (s.length() == 0) {
            activity.startFab.hide();
        } else {
            activity.startFab.a(true);
            // Animate start button
            if (activity.startFab.getAnimation() == null) {
                // Scales from 100% to 90% around the centre over 800 ms, then reverses, repeating
                // forever.
                ScaleAnimation scaleAnim = new ScaleAnimation(1f, .9f, 1f, .9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnim.setDuration(800);
                scaleAnim.setRepeatCount(ScaleAnimation.INFINITE);
                scaleAnim.setRepeatMode(ScaleAnimation.REVERSE);
                activity.startFab.startAnimation(scaleAnim);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
