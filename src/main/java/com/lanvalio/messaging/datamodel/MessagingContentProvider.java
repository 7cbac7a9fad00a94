package com.lanvalio.messaging.datamodel;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

import app.core.AppHolder;
import app.datamodel.action.ActionBase;

/**
 * Serves the app's tables read-only to its own lists (content://AUTHORITY/table[/_id]) and tells
 * their observers when the data under a URI changes.
 */
public class MessagingContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.lanvalio.datamodel.MessagingContentProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    /**
     * query uses the segment after the authority as the table name, so each of these constants
     * reads the table of that name.
     */
    public static final Uri CONVERSATIONS_URI = uri("conversations");
    public static final Uri BLOCKED_CONVERSATIONS_URI = uri("conversations_block");
    public static final Uri MESSAGES_URI = uri("messages");
    public static final Uri PARTS_URI = uri("parts");
    public static final Uri PARTICIPANTS_URI = uri("participants");
    public static final Uri BLOCKED_MESSAGES_URI = uri("blocked_messages");

    private static Uri uri(String path) {
        return Uri.withAppendedPath(CONTENT_URI, path);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        if (path.size() > 1) {
            selection = "_id=?";
            selectionArgs = new String[]{path.get(1)};
        }
        // A URI with no path, such as CONTENT_URI, has no first segment, so path.get(0) throws.
        Cursor cursor = ActionBase.getInstance().getDatabase()
                .query(path.get(0), projection, selection, selectionArgs, null, null, sortOrder);
        // This ties the cursor to the requested URI, so a notifyChange on that URI marks the
        // cursor's data as changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider is read-only: insert, delete and update all throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    private static void notify(Uri uri) {
        // A null observer means no observer is skipped, so every observer registered on the URI is
        // told.
        AppHolder.instance.getContentResolver().notifyChange(uri, null);
    }

    private static void notify(Uri uri, String id) {
        notify(Uri.withAppendedPath(uri, id));
    }

    public static void notifyChange() {
        notify(CONTENT_URI);
    }

    public static void notifyConversationListChanged() {
        notify(CONVERSATIONS_URI);
    }

    public static void notifyConversationChanged(String conversationId) {
        notify(CONVERSATIONS_URI, conversationId);
    }

    public static void notifyMessagesChanged() {
        notify(MESSAGES_URI);
    }

    public static void notifyMessagesChanged(String conversationId) {
        notify(MESSAGES_URI, conversationId);
    }

    public static void notifyPartsChanged() {
        notify(PARTS_URI);
    }

    public static void notifyParticipantsChanged() {
        notify(PARTICIPANTS_URI);
    }

    public static void notifyBlockedConversationListChanged() {
        notify(BLOCKED_CONVERSATIONS_URI);
    }

    public static void notifyBlockedConversationChanged(String conversationId) {
        notify(BLOCKED_CONVERSATIONS_URI, conversationId);
    }

    public static void notifyBlockedConversationMessagesChanged(String conversationId) {
        notify(BLOCKED_MESSAGES_URI, conversationId);
    }

    public static void notifyBlockedMessagesChanged() {
        notify(BLOCKED_MESSAGES_URI);
    }

}
