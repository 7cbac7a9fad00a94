package app.view.core.text.target;

/** Anything that shows a line of text. */
public interface TextTarget {
    void setText(CharSequence text);
}
