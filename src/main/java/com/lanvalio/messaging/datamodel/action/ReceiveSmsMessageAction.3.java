package com.lanvalio.messaging.datamodel.action;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;

import androidx.core.app.NotificationCompat;

import app.util.MessageUtils;
import app.core.AppContext;
import app.core.AppHolder;
import app.data.model.Reminder;
import app.datamodel.action2.Action;
import app.core.messaging.ui.SmsHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvalio.R;
import com.lanvalio.TestTabs.ANFUE_Action;
import com.lanvalio.TestTabs.APENDE;
import com.lanvalio.TestTabs.ActivityBlockVer99;
import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

	public class ReceiveSmsMessageAction extends Action implements Parcelable {

		public static String notificationTag = "";

	/**
	 * Posts the reminder notification for notiId on channel "99". It carries "Check Now" and
	 * "Close" actions, and its text depends on which label keyword matches first.
	 */
	public static void showReminderNotification(String label, String logo, long dueDate, String alarmTime, int notiId, Context context) {
		String str = "";
		String dueData = "";
		String displayLabel = label;

				DateFormat timeFormat = new SimpleDateFormat("hh:mm a");
				Calendar calendarForTime= Calendar.getInstance();
				calendarForTime.setTimeInMillis(dueDate);
				String time = timeFormat.format(calendarForTime.getTime());

				DateFormat dateFormat = new SimpleDateFormat("E, dd MMM");
				Calendar calendarForDate= Calendar.getInstance();
				calendarForDate.setTimeInMillis(dueDate);
				String date = dateFormat.format(calendarForDate.getTime());

			// Order matters: specific labels such as "Electricity Bill" are tested before the
			// catch-all "Bill". Matching is case-sensitive, so only lowercase "credit" matches. A
			// label matching nothing keeps its text with empty str and dueData.
			if (label.contains("Flight")) {
				str = MessageUtils.concatFour("at ", date, " ", time);
				dueData = "Departure";
				displayLabel = "Flight";
			} else if (label.contains("Train")) {
				str = MessageUtils.concatFour("at ", date, " ", time);
				dueData = "Departure";
				displayLabel = "Train";
			} else if (label.contains("Bus")) {
				str = MessageUtils.concatFour("at ", date, " ", time);
				dueData = "Departure";
				displayLabel = "Bus";
			} else if (label.contains("Movie")) {
				str = MessageUtils.concatFour("at ", date, " ", time);
				dueData = "Show";
				displayLabel = "Movie";
			} else if (label.contains("DTH Recharge")) {
				str = MessageUtils.concatTwo("on ", date);
				dueData = "Due";
				displayLabel = "DTH Recharge";
			} else if (label.contains("Electricity Bill")) {
				str = MessageUtils.concatTwo("on ", date);
				dueData = "Due";
				displayLabel = "Electricity Bill";
			} else if (label.contains("credit")) {
				str = MessageUtils.concatTwo("on ", date);
				dueData = "Due";
				displayLabel = "Credit Card Bill";
			} else if (label.contains("Policy Renewal")) {
				str = MessageUtils.concatTwo("on ", date);
				dueData = "Due";
				displayLabel = "Policy Renewal";
			} else if (label.contains("Property Tax")) {
				str = MessageUtils.concatTwo("on ", date);
				dueData = "Due";
				displayLabel = "Property Tax";
			} else if (label.contains("Dr. Appointment")) {
				str = MessageUtils.concatFour(" ", date, " ", time);
				dueData = "Scheduled for";
				displayLabel = "Dr. Appointment";
			} else if (label.contains("Deposit")) {
				displayLabel = MessageUtils.concatTwo("", label);
				str = MessageUtils.concatTwo("on ", date);
				dueData = "Maturing";
			} else if (label.contains("Income Tax")) {
				displayLabel = MessageUtils.concatTwo("", label);
				str = MessageUtils.concatTwo("", date);
				dueData = "Last date";
			} else if (label.contains("Bill")) {
				displayLabel = MessageUtils.concatTwo("", label);
				str = MessageUtils.concatTwo("on ", date);
				dueData = "Due";
			}

				// The offset comes from the default zone, so "ZZZZZ" gives something like "+05:30"
				// and the result "GMT+05:30". dateDue is the due day written in that zone as "dd
				// MMM yyyy".
				Date date2 = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();
				SimpleDateFormat formatter = new SimpleDateFormat("ZZZZZ", Locale.getDefault());
				String offset = MessageUtils.newBuilderFrom("GMT").append(formatter.format(date2)).toString();
				String dateDue = MessageUtils.formatMillisInZone(offset, new SimpleDateFormat("dd MMM yyyy"), dueDate);

				SimpleDateFormat sdfDate = new SimpleDateFormat("dd MMM yyyy");
				// Tomorrow is now plus 24 hours, formatted in the default zone. It is compared as
				// a "dd MMM yyyy" string with dateDue.
				Date tomorrow = new Date(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(24));
				String strDate = sdfDate.format(tomorrow);
				boolean flag = dateDue.equals(strDate);

				boolean aBoolean = MessageUtils.formatMillisInZone(offset, new SimpleDateFormat("dd MMM yyyy"), dueDate) .equals(new SimpleDateFormat("dd MMM yyyy").format(System.currentTimeMillis()));


				String strInd = "";
				// Tomorrow is tested first and Today only if that fails. A due date on neither day
				// leaves dueData unchanged.
				if (flag) {
					strInd = " Tomorrow ";
					dueData = MessageUtils.concatTwo(dueData, strInd);
				} else if (aBoolean) {
					strInd = " Today ";
					dueData = MessageUtils.concatTwo(dueData, strInd);
				}

				String string = dueData + " " + str;

				String title = MessageUtils.concatTwo("Reminder created - ", displayLabel);

				String text = string;
				String name = "";
				int color = Color.parseColor("#2c6f8e");

				// A logo "logo_x" looks up the color "x_color". A missing color makes
				// getIdentifier return 0 and getColor throw, which keeps the default.
				try {
					name = logo.replace("logo_", "");
					name += "_color";
					color = context.getResources().getColor(context.getResources().getIdentifier(name, "color", context.getPackageName()));
				} catch (Exception e) {
				}

				int image = -1;
				try {
					// getIdentifier returns 0, not -1, when the drawable is absent.
					image = context.getResources().getIdentifier(logo, "drawable", context.getPackageName());
				} catch (Exception e2) {
					image = -1;
					e2.printStackTrace();
				}

				PendingIntent resultPendingIntent = SmsHelper.get().getPendingIntent(context, String.valueOf(alarmTime), null);

		Intent myBroadcast = new Intent(context, RedirectReceiver.class);
		myBroadcast.putExtra("notiid", notiId);
		myBroadcast.putExtra("label", label);

		int requestCodex = 0;
			requestCodex = notiId * 5;

		// The request code is notiId * 5, so notiId 7 gives 35. The Close intent below uses the
		// same code but targets another receiver, so neither replaces the other.
		// FLAG_UPDATE_CURRENT refreshes the extras when the same notiId is shown again.
		PendingIntent pendingIntentRedirect = PendingIntent.
				getBroadcast(context, requestCodex,
						myBroadcast, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Action actionRedirect = new NotificationCompat.Action.Builder(0,
				"Check Now", pendingIntentRedirect).build();



		PendingIntent pendingIntentCancel;
		Intent myBroadcastc = new Intent(context, CancelReceiver.class);
		myBroadcastc.putExtra("notiid", notiId);
		myBroadcastc.putExtra("label", label);

		int requestCodexc = 0;
			requestCodexc = notiId * 5;

		pendingIntentCancel = PendingIntent.
				getBroadcast(context, requestCodexc,
						myBroadcastc, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Action actionCancel = new NotificationCompat.Action.Builder(0,
				"Close", pendingIntentCancel).build();


				NotificationManager mNotifyMgr
						= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder mBuilder;

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			boolean channelReady = false;
			try {
				// Creating a channel whose group "5" does not exist throws. That failure leaves
				// channelReady false for the fallback below.
				channelReady = mNotifyMgr.getNotificationChannel("99") != null;
				if (!channelReady) {
					NotificationChannel channel = new NotificationChannel("99", "Smart Alert", NotificationManager.IMPORTANCE_HIGH);
					channel.enableVibration(true);

					try {
						channel.setGroup("5");
						mNotifyMgr.createNotificationChannel(channel);
						channelReady = true;
					}catch (Exception e){
					}
				}
			}catch (Exception ex)
			{
				channelReady = false;
			}
			// the channel group may be missing: create the groups, then the channel
			if (!channelReady) {
				try {
					mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					ArrayList<NotificationChannelGroup> notificationChannelGroups = new ArrayList<>();
					String namex = "General";
					NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("4", namex);
					notificationChannelGroups.add(notificationChannelGroup);
					namex = "Important";
					notificationChannelGroup = new NotificationChannelGroup("5", namex);
					notificationChannelGroups.add(notificationChannelGroup);
					mNotifyMgr.createNotificationChannelGroups(notificationChannelGroups);
				}catch (Exception es){
				}
				if (mNotifyMgr.getNotificationChannel("99") == null) {
					NotificationChannel channel2 = new NotificationChannel("99", "Smart Alert", NotificationManager.IMPORTANCE_HIGH);
					channel2.enableVibration(true);
					channel2.setGroup("5");
					mNotifyMgr.createNotificationChannel(channel2);
				}
			}
				Bitmap picture = drawableToBitmap(context, image);
				mBuilder = new NotificationCompat.Builder(context, "99");
				mBuilder.setColor(context.getResources().getColor(R.color.notification_accent_color));
				mBuilder.setContentTitle(title);
				mBuilder.setContentText(text);
				mBuilder.setSmallIcon(R.mipmap.combined_shape);
				mBuilder.setDefaults(-1);
				mBuilder.setPriority(1);
				long[] pattern = new long[]{};
				mBuilder.setVibrate(pattern);


				mBuilder.setLargeIcon(picture);
				mBuilder.addAction(actionRedirect);
				mBuilder.addAction(actionCancel);
				mBuilder.setCategory("call");
				Uri defaultSoundUri1= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				mBuilder.setSound(defaultSoundUri1);

				mBuilder.setContentIntent(resultPendingIntent);
				// Ongoing without auto-cancel, so only cancel(notiId) removes it, as
				// RedirectReceiver does.
				mBuilder.setOngoing(true);
				mBuilder.setAutoCancel(false);

		}
		else
		{
			Bitmap picture = drawableToBitmap(context, image);
			mBuilder = new NotificationCompat.Builder(context, "99");
			mBuilder.setColor(context.getResources().getColor(R.color.notification_accent_color));
			mBuilder.setContentTitle(title);
			mBuilder.setContentText(text);
			mBuilder.setSmallIcon(R.mipmap.combined_shape);
			mBuilder.setDefaults(-1);
			mBuilder.setPriority(1);
			long[] pattern = new long[]{};
			mBuilder.setVibrate(pattern);


			mBuilder.setLargeIcon(picture);
			mBuilder.addAction(actionRedirect);
			mBuilder.addAction(actionCancel);
			mBuilder.setCategory("call");
			Uri defaultSoundUri1= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			mBuilder.setSound(defaultSoundUri1);
			mBuilder.setContentIntent(resultPendingIntent);
			mBuilder.setOngoing(true);
			mBuilder.setAutoCancel(false);

		}

				mNotifyMgr.notify(notiId, mBuilder.build());


			return;
		}

		public static class RedirectReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {

				int i = 0;
				String label = "";
				// Missing extras give id 0 and an empty label, and cancel(0) then targets
				// notification 0.
				if(intent!=null && intent.getExtras()!=null) {
					i = intent.getExtras().getInt("notiid", 0);
					label = intent.getExtras().getString("label", "");
				}
				// This collapses the notification shade before the activity opens.
				context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
				Intent i1 = new Intent(context, ActivityBlockVer99.class);
				i1.putExtra("shake_id", i);
				i1.putExtra("shake_label", label);
				i1.putExtra("from_noti", false);
				// NEW_TASK is required to start an activity from a receiver's context.
				i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

				context.startActivity(i1);

				try {
					NotificationManager mNotifyMgr =
							(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					// using the same id used to create the notification
					mNotifyMgr.cancel(i);
				}catch (Exception e){}
			}

		}

		public static void handleTicketCancellation(String body, Context context) {

			SharedPreferences myobjectDate_3 = context.getSharedPreferences(
					"PSSBNK", Context.MODE_MULTI_PROCESS);
			String allLimitsDate = myobjectDate_3.getString("alttrn1", "~");
			String[] travelPrefixes = allLimitsDate.split(",");

			try {
				String tktSndr = "";
				// Builds the reference pattern from items 3, 9 and 60 of the comma-split "alttrn1"
				// preference. With the default "~" or any value under 61 items, the index throws,
				// the outer catch swallows it, and the body is ignored.
				Pattern pattern = Pattern.compile("(?i)(" + travelPrefixes[3] + ")\\s*(" + travelPrefixes[9] + "|\\W+|)\\s*([" + travelPrefixes[60] + "\\/\\-]+).*?(,| |[a-zA-z]|\n)");
				Matcher matcher = pattern.matcher(body);

				if (matcher.find()) {
					tktSndr = matcher.group();
					String pnrNo = matcher.group(3);
					pnrNo = pnrNo.replaceAll("\\W", "");
					// Only a reference of exactly 10 word characters counts, after the separators
					// are stripped. For example, "123-456/7890" becomes "1234567890" and passes.
					if (pnrNo.length() == 10) {
						int t1 = BugleDatabaseOperations.getTicketIdByPnr(pnrNo);
						if (t1 > -1) {
							// look at the words around the matched reference for a cancelled ticket
							Pattern forTimePattern = Pattern.compile("(?i)(\\w+|)(\\W+|)(\\w+|)(\\W+|)(" + Pattern.quote(tktSndr) + ")(\\W+|)(\\w+|)(\\W+|)(\\w+|)");
							Matcher forTimeMatcher = forTimePattern.matcher(body);
							if (forTimeMatcher.find()) {
								String refTime = forTimeMatcher.group();
								if(refTime.toLowerCase().contains("ticket") || refTime.toLowerCase().contains("tkt")) {
									// This search is separate from the reference window. It takes
									// the first "ticket" or "tkt" anywhere in the body. Status 2
									// is written only if that window also holds "cancelled".
									Pattern forTimePattern2 = Pattern.compile("(?i)(\\w+|)(\\W+|)(\\w+|)(\\W+|)(ticket|tkt)(\\W+|)(\\w+|)(\\W+|)(\\w+|)");
									Matcher forTimeMatcher2 = forTimePattern2.matcher(body);
									if (forTimeMatcher2.find()) {
										boolean isCnclConfirmed = forTimeMatcher2.group().toLowerCase().contains(
												"cancelled"
										);
										if(isCnclConfirmed)
										BugleDatabaseOperations.updateReminderStatus(2, t1);
									}
								}
							}
						}
					}
				}
			}catch (Exception e){}
		}
		/**
		 * Copies the bundled database from assets on first use. Returns "desc!getFromWhere" from
		 * the last row whose categoryAttr equals refNo, or "" when no row matches or any step
		 * fails.
		 */
		public String lookupRecord (String tableName, String categoryAttr, String desc, String getFromWhere, String refNo,
		Context context) {
		String tagsHere = "";
		Cursor cursor=null;
			try {
				File file = context.getDatabasePath("bugle_new_db.db");
				if (!file.exists()) {
					//database does not exist, create one
					if (!file.getParentFile().exists())
						file.getParentFile().mkdir();
					//Open your local db as the input stream
					InputStream myInput = context.getAssets().open("bugle_new_db.db"); //db in assests
					// Path to created empty db
					String outFileName = file.getPath();
					//Open the empty db as the output stream
					OutputStream myOutput = new FileOutputStream(outFileName);
					//transfer byte to inputfile to outputfile
					byte[] buffer = new byte[8192];
					int length;
					// read returns -1 at end of stream, so the copy runs in 8 KB chunks until
					// then.
					while ((length = myInput.read(buffer)) > 0) {
						myOutput.write(buffer, 0, length);
					}
					//Close the streams
					myInput.close();
					myOutput.close();
				}

				SQLiteDatabase dbCat = SQLiteDatabase.openOrCreateDatabase(file, null);
				cursor = dbCat.query(tableName + "", null, categoryAttr + " =?", new
						String[]{refNo}, null, null, null);
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						String categoryName = cursor.getString(cursor.getColumnIndex(categoryAttr));
						tagsHere = cursor.getString(cursor.getColumnIndex(desc));
						tagsHere = tagsHere + "!" + cursor.getString(cursor.getColumnIndex(getFromWhere));
					}
				}

			}catch (Exception e){
				e.printStackTrace();
			}finally {
				if(cursor != null)
					cursor.close();
			}

		return tagsHere;
	}

	public static native String encrypt(String f);
	public static native String decrypt(String f);

	public void removeEntry(int id) {
		BugleDatabaseOperations databaseRead = new BugleDatabaseOperations();
		databaseRead.deleteReminder(id);
		// Syncing runs after the delete and before close, so it sees the removal on an open
		// connection.
		databaseRead.syncReminders();
		databaseRead.closeDatabase();
	}

	/**
	 * Re-arms one exact wake-up alarm per stored reminder, first cancelling any earlier one for
	 * the same id.
	 */
	public void rescheduleAlarms(Context context) {
		BugleDatabaseOperations databaseRead = new BugleDatabaseOperations();

		ArrayList<Reminder> alarms = databaseRead.getReminders();

		for(int i = 0; i< alarms.size(); i++){
			Reminder alm = alarms.get(i);
			String label = alm.label;
			long actualDate = alm.eventDate;

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(actualDate);

			// The alarm fires before the event: Flight 4 h, Train 3 h, Movie and Bus 2 h, Dr.
			// Appointment 2 h 30 min. So a 10:00 flight wakes at 06:00. Any other non-empty label
			// fires at 07:00 on the event day, and an empty label at the event time.
			if (label.contains("Flight")) {
				calendar.add(Calendar.HOUR_OF_DAY, -4);
			} else if (label.contains("Train")) {
				calendar.add(Calendar.HOUR_OF_DAY, -3);
			} else if (label.contains("Movie")) {
				calendar.add(Calendar.HOUR_OF_DAY, -2);
			} else if (label.contains("Bus")) {
				calendar.add(Calendar.HOUR_OF_DAY, -2);
			} else if (label.contains("Dr. Appointment")) {
				calendar.add(Calendar.HOUR_OF_DAY, -2);
				calendar.add(Calendar.MINUTE, -30);
			} else if (!label.equals("")) {
				calendar.set(Calendar.HOUR_OF_DAY, 7);
				calendar.set(Calendar.MINUTE, 0);
			}

			long wakeUpTime = calendar.getTimeInMillis();

			int id = alm.id;

			Intent intent2 = new Intent(context, ANFUE_Action.class);
			intent2.putExtra("label", alm.label);
			intent2.putExtra("tabel2_ID", id);
			// The request code id * 5 must match the one used when the alarm was first set.
			// Otherwise the cancel below would not find it. The target class differs from the
			// notification's receivers, so equal codes do not collide.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id * 5, intent2, PendingIntent.FLAG_UPDATE_CURRENT);

			AlarmManager downloader = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			//Stop any previous pending updates.
			downloader.cancel(pendingIntent);

			String repeat = alm.repeat;
			// A repeat of "--" leaves the alarm cancelled. Null and every other value re-arm it.
			if(repeat!=null) {
				if (!(repeat.equals("--"))) {
					//Set the new update
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						downloader.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, wakeUpTime, pendingIntent);
					} else {
						downloader.setExact(AlarmManager.RTC_WAKEUP, wakeUpTime, pendingIntent);
					}
				}
			}
			else{
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					downloader.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, wakeUpTime, pendingIntent);
				} else {
					downloader.setExact(AlarmManager.RTC_WAKEUP, wakeUpTime, pendingIntent);
				}
			}

		}

		return ;
	}

	public void scheduleDueAlarm(Context context, long dueDate, double amt, long currentDate) {
		Intent intent = new Intent(context, APENDE.class);
		intent.putExtra("due_date", dueDate);
		intent.putExtra("amount", amt);
		int requestCodeId=0;
		long difference=dueDate-currentDate;
		try {
			// The request code is the gap in milliseconds, so alarms for different due dates keep
			// separate PendingIntents. A gap over 2147483647 ms (about 24.8 days) does not fit an
			// int, and a random code from 0 to 10000 is used instead.
			requestCodeId = Integer.parseInt(""+difference);
		}catch (Exception e){
			requestCodeId = new Random().nextInt(10001);
		}

		PendingIntent pendingIntentd = PendingIntent.getBroadcast(context, requestCodeId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(dueDate);

		calendar.set(Calendar.HOUR_OF_DAY, 23);
		long wakeUpTime = MessageUtils.setCalendarAndGetMillis(calendar, 12, 58, 13, 58);

		AlarmManager downloader = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		downloader.cancel(pendingIntentd);
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			downloader.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, wakeUpTime, pendingIntentd);
		} else {
			downloader.setExact(AlarmManager.RTC_WAKEUP, wakeUpTime, pendingIntentd);
		}

	}

	/**
	 * Keeps a per-number count as JSON under "blckalertl". A missing or empty value starts a new
	 * map with count 1.
	 */
	public void recordBlockedNumber(Context context, String number) {
		SharedPreferences myobjectRead = context.getSharedPreferences("MYBLCKALRT", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor userInfoEdit = myobjectRead.edit();

			String backup = "";

			backup = myobjectRead.getString("blckalertl", backup);

			Type type = new TypeToken<Map<String, Integer>>() {}.getType();

			Map<String, Integer> tableSchema = new Gson().fromJson(backup, type);
			Map<String, Integer> tableSchema2 = new LinkedHashMap<String, Integer>();

			if (tableSchema == null) {
				tableSchema = new LinkedHashMap<String, Integer>();
				tableSchema.put(number, 1);
			}
			else {
				int ttt = 0;
				try {
					// A number not yet in the map makes get return null. Unboxing then throws, and
					// ttt stays 0.
					ttt = tableSchema.get("" + number);
				}catch (Exception e){}

					tableSchema.put(number, ttt+1);
				// ttt is the count before this call. So the fourth report of a number (ttt 3) is
				// the first to add it to "myactulblck".
				if(ttt > 2){
					String backup1 = "";
					backup1 = myobjectRead.getString("myactulblck", backup1);
					if(!backup1.contains(number)) {
						userInfoEdit.putString("myactulblck", number + "," + backup1);
						userInfoEdit.apply();
					}
				}
			}
			userInfoEdit.putString("blckalertl", new Gson().toJson(tableSchema));
			userInfoEdit.apply();
		}

	/**
	 * Shows a due notification for each due reminder, using the adjusted amount and the resolved
	 * name.
	 */
	public void refreshDueNotifications(Context context) {
		BugleDatabaseOperations databaseRead = new BugleDatabaseOperations();


		ArrayList <Reminder> dueAlarms = databaseRead.getDueReminders();

		if(dueAlarms.size()==0)
		{
			// no due reminders left: clear the paid flag
			SharedPreferences myobjectDate_35 = ((AppContext) AppHolder.instance).applicationContext.getSharedPreferences(
					"CHK_CC_p", Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor myobjectEdit_35 = myobjectDate_35.edit();
			myobjectEdit_35.putBoolean("c_paid", false);
			myobjectEdit_35.apply();
		}

		for (int ik1 = 0; ik1 < dueAlarms.size(); ik1++) {
			Reminder value = dueAlarms.get(ik1);
			String desciption = value.description;
			long actualDate = value.dueDate;
			long arrivalDate = value.eventDate;
			double donatedAmt = value.amount;
			int oldDataID=value.id;
			String senderPh = value.sender;
			String opMrt = value.operatorFlag;
			try {
				if(opMrt.equals("1"))
				{
					// Flag "1" takes 90% of the amount, so 500 becomes 450.0. A null flag throws
					// inside the try and leaves the amount unchanged.
					donatedAmt = (donatedAmt*90)/100.0;
				}
			}catch (Exception e){
				e.printStackTrace();
			}

			String name = desciption;

			// Descriptions under 4 characters are swapped for a looked-up display name. An empty
			// result or a failure keeps the description.
			if (desciption.length() < 4) {
				try {
					name = databaseRead.getDisplayName(desciption, senderPh);
					if (name.equals(""))
						name = desciption;
				} catch (Exception e) {
					name = desciption;
				}
			}

			BugleDatabaseOperations.showDueNotification(desciption, actualDate, arrivalDate, donatedAmt,
					oldDataID, name, context
			);

		}

		return ;
	}

	/**
	 * Removes every entry returned by getPendingEntries, one at a time.
	 */
	public void clearPendingEntries () {
		BugleDatabaseOperations databaseRead = new BugleDatabaseOperations();

			ArrayList <String> dueAlarms = databaseRead.getPendingEntries();

			for (int ik1 = 0; ik1 < dueAlarms.size(); ik1++) {
				String value = dueAlarms.get(ik1);
				databaseRead.removePendingEntry(value);
			}

		return ;
	}

}
