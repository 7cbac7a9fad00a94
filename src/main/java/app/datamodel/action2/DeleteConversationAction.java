/*
 * Deletes messaging conversations: it removes their blocked messages from the system SMS and MMS
 * providers, then deletes the local conversation rows. All input sits in actionParameters under
 * conversation_id. executeAction runs a single-id path when that key holds a String; when it holds
 * a list, it calls deleteUnstarredMessages for the whole list and then deletes each listed
 * conversation locally. Both paths sort message rows into SMS uris, MMS uris and rows without a
 * uri. Uris are deleted through ContentResolver batches, uri-less rows by address through
 * TelephonyUtil, and the NotifyPersNoti service is stopped afterwards. The action is Parcelable
 * and writes its key and parameter bundle.
 */
package app.datamodel.action2;

import android.app.NotificationManager;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvalio.R;
import com.lanvalio.TestTabs.NotifyPersNoti;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;
import com.lanvalio.messaging.datamodel.MessagingContentProvider;

import app.core.AppContext;
import app.core.AppHolder;
import app.datamodel.action.ActionBase;
import app.datamodel.action.ConversationUpdater;
import app.datamodel.action.DatabaseHandle;
import app.core.messaging.util.Assert;
import app.datamodel.notify.NotificationUtil;
import app.core.messaging.util.FontProvider;
import app.core.messaging.util.TelephonyUtil;
import app.util.MessageUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Keeps no fields of its own; every value it needs is read from actionParameters, so the bundle
 * written in writeToParcel carries the whole state.
 */
public class DeleteConversationAction extends Action implements Parcelable {


