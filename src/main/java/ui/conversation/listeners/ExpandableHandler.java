/*
 * Defines a panel that a Host shows, hides and switches between, with enabled recording whether
 * the panel is currently active. Subclasses supply show and hide, and the Host decides when to
 * call them and then calls setActive. Activating through setActive lets the host deactivate the
 * other panels inside one batch.
 */
package ui.conversation.listeners;

import android.os.Bundle;

public abstract class ExpandableHandler {
    public boolean enabled;
    public Host host;

    public interface Host {
        void activateHandler(ExpandableHandler expandableHandler);

        void beginBatch();

        void endBatch();

        String getStateKey(ExpandableHandler expandableHandler);

        boolean setHandlerState(ExpandableHandler expandableHandler, boolean z, boolean z2);
    }

    public ExpandableHandler(Host host, boolean z) {
        this.host = host;
        this.enabled = z;
    }

    public void restoreState(Bundle bundle) {
        // The saved flag is read under the key the host gives for this handler, and an absent key
        // reads as false. When true, the panel is shown again without animation.
        if (bundle.getBoolean(this.host.getStateKey(this))) {
            this.host.setHandlerState(this, true, false);
        }
    }

    public boolean handleActionMode(androidx.appcompat.app.ActionBar actionBar) {
        return false;
    }

    public abstract boolean hide(boolean z);

    public boolean isCollapsible() {
        return false;
    }

    public boolean collapse() {
        if (!this.enabled) {
            return false;
        }
        // Returns true whenever the handler was enabled, even if the host declines the hide
        // request.
        this.host.setHandlerState(this, false, true);
        return true;
    }

    public abstract boolean show(boolean z);

    public void setActive(boolean z) {
        if (this.enabled != z) {
            // The batch wraps the change so any hiding of other panels triggered by
            // activateHandler ends in one host refresh. Deactivating only updates the flag.
            this.host.beginBatch();
            this.enabled = z;
            if (z) {
                this.host.activateHandler(this);
            }
            this.host.endBatch();
        }
    }
}
