package app.data.model;

/** How often a contact name was seen (stored as JSON in FILES ALLContacts, keyed by the name). */
public class ContactRecord {
    public int count;
}
