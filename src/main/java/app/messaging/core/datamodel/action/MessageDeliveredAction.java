/*
 * The report is written to two stores: the phone's SMS row, addressed by message_uri, always gets
 * the raw status. The app's messages row, matched by the same URI as a string, changes only on a
 * final status, and observers are notified only in that case.
 */
package app.messaging.core.datamodel.action;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Telephony;

import com.lanvalio.messaging.datamodel.MessagingContentProvider;

import app.datamodel.action.ActionBase;
import app.datamodel.action2.Action;

/**
 * Records a delivery report: the phone's copy takes the report's status; the app's message
 * becomes 2 (delivered) when the report says complete, 8 (failed) when it says failed.
 */
public class MessageDeliveredAction extends Action {
    public MessageDeliveredAction(Uri messageUri, int status) {
        // These keys must match the ones executeAction reads back from actionParameters.
        actionParameters.putParcelable("message_uri", messageUri);
        actionParameters.putInt("status", status);
    }

    /**
     * Restores the parameters from a parcel; it is reached through CREATOR.
     */
    private MessageDeliveredAction(Parcel in) {
        super(in);
    }

    @Override
    public Bundle executeAction() {
        Uri uri = actionParameters.getParcelable("message_uri");
        int status = actionParameters.getInt("status");
        ContentValues phone = new ContentValues();
        phone.put(Telephony.Sms.STATUS, status);
        ActionBase.getInstance().context.getContentResolver().update(uri, phone, null, null);
        // STATUS_COMPLETE (0) maps to 2. STATUS_FAILED (64) or any higher value maps to 8. A
        // pending report (32) or any other value below 64 leaves the app's row unchanged.
        if (status == Telephony.Sms.STATUS_COMPLETE || status >= Telephony.Sms.STATUS_FAILED) {
            ContentValues app = new ContentValues();
            app.put("message_status", status == Telephony.Sms.STATUS_COMPLETE ? 2 : 8);
            // The row is found by its sms_message_uri text, so the URI must equal the one stored
            // when the message was saved.
            ActionBase.getInstance().getDatabase().update("messages", app, "sms_message_uri=?", new String[]{uri.toString()});
            MessagingContentProvider.notifyMessagesChanged();
        }
        return null;
    }

    /**
     * Rebuilds the action from a parcel through the private constructor.
     */
    public static final Parcelable.Creator<MessageDeliveredAction> CREATOR = new Parcelable.Creator<MessageDeliveredAction>() {
        public MessageDeliveredAction createFromParcel(Parcel in) {
            return new MessageDeliveredAction(in);
        }

        public MessageDeliveredAction[] newArray(int size) {
            return new MessageDeliveredAction[size];
        }
    };
}
