// Stand-in for the app's in-app billing helper set (app.mezo.billing), which talks to the Google
// Play billing service. This machine has no such service: setup, inventory queries and purchases
// all report billing unavailable, and no purchase is ever returned (unpaid). Written from the
// callers (ActivityBlockVer99, Benefits).
package app.mezo.billing;

import java.util.HashMap;
import java.util.Map;

/** Owned purchases by sku. */
public class Inventory {
    public final Map<String, Purchase> purchaseMap = new HashMap<>();
}
