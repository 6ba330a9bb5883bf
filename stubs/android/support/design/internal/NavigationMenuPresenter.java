// Stand-in for the design library's NavigationMenuPresenter: headerLayout holds the headers,
// menuView shows the headers, then the items; paddingTopDefault is its top padding.
package android.support.design.internal;

import android.content.Context;
import android.widget.LinearLayout;

public class NavigationMenuPresenter {
    public final LinearLayout headerLayout;
    public final LinearLayout menuView;
    public int paddingTopDefault;

    public NavigationMenuPresenter(Context context) {
        // A plain LinearLayout here; the library's menu view is a RecyclerView.
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.VERTICAL);
        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        menuView.addView(headerLayout);
        paddingTopDefault = menuView.getPaddingTop();
    }
}