    /**
     * Stores the ids as a string array list. executeAction first reads this key with getString,
     * and Bundle returns null when the stored value is not a String, so actions built here take
     * the list branch of executeAction.
     */
    public DeleteConversationAction(final ArrayList<String> conversationId) {
        super();
        actionParameters.putStringArrayList("conversation_id", conversationId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Bundle executeAction() {
        // This handle serves the block-table update and the local conversation delete at the end
        // of the single-id path.
        final DatabaseHandle db = ActionBase.getInstance().getDatabase();
        // A missing key, or a list as stored by the public constructor, yields null here, and
        // TextUtils.isEmpty treats null and "" alike, so both fall to the else branch.
        final String conversationId = actionParameters.getString("conversation_id");
        actionParameters.getLong("cutoff_timestamp");
        if (!TextUtils.isEmpty(conversationId)) {
            // Mark the conversation's delete status in the block table
            ContentValues values = new ContentValues();
            // The value 3 is written as-is into delete_status of the conversations_block row whose
            // _id equals the conversation id; notifyChange then tells observers of the messaging
            // provider that data changed.
            values.put("delete_status", 3);
            db.update("conversations_block", values, "_id=?", new String[]{conversationId});
            MessagingContentProvider.notifyChange();

            // Delete the conversation's blocked messages
            final DatabaseHandle messageDb = ActionBase.getInstance().getDatabase();

            Cursor cursor = null;
            final String conversationUseID = actionParameters.getString("conversation_id");
            Assert.assertNotNull(conversationUseID);
            final ArrayList<Uri> messageUris = new ArrayList<Uri>();
            final ArrayList<Uri> messageUrismms = new ArrayList<Uri>();
            final ArrayList<Integer> telephonyMessageIds = new ArrayList<Integer>();
            final HashSet<String> conversation_ids = new HashSet<String>();

            // Only rows of this conversation with blocked_status = 1 are fetched. The getters
            // below read by index, so they depend on this column order: uri, conversation id,
            // address.
            cursor = messageDb.query("messages",
                    new String[]{"sms_message_uri", "conversation_id", "address"},
                    "conversation_id=? AND blocked_status = 1",
                    new String[]{conversationUseID}, null, null, null);

            try {
                while (cursor.moveToNext()) {
                    final String uriString = cursor.getString(0);
                    // conv_id is the conversation_id column read as an int, not a message id; it
                    // is only collected so that telephonyMessageIds becomes non-empty.
                    final int conv_id = cursor.getInt(1);
                    final String address_id = cursor.getString(2);
                    Log.d("WhatIsThis","COnv id= "+conv_id);
                    try {
                        // A Java null uri and the literal text "null" both mean the message has no
                        // provider uri; such messages are deleted later by address, and the
                        // HashSet keeps each address once however many rows share it.
                        if (uriString == null) {
                            telephonyMessageIds.add(conv_id);
                            conversation_ids.add(address_id);
                        }else if(uriString.toLowerCase().equals("null")){
                            telephonyMessageIds.add(conv_id);
                            conversation_ids.add(address_id);
                        }
                        // Any other uri containing "mms" goes to the MMS batch; every other uri
                        // goes to the SMS batch.
                        else if (uriString.contains("mms"))
                            messageUrismms.add(Uri.parse(uriString));
                        else
                            messageUris.add(Uri.parse(uriString));
                    } catch (final Exception e) {

                        // A failure on one row is logged and the loop moves on, so one bad uri
                        // does not stop the others from being collected.
                        Log.d("dckjdfjk","------------999-- "+e.getMessage());

                        FontProvider.log(Log.ERROR, "MessagingAppDataModel",
                                "DeleteConversationAction: Could not parse message uri " + uriString);
                    }
                }

            } finally {
                // Closing in finally releases the cursor even when the loop throws.
                if (cursor != null) {
                    cursor.close();
                }
            }

            // SMS deletes go out in chunks. The size check after each add flushes the list at 50
            // operations and swaps in a fresh list, so 120 uris give batches of 50 and 50 inside
            // the loop and 20 after it.
            ArrayList<ContentProviderOperation> newListContentProviderOperations = new ArrayList<>();
            Log.d("dckjdfjk","------------1");
            for (int i = 0; i < messageUris.size(); i++) {
                Uri yield_uri = messageUris.get(i);
                // withYieldAllowed lets the provider yield its transaction between operations, so
                // a long batch does not hold the database for its full length.
                ContentProviderOperation.Builder op = ContentProviderOperation.newDelete(yield_uri).withYieldAllowed(true);
                newListContentProviderOperations.add(op.build());
                if(newListContentProviderOperations.size() % 50 == 0) {
                    Log.d("dckjdfjk","------------mod50 =="+newListContentProviderOperations.size());
                    try {
                        if (!newListContentProviderOperations.isEmpty()) {
                            ((AppContext) AppHolder.instance).context.getContentResolver().applyBatch("sms", newListContentProviderOperations);
                        }
                    }  catch (OperationApplicationException e) {
                        // Any failure of a chunk is only logged. The list is still replaced after
                        // the try, so those operations are dropped while later chunks still run.
                        MessageUtils.logExceptionError(e, MessageUtils.newBuilderFrom("A------------4"), "dckjdfjk");
                    } catch (RemoteException e) {
                        MessageUtils.logExceptionError(e, MessageUtils.newBuilderFrom("A------------5"), "dckjdfjk");
                    } catch (Exception e) {
                        MessageUtils.logExceptionError(e, MessageUtils.newBuilderFrom("A------------6"), "dckjdfjk");
                    }
                    newListContentProviderOperations = new ArrayList<>();
                }

            }
            Log.d("dckjdfjk","------------15");

            // Applies whatever is left after the last full chunk of 50; the loop already flushed
            // exact multiples, so this is skipped when the count divides evenly.
            if(newListContentProviderOperations.size() > 0){
                try {
                    if (!newListContentProviderOperations.isEmpty()) {
                        ((AppContext) AppHolder.instance).context.getContentResolver().applyBatch("sms", newListContentProviderOperations);
                    }
                }  catch (OperationApplicationException e) {
                    MessageUtils.logExceptionError(e, MessageUtils.newBuilderFrom("------------4"), "dckjdfjk");
                } catch (RemoteException e) {
                    MessageUtils.logExceptionError(e, MessageUtils.newBuilderFrom("------------5"), "dckjdfjk");
                } catch (Exception e) {
                    MessageUtils.logExceptionError(e, MessageUtils.newBuilderFrom("------------6"), "dckjdfjk");
                }
            }
            Log.d("dckjdfjk","------------99");

            // Unlike the SMS path, all MMS deletes here go into one batch with no chunking, and
            // applyBatch is called on the mms authority even when the list is empty.
            ArrayList<ContentProviderOperation> newListContentProviderOperationsmms = new ArrayList<>();
            Log.d("dckjdfjk","*-------1");

            for (int i = 0; i < messageUrismms.size(); i++) {
                Uri yield_uri  = messageUrismms.get(i);
                ContentProviderOperation.Builder op =
                        ContentProviderOperation.newDelete(yield_uri).
                                withYieldAllowed(true);
                newListContentProviderOperationsmms.add(op.build());

            }
            Log.d("dckjdfjk","*-------15");
            try {
                ((AppContext) AppHolder.instance).context.getContentResolver().
                        applyBatch("mms", newListContentProviderOperationsmms);
            } catch (OperationApplicationException e) {
                MessageUtils.logExceptionError(e, MessageUtils.newBuilderFrom("*-------4"), "dckjdfjk");
            } catch (RemoteException e) {
                MessageUtils.logExceptionError(e, MessageUtils.newBuilderFrom("*-------5"), "dckjdfjk");
            } catch (Exception e){
                MessageUtils.logExceptionError(e, MessageUtils.newBuilderFrom("*-------6"), "dckjdfjk");
            }

            // telephonyMessageIds is only tested for size. Deletion walks the address set instead,
            // calling TelephonyUtil.deleteTelephony once per distinct address.
            if (telephonyMessageIds.size() > 0) {
                Iterator<String> itr = conversation_ids.iterator();
                while (itr.hasNext()) {
                    Log.d("HDIWHWEWEWE","Delete conv ID messageUris#############===========> " + messageUris);
                    String conId = "";
                    int count = 0;
                    // If the call throws, the exception is swallowed, count stays 0, and the
                    // address is then logged as not deleted.
                    try {
                        conId += itr.next();
                        count = TelephonyUtil.deleteTelephony(conId + "");
                        Log.d("HDIWHWEWEWE","Delete conv ID count===========> " + conId);
                    } catch (Exception e) {
                    }

                    // A positive count is logged only when debug logging is enabled for the tag;
                    // zero or an exception always produces a warning.
                    if (count > 0) {

                        if (Log.isLoggable("MessagingAppDataModel", Log.DEBUG)) {
                            MessageUtils.logWithCode("DeleteConversationAction: Deleted telephony message ",
                                    conId, Log.DEBUG, "MessagingAppDataModel");
                        }
                    } else {
                        MessageUtils.logWithCode("DeleteConversationAction: Could not delete telephony message ",
                                conId, Log.WARN, "MessagingAppDataModel");
                    }
                }
            }

            //Remove notification
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // On Android O and later the service is stopped only when an active notification
                // with id 9991 is found. If reading active notifications throws, it is stopped
                // anyway.
                try {
                    StatusBarNotification[] notifications = ((NotificationManager) ((AppContext) AppHolder.instance).context
                            .getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
                    for (StatusBarNotification notification : notifications) {
                        if ((notification.getId() == 9991)) {
                            Intent inewside1 = new Intent(((AppContext) AppHolder.instance).context, NotifyPersNoti.class);
                            ((AppContext) AppHolder.instance).context.stopService(inewside1);
                        }
                    }
                } catch (Exception es) {
                    Intent inewside1 = new Intent(((AppContext) AppHolder.instance).context, NotifyPersNoti.class);
                    ((AppContext) AppHolder.instance).context.stopService(inewside1);
                }

            }else{
                // Below Android O active notifications are not checked, and the service is stopped
                // unconditionally.
                Intent inewside1 = new Intent(((AppContext) AppHolder.instance).context, NotifyPersNoti.class);
                ((AppContext) AppHolder.instance).context.stopService(inewside1);
            }



            // The local conversation is removed only after the provider deletes have been
            // attempted, whether or not they succeeded. Only a true result refreshes the
            // conversation updater, provider observers and notifications; false is logged as a
            // warning with no retry.
            if (BugleDatabaseOperations.deleteConversation(db, conversationId, System.currentTimeMillis())) {
                FontProvider.log(Log.INFO, "MessagingAppDataModel", "DeleteConversationAction: " +
                        "Deleted local conversation " + conversationId);
                ConversationUpdater.update(true, 1);
                Log.d("ERRORFACE","-----4");
                // Notify that conversation has changed
                MessagingContentProvider.notifyChange();
                NotificationUtil.updateNotifications(((AppContext) AppHolder.instance).context,conversationId);
            } else {
                MessageUtils.logWithCode("DeleteConversationAction: Could not delete local conversation ",
                        conversationId, Log.WARN, "MessagingAppDataModel");
            }
        } else {
            // Log level 6 is Log.ERROR; this is also the path taken by every action built with the
            // public constructor.
            FontProvider.log(6, "MessagingAppDataModel", "DeleteConversationAction: conversationId is empty");
            // Returns null when the key is missing or holds something other than a list, and then
            // nothing is deleted.
            ArrayList<String> lstConvIds = actionParameters.getStringArrayList("conversation_id");
            if(lstConvIds != null){
                if(lstConvIds.size()>0){
                    // Provider-side deletion runs once for the whole list before any local
                    // conversation is removed; an empty list skips it, and the loop below then has
                    // nothing to do.
                    deleteUnstarredMessages();
                }
                for (String cId : lstConvIds) {
                    // Each id is deleted independently: a false result for one id neither stops
                    // the others nor gets logged, and only successes notify observers and update
                    // notifications.
                    if(BugleDatabaseOperations.deleteConversation(db, cId, System.currentTimeMillis())) {
                        MessagingContentProvider.notifyChange();
                        NotificationUtil.updateNotifications(((AppContext) AppHolder.instance).context,cId);
                    }

                }
            }
        }
        return null;
    }


    // Delete unstarred message

    public final void deleteUnstarredMessages(){
        // The set stays null when reading or parsing the preference throws. A null set makes every
        // blocked message eligible for deletion, starred or not.
        Set<String> starred_msg_list = null;
        try {
        SharedPreferences prefs  = ((AppContext) AppHolder.instance).
                context.getSharedPreferences("STARRED_MESSGES", Context.MODE_MULTI_PROCESS);
        Gson parser = new Gson();
        // The preference holds a JSON array of message ids. The anonymous TypeToken passes Gson
        // the generic Set<String> type so the elements come back as strings.
        starred_msg_list = parser.fromJson(prefs.getString("starred_mID",""), new TypeToken<Set<String>>(){}.getType());
        }catch (Exception e){

        }

        Cursor cursor_unstarred = null;


        final DatabaseHandle db = ActionBase.getInstance().getDatabase();



        // All listed conversations feed one shared set of uri lists and addresses, so the provider
        // deletes below run once for the whole selection rather than per conversation.
        final ArrayList<String> conversationUseIDarray = actionParameters.getStringArrayList("conversation_id");
        Assert.assertNotNull(conversationUseIDarray);
        final ArrayList<Uri> messageUris = new ArrayList<Uri>();
        final ArrayList<Uri> messageUrismms = new ArrayList<Uri>();
        final ArrayList<Integer> telephonyMessageIds = new ArrayList<Integer>();
        final HashSet<String> conversation_ids = new HashSet<String>();

        for (String conversationUseID : conversationUseIDarray) {

            // The _id column is added so each row can be matched against the starred ids. One
            // cursor is opened per conversation and closed in the finally block before the next
            // query.
            cursor_unstarred = db.query("messages",
                    new String[]{"sms_message_uri", "conversation_id", "address", "_id"},
                    "conversation_id=? AND blocked_status = 1",
                    new String[]{conversationUseID}, null, null, null);
            try {
                while (cursor_unstarred.moveToNext()) {
                    final String uriString = cursor_unstarred.getString(0);
                    final int conv_id = cursor_unstarred.getInt(1);
                    final String address_id = cursor_unstarred.getString(2);
                    final String message_id = cursor_unstarred.getString(3);
                    Log.d("WhatIsThis", "COnv id---- " + message_id);
                    try {
                        // A row whose _id is in the starred set is skipped and stays in every
                        // provider. Other rows are sorted as in executeAction: no uri by address,
                        // uris containing mms to the MMS list, the rest to the SMS list.
                        if (starred_msg_list != null) {
                            if (!starred_msg_list.contains(message_id)) {
                                try {
                                    if (uriString == null) {
                                        telephonyMessageIds.add(conv_id);
                                        conversation_ids.add(address_id);
                                    } else if (uriString.toLowerCase().equals("null")) {
                                        telephonyMessageIds.add(conv_id);
                                        conversation_ids.add(address_id);
                                    }
                                    else if (uriString.contains("mms"))
                                        messageUrismms.add(Uri.parse(uriString));
                                    else
                                        messageUris.add(Uri.parse(uriString));
                                } catch (final Exception e) {

                                    Log.d("dckjdfjk", "A------------999-- " + e.getMessage());

                                    FontProvider.log(Log.ERROR, "MessagingAppDataModel",
                                            "DeleteConversationAction: Could not parse message uri " + uriString);
                                }
                            }
                        } else {
                            // Without a starred set every blocked row is sorted, using the same
                            // rules as the branch above.
                            try {
                                if (uriString == null) {
                                    telephonyMessageIds.add(conv_id);
                                    conversation_ids.add(address_id);
                                } else if (uriString.toLowerCase().equals("null")) {
                                    telephonyMessageIds.add(conv_id);
                                    conversation_ids.add(address_id);
                                }
                                else if (uriString.contains("mms"))
                                    messageUrismms.add(Uri.parse(uriString));
                                else
                                    messageUris.add(Uri.parse(uriString));
                            } catch (final Exception e) {

                                Log.d("dckjdfjk", "A------------999-- " + e.getMessage());

                                FontProvider.log(Log.ERROR, "MessagingAppDataModel",
                                        "DeleteConversationAction: Could not parse message uri " + uriString);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }

            } finally {
                // The close runs once per conversation, inside the loop, so each cursor is
                // released before the next is opened.
                if (cursor_unstarred != null) {
                    cursor_unstarred.close();
                }
            }
        }



        ArrayList<ContentProviderOperation> newListContentProviderOperations = new ArrayList<>();
        Log.d("dckjdfjk","------------1");
        // a counts the operations built so far and is reported to the progress service; on the
        // last uri it equals messageUris.size().
        int a = 0;
        for (int i = 0; i < messageUris.size(); i++) {
            Uri yield_uri = messageUris.get(i);

            try {
                if(yield_uri.toString().contains("inbox")) {
                    yield_uri = Uri.parse(yield_uri.toString().replace("inbox/", ""));
                }
            } catch (Exception e){
            }

            ContentProviderOperation.Builder op = ContentProviderOperation.newDelete(yield_uri).withYieldAllowed(true);
            newListContentProviderOperations.add(op.build());

            a++;

            // One intent per SMS uri goes to NotifyPersNoti with action DELETE, the total in
            // delrt, the running count in delal and a heading in head. For 120 uris the intents
            // run from delal 1 to delal 120, each with delrt 120.
            Intent inewside = new Intent(((AppContext) AppHolder.instance).context, NotifyPersNoti.class);
            inewside.setAction("DELETE");
            inewside.putExtra("delrt", messageUris.size());
            inewside.putExtra("delal", a);
            inewside.putExtra("head", "" + ((AppContext) AppHolder.instance).context.getString(R.string.deleting_sms));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ((AppContext) AppHolder.instance).context.startForegroundService(inewside);
            } else
                ((AppContext) AppHolder.instance).context.startService(inewside);


            // Same 50-operation chunking as in executeAction. Each operation's progress intent is
            // sent before its chunk is applied, so the reported count can run ahead of the
            // provider.
            if(newListContentProviderOperations.size() % 50 == 0) {
                Log.d("dckjdfjk","------------mod50 =="+newListContentProviderOperations.size());
                try {
                    if (!newListContentProviderOperations.isEmpty()) {
                        ((AppContext) AppHolder.instance).context.getContentResolver().applyBatch("sms", newListContentProviderOperations);
                    }
                }  catch (OperationApplicationException e) {
                    MessageUtils.logExceptionError(e, MessageUtils.newBuilderFrom("A------------4"), "dckjdfjk");
                } catch (RemoteException e) {
                    MessageUtils.logExceptionError(e, MessageUtils.newBuilderFrom("A------------5"), "dckjdfjk");
                } catch (Exception e) {
                    MessageUtils.logExceptionError(e, MessageUtils.newBuilderFrom("A------------6"), "dckjdfjk");
                }
                newListContentProviderOperations = new ArrayList<>();
            }

        }

        // Flushes the final partial chunk; with 120 uris this applies the last 20.
        if(newListContentProviderOperations.size() > 0){
            try {
                Log.d("dckjdfjk","A------------15Yield--Size ");
                ((AppContext) AppHolder.instance).context.getContentResolver().applyBatch("sms", newListContentProviderOperations);
            }  catch (OperationApplicationException e) {
                MessageUtils.logExceptionError(e, MessageUtils.newBuilderFrom("A------------4"), "dckjdfjk");
            } catch (RemoteException e) {
                MessageUtils.logExceptionError(e, MessageUtils.newBuilderFrom("A------------5"), "dckjdfjk");
            } catch (Exception e) {
                MessageUtils.logExceptionError(e, MessageUtils.newBuilderFrom("A------------6"), "dckjdfjk");
            }
        }
        // The list is not reset after the remainder flush, so this logs the remainder's size, or 0
        // when the count was an exact multiple of 50.
        Log.d("dckjdfjk","A------------15Yield--Size "+newListContentProviderOperations.size());
        Log.d("dckjdfjk","A------------99");

        ArrayList<ContentProviderOperation> newListContentProviderOperationsmms = new ArrayList<>();
        Log.d("dckjdfjk","A*-------1");

        // Unlike executeAction, MMS deletes here are chunked by 50 too, with the remainder applied
        // after the loop. An empty MMS list makes no applyBatch call.
        for (int i = 0; i < messageUrismms.size(); i++) {
            Uri yield_uri  = messageUrismms.get(i);
            ContentProviderOperation.Builder op =
                    ContentProviderOperation.newDelete(yield_uri).
                            withYieldAllowed(true);
            newListContentProviderOperationsmms.add(op.build());
            if(newListContentProviderOperationsmms.size() % 50 == 0) {
                try {
                    if (!newListContentProviderOperationsmms.isEmpty()) {

                        ((AppContext) AppHolder.instance).context.getContentResolver().
                                applyBatch("mms", newListContentProviderOperationsmms);
                    }


                }  catch (OperationApplicationException e) {
                    MessageUtils.logExceptionError(e, MessageUtils.newBuilderFrom("A*-------4"), "dckjdfjk");
                } catch (RemoteException e) {
                    MessageUtils.logExceptionError(e, MessageUtils.newBuilderFrom("A*-------5"), "dckjdfjk");
                } catch (Exception e) {
                    MessageUtils.logExceptionError(e, MessageUtils.newBuilderFrom("A*-------6"), "dckjdfjk");
                }
                newListContentProviderOperationsmms = new ArrayList<>();
            }
        }
        Log.d("dckjdfjk","*-------15Yield");
        if(newListContentProviderOperationsmms.size() > 0){
            try {
                    ((AppContext) AppHolder.instance).context.getContentResolver().
                        applyBatch("mms", newListContentProviderOperationsmms);
            }catch (OperationApplicationException e) {
                MessageUtils.logExceptionError(e, MessageUtils.newBuilderFrom("A*-------4"), "dckjdfjk");
            } catch (RemoteException e) {
                MessageUtils.logExceptionError(e, MessageUtils.newBuilderFrom("A*-------5"), "dckjdfjk");
            } catch (Exception e){
                MessageUtils.logExceptionError(e, MessageUtils.newBuilderFrom("A*-------6"), "dckjdfjk");
            }
        }

        // As in executeAction, the size check only gates the loop; TelephonyUtil.deleteTelephony
        // is called once per distinct address collected from uri-less rows across all
        // conversations.
        if (telephonyMessageIds.size() > 0) {
            Iterator<String> itr = conversation_ids.iterator();
            while (itr.hasNext()) {
                Log.d("HDIWHWEWEWE","Delete conv ID messageUris#############===========> " + messageUris);
                String conId = "";
                int count = 0;
                try {
                    conId += itr.next();
                    count = TelephonyUtil.deleteTelephony(conId + "");
                    Log.d("HDIWHWEWEWE","Delete conv ID count===========> " + conId);
                } catch (Exception e) {
                }

                if (count > 0) {

                    if (Log.isLoggable("MessagingAppDataModel", Log.DEBUG)) {
                        MessageUtils.logWithCode("DeleteConversationAction: Deleted telephony message ",
                                conId, Log.DEBUG, "MessagingAppDataModel");
                    }
                } else {
                    MessageUtils.logWithCode("DeleteConversationAction: Could not delete telephony message ",
                            conId, Log.WARN, "MessagingAppDataModel");
                }
            }
        }

        //Remove notification
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Stops the progress service that the SMS loop started, once every delete has been
            // attempted. The conditions match executeAction: on O and later only when notification
            // 9991 is active or the lookup throws, and always below O.
            try {
                StatusBarNotification[] notifications = ((NotificationManager) ((AppContext) AppHolder.instance).context
                        .getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
                for (StatusBarNotification notification : notifications) {
                    if ((notification.getId() == 9991)) {
                        Intent inewside1 = new Intent(((AppContext) AppHolder.instance).context, NotifyPersNoti.class);
                        ((AppContext) AppHolder.instance).context.stopService(inewside1);
                    }
                }
            } catch (Exception es) {
                Intent inewside1 = new Intent(((AppContext) AppHolder.instance).context, NotifyPersNoti.class);
                ((AppContext) AppHolder.instance).context.stopService(inewside1);
            }

        }else{
            Intent inewside1 = new Intent(((AppContext) AppHolder.instance).context, NotifyPersNoti.class);
            ((AppContext) AppHolder.instance).context.stopService(inewside1);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public Object enqueue() {
        // Only appends the action to actionQueue and always returns null; nothing is executed
        // here.
        actionQueue.add(this);
        return null;
    }

    /**
     * Rebuilds actions from a Parcel through the private constructor, so the key and parameters
     * written by writeToParcel come back.
     */
    public static final Creator<DeleteConversationAction> CREATOR
            = new Creator<DeleteConversationAction>() {
        public DeleteConversationAction createFromParcel(final Parcel in) {
            return new DeleteConversationAction(in);
        }

        // Returns an array of the requested size with every slot null, as the Parcelable contract
        // expects.
        public DeleteConversationAction[] newArray(final int size) {
            return new DeleteConversationAction[size];
        }
    };

    /**
     * All state is restored by the superclass constructor; this class adds nothing of its own to
     * the parcel.
     */
    private DeleteConversationAction(final Parcel in) {
        super(in);
    }

    /**
     * {@inheritDoc} from Parcelable
     */
    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        // A Parcel is read back in write order, so the reading constructor must take the key first
        // and the bundle second.
        parcel.writeString(actionKey);
        parcel.writeBundle(actionParameters);
    }
}
