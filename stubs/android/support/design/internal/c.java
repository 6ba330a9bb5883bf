// Stand-in for the design library's navigation menu presenter under its shrunk name: b holds the
// headers, a_4 is the menu view (headers, then the items), l its default top padding.
package android.support.design.internal;

import android.content.Context;
import android.widget.LinearLayout;

public class c {
    public final LinearLayout b;
    public final LinearLayout a_4;
    public int l;

    public c(Context context) {
        a_4 = new LinearLayout(context);
        a_4.setOrientation(LinearLayout.VERTICAL);
        b = new LinearLayout(context);
        b.setOrientation(LinearLayout.VERTICAL);
        a_4.addView(b);
        l = a_4.getPaddingTop();
    }
}
