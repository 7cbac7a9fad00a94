/*
 * Marks a run of text with message data while taking no space and drawing nothing. getSize returns
 * 0 and leaves the font metrics untouched, so the covered characters collapse to zero width and
 * line height comes only from the surrounding text. Both geometry queries return one shared empty
 * rect, and every data method forwards to a SpanData built from the message.
 */
package app.text.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;

import app.text.entry.model.MessageData;

public class TextSpan extends ReplacementSpan implements RenderableSpanItem
{
    public final SpanData data;

    /**
     * Shared by every TextSpan and returned from both getBounds and getPadding, so a change made
     * through one span is seen through all of them.
     */
    public static final Rect EMPTY_RECT = new Rect(0, 0, 0, 0);

    public TextSpan(MessageData message)
    {
        this.data = new SpanData(message);
    }

    @Override
    public Rect getBounds()
    {
        return EMPTY_RECT;
    }

    @Override
    public void drawContent(Canvas canvas)
    {
        // do nothing
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
    {
        // do nothing
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt)
    {
        return 0;
    }

    @Override
    public void setDisplayText(String text)
    {
        data.setDisplayText(text);
    }

    @Override
    public long getTimestamp()
    {
        return data.getTimestamp();
    }

    @Override
    public String getLabel()
    {
        return data.getLabel();
    }

    @Override
    public long getSequence()
    {
        return data.getSequence();
    }

    @Override
    public Rect getPadding()
    {
        return EMPTY_RECT;
    }

    @Override
    public MessageData getMessage()
    {
        return data.getMessage();
    }

    @Override
    public CharSequence getDisplayText()
    {
        return data.getDisplayText();
    }

    @Override
    public CharSequence getValue()
    {
        return data.getValue();
    }

    @Override
    public Long getPeerId()
    {
        return data.getPeerId();
    }

    @Override
    public boolean isSelected()
    {
        return data.isSelected();
    }
}
