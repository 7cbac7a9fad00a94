package app.core.messaging.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

/** Opens the contact of a conversation in the contacts app, or offers to add the number as a contact. */
public class OpenContactAction {
    private final Activity activity;
    private final Uri contactUri;
    private final String destination;

    public OpenContactAction(Activity activity, Uri contactUri, String destination) {
        this.activity = activity;
        this.contactUri = contactUri;
        this.destination = destination;
    }

    public void start() {
        Intent intent;
        if (contactUri != null) {
            intent = new Intent(Intent.ACTION_VIEW, contactUri);
        } else {
            intent = new Intent(Intent.ACTION_INSERT_OR_EDIT).setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE)
                    .putExtra(ContactsContract.Intents.Insert.PHONE, destination);
        }
        activity.startActivity(intent);
    }
}
