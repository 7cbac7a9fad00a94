// Stand-in for the app's in-app billing helper set (app.mezo.billing), which talks to the Google
// Play billing service. This machine has no such service: setup, inventory queries and purchases
// all report billing unavailable, and no purchase is ever returned (unpaid). Written from the
// callers (ActivityBlockVer99, Benefits).
package app.mezo.billing;

public class BillingResult {
    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message + " (response: " + BillingHelper.getResponseDesc(response) + ")";
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + message;
    }
}
