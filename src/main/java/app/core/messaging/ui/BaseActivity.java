package app.core.messaging.ui;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;

import app.spam.list.CustomActionMode;

/**
 * Base of the list screens: it runs their selection mode in the screen's own action bar. While
 * {@link #actionMode} is set, the options menu is the mode's menu and its items go to the mode's
 * callback; outside it onCreateOptionsMenu answers false, so a subclass inflates its own menu.
 */
public class BaseActivity extends AppCompatActivity {
    public CustomActionMode actionMode;
    /** The drawer toggle of the screen, if it has one; its indicator gives way to Up in selection mode. */
    public ActionBarDrawerToggle toggle;

    public ActionBar getActionBarCompat() {
        return getSupportActionBar();
    }

    /** Lays out the action bar for the screen outside selection mode. */
    public void updateActionBar(ActionBar actionBar) {
        actionBar.setDisplayShowCustomEnabled(true);
        setupActionBar(actionBar);
    }

    /** Puts the screen's own title and buttons in the action bar. */
    public void setupActionBar(ActionBar actionBar) {
    }

    /** Up outside selection mode: the screen goes back. */
    public void onHomePressed() {
        onBackPressed();
    }

    public ActionMode.Callback getActionModeCallback() {
        return actionMode == null ? null : actionMode.getCallback();
    }

    /** Lays out the action bar for the current mode and rebuilds the menu. */
    public void refreshActionMode() {
        ActionBar actionBar = getActionBarCompat();
        if (actionBar != null) {
            if (actionMode != null) {
                actionMode.updateActionBar(actionBar);
            } else {
                updateActionBar(actionBar);
            }
        }
        invalidateOptionsMenu();
    }

    public void dismissActionMode() {
        if (actionMode != null) {
            CustomActionMode mode = actionMode;
            actionMode = null;
            mode.getCallback().onDestroyActionMode(mode);
            if (toggle != null) {
                setToggleEnabled(false);
            }
            refreshActionMode();
            onActionModeFinished();
        }
    }

    /** Called once selection mode has ended. */
    public void onActionModeFinished() {
    }

    /** In selection mode (true) the drawer indicator gives way to Up, which leaves the mode. */
    public void setToggleEnabled(boolean selecting) {
        toggle.setDrawerIndicatorEnabled(!selecting);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (actionMode != null) {
            return actionMode.getCallback().onCreateActionMode(actionMode, menu);
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (actionMode != null) {
            if (item.getItemId() == android.R.id.home) {
                dismissActionMode();
                return true;
            }
            if (actionMode.getCallback().onActionItemClicked(actionMode, item)) {
                return true;
            }
        } else if (item.getItemId() == android.R.id.home) {
            onHomePressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
