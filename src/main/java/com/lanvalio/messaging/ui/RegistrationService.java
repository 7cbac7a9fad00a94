/*
 * Registers the install with a remote server once and records the result in a private file and in
 * the default preferences. A request can start from onHandleWork (queued through
 * startRegistrationWork) or from onStart. Either way it reads "istall_status" and, only when it is
 * 0, starts a worker thread. That thread builds a query from buildRegId, getDeviceModel and
 * getCountryCode, reads the server reply and stores a trial flag through saveTrialFlag. It then
 * posts to statusHandler, which writes the new "istall_status" and stops the service.
 */
package com.lanvalio.messaging.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import androidx.core.app.JobIntentService;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class RegistrationService extends JobIntentService {

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the service, and handleMessage runs there rather than on the worker thread. What 0 means:
     * the server gave a recognised reply, so "istall_status" becomes 1 and later starts skip the
     * request. What 1 means: a network or URL failure, so it is written back as 0 and the next
     * start tries again.
     */
    public Handler statusHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(RegistrationService.this);
                SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
                sharedPreferencesEditor.putInt("istall_status", 1);

                // commit() writes synchronously, so the status is on disk before stopSelf ends the
                // service.
                sharedPreferencesEditor.commit();

                stopSelf();
            }
            if (msg.what == 1) {

                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(RegistrationService.this);
                SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
                sharedPreferencesEditor.putInt("istall_status", 0);

                sharedPreferencesEditor.commit();

                stopSelf();
            }
        }
    };
    /**
     * Returns Build.MODEL, or "error" if reading it throws; the argument is not read.
     */
    public static String getDeviceModel(RegistrationService registrationService) {

        String device_model;
        try {
            device_model = Build.MODEL;
        } catch (Exception e) {
            device_model = "error";
        }
        return device_model;
    }

    public static void startRegistrationWork(Context context, Intent intent) {
        // JobIntentService needs every enqueue for one service class to use the same job id, so
        // 6000 must stay fixed for RegistrationService.
        JobIntentService.enqueueWork(context, RegistrationService.class, 6000, intent);
    }

    @Override
    public void onHandleWork(Intent intent) {
        String countryCode = getCountryCode();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // A missing key reads as 0, so a fresh install always sends the request.
        int intialStatus = sharedPreferences.getInt("istall_status", 0);

        if (intialStatus == 0) {
            // The network call runs on a new thread and onHandleWork returns at once, so the job
            // may finish before the reply arrives; only statusHandler records the outcome.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        String device_model = getDeviceModel(RegistrationService.this);
                        // With an empty input, buildRegId always takes its short-id branch and
                        // returns a random eight- or nine-digit number.
                        String generatedRegId = buildRegId("");
                        String countryCode = getCountryCode();
                        // The base address can be overridden with the "registration.server" system
                        // property. Every value is URL-encoded, so an empty country code is sent
                        // as an empty parameter.
                        String checkTrialUrl = System.getProperty("registration.server", "http://www.registration.example") + "/Android_App_premium/RegCheckOut.aspx?regid="
                                + URLEncoder.encode(generatedRegId, "UTF-8")
                                + "&model=" + URLEncoder.encode(device_model, "UTF-8")
                                + "&countrycode=" + URLEncoder.encode(countryCode, "UTF-8");


                        URL url = new URL(checkTrialUrl);
                        URLConnection conn = url.openConnection();
                        // Connecting is limited to 5 seconds and each read to 10 seconds; a
                        // timeout throws an IOException and lands in the catch below.
                        conn.setConnectTimeout(5000);
                        conn.setReadTimeout(10000);
                        BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        StringBuffer sb = new StringBuffer("");
                        String line = "";
                        while ((line = rd.readLine()) != null) {
                            // readLine drops line breaks, so a reply spread over several lines is
                            // joined into one string before the prefix checks.
                            sb.append(line);
                        }
                        rd.close();

                        // Only the first character of the reply matters. For example, "1 ok" saves
                        // flag "1" and marks the install done.
                        if (sb.toString().startsWith("0")) {
                            saveTrialFlag("0");
                            statusHandler.sendEmptyMessage(0);
                            return;
                        }
                        if (sb.toString().startsWith("1")) {
                            saveTrialFlag("1");
                            statusHandler.sendEmptyMessage(0);
                            return;
                        }
                        if (sb.toString().startsWith("2")) {
                            saveTrialFlag("2");
                            statusHandler.sendEmptyMessage(0);
                            return;
                        }

                        // Any other reply, including an empty one, saves no flag and posts no
                        // message, so "istall_status" stays 0 and the service is not stopped from
                        // here.
                        return;

                    } catch (MalformedURLException e) {
                        // A failure saves flag "0" and posts 1, which leaves "istall_status" at 0
                        // so a later start retries.
                        statusHandler.sendEmptyMessage(1);
                        saveTrialFlag("0");
                        return;
                    } catch (IOException e) {
                        statusHandler.sendEmptyMessage(1);
                        saveTrialFlag("0");
                        return;
                    }
                }
            }).start();
            return;
        } else {
            return;
        }
    }

    /**
     * Opens "trialflag.txt" in app-private storage; MODE_PRIVATE replaces any earlier content. For
     * example, a save of "2" after a save of "1" leaves just "2". Write errors are swallowed, so
     * the caller cannot tell whether the flag was stored.
     */
    public void saveTrialFlag(String hashCode) {
        try {
            FileOutputStream file = openFileOutput("trialflag.txt", MODE_PRIVATE);
            OutputStreamWriter fileOut = new OutputStreamWriter(file);
            fileOut.write(hashCode);
            fileOut.flush();
            fileOut.close();
        } catch (IOException e) {

        }

    }

    // Ids shorter than 11 characters get a random number; longer ones have
    // selected characters shifted and the characters at 11 and 12 appended.
    public String buildRegId(String regId) {

        String tempArray = regId;

        int intial_length = 11;
        String retreivedRegId = "";
        char[] freeMemoryString = {};


        String regIdBuilder = "";

        // Letters are lowercased first, so only the lowercase alphabet below has to be matched.
        freeMemoryString = tempArray.toLowerCase().toCharArray();


        String onePosition = "2";
        String twoPosition = "4";
        String threePosition = "7";
        String fourPosition = "8";
        String fivePosition = "9";
        String sixPosition = "10";
        String sevenPosition = "11";
        String eightPosition = "12";


        try {


            // For ids under 11 characters the input is ignored: nextInt(99999999) gives 0 to
            // 99999998, and adding 10000000 yields 10000000 to 109999998.
            if (freeMemoryString.length < intial_length) {
                String retreivedRegId1 = "";
                Random r1 = new Random();
                int i1 = r1.nextInt(99999999) + 10000000;
                retreivedRegId1 = String.valueOf(i1);
                retreivedRegId = retreivedRegId1;
                return retreivedRegId;
            }

        } catch (Exception e) {
        }


        // Each selected position is shifted forward by three, wrapping around. A digit '5' sits at
        // index 5 of "0123456789" and becomes '8'. A letter 'x' sits at index 23 and becomes 'a'.
        // Any other character becomes "a". Traced for "abcdefghijklm": positions 2, 4, 7, 8, 9 and
        // 10 give "fhklmn", then positions 11 and 12 add "lm", for "fhklmnlm".
        if (Character.isDigit(freeMemoryString[Integer.parseInt(onePosition)])) {
            String patch = "0123456789";
            String replace = "3456789012";
            int index = patch.indexOf("" + freeMemoryString[Integer.parseInt(onePosition)]);
            regIdBuilder += replace.substring(index, index + 1);

        } else if (Character.isLetter(freeMemoryString[Integer.parseInt(onePosition)])) {
            String replace = "defghijklmnopqrstuvwxyzabc";
            String patch = "abcdefghijklmnopqrstuvwxyz";
            int index = patch.indexOf("" + freeMemoryString[Integer.parseInt(onePosition)]);
            regIdBuilder += replace.substring(index, index + 1);
        } else {
            regIdBuilder += "a";
        }

        if (Character.isDigit(freeMemoryString[Integer.parseInt(twoPosition)])) {
            String patch = "0123456789";
            String replace = "3456789012";
            int index = patch.indexOf("" + freeMemoryString[Integer.parseInt(twoPosition)]);
            regIdBuilder += replace.substring(index, index + 1);

        } else if (Character.isLetter(freeMemoryString[Integer.parseInt(twoPosition)])) {
            String replace = "defghijklmnopqrstuvwxyzabc";
            String patch = "abcdefghijklmnopqrstuvwxyz";
            int index = patch.indexOf("" + freeMemoryString[Integer.parseInt(twoPosition)]);
            regIdBuilder += replace.substring(index, index + 1);
        } else {
            regIdBuilder += "a";
        }

        if (Character.isDigit(freeMemoryString[Integer.parseInt(threePosition)])) {
            String patch = "0123456789";
            String replace = "3456789012";
            int index = patch.indexOf("" + freeMemoryString[Integer.parseInt(threePosition)]);
            regIdBuilder += replace.substring(index, index + 1);

        } else if (Character.isLetter(freeMemoryString[Integer.parseInt(threePosition)])) {
            String replace = "defghijklmnopqrstuvwxyzabc";
            String patch = "abcdefghijklmnopqrstuvwxyz";
            int index = patch.indexOf("" + freeMemoryString[Integer.parseInt(threePosition)]);
            regIdBuilder += replace.substring(index, index + 1);
        } else {
            regIdBuilder += "a";
        }

        if (Character.isDigit(freeMemoryString[Integer.parseInt(fourPosition)])) {
            String patch = "0123456789";
            String replace = "3456789012";
            int index = patch.indexOf("" + freeMemoryString[Integer.parseInt(fourPosition)]);
            regIdBuilder += replace.substring(index, index + 1);

        } else if (Character.isLetter(freeMemoryString[Integer.parseInt(fourPosition)])) {
            String replace = "defghijklmnopqrstuvwxyzabc";
            String patch = "abcdefghijklmnopqrstuvwxyz";
            int index = patch.indexOf("" + freeMemoryString[Integer.parseInt(fourPosition)]);
            regIdBuilder += replace.substring(index, index + 1);
        } else {
            regIdBuilder += "a";
        }

        if (Character.isDigit(freeMemoryString[Integer.parseInt(fivePosition)])) {
            String patch = "0123456789";
            String replace = "3456789012";
            int index = patch.indexOf("" + freeMemoryString[Integer.parseInt(fivePosition)]);
            regIdBuilder += replace.substring(index, index + 1);

        } else if (Character.isLetter(freeMemoryString[Integer.parseInt(fivePosition)])) {
            String replace = "defghijklmnopqrstuvwxyzabc";
            String patch = "abcdefghijklmnopqrstuvwxyz";
            int index = patch.indexOf("" + freeMemoryString[Integer.parseInt(fivePosition)]);
            regIdBuilder += replace.substring(index, index + 1);
        } else {
            regIdBuilder += "a";
        }

        if (Character.isDigit(freeMemoryString[Integer.parseInt(sixPosition)])) {
            String patch = "0123456789";
            String replace = "3456789012";
            int index = patch.indexOf("" + freeMemoryString[Integer.parseInt(sixPosition)]);
            regIdBuilder += replace.substring(index, index + 1);

        } else if (Character.isLetter(freeMemoryString[Integer.parseInt(sixPosition)])) {
            String replace = "defghijklmnopqrstuvwxyzabc";
            String patch = "abcdefghijklmnopqrstuvwxyz";
            int index = patch.indexOf("" + freeMemoryString[Integer.parseInt(sixPosition)]);
            regIdBuilder += replace.substring(index, index + 1);
        } else {
            regIdBuilder += "a";
        }

        // Positions 11 and 12 are appended unshifted, as already lowercased at the top.
        regIdBuilder += freeMemoryString[Integer.parseInt(sevenPosition)];
        regIdBuilder += freeMemoryString[Integer.parseInt(eightPosition)];

        retreivedRegId = regIdBuilder;


        return retreivedRegId;
    }

    public String getCountryCode() {
        // Dialing codes in the same order as the ISO list below: entry i of one matches entry i of
        // the other. Several countries share a code such as "1", which is harmless because lookup
        // goes from ISO code to dialing code.
        String countryList = "93,355,213,1,376,244,1,672,1,54,374,297,61,43,994,1,973,880,1,375," +
                "32,501,229,1,975,591,387,267,55,1,673,359,226,95,257,855,237,1,238,1,236,235,56,86," +
                "61,61,57,269,682,506,385,53,357,420,243,45,253,1,1,593,20,503,240,291,372,251,500," +
                "298,679,358,33,689,241,220,995,49,233,350,30,299,1,1,502,224,245,592,509,379,504,852," +
                "36,354,91,62,98,964,353,44,972,39,225,1,81,962,7,254,686,965,996,856,371,961,266," +
                "231,218,423,370,352,853,389,261,265,60,960,223,356,692,222,230,262,52,373,377,976,382,1," +
                "212,258,264,674,977,31,599,687,64,505,227,234,683,672,850,1,47,968,92,680,507,675,595,51,63," +
                "870,48,351,1,974,242,40,7,250,590,290,1,1,1,508,1,685,378,239,966,221,381,248,232,65,421," +
                "386,677,252,27,82,34,94,249,597,268,46,41,963,886,992,255,66,670,228,690,676,1,216,90,993," +
                "1,688,256,380,971,44,1,598,1,998,678,58,84,681,970,212,967,260,263";

        String[] codeList = countryList.split(",");

        String countryISO = "AF,AL,DZ,AS,AD,AO,AI,AQ,AG,AR,AM,AW,AU,AT,AZ,BS,BH,BD,BB,BY,BE,BZ,BJ,BM,BT,BO,BA,BW,BR,VG,BN,BG,BF,MM,BI,KH," +
                "CM,CA,CV,KY,CF,TD,CL,CN,CX,CC,CO,KM,CK,CR,HR,CU,CY,CZ,CD,DK,DJ,DM,DO,EC,EG,SV,GQ,ER,EE,ET,FK,FO,FJ,FI,FR,PF," +
                "GA,GM,GE,DE,GH,GI,GR,GL,GD,GU,GT,GN,GW,GY,HT,VA,HN,HK,HU,IS,IN,ID,IR,IQ,IE,IM,IL,IT,CI,JM,JP,JO,KZ,KE,KI,KW," +
                "KG,LA,LV,LB,LS,LR,LY,LI,LT,LU,MO,MK,MG,MW,MY,MV,ML,MT,MH,MR,MU,YT,MX,MD,MC,MN,ME,MS,MA,MZ,NA,NR,NP,NL,AN,NC," +
                "NZ,NI,NE,NG,NU,NF,KP,MP,NO,OM,PK,PW,PA,PG,PY,PE,PH,PN,PL,PT,PR,QA,CG,RO,RU,RW,BL,SH,KN,LC,MF,PM,VC,WS,SM,ST," +
                "SA,SN,RS,SC,SL,SG,SK,SI,SB,SO,ZA,KR,ES,LK,SD,SR,SZ,SE,CH,SY,TW,TJ,TZ,TH,TL,TG,TK,TO,TT,TN,TR,TM,TC,TV,UG,UA," +
                "AE,GB,US,UY,VI,UZ,VU,VE,VN,WF,SS,EH,YE,ZM,ZW";

        String[] isoList = countryISO.split(",");
        List<String> actualCodeList = Arrays.asList(codeList);
        List<String> actualISOList = Arrays.asList(isoList);
        String countryCode = "";

        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // The SIM country is returned in lowercase, so it is uppercased to match the list; for
            // example "af" becomes "AF", index 0, which gives "93".
            String countryISOFromSIM = telephonyManager.getSimCountryIso().toUpperCase();

            int index = actualISOList.indexOf(countryISOFromSIM);
            // An unlisted or empty SIM country gives "".
            if (index >= 0) {
                countryCode = actualCodeList.get(index);
            } else {
                countryCode = "";
            }
        } catch (Exception e) {
            countryCode = "";
        }
        return countryCode;
    }

    /**
     * Takes the same path as onHandleWork for direct starts. The difference is that when
     * "istall_status" is already nonzero, the service stops itself at once instead of waiting for
     * statusHandler.
     */
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Start requests reach this callback on the main thread, so the network work below is
        // handed to a separate thread.
        final String countryCode = getCountryCode();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        int intialStatus = sharedPreferences.getInt("istall_status", 0);

        if (intialStatus == 0) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        String device_model = getDeviceModel(RegistrationService.this);
                        String generatedRegId = buildRegId("");
                        String countryCode = getCountryCode();
                        String checkTrialUrl = System.getProperty("registration.server", "http://www.registration.example") + "/Android_App_premium/RegCheckOut.aspx?regid="
                                + URLEncoder.encode(generatedRegId, "UTF-8")
                                + "&model=" + URLEncoder.encode(device_model, "UTF-8")
                                + "&countrycode=" + URLEncoder.encode(countryCode, "UTF-8");


                        URL url = new URL(checkTrialUrl);
                        URLConnection conn = url.openConnection();
                        conn.setConnectTimeout(5000);
                        conn.setReadTimeout(10000);
                        BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        StringBuffer sb = new StringBuffer("");
                        String line = "";
                        while ((line = rd.readLine()) != null) {
                            sb.append(line);
                        }
                        rd.close();

                        if (sb.toString().startsWith("0")) {
                            saveTrialFlag("0");
                            statusHandler.sendEmptyMessage(0);
                            return;
                        }
                        if (sb.toString().startsWith("1")) {
                            saveTrialFlag("1");
                            statusHandler.sendEmptyMessage(0);
                            return;
                        }
                        if (sb.toString().startsWith("2")) {
                            saveTrialFlag("2");
                            statusHandler.sendEmptyMessage(0);
                            return;
                        }

                        return;

                    } catch (MalformedURLException e) {
                        statusHandler.sendEmptyMessage(1);
                        saveTrialFlag("0");
                        return;
                    } catch (IOException e) {
                        statusHandler.sendEmptyMessage(1);
                        saveTrialFlag("0");
                        return;
                    }
                }
            }).start();
            return;
        } else {
            // Registration is already recorded, so nothing is left to do and the service stops
            // immediately.
            stopSelf();
            return;
        }
    }
}
