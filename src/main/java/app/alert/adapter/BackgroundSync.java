package app.alert.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashSet;

import app.core.AppHolder;
import app.data.model.BlockListDatabase;

/**
 * Brings the filter's list files in line with the block and allow tables after rows are deleted
 * there: a record whose sender, pattern or word no longer has a row in its table is dropped, so
 * that the filter stops applying it. Person records are "name,number;", the others "entry,".
 */
public class BackgroundSync {

    public static synchronized void sync() {
        Context context = AppHolder.instance;
        BlockListDatabase database = new BlockListDatabase(context);
        HashSet<String> blocked = senders(database.getReadableDatabase(), "lsbtable");
        HashSet<String> allowed = senders(database.getReadableDatabase(), "lsatable");
        database.close();
        prune(context, "blocklist.txt", blocked, true);
        prune(context, "blockmyex.txt", blocked, true);
        prune(context, "trustedlist.txt", allowed, true);
        prune(context, "BlockSeries.txt", blocked, false);
        prune(context, "BlockKeywords.txt", blocked, false);
        prune(context, "AllowSeries.txt", allowed, false);
        prune(context, "AllowKeywords.txt", allowed, false);
    }

    private static HashSet<String> senders(SQLiteDatabase db, String table) {
        HashSet<String> senders = new HashSet<>();
        try (Cursor cursor = db.query(table, new String[]{"sender_number"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                senders.add(cursor.getString(0).toUpperCase());
            }
        }
        return senders;
    }

    private static void prune(Context context, String name, HashSet<String> keep, boolean person) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            return;
        }
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
            }
        } catch (IOException e) {
            return;
        }
        StringBuilder kept = new StringBuilder();
        for (String record : text.toString().split(person ? ";" : ",")) {
            String[] fields = record.split(",");
            String key = person ? fields[fields.length - 1] : record;
            if (!record.trim().equals("") && keep.contains(key.trim().toUpperCase())) {
                kept.append(record).append(person ? ";" : ",");
            }
        }
        try (OutputStreamWriter out = new OutputStreamWriter(context.openFileOutput(name, Context.MODE_PRIVATE))) {
            out.write(kept.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
