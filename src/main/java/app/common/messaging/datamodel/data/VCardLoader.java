/*
 * Starts reading as soon as it is constructed. The background step opens the URI and parses it,
 * returning either the contacts or the exception, and the post-execute step sets contacts and
 * loaded or failed and tells the listener. Parsing first unfolds continued lines, then walks
 * BEGIN/END blocks, turning name, phone, e-mail and address lines into entries. A listener set
 * after the load has ended gets no call, so callers should check isLoaded or isActive.
 */
package app.common.messaging.datamodel.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.common.messaging.util.BackgroundTask;

/**
 * Reads the contacts of a vCard (a .vcf attachment) in the background as soon as it is made: per
 * contact its name and its phone numbers, e-mail addresses and postal addresses.
 */
public class VCardLoader extends DataLoader {
    /** One detail of a contact and the intent that acts on it (dial, write, show on a map). */
    public static class Detail {
        public final String label;
        public final String value;
        public final Intent clickIntent;

        Detail(String label, String value, Intent clickIntent) {
            this.label = label;
            this.value = value;
            this.clickIntent = clickIntent;
        }
    }

    public static class Entry {
        /**
         * Empty until an FN or N line sets it.
         */
        public String displayName = "";
        public final List<Detail> details = new ArrayList<>();
    }

    public static class Contacts {
        public final List<Entry> entries = new ArrayList<>();
    }

    public final Uri vcardUri;
    /**
     * Null until the load finishes; it is set in the post-execute step together with loaded.
     */
    public Contacts contacts;

    public VCardLoader(final Context context, final Uri vcardUri) {
        this.vcardUri = vcardUri;
        new BackgroundTask<Void, Void, Object>() {
            @Override
            public Object runInBackground(Void... params) {
                try (InputStream in = context.getContentResolver().openInputStream(vcardUri)) {
                    return parse(in);
                } catch (Exception e) {
                    // Returned rather than thrown so onPostExecute can tell failure from success
                    // by the result's type; a file with no cards still succeeds, with no entries.
                    return e;
                }
            }

            @Override
            public void onPostExecute(Object result) {
                if (result instanceof Contacts) {
                    contacts = (Contacts) result;
                    loaded = true;
                    if (listener != null) listener.onLoadFinished(VCardLoader.this);
                } else {
                    failed = true;
                    if (listener != null) listener.onLoadFailed(VCardLoader.this, (Exception) result);
                }
            }
        }.start();
    }

    /** The name of the first contact, or of the file. */
    public String getDisplayName() {
        // Falls back when nothing has loaded, there are no entries or the first name is empty; a
        // URI ending in "card.vcf" then shows "card.vcf".
        if (contacts != null && !contacts.entries.isEmpty() && !contacts.entries.get(0).displayName.isEmpty()) {
            return contacts.entries.get(0).displayName;
        }
        return vcardUri.getLastPathSegment();
    }

    static Contacts parse(InputStream in) throws java.io.IOException {
        Contacts contacts = new Contacts();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        List<String> lines = new ArrayList<>();
        // Unfolding happens before any parsing: "NOTE:ab" followed by " cd" becomes "NOTE:abcd",
        // with one leading space or tab dropped.
        for (String line; (line = reader.readLine()) != null; ) {
            // A line starting with a space or tab continues the one before (RFC 6350 folding).
            if (!lines.isEmpty() && (line.startsWith(" ") || line.startsWith("\t"))) {
                lines.set(lines.size() - 1, lines.get(lines.size() - 1) + line.substring(1));
            } else {
                lines.add(line);
            }
        }
        Entry entry = null;
        for (String line : lines) {
            int colon = line.indexOf(':');
            if (colon < 0) continue;
            // Everything before the first colon is the property and its parameters:
            // "TEL;TYPE=CELL:555" gives params [TEL, TYPE=CELL] and value "555", and any colons in
            // the value are kept.
            String[] params = line.substring(0, colon).split(";");
            String property = params[0].toUpperCase();
            int dot = property.indexOf('.');
            // Drops a group prefix, so "ITEM1.EMAIL" is read as EMAIL.
            if (dot >= 0) property = property.substring(dot + 1);
            String value = line.substring(colon + 1).trim();
            // A BEGIN inside an unfinished card starts over and discards the earlier partial
            // entry.
            if (property.equals("BEGIN") && value.equalsIgnoreCase("VCARD")) {
                entry = new Entry();
            } else if (entry == null) {
                continue;
            } else if (property.equals("END")) {
                contacts.entries.add(entry);
                entry = null;
            } else if (property.equals("FN")) {
                entry.displayName = value;
            } else if (property.equals("N") && entry.displayName.isEmpty()) {
                // N is family;given;... and is used only when no FN came first, and a later FN
                // overwrites it: "B;A;;;" gives "A B", while "B" alone gives "B".
                String[] parts = value.split(";", -1);
                entry.displayName = ((parts.length > 1 ? parts[1] : "") + " " + parts[0]).trim();
            } else if (property.equals("TEL")) {
                entry.details.add(new Detail(type(params, "Phone"), value,
                        new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value))));
            } else if (property.equals("EMAIL")) {
                entry.details.add(new Detail(type(params, "Email"), value,
                        new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + value))));
            } else if (property.equals("ADR")) {
                // Address parts are joined by spaces with runs of whitespace collapsed: ";;A;B;;C"
                // gives "A B C".
                String address = value.replace(";", " ").replaceAll("\\s+", " ").trim();
                entry.details.add(new Detail(type(params, "Address"), address,
                        new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)))));
            }
        }
        return contacts;
    }

    private static String type(String[] params, String fallback) {
        for (int i = 1; i < params.length; i++) {
            String param = params[i].toUpperCase();
            if (param.startsWith("TYPE=")) param = param.substring(5);
            // The first parameter that, without its "TYPE=" prefix, is non-empty and has no "="
            // becomes the label in capitalised form: "TYPE=CELL" gives "Cell", "CHARSET=UTF-8" is
            // skipped, and "TYPE=WORK,VOICE" gives "Work,voice".
            if (!param.isEmpty() && !param.contains("=")) {
                return param.charAt(0) + param.substring(1).toLowerCase();
            }
        }
        return fallback;
    }
}
