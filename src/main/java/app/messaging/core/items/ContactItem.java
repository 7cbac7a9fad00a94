package app.messaging.core.items;

/** A phone-book entry as stored in the "AllContacts" JSON list; the photo is Base64 PNG. */
public class ContactItem {
    public String name;
    public String number;
    public String photo;
}
