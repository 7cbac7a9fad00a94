/*
 * Pairs a DrawableSpan with SpanData built from a MessageData, so a single span both paints an
 * image inline and answers the SpanItem queries. Every data method forwards to spanData, while
 * layout and painting in text come from the inherited getSize and draw.
 */
package app.text.span;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.text.entry.model.MessageData;

public class DrawableTextSpan extends DrawableSpan implements RenderableSpanItem
{
    /**
     * getPadding hands out this same object, so a caller that changes it changes this span's
     * padding; it starts as an empty rect.
     */
    public Rect touchBounds = new Rect(0, 0, 0, 0);
    public final SpanData spanData;

    public DrawableTextSpan(Drawable drawable, MessageData message)
    {
        super(drawable);
        this.spanData = new SpanData(message);
    }

    @Override
    public Rect getBounds()
    {
        return super.getBounds();
    }

    @Override
    public void drawContent(Canvas canvas)
    {
        // Draws at the canvas's current origin, without the x translation and vertical centring
        // that draw applies, so the caller must position the canvas first.
        drawable.draw(canvas);
    }

    @Override
    public void setDisplayText(String text)
    {
        spanData.setDisplayText(text);
    }

    @Override
    public long getTimestamp()
    {
        return spanData.getTimestamp();
    }

    @Override
    public String getLabel()
    {
        return spanData.getLabel();
    }

    @Override
    public long getSequence()
    {
        return spanData.getSequence();
    }

    @Override
    public Rect getPadding()
    {
        return touchBounds;
    }

    @Override
    public MessageData getMessage()
    {
        return spanData.getMessage();
    }

    @Override
    public CharSequence getDisplayText()
    {
        return spanData.getDisplayText();
    }

    @Override
    public CharSequence getValue()
    {
        return spanData.getValue();
    }

    @Override
    public Long getPeerId()
    {
        return spanData.getPeerId();
    }

    @Override
    public boolean isSelected()
    {
        return spanData.isSelected();
    }

    @Override
    public String toString()
    {
        return spanData.toString();
    }
}
