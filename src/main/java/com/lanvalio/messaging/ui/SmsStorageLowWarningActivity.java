/*
 * Hosts an SmsStorageLowWarningFragment with no layout of its own.
 */
package com.lanvalio.messaging.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import app.core.messaging.ui.BaseActivity;
import app.common.messaging.ui.SmsStorageLowWarningFragment;

public class SmsStorageLowWarningActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SmsStorageLowWarningFragment fragment = new SmsStorageLowWarningFragment();
        final FragmentManager fragmentManager = getFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is added with no container and no tag, so it is not placed in any view of
        // this activity.
        transaction.add(fragment, null);
        transaction.commit();
    }
}
