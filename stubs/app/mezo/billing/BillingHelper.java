// Stand-in for the app's in-app billing helper set (app.mezo.billing), which talks to the Google
// Play billing service. This machine has no such service: setup, inventory queries and purchases
// all report billing unavailable, and no purchase is ever returned (unpaid). Written from the
// callers (ActivityBlockVer99, Benefits).
package app.mezo.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class BillingHelper {
    public static final int BILLING_UNAVAILABLE = 3;
    private static final String[] RESPONSE_DESC = {"0:OK", "1:User Canceled", "2:Service Unavailable",
            "3:Billing Unavailable", "4:Item unavailable", "5:Developer Error", "6:Error",
            "7:Item Already Owned", "8:Item not owned"};

    public boolean debugLog;
    public String debugTag = "BillingHelper";
    /** The app's public key; purchase signatures are checked against it. */
    public final String signatureBase64;
    /** Request code of the purchase screen in flight; -1 while none was started. */
    public int requestCode = -1;
    public String purchasingItemType;
    public PurchaseFinishedListener purchaseListener;
    /** Never set by this helper, as setup cannot succeed here; only a test sets it. */
    boolean setupDone;
    private boolean disposed;

    public BillingHelper(Context context, String base64PublicKey) {
        this.signatureBase64 = base64PublicKey;
    }

    public void startSetup(SetupFinishedListener listener) {
        checkNotDisposed();
        logDebug("Starting in-app billing setup.");
        BillingResult result = unavailable();
        logError(result.toString());
        if (listener != null) listener.onSetupFinished(result);
    }

    public void queryInventoryAsync(QueryInventoryListener listener) {
        checkNotDisposed();
        if (listener != null) listener.onQueryInventoryFinished(unavailable(), new Inventory());
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   PurchaseFinishedListener listener, String extraData) {
        checkNotDisposed();
        purchasingItemType = "inapp";
        purchaseListener = listener;
        logError("Cannot buy " + sku + ": " + unavailable());
        if (listener != null) listener.onPurchaseFinished(unavailable(), null);
    }

    public void checkSetupDone(String operation) {
        if (!setupDone) {
            logError("Illegal state for operation (" + operation + "): billing helper is not set up.");
            throw new IllegalStateException("Billing helper is not set up. Can't perform operation: " + operation);
        }
    }

    public void flagEndAsync() {
        logDebug("Ending async operation.");
    }

    public void dispose() {
        logDebug("Disposing.");
        disposed = true;
        purchaseListener = null;
    }

    public void checkNotDisposed() {
        if (disposed) throw new IllegalStateException("Billing helper was disposed of, so it cannot be used.");
    }

    public void logDebug(String msg) {
        if (debugLog) Log.d(debugTag, msg);
    }

    public void logError(String msg) {
        Log.e(debugTag, "In-app billing error: " + msg);
    }

    public static String getResponseDesc(int code) {
        return code >= 0 && code < RESPONSE_DESC.length ? RESPONSE_DESC[code] : code + ":Unknown response";
    }

    private static BillingResult unavailable() {
        return new BillingResult(BILLING_UNAVAILABLE, "Billing service unavailable on device.");
    }

    public interface SetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface QueryInventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    /** Another billing operation is still running. */
    public static class AsyncInProgressException extends RuntimeException {
    }
}
