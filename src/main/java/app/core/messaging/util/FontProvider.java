package app.core.messaging.util;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import app.core.AppHolder;

/** The app's fonts from assets/fonts, loaded once, and its log helper. */
public class FontProvider {
    private static Typeface defaultTypeface;

    public static Typeface getDefaultTypeface() {
        if (defaultTypeface == null) {
            defaultTypeface = Typeface.createFromAsset(AppHolder.instance.getAssets(), "fonts/Roboto-Regular.ttf");
        }
        return defaultTypeface;
    }

    /** Writes {@code message} to the log at {@code priority} (a {@link Log} level). */
    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }

    private static Typeface mediumTypeface;

    /** Titles are set in Roboto Medium. */
    public static Typeface getTitleTypeface() {
        if (mediumTypeface == null) {
            mediumTypeface = Typeface.createFromAsset(AppHolder.instance.getAssets(), "fonts/Roboto-Medium.ttf");
        }
        return mediumTypeface;
    }

    /** Buttons are set in Roboto Medium, like titles. */
    public static Typeface getButtonTypeface() {
        return getTitleTypeface();
    }

    /**
     * Whether signature is the SHA1withRSA signature of signedData under the base64 public key;
     * false for a missing key, data or signature.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    /** Whether the app holds the READ_CONTACTS permission. */
    public static boolean canReadContacts() {
        return AppHolder.instance.checkSelfPermission(android.Manifest.permission.READ_CONTACTS)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }
}
