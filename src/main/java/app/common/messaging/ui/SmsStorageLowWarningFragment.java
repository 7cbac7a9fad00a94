package app.common.messaging.ui;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.lanvalio.R;

/**
 * The headless part of the SMS-storage-low screen: it tells the user that the phone's storage for
 * SMS is nearly full and offers the phone's storage settings; either way its screen closes.
 */
public class SmsStorageLowWarningFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.sms_storage_low_title)
                .setMessage(R.string.sms_storage_low_text)
                .setPositiveButton(R.string.sms_storage_low_manage, (dialog, which) -> {
                    try {
                        startActivity(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
                    } catch (ActivityNotFoundException ignored) {
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(dialog -> getActivity().finish())
                .show();
    }
}
