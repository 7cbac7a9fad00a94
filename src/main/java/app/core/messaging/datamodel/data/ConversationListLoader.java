/*
 * Bridges a LoaderManager to a list screen. init starts the loader; switchTo restarts it with a
 * new key or unread filter; onCreateLoader builds the SQL from the key, the unread flag and the
 * blocked flag. ListLoader runs that SQL on a worker thread, keeps the latest cursor, closes the
 * cursors it replaces and reloads when its content URI changes. The loading flag separates the
 * first result after init or a switch, which goes to onLoadFinished, from later reloads, which go
 * to onCursorUpdated.
 */
package app.core.messaging.datamodel.data;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.lanvalio.messaging.datamodel.MessagingContentProvider;

import app.core.messaging.datamodel.binding.CursorLoaderHolder;
import app.datamodel.action.ActionBase;

/**
 * Loads a conversation list from the app's tables off the main thread and reloads it whenever the
 * data layer reports the conversations changed. The key picks the list: "per" (senders with a
 * phone number, i.e. a '+'), "asas" (business senders, without '+') or "all"; on the blocked list
 * (conversations_block) "today" or "all". A blocked conversation shows on the blocked list only.
 * Unread-only mode keeps the conversations with unread messages.
 */
public class ConversationListLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    /** The list that shows the loaded rows. */
    public interface Callbacks {
        void onLoadFinished(ConversationListLoader loader, Cursor cursor);

        void onCursorUpdated(ConversationListLoader loader, Cursor cursor);

        void setShowBlockedContacts(boolean show);
    }

    private static final int LOADER_ID = 1;
    private final Context context;
    private final Callbacks callbacks;
    private final boolean blocked;
    private LoaderManager loaderManager;
    private String key = "all";
    private boolean unreadOnly;
    /**
     * True from init or a switch until the next result arrives, which then counts as the first.
     */
    private boolean loading;
    /**
     * The loader last built by onCreateLoader; it stays null until then, so setRefresh does
     * nothing before the first load.
     */
    private ListLoader loader;

    public ConversationListLoader(Context context, Callbacks callbacks, boolean blocked) {
        this.context = context.getApplicationContext();
        this.callbacks = callbacks;
        this.blocked = blocked;
    }

    public void init(LoaderManager loaderManager, CursorLoaderHolder<ConversationListLoader> holder, String key) {
        this.loaderManager = loaderManager;
        this.key = key;
        loading = true;
        // initLoader reuses an existing loader with this id instead of calling onCreateLoader
        // again, so the key passed here takes effect only when a new loader is made.
        loaderManager.initLoader(LOADER_ID, null, this);
    }

    public boolean isLoading() {
        return loading;
    }

    /** With true, reloads the list now (the list is on screen and in focus). */
    public void setRefresh(boolean refresh) {
        if (refresh && loader != null) {
            loader.onContentChanged();
        }
    }

    /** Shows every conversation of the key. */
    public void switchToInbox(CursorLoaderHolder<ConversationListLoader> holder, String key) {
        switchTo(key, false);
    }

    /** Shows only the conversations of the key with unread messages. */
    public void switchToArchived(CursorLoaderHolder<ConversationListLoader> holder, String key) {
        switchTo(key, true);
    }

    private void switchTo(String key, boolean unreadOnly) {
        this.key = key;
        this.unreadOnly = unreadOnly;
        loading = true;
        // restartLoader drops the old loader and calls onCreateLoader again, which reads the new
        // key and flag.
        loaderManager.restartLoader(LOADER_ID, null, this);
    }

    public String getKey() {
        return key;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Archived conversations are left out. Blocking also sets archive_status to 1, which keeps
        // a blocked conversation off the main lists.
        StringBuilder where = new StringBuilder("c.archive_status = 0");
        if (!blocked) {
            where.append(" AND c._id NOT IN (SELECT _id FROM conversations_block)");
        }
        // Key "per" keeps destinations that contain a '+' anywhere, and "asas" keeps those with
        // none; "today" adds a ? that is bound below. Any other key, "all" included, adds no
        // filter.
        if ("per".equals(key)) {
            where.append(" AND c.participant_normalized_destination LIKE '%+%'");
        } else if ("asas".equals(key)) {
            where.append(" AND c.participant_normalized_destination NOT LIKE '%+%'");
        } else if ("today".equals(key)) {
            where.append(" AND c.sort_timestamp >= ?");
        }
        // unread refers to the count alias defined in ConversationListItemData.COLUMNS.
        if (unreadOnly) {
            where.append(" AND unread > 0");
        }
        String sql = "SELECT " + ConversationListItemData.COLUMNS + " FROM "
                + (blocked ? "conversations_block" : "conversations") + " c WHERE " + where
                + " ORDER BY c.sort_timestamp DESC";
        // Only the "today" query has a ? placeholder, so only it gets an argument; the other
        // queries pass null.
        String[] args1 = "today".equals(key) ? new String[]{String.valueOf(startOfToday())} : null;
        loader = new ListLoader(context, sql, args1,
                blocked ? MessagingContentProvider.BLOCKED_CONVERSATIONS_URI : MessagingContentProvider.CONVERSATIONS_URI);
        return loader;
    }

    /**
     * Gives local midnight in milliseconds. For example, at 15:42 it zeroes the hour, minute,
     * second and millisecond to return today at 00:00:00.000 in the default time zone.
     */
    private static long startOfToday() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Read before it is cleared, so only the first result after init or a switch reaches
        // onLoadFinished.
        boolean first = loading;
        loading = false;
        if (first) {
            callbacks.onLoadFinished(this, cursor);
        } else {
            callbacks.onCursorUpdated(this, cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // A reset loader closes its cursor, so the list is handed null first.
        callbacks.onCursorUpdated(this, null);
    }

    /** Runs the list's query on a worker thread; a change of the list's URI reloads it. */
    private static class ListLoader extends AsyncTaskLoader<Cursor> {
        private final String sql;
        private final String[] args;
        private final android.net.Uri uri;
        private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                onContentChanged();
            }
        };
        private Cursor cursor;
        private boolean observerRegistered;

        ListLoader(Context context, String sql, String[] args, android.net.Uri uri) {
            super(context);
            this.sql = sql;
            this.args = args;
            this.uri = uri;
        }

        @Override
        public Cursor loadInBackground() {
            Cursor result = ActionBase.getInstance().getDatabase().rawQuery(sql, args);
            // getCount makes the query run here on the worker thread rather than when the list
            // first reads the cursor on the main thread.
            result.getCount();
            return result;
        }

        @Override
        public void onCanceled(Cursor data) {
            // A load that finished after being canceled returns its cursor here; it is closed
            // because nothing else receives it.
            if (data != null && !data.isClosed()) {
                data.close();
            }
        }

        @Override
        public void deliverResult(Cursor data) {
            Cursor old = cursor;
            cursor = data;
            if (isStarted()) {
                super.deliverResult(data);
            }
            // The replaced cursor is closed only after the new one is delivered, so the list never
            // holds a closed cursor.
            if (old != null && old != data && !old.isClosed()) {
                old.close();
            }
        }

        @Override
        protected void onStartLoading() {
            // Registered once until reset. Passing true also catches changes to URIs below the
            // list URI.
            if (!observerRegistered) {
                getContext().getContentResolver().registerContentObserver(uri, true, observer);
                observerRegistered = true;
            }
            if (cursor != null) {
                deliverResult(cursor);
            }
            // Reloads when a change arrived while the loader was stopped, or when nothing has been
            // loaded yet.
            if (takeContentChanged() || cursor == null) {
                forceLoad();
            }
        }

        @Override
        protected void onStopLoading() {
            cancelLoad();
        }

        @Override
        protected void onReset() {
            getContext().getContentResolver().unregisterContentObserver(observer);
            observerRegistered = false;
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            cursor = null;
        }
    }
}
