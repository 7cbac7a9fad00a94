/*
 * Inflates the page and wires its button to the system's default-SMS request. From Android 10 it
 * uses RoleManager's SMS role, and before that the older change-default intent with this package
 * name. The shake receiver is registered in onStart and removed in onStop, so the button only
 * shakes while the page is started.
 */
package app.base.onboarding;

import android.app.role.RoleManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.fragment.app.Fragment;

import com.lanvalio.R;

/**
 * A page of the onboarding's main-screen preview: it asks for the app to become the default SMS
 * app, and shakes its button when the preview's tabs or drawer are touched (shake_setButton).
 */
public class OnboardingFragment extends Fragment {
    /**
     * Set in onCreateView, which runs before onStart registers the receiver that animates it.
     */
    private View setDefault;

    private final BroadcastReceiver shake = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Moves the button up to 24 px right and back; CycleInterpolator(3) repeats that three
            // times within the 500 ms.
            TranslateAnimation animation = new TranslateAnimation(0, 24, 0, 0);
            animation.setDuration(500);
            animation.setInterpolator(new CycleInterpolator(3));
            setDefault.startAnimation(animation);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.onboarding_fragment, container, false);
        setDefault = view.findViewById(R.id.onboarding_set_default);
        setDefault.setOnClickListener(v -> {
            Context context = requireContext();
            Intent request;
            // RoleManager and its SMS role exist only from API 29.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                request = context.getSystemService(RoleManager.class).createRequestRoleIntent(RoleManager.ROLE_SMS);
            } else {
                request = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT)
                        .putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, context.getPackageName());
            }
            // Started for a result, as OnBoardingActivity does: the role screen finishes at once
            // when it has no caller.
            startActivityForResult(request, 1);
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter("shake_setButton");
        // From Android 13 an export flag can be given; NOT_EXPORTED accepts only broadcasts from
        // this app, and apps targeting Android 14 must pass one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(shake, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireContext().registerReceiver(shake, filter);
        }
    }

    @Override
    public void onStop() {
        // Undoes the onStart registration; unregistering a receiver that is not registered throws
        // IllegalArgumentException, so the two calls must stay paired.
        requireContext().unregisterReceiver(shake);
        super.onStop();
    }
}
