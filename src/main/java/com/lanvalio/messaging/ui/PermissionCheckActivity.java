package com.lanvalio.messaging.ui;

import com.lanvalio.TestTabs.ActivityBlockVer99;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanvalio.R;

import app.core.AppHolder;
import app.messaging.core.util.FeatureFlags;

/**
 * Entry screen that requests whatever FeatureFlags.getMissingPermissions() reports, then moves on
 * to ActivityBlockVer99.
 */
public class PermissionCheckActivity extends AppCompatActivity {
    public RelativeLayout nextIcon;
    public long permissionRequestTime;
    public boolean darkTheme = false;
    public String[] requiredPermissions = {Manifest.permission.READ_PHONE_STATE};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flags go on the decor view before the theme and super.onCreate() run.
        View decorView = this.getWindow().getDecorView();
        // Lay out content behind the system bars.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        darkTheme = AppHolder.instance.isDarkTheme();
        if (darkTheme) {
            setTheme(R.style.ThemeRegisterDark);

        }

        super.onCreate(savedInstanceState);

        boolean ranFlow = false;
        // When nothing is missing, the layout is never set and the activity finishes at once.
        if (FeatureFlags.hasRequiredPermissions()) {
            // We already have the permissions, so move on right away
            proceedToMain();
            ranFlow = true;
        }

        if (ranFlow) {
            return;
        }

        setContentView(R.layout.permission_check_activity_ver1);

        nextIcon = (RelativeLayout) findViewById(R.id.next_icon);
        nextIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                checkPermissions(PermissionCheckActivity.this);

            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Request code 1 must match the case handled in onRequestPermissionsResult().
     */
    public static void checkPermissions(PermissionCheckActivity launchActivity) {
        final String[] permissionsToCheck = FeatureFlags.getMissingPermissions();

        if (permissionsToCheck.length == 0) {
            launchActivity.proceedToMain();
        } else {
            // Ask for the permissions that are still missing
            launchActivity.permissionRequestTime = SystemClock.elapsedRealtime();
            launchActivity.requestPermissions(permissionsToCheck, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result arrays are not read. The permission state is queried again through
        // FeatureFlags.
        switch (requestCode) {
            case (1): {
                // With all permissions granted, move on; otherwise ask again or send the user to settings
                if (FeatureFlags.hasRequiredPermissions()) {
                    AppHolder.instance.onPermissionsAcquired();
                    proceedToMain();
                } else {
                    // This calls the private no-argument overload, not the static one.
                    checkPermissions();
                }
                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning from the settings page with everything granted moves on from here, unless
        // proceedToMain already ran (it finishes the activity), e.g. from the permission result.
        if (!isFinishing() && FeatureFlags.hasRequiredPermissions()) {
            proceedToMain();
        }
    }

    private void checkPermissions()
    {
        SystemClock.elapsedRealtime();

        String permissions[] = FeatureFlags.getMissingPermissions();

        // The rationale check uses the first missing permission. When it returns false, the app settings page
        // opens instead of another request dialog.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]))
        {
            requestPermissions(permissions,1);

        }
        else

        {
            // Permission was denied permanently: open the app's settings page
            Toast.makeText(this, getString(R.string.go_to_settings_enble), Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.setAction(("android.settings.APPLICATION_DETAILS_SETTINGS"));
            intent.putExtra("setting", "open");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:"+ getPackageName()));

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            this.startActivity(intent);
        }

    }

    public final void proceedToMain() {
        // The activity finishes either way. The next screen starts only when every entry in
        // requiredPermissions is granted.
        finish();

        Context context = getApplicationContext();
        if (checkPermissionOrShowDialog(context, requiredPermissions)) {
            Intent trioKeysSyncIntent = new Intent(this, ActivityBlockVer99.class);
            startActivity(trioKeysSyncIntent);
        }
    }

    private boolean checkPermissionOrShowDialog(Context context, String[] permissions) {
        // Below API 23, or without a context or permission list, treat the permissions as granted
        int version = Build.VERSION.SDK_INT;
        // Below API 23 permissions are granted at install time. A null context or a null list also
        // counts as granted.
        if (version >= 23) {
            if (context != null && permissions != null) {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
    }
