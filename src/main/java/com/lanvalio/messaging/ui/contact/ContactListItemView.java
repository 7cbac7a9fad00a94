/*
 * Binds one contact to a list row, showing its name, number, avatar, selection checkmark,
 * work-profile badge and alphabet header in one of three layouts. An avatar is either the contact
 * image loaded from a URI or a round initial drawn on a colour. That colour is kept per contact id
 * as a JSON object in the "COLOR_FOR_CON" shared-preferences file. A click copies the clicked
 * contact's colour into a separate "current_c" preference and then notifies the listener.
 * onFinishInflate must run before bindContact so the view fields are set, and the listener must be
 * set before binding non-favourite rows or handling a click.
 */
package com.lanvalio.messaging.ui.contact;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvalio.R;
import com.lanvalio.messaging.ui.ContactIconView;

import app.common.contact.entry.MessageData;
import app.util.MessageUtils;
import app.core.AppContext;
import app.core.AppHolder;
import app.datamodel.action.ActionBase;
import app.core.messaging.datamodel.data.ContactInfo;
import app.core.messaging.datamodel.data.ContactUriBuilder;
import app.core.messaging.ui.FontProvider;
import app.core.messaging.util.Assert;
import app.core.messaging.util.AvatarUtil;
import app.json.serial.JsonConverter;
import com.amulyakhare.textdrawable.TextDrawable;

import java.util.LinkedHashMap;
import java.util.Random;

import org.json.JSONObject;

/**
 * Shows a single entry in a contact list.
 */
public class ContactListItemView extends RelativeLayout implements View.OnClickListener {
    /**
     * Callbacks the row depends on: isContactSelected decides the checkmark and selected state
     * while binding, and onContactClick receives the row after its colour has been recorded.
     */
    public interface ContactListItemListener {
        void onContactClick(ContactInfo contact, ContactListItemView view);
        boolean isContactSelected(ContactInfo contact);
    }

    /**
     * Palette for generated avatars, reloaded from the dark or light resource array on every bind.
     */
    public int[] colors;
    public TextView nameView;
    public TextView detailsView;
    public TextView detailTypeView;
    public TextView alphabetHeaderView;
    public ContactIconView iconView;
    public ImageView checkmarkView;
    public ImageView workProfileIcon;

    /**
     * Must be non-null before bindContact reaches a non-favourite row and before any click;
     * favourite rows never consult it.
     */
    public ContactListItemListener listener;
    /**
     * Created empty in the constructor and never replaced, so bindContact shows whatever this
     * object holds at call time.
     */
    public final ContactInfo contact;
    /**
     * When true, bindContact shows the alphabet header with contact.headerText; otherwise it hides
     * it.
     */
    public boolean showHeader;

