package app.messaging.core.util;

import android.Manifest;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import app.core.AppHolder;

/** The runtime permissions the app needs to work as the phone's SMS app. */
public class FeatureFlags {
    static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS};

    /** The required permissions not granted yet; empty when all are. */
    public static String[] getMissingPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : REQUIRED_PERMISSIONS) {
            if (AppHolder.instance.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    public static boolean hasRequiredPermissions() {
        return getMissingPermissions().length == 0;
    }
}
