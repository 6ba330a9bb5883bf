/*
 * Names the two products, full version first, whose owned quantities
 * BillingDrawerActivity.loadInventory reads; this order fixes their positions in the Inventory.
 */
package com.velvovik.camerameasure;

import com.velvovik.vtplib.guihelper.billing.BillingDrawerActivity;

/**
 * The app's billing configuration: the full version and the frame match feature.
 */
final class FsmIabConfig implements BillingDrawerActivity.IabConfig {

    @Override
    public String[] getSkus() {
        return new String[]{"com.velvovik.fsm.iab.full", "com.velvovik.fsm.iab.fmf"};
    }
}
