package app.alert.adapter;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.core.AppHolder;

/**
 * Takes the rows deleted from the block and allow lists out of the filter's list files, so that
 * the filter stops applying them. The list screens put the sender_number of each row they saw
 * vanish into {@link #removedBlocked} or {@link #removedAllowed}; records of other senders (those
 * picked from the call log or the inbox) stay. Person records are "name,number;", the others
 * "entry,".
 */
public class BackgroundSync {
    public static final Set<String> removedBlocked = Collections.synchronizedSet(new HashSet<String>());
    public static final Set<String> removedAllowed = Collections.synchronizedSet(new HashSet<String>());

    public static synchronized void sync() {
        Context context = AppHolder.instance;
        HashSet<String> blocked, allowed;
        synchronized (removedBlocked) {
            blocked = new HashSet<>(removedBlocked);
            removedBlocked.clear();
        }
        synchronized (removedAllowed) {
            allowed = new HashSet<>(removedAllowed);
            removedAllowed.clear();
        }
        prune(context, "blocklist.txt", blocked, true);
        prune(context, "blockmyex.txt", blocked, true);
        prune(context, "BlockSeries.txt", blocked, false);
        prune(context, "BlockKeywords.txt", blocked, false);
        prune(context, "trustedlist.txt", allowed, true);
        prune(context, "AllowSeries.txt", allowed, false);
        prune(context, "AllowKeywords.txt", allowed, false);
    }

    private static void prune(Context context, String name, HashSet<String> removed, boolean person) {
        File file = new File(context.getFilesDir(), name);
        if (removed.isEmpty() || !file.exists()) {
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
            if (!record.trim().equals("") && !removed.contains(key.trim().toUpperCase())) {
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
