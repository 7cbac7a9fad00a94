package app.core.messaging.datamodel.data;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import java.util.ArrayList;
import java.util.List;

/** The phone's active SIMs, which the compose box can send from. */
public class SubscriptionListData {
    /** One SIM: its subscription id and the name the phone gives it. */
    public static class SubscriptionEntry {
        public final Integer id;
        public final String displayName;

        public SubscriptionEntry(Integer id, String displayName) {
            this.id = id;
            this.displayName = displayName;
        }
    }

    public final List<SubscriptionEntry> entries = new ArrayList<>();

    /** The active SIMs; none when the app may not read the phone state. */
    public static SubscriptionListData load(Context context) {
        SubscriptionListData data = new SubscriptionListData();
        try {
            List<SubscriptionInfo> infos = context.getSystemService(SubscriptionManager.class).getActiveSubscriptionInfoList();
            if (infos != null) {
                for (SubscriptionInfo info : infos) {
                    data.entries.add(new SubscriptionEntry(info.getSubscriptionId(), String.valueOf(info.getDisplayName())));
                }
            }
        } catch (SecurityException e) {
            // READ_PHONE_STATE not granted: the default SIM is used.
        }
        return data;
    }
}
