// Stand-in for the app store's billing service, which is not rebuilt here. It answers unpaid: a
// purchase is refused and nothing is owned. Only a test's own call to answerPaid makes it answer paid.
package com.velvovik.stubs;

import java.util.HashSet;
import java.util.Set;

public final class StoreBillingStub {
    static boolean paid;
    static final Set<String> owned = new HashSet<>();

    /** For tests only: whether purchases go through from now on; false also forgets what was bought. */
    public static void answerPaid(boolean value) {
        paid = value;
        if (!value) owned.clear();
    }

    /** Owned quantity of the product. */
    public static int quantity(String sku) {
        return owned.contains(sku) ? 1 : 0;
    }

    /** Buys the product; true when the purchase went through. */
    public static boolean purchase(String sku) {
        if (paid) owned.add(sku);
        return paid;
    }
}
