// Stand-in for the app's in-app billing helper set (app.mezo.billing), which talks to the Google
// Play billing service. This machine has no such service: setup, inventory queries and purchases
// all report billing unavailable, and no purchase is ever returned (unpaid). Written from the
// callers (ActivityBlockVer99, Benefits).
package app.mezo.billing;

import org.json.JSONException;
import org.json.JSONObject;

/** One purchase, read from the purchase data JSON that the billing service signs. */
public class Purchase {
    public final String sku;
    public final long purchaseTime;
    /** 0 = purchased. */
    public final int purchaseState;

    public Purchase(String itemType, String purchaseJson, String signature) throws JSONException {
        JSONObject o = new JSONObject(purchaseJson);
        this.sku = o.optString("productId");
        this.purchaseTime = o.optLong("purchaseTime");
        this.purchaseState = o.optInt("purchaseState");
    }
}
