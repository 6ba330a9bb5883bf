// Stand-in for the design library's NavigationView: a header and the menu's visible items, rebuilt
// each time the view is shown; a tap on an item is reported to the listener.
package android.support.design.widget;

import android.content.Context;
import android.support.design.internal.NavigationMenuPresenter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

public class NavigationView extends FrameLayout {

    /** Told of the item the user chose. */
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    public final NavigationMenuPresenter presenter;
    final Menu menu;
    OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        presenter = new NavigationMenuPresenter(context);
        // The library's own menu refreshes the list on any change; here the rows are rebuilt only
        // in inflateMenu and in setVisibility(VISIBLE).
        menu = new PopupMenu(context, this).getMenu();
        ScrollView scroll = new ScrollView(context);
        scroll.addView(presenter.menuView);
        addView(scroll);
    }

    public Menu getMenu() {
        return menu;
    }

    public int getHeaderCount() {
        return presenter.headerLayout.getChildCount();
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Inflates a menu resource into the menu. */
    public void inflateMenu(int menuRes) {
        new MenuInflater(getContext()).inflate(menuRes, menu);
        showItems();
    }

    /** Inflates a header layout. */
    public View inflateHeaderView(int layoutRes) {
        return LayoutInflater.from(getContext()).inflate(layoutRes, presenter.headerLayout, true);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) showItems();
    }

    void showItems() {
        presenter.menuView.removeViews(1, presenter.menuView.getChildCount() - 1);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            TextView view = new TextView(getContext());
            view.setText(item.getTitle());
            view.setPadding(48, 32, 48, 32);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener's answer is ignored here, whereas the library checks a
                    // checkable item when the listener returns true.
                    if (listener != null) listener.onNavigationItemSelected(item);
                }
            });
            presenter.menuView.addView(view);
        }
    }
}
