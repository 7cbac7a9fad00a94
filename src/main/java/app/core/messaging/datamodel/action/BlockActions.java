/*
 * setBlocked stores the destination, the flag and the conversation id in the action's parameters
 * and sends the action; doBackgroundWork reads them back and edits two databases in order. It
 * first adds or removes the sender in the block list database. Then, in the app's database, it
 * sets the messages' blocked_status, copies the conversation row into conversations_block or
 * deletes that copy, and sets archive_status to match. Both conversation lists are notified before
 * the callback is posted.
 */
package app.core.messaging.datamodel.action;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;

import com.lanvalio.messaging.datamodel.MessagingContentProvider;

import app.data.model.BlockListDatabase;
import app.datamodel.action.ActionBase;
import app.datamodel.action.DatabaseHandle;
import app.datamodel.action2.Action;

/**
 * Blocks a sender (block list lsbtable, status 1) and moves the conversation to the spam list, or
 * unblocks it (the undo); the callback hears the result on the main thread.
 */
public class BlockActions extends Action {

    /** Hears the result of setBlocked. */
    public interface BlockResultCallback {
        void onBlockResult(BlockActions action, boolean block, boolean isInSpam, String phoneNumber);
    }

    /**
     * Held only in memory on the action, not in its parameters; it is called once per run.
     */
    private BlockResultCallback callback;

    public static void setBlocked(String destination, boolean block, String conversationId, BlockResultCallback callback) {
        BlockActions action = new BlockActions();
        action.callback = callback;
        action.actionParameters.putString("destination", destination);
        action.actionParameters.putBoolean("block", block);
        action.actionParameters.putString("conversation_id", conversationId);
        ActionBase.send(action);
    }

    @Override
    public Object doBackgroundWork() {
        String destination = actionParameters.getString("destination");
        String conversationId = actionParameters.getString("conversation_id");
        boolean block = actionParameters.getBoolean("block");
        BlockListDatabase blockList = new BlockListDatabase(ActionBase.getInstance().context);
        if (block) {
            ContentValues entry = new ContentValues();
            entry.put("display_name", destination);
            entry.put("sender_number", destination);
            entry.put("status", 1);
            entry.put("date", System.currentTimeMillis());
            // Each block adds a row, and the unblock below deletes every row for that number, so
            // one unblock undoes repeated blocks.
            blockList.getWritableDatabase().insert("lsbtable", null, entry);
        } else {
            blockList.getWritableDatabase().delete("lsbtable", "sender_number=?", new String[]{destination});
        }
        blockList.close();
        DatabaseHandle db = ActionBase.getInstance().getDatabase();
        String[] id = {conversationId};
        ContentValues status = new ContentValues();
        status.put("blocked_status", block ? 1 : 0);
        db.update("messages", status, "conversation_id=?", id);
        if (block) {
            // INSERT OR REPLACE keeps one copy per _id when a conversation is blocked twice, and
            // SELECT * needs conversations_block to have the same columns as conversations. The
            // cursor is stepped once so the statement runs, then closed.
            android.database.Cursor copy = db.rawQuery("INSERT OR REPLACE INTO conversations_block SELECT * FROM conversations WHERE _id=?", id);
            copy.moveToFirst();
            copy.close();
        } else {
            db.delete("conversations_block", "_id=?", id);
        }
        ContentValues archived = new ContentValues();
        archived.put("archive_status", block ? 1 : 0);
        db.update("conversations", archived, "_id=?", id);
        MessagingContentProvider.notifyConversationListChanged();
        MessagingContentProvider.notifyBlockedConversationListChanged();
        // Copied to a final local for the lambda that is posted to the main thread.
        final boolean inSpam = block;
        new Handler(Looper.getMainLooper()).post(() -> callback.onBlockResult(this, true, inSpam, destination));
        return null;
    }
}
