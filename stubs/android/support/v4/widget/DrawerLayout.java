// Stand-in for the support library's DrawerLayout: the first child is the content, the last child
// the drawer, shown over the content while open.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    /** Told when the drawer opens or closes. */
    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    DrawerListener listener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        drawer().setVisibility(GONE);
    }

    View drawer() {
        return getChildAt(getChildCount() - 1);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    public boolean isDrawerOpen() {
        return drawer().getVisibility() == VISIBLE;
    }

    /**
     * Takes no gravity, unlike the support library, and shows the drawer at once with no slide;
     * the listener is told again even when it is already open.
     */
    public void openDrawer() {
        drawer().setVisibility(VISIBLE);
        if (listener != null) listener.onDrawerOpened(drawer());
    }

    /** Closes the drawer. */
    public void closeDrawers() {
        if (!isDrawerOpen()) return;
        drawer().setVisibility(GONE);
        if (listener != null) listener.onDrawerClosed(drawer());
    }
}
