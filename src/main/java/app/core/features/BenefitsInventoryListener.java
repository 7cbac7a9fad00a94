package app.core.features;

import com.lanvalio.TestTabs.Benefits;

import app.mezo.billing.BillingHelper;
import app.mezo.billing.BillingResult;
import app.mezo.billing.Inventory;

/** After a failed purchase on the Benefits screen: the owned purchases, re-read, go to the screen's inventory listener. */
public class BenefitsInventoryListener implements BillingHelper.QueryInventoryListener {
    private final Benefits benefits;

    public BenefitsInventoryListener(Benefits benefits) {
        this.benefits = benefits;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        benefits.inventoryListener.onQueryInventoryFinished(result, inventory);
    }
}
