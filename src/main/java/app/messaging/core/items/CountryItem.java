package app.messaging.core.items;

/** A country as stored in the "countr" JSON list: dial code, English name and local name. */
public class CountryItem {
    public String code;
    public String name;
    public String localName;
}
