/*
 * Screen that shows the contents of one vCard: the layout supplies a VCardDetailFragment, and this
 * activity passes it the vCard Uri from the launching intent. The action bar's up arrow acts as
 * back.
 */
package com.lanvalio.messaging.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.lanvalio.R;

import app.common.messaging.ui.BaseActionBarActivity;
import app.core.messaging.util.Assert;

public class VCardDetailActivity extends BaseActionBarActivity {

    /**
     * Runs when the fragment attaches, before its onCreateView. That method asserts vcardUri is
     * set, so the Uri must be handed over here. The intent therefore needs a "vcard_uri" extra.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        Assert.isTrue(fragment instanceof VCardDetailFragment);
        final Intent intent = getIntent();
        final Uri vcardUri = intent.getParcelableExtra("vcard_uri");
        Assert.assertNotNull(vcardUri);
        try {
            final VCardDetailFragment vcardFragment = (VCardDetailFragment) fragment;
            // The fragment binds its loader only in onCreateView, so it must still be unbound
            // here.
            Assert.isTrue(!vcardFragment.loader.isBound());
            vcardFragment.vcardUri = vcardUri;
        } catch (final Exception e) {
        }
    }

    // Activity overrides
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vcard_detail_activity);

        // Display back arrow on menu
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves like back, so any back handlers registered with the dispatcher still
                // run.
                getOnBackPressedDispatcher().onBackPressed();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
