/*
 * A view that inflates launcher_promo_bottomsheet into itself. Its sign-up card opens signUpUrl
 * and its pro card opens proUrl through their click listeners. The URLs are read at click time, so
 * they can be set after construction. LauncherActivity shows it inside a dialog through
 * CodeButtonListener.
 */
package com.velvovik.vtplib.guihelper.launcher;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovik.vtplib.guihelper.R;

public final class PromoBottomSheet extends LinearLayout {

    // Url launched from The 'get sign up' button
    public String signUpUrl = "";

    // Url launched from The 'get pro app' button
    public String proUrl = "";

    /**
     * Kept for the click listeners, which start the URL activities from it.
     */
    public Context context;

    public PromoBottomSheet(Context context) {
        // Both shorter constructors delegate to the three-argument one with null attrs and style
        // 0.
        this(context, null, 0);
    }

    public PromoBottomSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromoBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.launcher_promo_bottomsheet, this, true);

        this.context = context;

        ((CardView)findViewById(R.id.cvSignUp)).setOnClickListener(new SignUpClickListener(this));

        ((CardView)findViewById(R.id.cvGetPro)).setOnClickListener(new GetProClickListener(this));
    }

    /**
     * Works at any time after construction, since the header view exists once the layout is
     * inflated.
     */
    public final void setHeader(String str) {
        ((TextView)findViewById(R.id.tvLauncherPromoHeader)).setText(str);
    }
}
