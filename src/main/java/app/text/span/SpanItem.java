/*
 * Describes a message-backed span: identity and ordering fields from the message, a settable
 * display text, a value and a selection state.
 */
package app.text.span;

import app.text.entry.model.MessageData;

public interface SpanItem
{
    long getTimestamp();

    String getLabel();

    long getSequence();

    MessageData getMessage();

    void setDisplayText(String text);

    CharSequence getDisplayText();

    CharSequence getValue();

    Long getPeerId();

    boolean isSelected();
}
