/*
 * Names scratch files with content URIs and serves them to other apps. buildMediaScratchSpaceUri
 * makes a URI ending in a random UUID, and getFileFromUri maps that last segment to a file of the
 * same name in the cache's scratch folder. openFile, query and delete all resolve URIs through
 * that one mapping. Display names set through registerDisplayName live in a static map, which
 * query reads.
 */
package com.lanvalio.messaging.datamodel;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import app.core.AppHolder;

/**
 * Serves the app's scratch files (copies of attachments under the cache folder) to other apps,
 * read-only, under the display name registered for each.
 */
public class MediaScratchFileProvider extends ContentProvider {
    public static final String AUTHORITY = "com.lanvalio.datamodel.MediaScratchFileProvider";
    /**
     * The map is static and keyed by the whole Uri, so only an equal Uri finds a name. delete
     * leaves entries in place, and all entries are lost when the process ends.
     */
    private static final Map<Uri, String> displayNames = new ConcurrentHashMap<>();

    public static Uri buildMediaScratchSpaceUri() {
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(UUID.randomUUID().toString()).build();
    }

    public static boolean isScratchUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && AUTHORITY.equals(uri.getAuthority());
    }

    public static File getFileFromUri(Uri uri) {
        File folder = new File(AppHolder.instance.getCacheDir(), "scratch");
        folder.mkdirs();
        // mkdirs runs on every call, so the folder exists again after the cache is cleared.
        // getName keeps only what follows the last separator in the decoded segment.
        return new File(folder, new File(uri.getLastPathSegment()).getName());
    }

    public static void registerDisplayName(Uri uri, String displayName) {
        if (displayName != null) {
            displayNames.put(uri, displayName);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The file is always opened read-only, whatever mode is asked for; a file that cannot be
        // opened raises FileNotFoundException.
        return ParcelFileDescriptor.open(getFileFromUri(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        File file = getFileFromUri(uri);
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        String name = displayNames.get(uri);
        // This builds one row and ignores the projection. The name falls back to the file name,
        // and a missing file reports size 0.
        cursor.addRow(new Object[]{name != null ? name : file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "text/x-vcard";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return getFileFromUri(uri).delete() ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
