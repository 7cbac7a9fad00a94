package app.data.model;

import android.content.Context;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Keeps the history of auto-replies sent: one line per reply in the private file
 * autoreplylog.txt, its fields (number, title, time, read, thread, type, text) tab-separated.
 */
public class SmsLogWriter {
    private final Context context;

    public SmsLogWriter(Context context) {
        this.context = context;
    }

    public void writeLog(String number, String title, String time, String read, String thread, String type, String text) {
        String line = String.join("\t", number, title, time, read, thread, type, text.replace('\n', ' ')) + "\n";
        try (FileOutputStream out = context.openFileOutput("autoreplylog.txt", Context.MODE_APPEND)) {
            out.write(line.getBytes(StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }
}
