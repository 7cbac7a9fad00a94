package app.mezo.main;

import com.lanvalio.TestTabs.ActivityBlockVer99;

import app.mezo.billing.BillingHelper;
import app.mezo.billing.BillingResult;

/** Billing setup of a purchase made from the main screen: once set up, the purchases are queried again. */
public class OnAppUpdateCompleteListener implements BillingHelper.SetupFinishedListener {
    private final ActivityBlockVer99 activity;

    public OnAppUpdateCompleteListener(ActivityBlockVer99 activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        if (result.isSuccess() && activity.billingHelper != null) {
            try {
                activity.billingHelper.queryInventoryAsync(activity.queryInventoryListener);
            } catch (BillingHelper.AsyncInProgressException e) {
                e.printStackTrace();
            }
        }
    }
}
