package com.lanvalio.messaging.ui.debug;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.data.model.FilterResult;

/**
 * Finds the entities of an SMS text. The bank, card, bill and travel patterns come from the app's
 * hidden lists, which this build does not hold; the one-time code is found here: a code word
 * (OTP, one time password, verification code, code, PIN, password) with a 4 to 8 digit code in
 * the same text. Its entity category is 3 (important), its name the code word.
 */
public class DebugSmsMmsTestCase {
    private static final Pattern KEYWORD = Pattern.compile(
            "\\b(otp|one[ -]time[ -]password|verification code|code|pin|password)\\b", Pattern.CASE_INSENSITIVE);
    private static final Pattern CODE = Pattern.compile("(?<![0-9])[0-9]{4,8}(?![0-9])");

    public FilterResult extractEntities(String sender, String body, Context context, int cat, long timeS) {
        FilterResult result = new FilterResult();
        Matcher keyword = KEYWORD.matcher(body);
        Matcher code = CODE.matcher(body);
        if (keyword.find() && code.find()) {
            result.setEntityCategory(3);
            result.setOtp(code.group());
            result.setEntityName(keyword.group());
        }
        return result;
    }
}
