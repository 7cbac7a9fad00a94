package app.common.messaging.datamodel.data;

/** Data loaded off the main thread; the listener hears of the result on the main thread. */
public abstract class DataLoader {
    public interface Listener {
        void onLoadFinished(DataLoader loader);

        void onLoadFailed(DataLoader loader, Exception exception);
    }

    public Listener listener;
    protected boolean loaded;
    protected boolean failed;

    /** True while the load has neither finished nor failed. */
    public boolean isActive() {
        return !loaded && !failed;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
