/*
 * Shows the parsed contents of one vCard as an expandable list and offers an action to add it as a
 * contact. The Uri is given by the host activity before the view is created. onCreateView binds a
 * VCardLoader to it, and onLoadFinished fills the list and refreshes the menu. The add action
 * copies the vCard to scratch space off the main thread and opens it with ACTION_VIEW.
 */
package com.lanvalio.messaging.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.lanvalio.R;
import com.lanvalio.messaging.datamodel.MediaScratchFileProvider;

import app.core.messaging.datamodel.binding.CursorLoaderHolder;
import app.common.messaging.datamodel.data.DataLoader;
import app.common.messaging.datamodel.data.VCardLoader;
import app.core.messaging.ui.SmsHelper;
import app.common.messaging.ui.VCardDetailAdapter;
import app.core.messaging.util.AnimationConstants;
import app.core.messaging.util.Assert;
import app.common.messaging.util.BackgroundTask;
import app.common.messaging.util.UriUtil;

public class VCardDetailFragment extends Fragment implements DataLoader.Listener {

    /**
     * Must be set before onCreateView, which asserts it is non-null and builds the loader from it.
     */
    public Uri vcardUri;

    public final CursorLoaderHolder<VCardLoader> loader =
            new CursorLoaderHolder<VCardLoader>(this);

    public ExpandableListView listView;
    public VCardDetailAdapter adapter;
    /**
     * Scratch copy made by the first add-contact action; later taps reuse it instead of copying
     * again.
     */
    public Uri savedUri;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding stops the loader, and clearing the adapter drops the list's reference to the
        // loaded entries.
        if (loader.isBound()) {
            loader.unbind();
        }
        listView.setAdapter((ExpandableListAdapter)null);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        Assert.assertNotNull(vcardUri);
        final View view =
                inflater.inflate(R.layout.vcard_detail_fragment, container, false /*attachToRoot*/ );

        listView = (ExpandableListView) view.findViewById(R.id.list);
        // The list width is only known after layout, so the group indicator is moved to the right
        // edge on each layout. With width 1080 and an indicator width of 48 it spans 1032 to 1080.
        listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                    // Right align the group indicator bounds
                    listView.setIndicatorBounds(listView.getWidth() - getResources()
                            .getDimensionPixelSize(R.dimen.vcard_detail_group_indicator_width),
                            listView.getWidth());
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(final ExpandableListView expandableListView, final View view, int i, int i1, long l) {if (!(view instanceof PersonItemView)) {
                    return false;
                }

                final PersonItemView itemView = (PersonItemView)view;
                final Intent intent = itemView.getClickIntent();
                if (intent != null) {
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        return false;
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });


        // The loader is created here, not in onCreate, because vcardUri is only guaranteed once
        // the host activity has attached the fragment.
        loader.bind(new VCardLoader(getActivity(),
                vcardUri));
        loader.isBound();

        VCardLoader loader = this.loader.data;
        // The listener is set only while the loader is active; onLoadFinished or onLoadFailed
        // report the outcome through it.
        if (loader.isActive()) {
            loader.listener = this;
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu,
                                    final MenuInflater inflater) {
        inflater.inflate(R.menu.vcard_detail_fragment_menu, menu);

        final MenuItem addItem = menu.findItem(R.id.action_add_contact);


            // The add action stays hidden until the vCard has loaded; invalidateOptionsMenu in
            // onLoadFinished rebuilds the menu so it appears.
            addItem.setVisible(loader.isBound() && loader.isBound() && loader.data.isLoaded());
    }

    @Override
    public void onLoadFinished(final DataLoader loader) {
        Assert.isTrue(loader instanceof VCardLoader);
        this.loader.isBound();
        VCardLoader vcardDetailLoader = (VCardLoader)loader;
        Assert.isTrue(vcardDetailLoader.isLoaded());

        this.adapter = new VCardDetailAdapter(getActivity(),
                (vcardDetailLoader.isLoaded() ? vcardDetailLoader.contacts : null).entries);
        listView.setAdapter(adapter);
        // A vCard with one group is shown already expanded, so its entries are visible without a
        // tap.
        if (adapter.getGroupCount() == 1) {
            listView.expandGroup(0 );
        }
        // Forces onCreateOptionsMenu to run again now that the loader reports loaded.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onLoadFailed(final DataLoader loader, final Exception exception) {
        this.loader.isBound();
        // A failed load shows a toast and closes the host activity, so an empty list is never
        // shown.
        AnimationConstants.showToast(R.string.failed_loading_vcard);
        getActivity().finish();
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add_contact:
                handleAddContact();
                break;


            default:
                return false;
        }
        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }


    private void handleAddContact() {
        this.loader.isBound();
        this.loader.isBound();
        final VCardLoader loader = this.loader.data;
        final Uri vcard = loader.isLoaded() ? loader.vcardUri : null;
        new BackgroundTask<Void, Void, Uri>() {
            @Override
            public Uri runInBackground(Void... params) {
                // Copying into scratch space is file I/O, so it runs on the background thread. A
                // null result means no copy was made and nothing is opened.
                return savedUri != null ? savedUri : UriUtil.copyToScratchSpace(vcard);
            }

            @Override
            public void onPostExecute(Uri uri) {
                if (uri != null) {
                    savedUri = uri;
                    // The fragment may no longer be attached to an activity.
                    if (VCardDetailFragment.this.getActivity() != null) {
                        VCardDetailFragment.this.loader.isBound();
                        // The scratch Uri gets the contact's display name so the receiving app can
                        // show a readable name instead of a scratch file name.
                        MediaScratchFileProvider.registerDisplayName(uri,
                                VCardDetailFragment.this.loader.data.getDisplayName());
                        final SmsHelper helper = SmsHelper.getInstance();
                        Assert.isTrue(MediaScratchFileProvider.isScratchUri(uri));
                        final Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // The MIME type is passed lowercased, as "text/x-vcard", for intent type
                        // matching.
                        intent.setDataAndType(uri, "text/x-vCard".toLowerCase());
                        // The scratch file is not otherwise readable by other apps; this grant
                        // lets the app that handles ACTION_VIEW open it.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        helper.startExternalActivity(VCardDetailFragment.this.getActivity(), intent);
                    }
                }
            }
        }.start(new Void[0]);
    }
}