    public ContactListItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // If ActionBase has no instance yet, construction fails because throw null raises a
        // NullPointerException.
        if (ActionBase.getInstance() == null) {
            throw null;
        }
        this.contact = new ContactInfo();
    }

    /**
     * Converts scaled pixels to pixels with the application's display metrics and truncates to
     * int; for example, 16 sp at a scale of 2.0 gives 32.
     */
    public static int spToPx(final float sp) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp, ((AppContext)AppHolder.instance).applicationContext.getResources().getDisplayMetrics());
    }

    /**
     * Chooses one of three layouts: favourite (id of -1000 or FontProvider.isFavorite true), a
     * contact with a phone or an unknown number, or any other entry. It relies on the view fields
     * set in onFinishInflate.
     */
    public final void bindContact() {
        nameView.setText(contact.getName());
        detailsView.setText(contact.getNumber());

        // The type label comes from the platform's phone type and custom label stored in
        // contact.data.
        detailTypeView.setText(ContactsContract.CommonDataKinds.Phone.getTypeLabel(getResources(),
                contact.data.type, contact.data.label));

        final MessageData data = contact.data;
        final String displayName = String.valueOf(contact.getNumber());
        if (AppHolder.instance.isDarkTheme()) {
            colors = getResources().getIntArray(R.array.mycolor_dark);
        } else {
            colors = getResources().getIntArray(R.array.mycolor);
        }
        final String name = MessageUtils.newBuilderFrom("").append(contact.getName()).toString();
        final boolean isFavorite = contact.data.id == -1000L || FontProvider.isFavorite(contact.data);

        if (isFavorite) {
            final Uri uri = AvatarUtil.toAvatarUri(ContactUriBuilder.build(data));
            final String avatarKey = AvatarUtil.getAvatarKey(uri);
            Log.d("fhwuhrfwoie","1111 name = " + name + " avatarUri = " + avatarKey + " " + contact.data.id);

            // When the avatar key equals "r", the icon loads the contact image from the URI; any
            // other key gets a generated initial instead.
            if (avatarKey.equals("r")) {
                iconView.setContactImage(uri, contact.data.id, contact.data.lookupKey, displayName);
            } else {

                // The random pick is only a fallback; below, it is replaced by a colour already
                // stored for this id if one exists.
                int myColor = colors[new Random().nextInt(colors.length)];
                final SharedPreferences sp = getContext().getSharedPreferences("COLOR_FOR_CON", Context.MODE_MULTI_PROCESS);
                final SharedPreferences.Editor editor = sp.edit();

                // Holds a JSON object that maps contact-id strings to colour ints; an empty string
                // means nothing has been stored yet.
                final String helloz = sp.getString("color_val_per_con", "");

                // Reuse the colour stored for this contact, otherwise store the new one
                if (helloz.equals("")) {

                    // This is the first colour ever stored, so a one-entry map keyed by the id is
                    // serialized with JsonConverter and saved.
                    try {

                        final LinkedHashMap<Long, Integer> linkedHashMap = new LinkedHashMap<>();
                        linkedHashMap.put(contact.data.id, myColor);
                        final JsonConverter jsonConverter = new JsonConverter();
                        final String sampleObject = jsonConverter.toJson(linkedHashMap, LinkedHashMap.class);
                        editor.putString("color_val_per_con", sampleObject);
                        editor.apply();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    try {
                        JSONObject obj = null;

                        obj = new JSONObject(helloz);

                        try {
                            // Reuses the stored colour. For example, with {"42":-16776961} stored
                            // and id 42, the row gets that colour on every bind rather than a new
                            // random one.
                            myColor = obj.getInt("" + contact.data.id);

                        } catch (Exception eerror) {
                            eerror.printStackTrace();
                            // The id is missing, so the random pick is added to the existing
                            // object and saved. With id 7, the object grows to two entries and
                            // later binds of id 7 reuse that colour.
                            try {
                                final JSONObject yesssssssssss = new JSONObject(helloz);
                                yesssssssssss.put("" + contact.data.id, myColor);
                                editor.putString("color_val_per_con", yesssssssssss.toString());
                                editor.apply();
                            } catch (Exception e5) {
                                e5.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                        // Stored text that does not parse as a JSON object is replaced entirely by
                        // a one-entry map holding only this id.
                        final LinkedHashMap<String, Integer> linkedHashMap = new LinkedHashMap<>();
                        linkedHashMap.put(MessageUtils.newBuilderFrom("").append(contact.data.id).toString(), myColor);
                        final JsonConverter jsonConverter = new JsonConverter();
                        final String sampleObject = jsonConverter.toJson(linkedHashMap, LinkedHashMap.class);
                        editor.putString("color_val_per_con", sampleObject);
                        editor.apply();

                    }

                }


                // A blank or whitespace-only name draws "-"; any other name draws its first
                // character upper-cased.
                final String firstAlpha = name.trim().equals("") ? "-" : name.substring(0, 1).toUpperCase();
                // White text at 16 sp in the app font, drawn on a round shape filled with the
                // chosen colour.
                TextDrawable.Builder builder = (TextDrawable.Builder) TextDrawable.builder();
                builder.textColor = Color.parseColor("#FFFFFF");
                builder.fontSize = spToPx(16);
                builder.font = FontProvider.getFont();

                TextDrawable sampleDrawable = null;
                sampleDrawable = builder
                        .buildRound(String.valueOf(firstAlpha),
                                myColor);

                iconView.setImageDrawable(sampleDrawable);

            }

            // Favourite rows show only the icon and name; the checkmark, number and type label are
            // hidden whatever the selection state.
            iconView.setVisibility(VISIBLE);
            checkmarkView.setVisibility(GONE);
            detailTypeView.setVisibility(GONE);
            detailsView.setVisibility(GONE);
            nameView.setVisibility(VISIBLE);

        } else if (contact.data.hasPhone || contact.isNumberUnknown) {

            // Uses the same avatar and colour logic as the favourite branch and the same
            // preference entry, so a contact keeps one colour in either layout.
            final Uri uri = AvatarUtil.toAvatarUri(ContactUriBuilder.build(data));
            final String avatarKey = AvatarUtil.getAvatarKey(uri);
            Log.d("fhwuhrfwoie","2222 name = " + name + " avatarUri = " + avatarKey + " " + contact.data.id);

            if (avatarKey.equals("r")) {
                iconView.setContactImage(uri, contact.data.id, contact.data.lookupKey, displayName);
            } else {

                // The random pick is again only a fallback for an id with no stored colour.
                int myColor = colors[new Random().nextInt(colors.length)];
                final SharedPreferences sp = getContext().getSharedPreferences("COLOR_FOR_CON", Context.MODE_MULTI_PROCESS);
                final SharedPreferences.Editor editor = sp.edit();

                final String helloz = sp.getString("color_val_per_con", "");

                // Reuse the colour stored for this contact, otherwise store the new one
                if (helloz.equals("")) {

                    try {

                        final LinkedHashMap<Long, Integer> linkedHashMap = new LinkedHashMap<>();
                        linkedHashMap.put(contact.data.id, myColor);
                        final JsonConverter jsonConverter = new JsonConverter();
                        final String sampleObject = jsonConverter.toJson(linkedHashMap, LinkedHashMap.class);
                        editor.putString("color_val_per_con", sampleObject);
                        editor.apply();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    try {
                        JSONObject obj = null;

                        obj = new JSONObject(helloz);

                        try {
                            myColor = obj.getInt("" + contact.data.id);

                        } catch (Exception eerror) {
                            eerror.printStackTrace();
                            try {
                                final JSONObject yesssssssssss = new JSONObject(helloz);
                                yesssssssssss.put("" + contact.data.id, myColor);
                                editor.putString("color_val_per_con", yesssssssssss.toString());
                                editor.apply();
                            } catch (Exception e5) {
                                e5.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                        final LinkedHashMap<String, Integer> linkedHashMap = new LinkedHashMap<>();
                        linkedHashMap.put(MessageUtils.newBuilderFrom("").append(contact.data.id).toString(), myColor);
                        final JsonConverter jsonConverter = new JsonConverter();
                        final String sampleObject = jsonConverter.toJson(linkedHashMap, LinkedHashMap.class);
                        editor.putString("color_val_per_con", sampleObject);
                        editor.apply();

                    }

                }
                // A blank name draws "-", as in the favourite branch.
                final String firstAlpha = name.trim().equals("") ? "-" : name.substring(0, 1).toUpperCase();
                TextDrawable.Builder builder = (TextDrawable.Builder) TextDrawable.builder();
                builder.textColor = Color.parseColor("#FFFFFF");
                builder.fontSize = spToPx(16);
                builder.font = FontProvider.getFont();

                TextDrawable sampleDrawable = null;
                sampleDrawable = builder
                        .buildRound(String.valueOf(firstAlpha),
                                myColor);

                iconView.setImageDrawable(sampleDrawable);
            }

            iconView.setVisibility(VISIBLE);

            nameView.setVisibility(VISIBLE);
            // The selection state drives both the row's selected state and the checkmark
            // visibility; this call needs a non-null listener.
            boolean isChecked = listener.isContactSelected(contact);
            Log.d("eriuweyryweo","2222222 CONTACT SELECTYED = " + isChecked);
            setSelected(isChecked);
            checkmarkView.setVisibility(isChecked ? VISIBLE : GONE);
            // Phone rows show the number under the name but keep the type label hidden.
            detailsView.setVisibility(VISIBLE);
            detailTypeView.setVisibility(GONE);

        } else {

            Log.d("fhwuhrfwoie",MessageUtils.buildThree("3333 name = ", name, " ").append(contact.data.id).toString());
            // Other rows clear the icon and make it INVISIBLE rather than GONE, so it still takes
            // up space; the name is hidden, leaving only the details text.
            iconView.setImageResourceUri(null);
            iconView.setVisibility(INVISIBLE);

            nameView.setVisibility(GONE);
            // Selection is applied the same way as for phone rows, so a listener is required here
            // too.
            boolean isChecked = listener.isContactSelected(contact);
            Log.d("eriuweyryweo","3333333 CONTACT SELECTYED = " + isChecked);
            setSelected(isChecked);
            checkmarkView.setVisibility(isChecked ? VISIBLE : GONE);
            detailsView.setVisibility(VISIBLE);
            detailTypeView.setVisibility(GONE);
        }

        // The badge is set on every bind in either direction, because a recycled row may have
        // shown it for a previous contact.
        if (contact.isWorkProfile) {
            this.workProfileIcon.setVisibility(View.VISIBLE);
        } else {
            this.workProfileIcon.setVisibility(View.GONE);
        }

        // The header is set on every bind in either direction, so a recycled row never keeps stale
        // header text visible.
        if (showHeader) {
            alphabetHeaderView.setVisibility(VISIBLE);
            alphabetHeaderView.setText(contact.headerText);
        } else {
            alphabetHeaderView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(final View view) {
        // Asserts that the click came from this row and that a listener exists.
        Assert.check(view == this);
        Assert.check(listener != null);
        Log.d("CHECKCHECK","NAME = " + contact.getName() + " ,ID " + contact.data.id);
        // Uses the id as a string so it matches the keys bindContact writes into the JSON object.
        String contactId = "" + contact.data.id;
        SharedPreferences sp = getContext().getSharedPreferences("COLOR_FOR_CON", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        String helloz = sp.getString("color_val_per_con", "");
        // Remember the colour of the clicked contact, falling back to the default colour
        try {
            // Copies this contact's stored colour into "current_c". If the stored text is not
            // JSON, or lacks this id, the fallback colour #2c6f8e is written instead.
            JSONObject obj = new JSONObject(helloz);
            try {
            int typeee = obj.getInt(contactId);
            editor.putInt("current_c",typeee);
            editor.apply();
            } catch (Exception e){
                editor.putInt("current_c", Color.parseColor("#2c6f8e"));
                editor.apply();
                e.printStackTrace();
            }
        } catch (Exception e){
            editor.putInt("current_c", Color.parseColor("#2c6f8e"));
            editor.apply();
            e.printStackTrace();
        }


        // The listener runs after apply, and apply updates the in-memory preferences at once, so
        // the listener can already read the new "current_c".
        listener.onContactClick(contact, this);
    }

    @Override
    public void onFinishInflate() {
        // Resolves the child views by id. bindContact and setImageClickHandlerDisabled dereference
        // these fields, so they must be called only after inflation finishes.
        nameView = (TextView) findViewById(R.id.contact_name);
        detailsView = (TextView) findViewById(R.id.contact_details);
        detailTypeView = (TextView) findViewById(R.id.contact_detail_type);
        alphabetHeaderView = (TextView) findViewById(R.id.alphabet_header);
        iconView = (ContactIconView) findViewById(R.id.contact_icon);
        checkmarkView = (ImageView) findViewById(R.id.contact_checkmark);
        workProfileIcon = (ImageView) findViewById(R.id.work_profile_icon);
    }

    /**
     * Passes the flag straight to the icon view, which needs iconView set by onFinishInflate.
     */
    public void setImageClickHandlerDisabled(final boolean disabled) {
        iconView.setImageClickHandlerDisabled(disabled);
    }

}
