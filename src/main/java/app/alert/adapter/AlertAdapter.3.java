package app.alert.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalio.R;
import com.lanvalio.messaging.mezoui.Activity_Show_All_Aps;
import app.data.model.Reminder;
import app.util.MessageUtils;
import d.d.c.d.b_2;
import d.d.e.j_2;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class AlertAdapter extends RecyclerView.Adapter {
    public Context context;
    public RelativeLayout headerLayout;
    public TextView titleText;
    public ImageView icon;
    public ArrayList<Reminder> items;

    /**
     * Opens a web search for the reminder's name and subject plus the word "Status". Any failure
     * to start the viewer is ignored, so the call never throws.
     */
    public void searchOnGoogle(Reminder entity) {

        try {

            String data = null;
            try {
                // The three parts are joined by spaces and URL-encoded, so spaces become '+'. For
                // example, "Acme", "Bill" gives "Acme+Bill+Status".
                data = URLEncoder.encode(entity.name + " " + entity.subject + " Status", "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Uri googleUri = Uri.parse("http://www.google.com/#q=" + data);
            Intent intent = new Intent(Intent.ACTION_VIEW, googleUri);
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }


    /**
     * Shows a confirmation dialog for the reminder. Touching outside does not close it, so the
     * user must pick one of the two buttons.
     */
    public void showDismissAlert(final Reminder entity, Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptView = layoutInflater.inflate(R.layout.custom_dialog_for_dismiss_alert, null);

        final AlertDialog state = new AlertDialog.Builder(context).create();
        state.setView(promptView, dpToPx(20), 0, dpToPx(20), 0);
        state.setCanceledOnTouchOutside(false);


        MessageUtils.setWindowBackgroundAndFindView(0, state.getWindow(), promptView, R.id.alert_textView1);
        TextView positive = promptView.findViewById(R.id.alert_positive);
        positive.setText(context.getString(R.string.cancel));
        RelativeLayout diff = promptView.findViewById(R.id.alert_layoutset);



        RelativeLayout setTime = promptView.findViewById(R.id.alert_layoutseebenefits);
        // This button's listener gets the dialog, the reminder and the context; the other button's
        // listener gets only the dialog.
        setTime.setOnClickListener(new DismissAlertClickListener(this, state, entity, context));
        diff.setOnClickListener(new DismissDialogClickListener(this, state));
        state.show();
    }

    /**
     * Builds the payment dialog: a link row for payUri and up to four app slots. Each slot is
     * hidden when its app cannot be shown. forFollowing only reveals the extra prompt text.
     */
    public void showPayOptions(Reminder entity, Context context, Uri payUri, boolean forFollowing) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptView = layoutInflater.inflate(R.layout.all_pay_options, null);

        final AlertDialog dataApp = new AlertDialog.Builder(context).create();
        dataApp.setView(promptView, dpToPx(6), 0, dpToPx(6), 0);
        dataApp.setCanceledOnTouchOutside(false);
        TextView payLinkText = (TextView) MessageUtils.setWindowBackgroundAndFindView(0, dataApp.getWindow(), promptView, R.id.link_pay);
        TextView promptText = promptView.findViewById(R.id.following_link_txt);
        RelativeLayout webPayLayout = promptView.findViewById(R.id.link_pay_rela);
        RelativeLayout allPayLayout = promptView.findViewById(R.id.all_apps_rela);
        ImageView appLogo = promptView.findViewById(R.id.app_logo_for_pay);
        // Overwritten on every call, so the field always refers to the button of the most recent
        // dialog.
        icon = promptView.findViewById(R.id.add_app_event);

        if (forFollowing) {
            promptText.setVisibility(View.VISIBLE);
        }

        // Built from sender and category. This same string keys the ADD_APP map and is passed to
        // the picker as "key_", so both places must build it the same way.
        String smsAddress = MessageUtils.appendTwo(MessageUtils.newBuilderFrom("_").append(entity.sender).append("_")
                , entity.category
                , "_");

        icon.setOnClickListener(new PayOptionClickListener(this, context, smsAddress, dataApp));
        // When the fixed browser package is installed, its icon is used as the link logo.
        // Otherwise the drawable named by logoName is used.
        if (isAppInstalled("com.android.chrome")) {
            try {
                appLogo.setImageDrawable(context.getPackageManager().getApplicationIcon("com.android.chrome"));
            } catch (Exception e) {

            }
        } else {
            String categoryLogo = entity.logoName;

            try {
                appLogo.setImageResource(context.getResources().getIdentifier(categoryLogo, "drawable", context.getPackageName()));
            } catch (Exception e) {
                appLogo.setImageResource(R.drawable.logo_bank_unique);
                e.printStackTrace();
            }
        }

        payLinkText.setText(payUri + "");

        ImageView close = promptView.findViewById(R.id.close_ap_event);
        webPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_VIEW, payUri);
                context.startActivity(intent);

            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataApp.dismiss();
            }
        });

        boolean isCreditCard = false;

        // Pay apps saved for this card issuer, as '~'-separated package names
        String categoryApp = "";
        // Only this exact category uses the per-issuer app list. Every other category falls back
        // to fixed packages in slots one to three.
        if (entity.category.equals("Credit Card Bill")) {
            isCreditCard = true;

            // Both keys are read from the same PAYAPPS file and are used as parallel
            // comma-separated lists.
            final SharedPreferences pkgNames = context.getSharedPreferences("PAYAPPS", Context.MODE_MULTI_PROCESS);
            final String allSender = pkgNames.getString("sender", "");
            final String allApps = pkgNames.getString("pkg", "");

            int creditCardIndex = 0;
            if (allSender.contains(entity.sender)) {
                // The sender's position in the "sender" list picks the entry at the same position
                // in the "pkg" list. For example, sender "A,B" with pkg "x~y,z" gives "z" for B.
                // The two lists must stay aligned.
                creditCardIndex = Arrays.asList(allSender.split(",")).indexOf(entity.sender);
                categoryApp = (String) Arrays.asList(allApps.split(",")).get(creditCardIndex);

            }
        }


        RelativeLayout firstAppLayout = promptView.findViewById(R.id.first_app_rela1);
        ImageView appLogo1 = promptView.findViewById(R.id.image_app1);
        TextView appText1 = promptView.findViewById(R.id.text_app1);

        // Any exception in a slot is swallowed, and the slot keeps whatever state its layout has
        // at that point.
        try {
            if (isCreditCard) {
                final String appPackage;

                if (!categoryApp.equals("")) {
                    if (categoryApp.contains("~")) {
                        // An issuer entry holds up to three packages separated by '~'. Slot one
                        // takes the first, slot two the second and slot three the third. For
                        // example, "p1~p2~p3" gives p1 here.
                        String[] value = categoryApp.split("~");
                        appPackage = value[0];
                    } else {
                        appPackage = categoryApp;
                    }
                    String appName = null;
                    try {
                        PackageManager packageManager = context.getPackageManager();
                        appName = (String) packageManager.getApplicationLabel(
                                packageManager.getApplicationInfo("" + appPackage, PackageManager.GET_META_DATA));
                    } catch (Exception e) {
                    }

                    // appName stays null when the package lookup fails, and the slot is then
                    // hidden.
                    if (appName == null) {
                        // The package could not be resolved
                        firstAppLayout.setVisibility(View.GONE);
                    } else if (isAppInstalled(appPackage)) {
                        appLogo1.setImageDrawable(context.getPackageManager().getApplicationIcon(appPackage));
                        appText1.setText(appName);
                        firstAppLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(appPackage);
                                context.startActivity(launchIntent);

                            }
                        });
                    } else {
                        firstAppLayout.setVisibility(View.GONE);
                    }
                } else {
                    firstAppLayout.setVisibility(View.GONE);

                }
            } else {
                if (isAppInstalled("com.phonepe.app")) {
                    appLogo1.setImageDrawable(context.getPackageManager().getApplicationIcon("com.phonepe.app"));
                    appText1.setText("PhonePe");
                    firstAppLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.phonepe.app");
                            context.startActivity(launchIntent);

                        }
                    });
                } else {
                    firstAppLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }

        RelativeLayout secondAppLayout = promptView.findViewById(R.id.first_app_rela2);
        ImageView appLogo2 = promptView.findViewById(R.id.image_app2);
        TextView appText2 = promptView.findViewById(R.id.text_app2);

        try {
            if (isCreditCard) {


                if (!categoryApp.equals("")) {
                    String appPackage = "";
                    String appName = "";
                    // Only a '~' list supplies a second package. A single-package entry, which is
                    // already used by slot one, leaves appPackage empty here.
                    boolean hasMultiplePkg = categoryApp.contains("~");
                    if (hasMultiplePkg) {
                        String[] value = categoryApp.split("~");
                        try {
                            appPackage = value[1];
                            PackageManager packageManager1 = context.getPackageManager();
                            appName = (String) packageManager1.getApplicationLabel(
                                    packageManager1.getApplicationInfo("" + appPackage, PackageManager.GET_META_DATA));
                        } catch (Exception e) {
                            // A failed lookup empties only the label, not appPackage. The slot can
                            // therefore still show the icon with a blank label.
                            appName = "";
                        }
                    }

                    // If the issuer's second package is not installed, the slot falls back to the
                    // fixed package before being hidden.
                    if (isAppInstalled(appPackage)) {
                        appLogo2.setImageDrawable(context.getPackageManager().getApplicationIcon(appPackage));
                        appText2.setText(appName);
                        final String finalApp2 = appPackage;
                        secondAppLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(finalApp2);
                                context.startActivity(launchIntent);

                            }
                        });
                    } else if (isAppInstalled("com.phonepe.app")) {
                        appLogo2.setImageDrawable(context.getPackageManager().getApplicationIcon("com.phonepe.app"));
                        appText2.setText("PhonePe");
                        secondAppLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.phonepe.app");
                                context.startActivity(launchIntent);

                            }
                        });
                    } else {
                        secondAppLayout.setVisibility(View.GONE);
                    }
                } else if (isAppInstalled("com.phonepe.app")) {
                    appLogo2.setImageDrawable(context.getPackageManager().getApplicationIcon("com.phonepe.app"));
                    appText2.setText("PhonePe");
                    secondAppLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.phonepe.app");
                            context.startActivity(launchIntent);

                        }
                    });
                } else {
                    secondAppLayout.setVisibility(View.GONE);

                }


            } else if (isAppInstalled("com.google.android.apps.nbu.paisa.user")) {
                appLogo2.setImageDrawable(context.getPackageManager().getApplicationIcon("com.google.android.apps.nbu.paisa.user"));
                appText2.setText("Google Pay");
                secondAppLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.google.android.apps.nbu.paisa.user");
                        context.startActivity(launchIntent);

                    }
                });
            } else {
                secondAppLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }


        RelativeLayout thirdAppLayout = promptView.findViewById(R.id.first_app_rela3);
        ImageView appLogo3 = promptView.findViewById(R.id.image_app3);
        TextView appText3 = promptView.findViewById(R.id.text_app3);


        try {
            // For card bills, slot three prefers the fixed package. The issuer's third package is
            // used only when that fixed package is missing.
            if (isCreditCard) {
                if (isAppInstalled("com.dreamplug.androidapp")) {
                    appLogo3.setImageDrawable(context.getPackageManager().getApplicationIcon("com.dreamplug.androidapp"));
                    appText3.setText("CRED");
                    thirdAppLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.dreamplug.androidapp");
                            context.startActivity(launchIntent);

                        }
                    });
                } else {
                    if (!categoryApp.equals("")) {
                        String appPackage = "";
                        String appName = "";

                        boolean hasMultiplePkg = categoryApp.contains("~");
                        if (hasMultiplePkg) {
                            String[] value = categoryApp.split("~");
                            try {
                                // With fewer than three '~' parts this index throws before the
                                // assignment. appPackage then stays empty, and the catch only
                                // clears the label.
                                appPackage = value[2];
                                PackageManager packageManager1 = context.getPackageManager();
                                appName = (String) packageManager1.getApplicationLabel(
                                        packageManager1.getApplicationInfo("" + appPackage, PackageManager.GET_META_DATA));
                            } catch (Exception e) {
                                appName = "";
                            }
                            if (isAppInstalled(appPackage)) {
                                appLogo3.setImageDrawable(context.getPackageManager().getApplicationIcon(appPackage));
                                appText3.setText(appName);
                                final String finalApp3 = appPackage;
                                thirdAppLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(finalApp3);
                                        context.startActivity(launchIntent);

                                    }
                                });
                            } else {
                                thirdAppLayout.setVisibility(View.GONE);
                            }
                        } else {
                            thirdAppLayout.setVisibility(View.GONE);
                        }
                    } else {
                        thirdAppLayout.setVisibility(View.GONE);
                    }

                }


            } else if (isAppInstalled("net.one97.paytm")) {
                appLogo3.setImageDrawable(context.getPackageManager().getApplicationIcon("net.one97.paytm"));
                appText3.setText("PayTM");
                thirdAppLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("net.one97.paytm");
                        context.startActivity(launchIntent);

                    }
                });
            } else {
                thirdAppLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

        RelativeLayout fourthAppLayout = promptView.findViewById(R.id.first_app_rela4);
        final ImageView appLogo4 = promptView.findViewById(R.id.image_app4);
        final TextView appText4 = promptView.findViewById(R.id.text_app4);


        // Slot four shows an app the user added for this key, read from the "apps" string (empty
        // by default).
        SharedPreferences sharedPreferences = context.getSharedPreferences("ADD_APP", Context.MODE_MULTI_PROCESS);

        Map<String, String> retrievedMap = (Map<String, String>) new j_2().a(sharedPreferences.getString("apps", "")
                , new b_2<Map<String, String>>() {
                }.b);

        // A null result is treated the same as no saved apps: the add button is hidden.
        if (retrievedMap != null) {
            if (!retrievedMap.containsKey(smsAddress)) {
                icon.setVisibility(View.GONE);
            } else {

                icon.setVisibility(View.VISIBLE);
                // A saved value is "package~label". For example, "com.x~X" shows package com.x
                // with the label "X".
                String values1[] = retrievedMap.get(smsAddress).split("~");
                // Slot four is filled only when the saved package is installed. Otherwise it keeps
                // its layout defaults.
                if (isAppInstalled(values1[0])) {
                    try {
                        appLogo4.setImageDrawable(context.getPackageManager().getApplicationIcon(values1[0]));
                        appText4.setText(values1[1]);
                    } catch (Exception e) {

                    }
                }
            }
        } else {
            icon.setVisibility(View.GONE);
        }

        // Final copy so the click listener can capture the key.
        final String key_ = smsAddress;
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The map is read again on each click, so an app added through the picker after
                // the dialog opened is picked up.
                final SharedPreferences sharedPreferences = context.getSharedPreferences("ADD_APP", Context.MODE_MULTI_PROCESS);
                final SharedPreferences.Editor editor = sharedPreferences.edit();

                Map<String, String> retrievedMap = (Map<String, String>) new j_2().a(sharedPreferences.getString("apps", "")
                        , new b_2<Map<String, String>>() {
                        }.b);


                if (retrievedMap != null) {
                    if (!retrievedMap.containsKey(key_)) {
                        Intent intent = new Intent(context, Activity_Show_All_Aps.class);

                        intent.putExtra("key_", key_);
                        context.startActivity(intent);

                    } else {
                        // A saved app refreshes slot four's icon and label before it is launched.
                        String values[] = retrievedMap.get(key_).split("~");
                        if (isAppInstalled(values[0])) {
                            try {
                                Drawable appIcon = context.getPackageManager().getApplicationIcon(values[0]);
                                appLogo4.setImageDrawable(appIcon);
                                appText4.setText(values[1]);
                                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("" + values[0]);
                                context.startActivity(launchIntent);


                            } catch (Exception e) {

                            }
                        }
                    }
                } else {
                    // With nothing saved, the picker opens and this dialog closes 500 ms later.
                    // The branch where only this key is missing opens the picker but leaves the
                    // dialog open.
                    Intent intent = new Intent(context, Activity_Show_All_Aps.class);

                    intent.putExtra("key_", key_);
                    context.startActivity(intent);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dataApp.dismiss();
                        }
                    }, 500);
                }

            }
        };

        fourthAppLayout.setOnClickListener(onClick);
        dataApp.show();


    }


}
