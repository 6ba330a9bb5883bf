// Stand-in for the support library's ActionBarDrawerToggle: syncState() sets the toolbar's
// navigation button, which opens the drawer.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener, View.OnClickListener {
    final Activity activity;
    final DrawerLayout drawer;
    final Toolbar toolbar;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawer, Toolbar toolbar) {
        this.activity = activity;
        this.drawer = drawer;
        this.toolbar = toolbar;
    }

    /** Syncs the state: the navigation button shows and opens the drawer. */
    public void syncState() {
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
        toolbar.setNavigationContentDescription(android.R.string.untitled);
        toolbar.setNavigationOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The support library's toggle closes the drawer when it is open; this one only opens it.
        drawer.openDrawer();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        activity.invalidateOptionsMenu();
    }
}
