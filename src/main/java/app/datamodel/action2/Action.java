package app.datamodel.action2;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

import app.datamodel.action.ActionBase;

/**
 * A unit of data-model work. ActionBase.send(action) calls enqueue(), which puts the action on
 * actionQueue; the data model's worker thread takes it from there and runs executeAction() and
 * then doBackgroundWork(). Its parameters travel in actionParameters, also through a Parcel.
 */
public abstract class Action implements Parcelable {
    /** Actions waiting for the worker thread, oldest first. */
    public static final Queue<Action> actionQueue = new ConcurrentLinkedQueue<>();
    private static final AtomicLong counter = new AtomicLong();

    protected final String actionKey;
    public final Bundle actionParameters;

    protected Action() {
        actionKey = getClass().getSimpleName() + ":" + counter.incrementAndGet();
        actionParameters = new Bundle();
    }

    protected Action(Parcel in) {
        actionKey = in.readString();
        actionParameters = in.readBundle(getClass().getClassLoader());
    }

    public Bundle executeAction() {
        return null;
    }

    public Object doBackgroundWork() {
        return null;
    }

    public Object enqueue() {
        actionQueue.add(this);
        return null;
    }

    /** Hands this action to the data model, which runs it off the calling thread. */
    public void processIncomingSms() {
        ActionBase.send(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(actionKey);
        parcel.writeBundle(actionParameters);
    }
}
