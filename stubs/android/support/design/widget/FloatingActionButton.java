// Stand-in for the design library's FloatingActionButton: a round button with a word on it; a(true) shows it and
// hide() hides it. a(boolean) keeps its shrunk name: the app's licence checks call it.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FloatingActionButton extends Button {
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the button. */
    public void a(boolean animate) {
        setVisibility(VISIBLE);
    }

    /** Hides the button. */
    public void hide() {
        // Goes GONE at once, whereas the library's hide() animates first.
        setVisibility(GONE);
    }
}
