/*
 * Base class for screens with a navigation drawer. Calling setContentView with a layout id wires
 * the drawer menu to onNavigationItemSelected; setIabConfig loads an Inventory of owned
 * quantities, which launchPurchase rebuilds; setTutorial must come before showTutorial, which
 * chains one dialog per step; openPromoAccess saves the returned invitation ids in preferences.
 * Subclasses hook in through initAppRater and onInvitationsReceived.
 */
package com.velvovik.vtplib.guihelper.billing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.velvovik.stubs.InvitationStub;
import com.velvovik.stubs.StoreBillingStub;
import com.velvovik.vtplib.guihelper.R;
import com.velvovik.vtplib.guihelper.ShareActivity;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Base activity with the navigation drawer, the tutorial, the app rater and in-app billing.
 */
public class BillingDrawerActivity extends android.support.v7.app.AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /** The products the app sells. */
    public interface IabConfig {
        /**
         * Product ids; their order becomes the Inventory order.
         */
        String[] getSkus();
    }

    protected DrawerLayout drawerLayout;
    protected NavigationView navigationView;
    /**
     * Opened by the About item; while it is null that item is not handled.
     */
    protected Intent aboutIntent;
    public Inventory inventory;
    IabConfig iabConfig;
    /**
     * Resource ids of three arrays in the order views, pictures, texts; null until setTutorial
     * runs.
     */
    int[] tutorialArrays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hook called inside onCreate, right after the framework's own onCreate.
        initAppRater();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Views are looked up after inflation, and only in this overload, so setContentView(View)
        // leaves drawerLayout and navigationView unset.
        super.setContentView(layoutResID);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);
        }
    }

    protected void initAppRater() {
    }

    /** The tutorial: arrays of the views shown, their pictures and their texts. */
    protected void setTutorial(int idArray, int resArray, int textArray) {
        tutorialArrays = new int[]{idArray, resArray, textArray};
    }

    protected void showTutorial() {
        showTutorialStep(0);
    }

    void showTutorialStep(final int step) {
        TypedArray ids = getResources().obtainTypedArray(tutorialArrays[0]);
        TypedArray pictures = getResources().obtainTypedArray(tutorialArrays[1]);
        TypedArray texts = getResources().obtainTypedArray(tutorialArrays[2]);
        // The length of the text array sets the step count; once step reaches it nothing is shown
        // and the chain ends.
        if (step < texts.length()) {
            // An entry missing from the id array gives View.NO_ID, so no view is found and nothing
            // blinks.
            View target = findViewById(ids.getResourceId(step, View.NO_ID));
            if (target != null) {
                // Fades to 30% opacity in 500 ms; setRepeatCount(3) adds three repeats, four runs
                // in all, about 2 s.
                Animation blink = new AlphaAnimation(1f, 0.3f);
                blink.setDuration(500);
                blink.setRepeatCount(3);
                target.startAnimation(blink);
            }
            new AlertDialog.Builder(this)
                    .setIcon(pictures.getResourceId(step, 0))
                    .setMessage(texts.getText(step))
                    .setPositiveButton(R.string.vtplib_guihelper_tutorial_next, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Each Next opens the following step, so steps appear one after
                            // another until the texts run out.
                            showTutorialStep(step + 1);
                        }
                    })
                    .show();
        }
        // Recycled on every call, including the final one that shows nothing.
        ids.recycle();
        pictures.recycle();
        texts.recycle();
    }

    protected void setIabConfig(IabConfig config) {
        iabConfig = config;
        // Loads at once, so inventory is ready as soon as this returns.
        loadInventory();
    }

    void loadInventory() {
        String[] skus = iabConfig.getSkus();
        // Parallel to skus: quantities[i] belongs to skus[i].
        int[] quantities = new int[skus.length];
        for (int i = 0; i < skus.length; i++) {
            quantities[i] = StoreBillingStub.quantity(skus[i]);
        }
        inventory = new Inventory(skus, quantities);
    }

    /** Asks the store to sell the product, then reloads the inventory. */
    public void launchPurchase(String sku) {
        StoreBillingStub.purchase(sku);
        // Builds a new Inventory after the purchase call; references held to the old one keep its
        // quantities.
        loadInventory();
    }

    /** Starts the invitation flow; the ids of the invitations sent reach onInvitationsReceived. */
    public void openPromoAccess() {
        InvitationStub.invite(new InvitationStub.Callback() {
            @Override
            public void onInvitationsSent(String[] ids) {
                onInvitationsReceived(ids);
            }
        });
    }

    protected void onInvitationsReceived(String[] invitationIDs) {
        // Replaces any earlier set; duplicate ids collapse and their order is lost.
        getSharedPreferences("app_prefs", MODE_PRIVATE).edit()
                .putStringSet("invitation_ids", new HashSet<>(Arrays.asList(invitationIDs))).apply();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer closes first, even for items that are then not handled.
        drawerLayout.closeDrawers();
        int id = item.getItemId();
        Intent intent;
        if (id == R.id.nav_tools) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.vtplib_guihelper_market_developer_mobile_link)));
        } else if (id == R.id.nav_rate) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.vtplib_guihelper_market_app_mobile_link, getPackageName())));
        } else if (id == R.id.nav_share) {
            intent = new Intent(this, ShareActivity.class);
        } else if (id == R.id.nav_about && aboutIntent != null) {
            intent = aboutIntent;
        } else {
            // Returning false tells NavigationView not to show the item as selected.
            return false;
        }
        startActivity(intent);
        return true;
    }
}
