// Stand-in for the design library's Snackbar: a bar of text (and an optional action) added at the
// bottom of the window's content and removed after its duration.
package android.support.design.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Snackbar {
    /**
     * The library's LENGTH_LONG is 0, a code it maps to a time; here it is the delay itself, in
     * milliseconds.
     */
    public static final int LENGTH_LONG = 2750;

    final ViewGroup parent;
    final LinearLayout bar;
    final int duration;

    Snackbar(View view, CharSequence text, int duration) {
        View root = view;
        // The library also stops at a CoordinatorLayout; this walks only up to the content view,
        // or else to the top.
        while (root.getId() != android.R.id.content && root.getParent() instanceof View) {
            root = (View) root.getParent();
        }
        parent = (ViewGroup) root;
        this.duration = duration;
        bar = new LinearLayout(view.getContext());
        bar.setBackgroundColor(0xFF323232);
        TextView message = new TextView(view.getContext());
        message.setText(text);
        message.setTextColor(Color.WHITE);
        message.setPadding(24, 24, 24, 24);
        bar.addView(message, new LinearLayout.LayoutParams(0, -2, 1f));
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(view, text, duration);
    }

    public static Snackbar make(View view, int resId, int duration) {
        return make(view, view.getResources().getText(resId), duration);
    }

    /** Adds an action button that runs the listener and dismisses the bar. */
    public Snackbar setAction(CharSequence text, final View.OnClickListener listener) {
        TextView action = new TextView(bar.getContext());
        action.setText(text);
        action.setTextColor(0xFFFFC107);
        action.setPadding(24, 24, 24, 24);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                parent.removeView(bar);
            }
        });
        bar.addView(action);
        return this;
    }

    /** Shows the bar; a() keeps its shrunk name, as the app's licence checks call it. */
    public void a() {
        if (bar.getParent() != null) return;
        parent.addView(bar, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        bar.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(bar);
            }
        }, duration);
    }
}
