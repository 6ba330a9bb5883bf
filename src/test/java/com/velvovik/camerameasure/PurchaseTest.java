/*
 * Checks the main screen's upgrade flow against the stub billing and invitation services. It
 * covers the purchase dialog, a purchase that counts only when the store answers paid, the promo
 * window that invitations start, and the frame-match demo dialog. upgrade fires the options item
 * and returns the dialog it showed; buttons and owned read that dialog's links and the inventory's
 * count.
 */
package com.velvovik.camerameasure;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.velvovik.faceshapemetercustom.R;
import com.velvovik.stubs.InvitationStub;
import com.velvovik.stubs.StoreBillingStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    {
        // Instance initializers run in textual order, so the store is set to answer unpaid before
        // the field below starts the screen.
        StoreBillingStub.answerPaid(false);
    }

    MainActivity activity = AppTestSupport.startMain();

    @After
    public void unpaid() {
        // answerPaid is static and keeps its answer between tests, so any paid answer is undone
        // here.
        StoreBillingStub.answerPaid(false);
    }

    Dialog upgrade() {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        // Cleared first so that getLatestDialog returns only a dialog this selection showed, or
        // null when none was shown.
        ShadowDialog.reset();
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_upgrade)));
        return ShadowDialog.getLatestDialog();
    }

    LinearLayout buttons(Dialog dialog) {
        return (LinearLayout) dialog.findViewById(R.id.llLinksContainer);
    }

    int owned() {
        return activity.inventory.quantities[activity.inventory.indexOf("com.velvovik.fsm.iab.full")];
    }

    @Test
    public void upgradeShowsThePurchaseDialog() {
        Dialog dialog = upgrade();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals(activity.getText(R.string.fsm_iab_purchase_dialog_text),
                ((TextView) dialog.findViewById(R.id.tvPurchaseDescription)).getText());
        assertEquals(activity.getText(R.string.fsm_iab_purchase_dialog_promo_text),
                ((TextView) dialog.findViewById(R.id.tvIABText)).getText());
        assertEquals("Purchase", ((TextView) buttons(dialog).getChildAt(0)).getText().toString());
        assertEquals("Promo access", ((TextView) buttons(dialog).getChildAt(1)).getText().toString());
        assertEquals(android.graphics.Color.TRANSPARENT, ((ColorDrawable) dialog.getWindow().getDecorView().getBackground()).getColor());
    }

    @Test
    public void purchaseGoesThroughOnlyWhenTheStoreAnswersPaid() {
        Dialog dialog = upgrade();
        buttons(dialog).getChildAt(0).performClick();
        // The button closes the dialog even when the store answers unpaid.
        assertFalse(dialog.isShowing());
        assertEquals(0, owned());
        StoreBillingStub.answerPaid(true);
        buttons(upgrade()).getChildAt(0).performClick();
        assertEquals(1, owned());
        // Once the upgrade is owned, upgrade shows no dialog at all.
        assertNull(upgrade());
    }

    @Test
    public void invitationsStartOnePromoWindow() {
        activity.openPromoAccess();
        InvitationStub.handBack();
        // Handing back no invitations leaves the promo start unset.
        assertEquals(0, prefs("fsm_promo").getLong("fsm_promo_time", 0));
        Dialog dialog = upgrade();
        buttons(dialog).getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        InvitationStub.handBack("a", "b");
        long start = prefs("fsm_promo").getLong("fsm_promo_time", 0);
        // Sent invitations start the promo at the current time, and the stored invitation ids are
        // emptied.
        assertTrue(start > System.currentTimeMillis() - 60000);
        assertTrue(prefs("app_prefs").getStringSet("invitation_ids", null).isEmpty());
        // The start is moved back 300000 ms, five minutes, to see whether a later round of
        // invitations restarts it.
        start -= 300000;
        // commit writes synchronously, so the next read sees the new value.
        prefs("fsm_promo").edit().putLong("fsm_promo_time", start).commit();
        activity.openPromoAccess();
        InvitationStub.handBack("c");
        // A second round of invitations inside the window leaves its start unchanged.
        assertEquals(start, prefs("fsm_promo").getLong("fsm_promo_time", 0));
        assertTrue(prefs("app_prefs").getStringSet("invitation_ids", null).isEmpty());
    }

    android.content.SharedPreferences prefs(String name) {
        return activity.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void frameStyleShowsTheDemoDialog() {
        activity.findViewById(R.id.llFaceResultRoot).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.llFrameStyle).performClick();
        // Opening the demo hides the result panel.
        assertEquals(View.GONE, activity.findViewById(R.id.llFaceResultRoot).getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Frame match", shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getText(R.string.faceshape_frame_match_descr_demo),
                ((TextView) dialog.findViewById(R.id.tvPurchaseDescription)).getText());
        ImageView grid = (ImageView) dialog.findViewById(R.id.ivPurchaseImage);
        assertEquals(R.drawable.fsm_frame_match_feature_grid, shadowOf(grid.getDrawable()).getCreatedFromResId());
        LinearLayout links = buttons(dialog);
        assertEquals(1, links.getChildCount());
        TextView link = (TextView) links.getChildAt(0);
        assertEquals("Frame match demo", link.getText().toString());
        assertEquals(Typeface.BOLD, link.getTypeface().getStyle());
        // The link's URL span must cover all 16 characters of Frame match demo.
        assertEquals(1, ((android.text.Spanned) link.getText()).getSpans(0, 16, URLSpan.class).length);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
