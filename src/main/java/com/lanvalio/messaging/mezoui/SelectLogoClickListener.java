package com.lanvalio.messaging.mezoui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import app.data.model.TransactionItem;
import app.core.messaging.ui.SmsHelper;

/**
 * OK button on an open row: it stores the bank logo and colour, then opens the row's message as a
 * new SMS draft, or refuses it when its status says it is not available.
 */
public class SelectLogoClickListener implements View.OnClickListener {

    public final TransactionItemListener listener;
    public final TransactionItem item;

    public SelectLogoClickListener(TransactionItemListener instance, TransactionItem transaction) {

        listener = instance;
        item = transaction;

    }

    @Override
    public void onClick(View v) {
        TransactionItem pc = item;
        int id = pc.id;
        int status = pc.status;

        // Logo name and resolved bank colour are saved under fixed keys. apply() writes them
        // asynchronously.
        final SharedPreferences getResolveColor = listener.activity.getSharedPreferences("COLOR_TO_SELECT", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editResolveColor = getResolveColor.edit();
        try {
            editResolveColor.putString("select_logo", listener.logoName);
            try {
                int selectColors;
                String sub_bank_logo_name = listener.logoName.replace("logo_", "");
                String drawViewResId = "color_" + sub_bank_logo_name;
                selectColors = listener.activity.getResources().getIdentifier(drawViewResId, "attr", listener.activity.getPackageName());
                int actionBarColor = Color.parseColor("#2c6f8e");

                // Same colour lookup as the activity: a missing color_ attr keeps the default.
                if (selectColors != 0) {
                    actionBarColor = listener.activity.resolveColor(listener.activity.getApplicationContext(), selectColors);
                }
                editResolveColor.putInt("select_color", actionBarColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            editResolveColor.apply();
        } catch (Exception e) {
            e.printStackTrace();

            editResolveColor.putInt("select_color", Color.parseColor("#2c6f8e"));
            editResolveColor.putString("select_logo", listener.logoName);
            editResolveColor.apply();
        }


        // Status 34 is refused with a toast. Every other status, 1 and 31 included, opens the text as
        // a new SMS draft through sendMessage (the one SmsHelper member for send and resend).
        if (status == 1) {
            SmsHelper.getInstance().sendMessage(listener.activity.getApplicationContext(), String.valueOf(id), null, null, false, item.message);
        } else if (status == 34) {
            listener.activity.messageTimeText.setVisibility(View.GONE);
            listener.activity.messageDateText.setVisibility(View.GONE);
            Toast.makeText(listener.activity.getApplicationContext(), "Message not available", Toast.LENGTH_LONG).show();

        } else {
            SmsHelper.getInstance().sendMessage(listener.activity.getApplicationContext(), String.valueOf(id), null, null, false, item.message);
        }
    }

}
