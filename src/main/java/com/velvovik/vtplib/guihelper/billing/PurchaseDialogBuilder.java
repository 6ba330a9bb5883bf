/*
 * Set the four public fields, then call create: it inflates the custom layout, fills both texts,
 * appends a Purchase button and then a Promo button with the given listeners, and installs that
 * view before the support builder makes the dialog.
 */
package com.velvovik.vtplib.guihelper.billing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovik.vtplib.guihelper.R;

/** Builds the purchase dialog: its message, a Purchase button, the promo message and a Promo access button. */
public class PurchaseDialogBuilder extends android.support.v7.app.AlertDialog.Builder {

    public CharSequence message;
    public CharSequence promoMessage;
    public View.OnClickListener purchaseClickListener;
    public View.OnClickListener promoClickListener;

    public PurchaseDialogBuilder(Context context) {
        super(context);
    }

    @Override
    public android.support.v7.app.AlertDialog create() {
        // A fresh view on each create; with no parent given, layout params on the layout's root
        // are not applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_purchase_dialog, null);
        ((TextView) view.findViewById(R.id.tvPurchaseDescription)).setText(message);
        ((TextView) view.findViewById(R.id.tvIABText)).setText(promoMessage);
        LinearLayout buttons = view.findViewById(R.id.llLinksContainer);
        addButton(buttons, R.string.vtplib_guihelper_iab_btn_text_purchase, purchaseClickListener);
        addButton(buttons, R.string.vtplib_guihelper_iab_btn_text_promo, promoClickListener);
        setView(view);
        return super.create();
    }

    /**
     * Appends after anything the container already holds; a null listener leaves the button with
     * no action.
     */
    static void addButton(LinearLayout container, int textResId, View.OnClickListener listener) {
        Button button = new Button(container.getContext());
        button.setText(textResId);
        button.setOnClickListener(listener);
        container.addView(button);
    }
}
