/*
 * Captures the fields of a MessageData once, at construction, and serves them through SpanItem,
 * alongside two pieces of mutable state: an optional display-text override and a selection flag.
 * The value is the message text trimmed; the display text falls back to the untrimmed message text
 * whenever no non-empty override is set.
 */
package app.text.span;

import android.text.TextUtils;

import app.text.entry.model.MessageData;

public class SpanData implements SpanItem
{
    public final long timestamp;
    public final String label;
    public final long sequence;
    public final Long peerId;
    public final CharSequence title;
    public final CharSequence trimmedText;
    public final MessageData message;
    public CharSequence displayText;

    public boolean selected = false;

    public SpanData(MessageData message)
    {
        this.title = message.title;
        // message and message.text must be non-null, because the text is trimmed here.
        this.trimmedText = message.text.trim();
        this.timestamp = message.timestamp;
        this.peerId = message.peerId;
        this.label = message.label;
        this.sequence = message.sequence;
        this.message = message;
    }

    @Override
    public void setDisplayText(String text)
    {
        // Null or empty input is stored as is, so getDisplayText falls back to the message text.
        // Other input is trimmed, e.g. "  hi " becomes "hi", and a whitespace-only string trims to
        // empty, which also triggers the fallback.
        if (TextUtils.isEmpty(text))
            this.displayText = text;
        else
            this.displayText = text.trim();
    }

    @Override
    public long getTimestamp()
    {
        return timestamp;
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    @Override
    public long getSequence()
    {
        return sequence;
    }

    @Override
    public MessageData getMessage()
    {
        return message;
    }

    @Override
    public CharSequence getDisplayText()
    {
        return TextUtils.isEmpty(displayText) ? message.text : displayText;
    }

    @Override
    public CharSequence getValue()
    {
        return trimmedText;
    }

    @Override
    public Long getPeerId()
    {
        return peerId;
    }

    @Override
    public boolean isSelected()
    {
        return selected;
    }

    @Override
    public String toString()
    {
        // E.g. title "Home" and text " hi " give "Home <hi>"; a null title prints as "null".
        return title + " <" + trimmedText + ">";
    }
}
