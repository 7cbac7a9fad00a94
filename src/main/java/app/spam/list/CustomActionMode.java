package app.spam.list;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import app.core.AppHolder;

/**
 * The selection mode of the list screens, shown in the screen's own action bar (not as a floating
 * bar): the title is the count of selected conversations and the menu comes from the callback.
 */
public class CustomActionMode extends ActionMode {
    private final SelectionCallback callback;
    private CharSequence title;
    private CharSequence subtitle;
    private View customView;

    public CustomActionMode(SelectionCallback callback) {
        this.callback = callback;
    }

    public SelectionCallback getCallback() {
        return callback;
    }

    /** Shows the mode in the action bar: Up to leave it and the selection count as title. */
    public void updateActionBar(ActionBar actionBar) {
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        title = String.valueOf(callback.items.size());
        actionBar.setTitle(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    @Override
    public void setTitle(int resId) {
        title = AppHolder.instance.getString(resId);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public void setSubtitle(int resId) {
        subtitle = AppHolder.instance.getString(resId);
    }

    @Override
    public void setCustomView(View view) {
        customView = view;
    }

    @Override
    public void invalidate() {
        callback.host.invalidateOptionsMenu();
    }

    @Override
    public void finish() {
        callback.host.dismissActionMode();
    }

    @Override
    public Menu getMenu() {
        return null;
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public CharSequence getSubtitle() {
        return subtitle;
    }

    @Override
    public View getCustomView() {
        return customView;
    }

    @Override
    public MenuInflater getMenuInflater() {
        return callback.host.getMenuInflater();
    }
}
