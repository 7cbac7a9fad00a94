package app.core.messaging.datamodel.binding;

import app.core.messaging.util.Assert;

/** A screen's hold on a data object (a conversation, a draft) while the screen shows it. */
public class Binding<T> {
    private T data;

    public Binding(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public boolean isBound() {
        return data != null;
    }

    /** Checks that {@code data} is the object held. */
    public void ensureBound(T data) {
        Assert.isTrue(isBound() && this.data == data);
    }

    public void unbind() {
        data = null;
    }
}
