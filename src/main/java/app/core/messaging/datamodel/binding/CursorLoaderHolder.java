package app.core.messaging.datamodel.binding;

import app.core.messaging.util.Assert;

/**
 * Ties a data object (a list's loader) to the fragment that owns it: bound in onAttach, unbound in
 * onDestroyView or onDestroy; each binding gets its own id.
 */
public class CursorLoaderHolder<T> {
    private static int nextId;
    public final Object owner;
    public T data;
    public String bindingId;

    public CursorLoaderHolder(Object owner) {
        this.owner = owner;
    }

    public void bind(T data) {
        this.data = data;
        bindingId = String.valueOf(++nextId);
    }

    public void unbind() {
        data = null;
        bindingId = null;
    }

    public boolean isBound() {
        return data != null;
    }

    public void assertBound() {
        Assert.isTrue(isBound());
    }

    /** Checks that {@code data} is the object bound here. */
    public void ensureBound(T data) {
        Assert.isTrue(isBound() && this.data == data);
    }
}
