package app.data.model;

import android.content.Context;

import java.util.ArrayList;

/**
 * Reads the auto-reply rules from the private file autoreply.txt, kept like the app's other list
 * files: records "number,message;" run together.
 */
public class AutoReplyLoader {
    private final Context context;

    public AutoReplyLoader(Context context) {
        this.context = context;
    }

    public ArrayList<AutoReply> loadAll() {
        ArrayList<AutoReply> rules = new ArrayList<>();
        for (String record : SmsFilter.readFileText(context, "autoreply.txt").split(";")) {
            int comma = record.indexOf(',');
            if (comma > 0) {
                rules.add(new AutoReply(record.substring(0, comma), record.substring(comma + 1)));
            }
        }
        return rules;
    }
}
