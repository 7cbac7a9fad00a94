/*
 * Static helpers that each fold a few steps into a single call. Most take a caller's
 * StringBuilder, append to it, and then parse, log, display, match or store the whole accumulated
 * text, so any earlier builder content takes part in the result and the appended text stays in the
 * builder afterwards. Others concatenate strings, set and format Calendar fields, fill
 * ContentValues and preferences, tint drawables, inflate views, or open a database transaction. No
 * helper keeps state of its own.
 */
package app.util;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.util.Preconditions;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalio.messaging.datamodel.BugleDatabaseOperations;

import app.view.core.text.target.TextTarget;
import app.core.AppHolder;
import app.datamodel.action.ActionBase;
import app.datamodel.action.DatabaseHandle;
import app.data.model.Reminder;
import app.core.messaging.util.FontProvider;
import androidx.appcompat.content.res.AppCompatResources;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class MessageUtils
{
    /**
     * Subtracts offset, scales, then adds base; e.g. value 10, offset 2, scale 3, base 1 gives (10
     * - 2) * 3 + 1 = 25.
     */
    public static float scaleAndOffset(float value, float offset, float scale, float base) {
        return (value - offset) * scale + base;
    }
    /**
     * Parses the builder's prior text joined with the element, e.g. "1." plus 5 gives 1.5.
     * Non-numeric text throws NumberFormatException, and a bad index throws
     * IndexOutOfBoundsException.
     */
    public static float parseFloatFromList(List data, int index, StringBuilder builder) {
        builder.append(data.get(index));
        return Float.parseFloat(builder.toString());
    }
    /**
     * Finds prefix immediately followed by suffix; e.g. "ab" and 'c' in "xabc" give 1, and no
     * match gives -1.
     */
    public static int indexOfWithChar(String prefix, char suffix, String text) {
        return text.indexOf(prefix + suffix);
    }
    /**
     * Same as parseFloatFromList: the builder's earlier content is parsed together with
     * reminder.timeMillis.
     */
    public static long parseLongFromRecord(Reminder reminder, StringBuilder builder) {
        builder.append(reminder.timeMillis);
        // An empty builder parses timeMillis back unchanged, while prior digits shift it, e.g. "1"
        // before 23 parses as 123; too many digits overflow long and throw NumberFormatException.
        return Long.parseLong(builder.toString());
    }
    /**
     * E.g. a builder holding "-" with data 5 returns -5.
     */
    public static long appendAndParseLong(StringBuilder builder, long data) {
        builder.append(data);
        return Long.parseLong(builder.toString());
    }
    /**
     * Fields are set in order, so the second wins when both name the same field. In the default
     * lenient mode, getTimeInMillis rolls out-of-range values over, e.g. MINUTE 75 becomes one
     * hour and 15 minutes.
     */
    public static long setCalendarAndGetMillis(Calendar calendar, int firstField, int firstValue, int secondField, int secondValue) {
        calendar.set(firstField, firstValue);
        calendar.set(secondField, secondValue);
        return calendar.getTimeInMillis();
    }
    /**
     * Visibility changes immediately; the AnimatorSet comes back empty, for the caller to fill and
     * start.
     */
    public static android.animation.AnimatorSet setLayoutVisibilityAndCreateAnimator(android.widget.RelativeLayout layout, int visibility) {
        layout.setVisibility(visibility);
        return new android.animation.AnimatorSet();
    }
    /**
     * The Intent is built against context and playerClass, but the PendingIntent is created with
     * the third argument as its context; requestCode and flags pass straight through.
     */
    public static PendingIntent createBroadcastIntent(Context context, Class playerClass, Context voltageMeterTextView, int requestCode, int flags) {
        return PendingIntent.getBroadcast(voltageMeterTextView, requestCode, new Intent(context, playerClass), flags);
    }
    /**
     * Puts two string columns: the first argument names the column for the second, and the third
     * names the column for the fourth. If the two names match, the second value replaces the
     * first.
     */
    public static ContentValues buildContentValues(String values, String dateString, String formatString, String minute) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(values, dateString);
        contentValues.put(formatString, minute);
        return contentValues;
    }
    /**
     * textView is the drawable resource id and mStroke the tint colour. mutate() keeps the tint
     * from spreading to other drawables that share the resource's constant state.
     */
    public static Drawable getTintedDrawable(Context context, int textView, int mStroke) {
        Drawable drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(context, textView).mutate());
        drawable.setTint(mStroke);
        return drawable;
    }
    public static android.util.DisplayMetrics getDisplayMetrics2(View view) {
        return view.getContext().getResources().getDisplayMetrics();
    }
    /**
     * The window background is set before the lookup, and findViewById returns null when no view
     * with that id exists under view.
     */
    public static View setWindowBackgroundAndFindView(int color, Window window, View view, int viewId) {
        window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(color));
        return view.findViewById(viewId);
    }
    /**
     * The holder is reset before inflating. Inflation uses parent's context but attaches to root,
     * and with attachToRoot true the inflater returns root rather than the inflated layout.
     */
    public static View resetAndInflateView(AppHolder holder, ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        holder.reset();
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }
    /**
     * The returned handle is already inside a transaction, so the caller is responsible for
     * completing it.
     */
    public static DatabaseHandle createDefaultTransaction() {
        DatabaseHandle handle = ActionBase.getInstance().getDatabase();
        handle.beginTransaction();
        return handle;
    }
    /**
     * Takes text from start up to offset + length, exclusive; e.g. "abcdef", start 1, offset 2,
     * length 2 appends "bcd". Indices outside the text throw StringIndexOutOfBoundsException.
     */
    public static String appendSubstring(int offset, int length, String text, int start, StringBuilder builder) {
        builder.append(text.substring(start, offset + length));
        return builder.toString();
    }
    /**
     * capacity only presizes the builder and never changes the result.
     */
    public static String concatWithCapacity(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }
    /**
     * The Calendar only turns millis into a Date; the output's time zone and locale are the
     * format's own.
     */
    public static String formatMillis(long millis, java.text.SimpleDateFormat format) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return format.format(calendar.getTime());
    }
    /**
     * Each object is rendered with its toString, and the text starts with a space so it separates
     * from earlier builder content.
     */
    public static String appendRecyclerValue(RecyclerView recyclerView, StringBuilder builder) {
        builder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return builder.toString();
    }
    /**
     * count must be between 0 and the length; e.g. "hello" with 3 gives "llo".
     */
    public static String takeLastChars(String text, int count) {
        return text.substring(text.length() - count);
    }
    /**
     * Upper-cases text from start to end, exclusive, using the default locale, then appends text
     * from i to the end; e.g. "hello", 0, 1, 1 gives "Hello" on an empty builder.
     */
    public static String appendUpperSubstring(String text, int start, int end, StringBuilder builder, int i) {
        builder.append(text.substring(start, end).toUpperCase());
        builder.append(text.substring(i));
        return builder.toString();
    }
    /**
     * String concatenation renders null as "null" and ints in decimal, e.g. "w", 3, "x", 4 gives
     * "w3x4"; the concat helpers below follow the same rules.
     */
    public static String concatFourParts(String first, int second, String third, int fourth) {
        return first + second + third + fourth;
    }
    public static String concatLong(String text, long value) {
        return text + value;
    }
    /**
     * The Uri contributes its toString form.
     */
    public static String concatUri(String text, Uri uri) {
        return text + uri;
    }
    /**
     * The Fragment contributes its toString form.
     */
    public static String concatFragment(String text, Fragment activity, String closeQuote) {
        return text + activity + closeQuote;
    }
    public static String concatTwo(String first, String second) {
        return first + second;
    }
    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }
    /**
     * The time zone set here stays on the shared format for later callers. An unrecognised zone ID
     * falls back to GMT.
     */
    public static String formatMillisInZone(String tz, java.text.SimpleDateFormat format, long millis) {
        format.setTimeZone(TimeZone.getTimeZone(tz));
        return format.format(Long.valueOf(millis));
    }
    /**
     * The returned string includes everything already in the builder, not only the parts appended
     * here; the same holds for the append helpers below.
     */
    public static String appendIntAndThree(StringBuilder builder, int value, String first, String second, String third) {
        builder.append(value);
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }
    public static String appendTwo(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
    public static String appendThree(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }
    public static String appendFour(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        return builder.toString();
    }
    /**
     * Advances the calendar first and then formats, so the result shows the new time.
     */
    public static String addCalendarAndFormat(Calendar calendar, int field, int amount, java.text.SimpleDateFormat format) {
        calendar.add(field, amount);
        return format.format(calendar.getTime());
    }
    /**
     * Formats first and then advances, so the result shows the time before the change while the
     * calendar keeps the advanced value.
     */
    public static String formatThenAddCalendar(Calendar calendar, java.text.SimpleDateFormat date, int field, int amount) {
        String formattedDate = date.format(calendar.getTime());
        calendar.add(field, amount);
        return formattedDate;
    }
    /**
     * link is spread as the format arguments, e.g. "%d-%s" with {3, "a"} appends "3-a" before
     * text.
     */
    public static String appendFormattedString(java.util.Locale locale, String format, Object[] link, StringBuilder builder, String text) {
        builder.append(String.format(locale, format, link));
        builder.append(text);
        return builder.toString();
    }
    /**
     * The parser's position description locates the current event in the XML source.
     */
    public static String appendParserPosition(org.xmlpull.v1.XmlPullParser parser, StringBuilder builder, String text) {
        builder.append(parser.getPositionDescription());
        builder.append(text);
        return builder.toString();
    }
    /**
     * Returns the builder rather than a string, so callers can keep appending.
     */
    public static StringBuilder buildStringFromFour(int value, String first, String second, String third, String fourth) {
        return new StringBuilder().append(value).append(first).append(second).append(third).append(fourth);
    }
    public static StringBuilder newBuilderFrom(String text) {
        return new StringBuilder().append(text);
    }
    public static StringBuilder buildStringIntSuffix(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }
    public static StringBuilder buildStringTwoInts(String prefix, int first, String middle, int second, String suffix) {
        return new StringBuilder().append(prefix).append(first).append(middle).append(second).append(suffix);
    }
    /**
     * Stores arr under key, replacing any earlier entry, then returns a fresh list sized to
     * capacity that already holds host.
     */
    public static java.util.ArrayList putAndCreateList(int key, HashMap map, java.util.ArrayList arr, int capacity, String host) {
        map.put(key, arr);
        java.util.ArrayList arrayList = new java.util.ArrayList(capacity);
        arrayList.add(host);
        return arrayList;
    }
    /**
     * host goes into arr, not into the returned list, and list is stored under key; the returned
     * list is new and empty.
     */
    public static java.util.ArrayList addPutAndCreateList(java.util.ArrayList arr, String host, int key, HashMap map, java.util.ArrayList list, int capacity) {
        arr.add(host);
        map.put(key, list);
        return new java.util.ArrayList(capacity);
    }
    /**
     * The message is built even when condition holds, and a false condition throws
     * IllegalArgumentException carrying message followed by value.
     */
    public static void assertWithMessage(int capacity, String message, int value, boolean condition) {
        Preconditions.checkArgument(condition, new StringBuilder(capacity).append(message).append(value).toString());
    }
    /**
     * Column dateString gets data, column key gets minute, and column intKey gets title.
     */
    public static void putLongStringInt(long data, ContentValues contentValues, String dateString, String key, String minute, int title, String intKey) {
        contentValues.put(dateString, Long.valueOf(data));
        contentValues.put(key, minute);
        contentValues.put(intKey, Integer.valueOf(title));
    }
    public static void logOperationError(android.content.OperationApplicationException e, StringBuilder builder, String tag) {
        builder.append(e.getMessage());
        Log.d(tag, builder.toString());
    }
    /**
     * apply() updates the in-memory preferences at once and writes them to disk in the background;
     * putStringPreference below works the same way.
     */
    public static void putIntPreference(SharedPreferences sharedPreferences, String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }
    public static void putStringPreference(SharedPreferences sharedPreferences, String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
    /**
     * jsonKey must name an existing string resource, otherwise Resources.NotFoundException is
     * thrown.
     */
    public static void appendResourceString(Resources resources, int jsonKey, StringBuilder dt, String suffix) {
        dt.append(resources.getString(jsonKey));
        dt.append(suffix);
    }
    public static void logRemoteError(android.os.RemoteException e, StringBuilder builder, String tag) {
        builder.append(e.getMessage());
        Log.d(tag, builder.toString());
    }
    public static void setRecordTextView(Reminder reminder, StringBuilder builder, TextView textView) {
        builder.append(reminder.title);
        textView.setText(builder.toString());
    }
    /**
     * Falls back to toString, which includes the exception's class name, when the message is null.
     */
    public static void showErrorToast(Exception e, Context context, int duration) {
        Toast.makeText(context, e.getMessage() != null ? e.getMessage() : e.toString(), duration).show();
    }
    public static void logExceptionError(Exception e, StringBuilder builder, String tag) {
        builder.append(e.getMessage());
        Log.d(tag, builder.toString());
    }
    /**
     * The level and tag pass straight to FontProvider.log, with value appended to message.
     */
    public static void logWithIntCode(String message, int value, int level, String tag) {
        FontProvider.log(level, tag, message + value);
    }
    public static void logWarningWithException(String message, Exception e, String tag) {
        Log.w(tag, message + e);
    }
    public static void logWithCode(String message, String detail, int level, String tag) {
        FontProvider.log(level, tag, message + detail);
    }
    /**
     * Stores both strings as a Pair under key, replacing any existing entry.
     */
    public static void putPairInArray(String first, String second, android.util.SparseArray array, int key) {
        array.put(key, new android.util.Pair(first, second));
    }
    public static void setConcatenatedText(String first, String second, TextView textView) {
        textView.setText(first + second);
    }
    public static void setTextOnTarget(String first, String second, TextTarget target) {
        target.setText(first + second);
    }
    public static void setFourPartText(String first, String second, String third, String fourth, TextView textView) {
        textView.setText(first + second + third + fourth);
    }
    public static void setBuilderIntText(StringBuilder builder, int value, TextView textView) {
        builder.append(value);
        textView.setText(builder.toString());
    }
    public static void appendIntPairs(StringBuilder builder, int first, String firstText, int second, String secondText) {
        builder.append(first);
        builder.append(firstText);
        builder.append(second);
        builder.append(secondText);
    }
    public static void appendLongPair(StringBuilder builder, long value, String first, String second) {
        builder.append(value);
        builder.append(first);
        builder.append(second);
    }
    public static void logFragment(StringBuilder builder, Fragment activity, String tag) {
        builder.append(activity);
        Log.d(tag, builder.toString());
    }
    public static void appendWithChar(StringBuilder builder, String first, char separator, String second, String third) {
        builder.append(first);
        builder.append(separator);
        builder.append(second);
        builder.append(third);
    }
    public static void appendDouble(StringBuilder builder, String prefix, double value, String suffix) {
        builder.append(prefix);
        builder.append(value);
        builder.append(suffix);
    }
    public static void logIntMessage(StringBuilder builder, String message, int val, String tag) {
        builder.append(message);
        FontProvider.log(val, tag, builder.toString());
    }
    public static void appendLong(StringBuilder builder, String prefix, long value, String suffix) {
        builder.append(prefix);
        builder.append(value);
        builder.append(suffix);
    }
    public static void setBuilderText(StringBuilder builder, String text, TextView textView) {
        builder.append(text);
        textView.setText(builder.toString());
    }
    /**
     * The event is sent to holder.logEvent under key, with the builder's full content as its
     * value.
     */
    public static void sendToActionHandler(StringBuilder builder, String text, AppHolder holder, String key) {
        builder.append(text);
        holder.logEvent(key, builder.toString());
    }
    public static void appendStringDouble(StringBuilder builder, String first, String second, double value) {
        builder.append(first);
        builder.append(second);
        builder.append(value);
    }
    public static void appendStringLong(StringBuilder builder, String first, String second, long value) {
        builder.append(first);
        builder.append(second);
        builder.append(value);
    }
    /**
     * Joins the two parts onto the builder's existing content and passes the result, handle and
     * flag to BugleDatabaseOperations.update.
     */
    public static void saveWithOperations(StringBuilder builder, String first, String second, DatabaseHandle handle, boolean flag) {
        builder.append(first);
        builder.append(second);
        BugleDatabaseOperations.update(handle, builder.toString(), flag);
    }
    public static void appendFourWithChar(StringBuilder builder, String first, String second, String third, char last) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(last);
    }
    public static void appendFourWithInt(StringBuilder builder, String first, String second, String third, int last) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(last);
    }
    public static void setFormattedCalendarText(Calendar calendar, java.text.SimpleDateFormat date, StringBuilder builder, TextView textView) {
        builder.append(date.format(calendar.getTime()));
        textView.setText(builder.toString());
    }
    /**
     * A HashSet ignores duplicates, so equal strings add fewer than four entries.
     */
    public static void addFourToSet(java.util.HashSet set, String first, String second, String third, String fourth) {
        set.add(first);
        set.add(second);
        set.add(third);
        set.add(fourth);
    }
    /**
     * getString returns defaultValue when the key is absent, so defaultValue must be non-null
     * unless the key is always present.
     */
    public static boolean prefEquals(Context context, String key, String defaultValue, String expected) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue).equals(expected);
    }
    public static String concatStringInt(String text, int value) {
        return text + value;
    }
    public static String concatFour(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }
    public static StringBuilder buildIntThree(int value, String first, String second, String third) {
        return new StringBuilder().append(value).append(first).append(second).append(third);
    }
    public static StringBuilder buildTwo(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }
    public static StringBuilder buildThree(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }
    /**
     * The pattern is compiled on every call from the builder's full content, and invalid syntax
     * throws PatternSyntaxException.
     */
    public static java.util.regex.Matcher matchPattern(StringBuilder builder, String first, String second, String input) {
        builder.append(first);
        builder.append(second);
        Pattern pattern = Pattern.compile(builder.toString());
        return pattern.matcher(input);
    }
    public static void logWarningWithInt(String message, int value, String tag) {
        Log.w(tag, message + value);
    }
    public static void appendFourStrings(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }
    /**
     * String.valueOf turns null into "null", so a null text counts as 4; e.g. "abc" with 2 gives
     * 5.
     */
    public static int lengthPlusInt(String text, int extra) {
        return String.valueOf(text).length() + extra;
    }
    /**
     * Currency symbol and grouping follow the locale built from the two codes, e.g. "en" and "US".
     */
    public static java.text.NumberFormat getCurrencyFormat(String language, String country) {
        return java.text.NumberFormat.getCurrencyInstance(new java.util.Locale(language, country));
    }
    public static void logDebugConcat(String first, String second, String tag) {
        Log.d(tag, first + second);
    }
    public static void appendThreeVoid(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
    }
    /**
     * Earlier builder content is part of the searched string, so leftover text can turn a match
     * into a miss.
     */
    public static boolean builderContains(StringBuilder builder, String first, String second, String text) {
        builder.append(first);
        builder.append(second);
        return text.contains(builder.toString());
    }
    /**
     * Like builderContains, but requires text to equal the builder's whole content exactly.
     */
    public static boolean builderEquals(StringBuilder builder, String first, String second, String text) {
        builder.append(first);
        builder.append(second);
        return text.equals(builder.toString());
    }
}
