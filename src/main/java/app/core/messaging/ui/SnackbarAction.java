package app.core.messaging.ui;

/** The action button of a snackbar. */
public class SnackbarAction {

    /** What the button runs and its label. */
    public static class Command {
        public final Runnable action;
        public final String label;

        public Command(Runnable action, String label) {
            this.action = action;
            this.label = label;
        }
    }
}
