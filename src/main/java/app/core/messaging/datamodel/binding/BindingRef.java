package app.core.messaging.datamodel.binding;

/** A second hold on a Binding's data, for a part of the screen that uses it. */
public class BindingRef<T> {
    public final Binding<T> binding;

    public BindingRef(Binding<T> binding) {
        this.binding = binding;
    }

    public BindingRef(BindingRef<T> ref) {
        this(ref.binding);
    }

    public T getData() {
        return binding.getData();
    }

    public boolean isBound() {
        return binding.isBound();
    }
}
