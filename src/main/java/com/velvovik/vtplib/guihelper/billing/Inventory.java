/*
 * Holds product ids and owned quantities as two index-aligned arrays, stored as passed without
 * copying; indexOf finds a position by linear search, for reading quantities at that index.
 */
package com.velvovik.vtplib.guihelper.billing;

/** The owned quantity of each product. */
public final class Inventory {

    public final String[] skus;
    public final int[] quantities;

    public Inventory(String[] skus, int[] quantities) {
        this.skus = skus;
        this.quantities = quantities;
    }

    /** Position of the product, or -1. */
    public int indexOf(String sku) {
        for (int i = 0; i < skus.length; i++) {
            if (skus[i].equals(sku)) return i;
        }
        return -1;
    }
}
