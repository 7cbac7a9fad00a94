package app.data.model;

/** How often a contact was seen; kept as JSON in the FILES preference ALLContacts. */
public class ContactRecord {
    public int count;
}
