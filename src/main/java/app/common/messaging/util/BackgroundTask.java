package app.common.messaging.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Work run off the main thread whose result is handed back on the main thread. */
public abstract class BackgroundTask<Params, Progress, Result> {
    private static final Executor executor = Executors.newCachedThreadPool();

    public abstract Result runInBackground(Params... params);

    public void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final void start(final Params... params) {
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            final Result result = runInBackground(params);
            main.post(() -> onPostExecute(result));
        });
    }
}
