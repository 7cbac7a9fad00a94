package com.lanvalio.messaging.sl;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

import app.data.model.FilterResult;

/**
 * Phone-number helper for the filter: formats numbers (libphonenumber, region of the SIM or else
 * of the locale) and tells phone-number senders from named (business) senders. The content rules
 * (offers, body classes) come from the app's hidden lists, which this build does not hold, so
 * they decide nothing (0).
 */
public class ML {
    private final Context context;

    public ML(Context context) {
        this.context = context;
    }

    private String region() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm == null ? null : tm.getSimCountryIso();
        return (iso == null || iso.isEmpty() ? Locale.getDefault().getCountry() : iso).toUpperCase(Locale.ROOT);
    }

    /** The number in international format, or "" when it is no valid phone number. */
    public String format(String number) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber parsed = util.parse(number, region());
            return util.isValidNumber(parsed) ? util.format(parsed, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL) : "";
        } catch (NumberParseException e) {
            return "";
        }
    }

    /** 1 for a sender that is a number (digits, with only + space - ( ) around them), 0 for a named sender. */
    public int checkSender(String sender) {
        return sender.replaceAll("[\\s\\-()+]", "").matches("[0-9]+") ? 1 : 0;
    }

    public FilterResult parseMessage(String body, Context context) {
        return new FilterResult();
    }

    public int classifyBody(String body) {
        return 0;
    }

    public int classifyBodyForSender(String body, String sender, boolean hasNonAscii) {
        return 0;
    }

    /**
     * The name the block and allow lists give a number: its phone-book name, else its
     * international format, else the number as given.
     */
    public String getDisplayName(String number) {
        try (android.database.Cursor cursor = context.getContentResolver().query(
                android.net.Uri.withAppendedPath(android.provider.ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                        android.net.Uri.encode(number)),
                new String[]{android.provider.ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String formatted = format(number);
        return formatted.equals("") ? number : formatted;
    }
}
