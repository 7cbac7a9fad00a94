/*
 * Shows a three-way notification choice (every SMS, once a day, don't notify) and stores it as the
 * int preference "notify_select" (0, 1 or 2). onCreate checks the radio button for the stored
 * value and writes that value straight back. The plus button saves whichever radio is checked and
 * finishes; the skip text finishes without saving. The once-a-day choice also arms a single
 * RTC_WAKEUP broadcast to NotifAlarmReceiver for 21:00:05.
 */
package com.lanvalio.messaging.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.lanvalio.R;
import com.lanvalio.messaging.receiver.NotifAlarmReceiver;

import app.core.AppHolder;

import java.util.Calendar;

public class NotificationActivitty extends AppCompatActivity {

	public FloatingActionButton plusButton;
	/**
	 * Read once in onCreate, before super.onCreate, so the dark register theme is in place before
	 * any view is inflated.
	 */
	public boolean darkTheme = false;

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Runs after super.onBackPressed has started finishing, so these animations replace the
		// default exit transition.
		overridePendingTransition(R.anim.fadeout, R.anim.trans_right_out);
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		darkTheme = AppHolder.instance.isDarkTheme();
		if (darkTheme) {
			setTheme(R.style.ThemeRegisterDark);
		}

		super.onCreate(savedInstanceState);

		setContentView(R.layout.block_notification);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view1 = inflater.inflate(R.layout.actionbar_left, null);

		TextView titleTextView = (TextView) view1.findViewById(R.id.txt_title);
		titleTextView.setText(getString(R.string.notif_screen_title));

		// DISPLAY_SHOW_CUSTOM shows the inflated actionbar_left view, with its own title text, in
		// place of the default title.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(view1);

		// add back arrow to toolbar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The up arrow is resolved from the current theme's homeAsUpIndicator attribute, so it
		// follows the dark or light theme chosen above.
		getSupportActionBar().setHomeAsUpIndicator(AppHolder.instance.getDrawableAttr(this, R.attr.homeAsUpIndicator));

		final SharedPreferences myPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		// An absent key reads as 0 (as Ba reads it), so "every SMS" is checked. Any value outside
		// 0..2 leaves no button checked, and then nothing is written below.
		final int notifySelectValue = myPreferences.getInt("notify_select", 0);

		final RadioButton button1 = (RadioButton) findViewById(R.id.radio_every_sms);
		final RadioButton button2 = (RadioButton) findViewById(R.id.radio_once_a_day);
		final RadioButton button3 = (RadioButton) findViewById(R.id.radio_dont_notify);

		TextView skipTxt = (TextView) findViewById(R.id.skipText);

		if (notifySelectValue == 0) {
			button1.setChecked(true);
		}

		if (notifySelectValue == 1) {
			button2.setChecked(true);

		}
		if (notifySelectValue == 2) {
			button3.setChecked(true);
		}

