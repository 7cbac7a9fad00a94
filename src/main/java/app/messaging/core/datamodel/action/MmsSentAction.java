/*
 * executeAction reads the message URI and result code from actionParameters, sets the matching
 * messages row to sent or failed, and notifies message observers.
 */
package app.messaging.core.datamodel.action;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.lanvalio.messaging.datamodel.MessagingContentProvider;

import app.datamodel.action.ActionBase;
import app.datamodel.action2.Action;

/** Records the result of an MMS send: the app's message status 1 (sent) or 8 (failed). */
public class MmsSentAction extends Action {
    /**
     * This constructor adds no parameters, so message_uri and result_code must be put into
     * actionParameters before executeAction runs.
     */
    public MmsSentAction() {
    }

    private MmsSentAction(Parcel in) {
        super(in);
    }

    @Override
    public Bundle executeAction() {
        Uri uri = actionParameters.getParcelable("message_uri");
        // A missing result_code reads as 0, which is not RESULT_OK (-1), so the message is marked
        // failed.
        boolean sent = actionParameters.getInt("result_code") == Activity.RESULT_OK;
        ContentValues app = new ContentValues();
        app.put("message_status", sent ? 1 : 8);
        // A null URI becomes the text "null" through String.valueOf, which matches no stored row,
        // so nothing is updated.
        ActionBase.getInstance().getDatabase().update("messages", app, "sms_message_uri=?", new String[]{String.valueOf(uri)});
        MessagingContentProvider.notifyMessagesChanged();
        return null;
    }

    /**
     * Rebuilds the action from a parcel through the private constructor.
     */
    public static final Parcelable.Creator<MmsSentAction> CREATOR = new Parcelable.Creator<MmsSentAction>() {
        public MmsSentAction createFromParcel(Parcel in) {
            return new MmsSentAction(in);
        }

        public MmsSentAction[] newArray(int size) {
            return new MmsSentAction[size];
        }
    };
}