		// These listeners only log; nothing is saved when a radio is tapped. The plus button reads
		// the checked state later.
		button1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Log.d("chechboxTest","radio_every_sms onClick");

			}
		});

		button2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Log.d("chechboxTest","radio_once_a_day onClick");

			}
		});

		button3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Log.d("chechboxTest","radio_dont_notify onClick");

			}
		});

		// Leaves without saving a new choice, but the write-back near the end of onCreate has
		// already stored the value that was read.
		skipTxt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				NotificationActivitty.this.finish();

			}
		});

		plusButton = (FloatingActionButton) findViewById(R.id.imageView_plus_icon);

		plusButton.requestFocus();

		plusButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (button1.isChecked()) {

					// commit() writes synchronously before finish() runs below.
					SharedPreferences.Editor myEditor = myPreferences.edit();

					myEditor.putInt("notify_select", 0);
					myEditor.commit();
				}

				if (button2.isChecked()) {

					SharedPreferences.Editor myEditor = myPreferences.edit();
					myEditor.putInt("notify_select", 1);
					myEditor.commit();

					Calendar calendar = Calendar.getInstance();
					calendar.set(Calendar.HOUR_OF_DAY,21);
					calendar.set(Calendar.MINUTE, 0);
					calendar.set(Calendar.SECOND, 0);

					// schedule the daily notification for today if 21:00 is still ahead, else for tomorrow
					if (System.currentTimeMillis() >= calendar.getTimeInMillis()) {
						calendar.add(Calendar.DAY_OF_MONTH, 1);
					}
					if (System.currentTimeMillis() < calendar.getTimeInMillis()) {

						Intent intent = new Intent(NotificationActivitty.this, NotifAlarmReceiver.class);
						// The request code, intent and FLAG_UPDATE_CURRENT match those used in
						// onCreate, so both paths refer to the same PendingIntent, and the cancel
						// below clears an earlier alarm before a new one is set.
						PendingIntent sender = PendingIntent.getBroadcast(NotificationActivitty.this, 326987451, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
						Calendar calendar1 = Calendar.getInstance();
						// Copies the time from calendar, so the extra day added above carries over
						// to the alarm.
						calendar1.setTimeInMillis(calendar.getTimeInMillis());
						calendar1.set(Calendar.HOUR_OF_DAY,21);
						calendar1.set(Calendar.MINUTE, 0);
						// The alarm fires at 21:00:05, five seconds after the 21:00:00 cutoff
						// checked above. At 20:59:58 it is set for today. At 21:00:01 it is set
						// for tomorrow.
						calendar1.set(Calendar.SECOND, 5);

						long updateTime = calendar1.getTimeInMillis();

						AlarmManager am = (AlarmManager)getSystemService(Activity.ALARM_SERVICE);
						am.cancel(sender);
						// A single alarm, not a repeating one; nothing in this class sets the next
						// day's alarm.
						am.set(AlarmManager.RTC_WAKEUP, updateTime, sender);
					}

				}

				if (button3.isChecked()) {

					SharedPreferences.Editor myEditor = myPreferences.edit();
					myEditor.putInt("notify_select", 2);
					myEditor.commit();
				}

				NotificationActivitty.this.finish();

			}
		});

		// Writes back the value just read. For an in-range value the stored number stays the same,
		// but the once-a-day branch re-arms the alarm each time the screen opens.
		if (button1.isChecked()) {

			Log.d("chechboxTest","radio_every_sms");

			SharedPreferences.Editor myEditor = myPreferences.edit();

			myEditor.putInt("notify_select", 0);
			myEditor.commit();
		}

		if (button2.isChecked()) {

			Log.d("chechboxTest","radio_once_a_day");

			SharedPreferences.Editor myEditor = myPreferences.edit();

			myEditor.putInt("notify_select", 1);
			myEditor.commit();

			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY,21);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);

			// Unlike the plus-button path, this one does not move the alarm to tomorrow. Opened at
			// 22:00 with once-a-day stored, no alarm is set here and any existing one is left as
			// it is.
			if (System.currentTimeMillis() < calendar.getTimeInMillis()) {

				Intent intent = new Intent(this, NotifAlarmReceiver.class);
				PendingIntent sender = PendingIntent.getBroadcast(this, 326987451, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				// A fresh instance for today; 21:00:05 is set on it directly, since the check
				// above already holds for 21:00:00.
				Calendar calendar1 = Calendar.getInstance();
				calendar1.set(Calendar.HOUR_OF_DAY,21);
				calendar1.set(Calendar.MINUTE, 0);
				calendar1.set(Calendar.SECOND, 5);

				long updateTime = calendar1.getTimeInMillis();

				AlarmManager am = (AlarmManager)getSystemService(Activity.ALARM_SERVICE);
				am.cancel(sender);
				am.set(AlarmManager.RTC_WAKEUP, updateTime, sender);
			}

		}

		if (button3.isChecked()) {

			Log.d("chechboxTest","radio_dont_notify");

			SharedPreferences.Editor myEditor = myPreferences.edit();

			myEditor.putInt("notify_select", 2);
			myEditor.commit();
		}
	}
	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	// handle the toolbar back arrow
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			// android.R.id.home is the toolbar up arrow. It shares the back path so the same exit
			// animation plays, and returning true consumes the event.
			case android.R.id.home:
				onBackPressed(); // close this activity and return to previous
				// activity
				return true;
			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart()

	{
		super.onStart();

	}

	@Override
	public void onStop() {

		super.onStop();

	}


}
