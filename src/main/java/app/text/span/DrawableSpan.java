/*
 * Lays out and paints a Drawable in place of a run of text, as an Android ReplacementSpan. getSize
 * runs during layout: it reports the drawable's right edge as the advance width and, when metrics
 * are requested, enlarges the line's ascent and descent so the drawable plus padding fits. draw
 * then centres the drawable vertically within the line slot it was given.
 */
package app.text.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

public class DrawableSpan extends ReplacementSpan
{
    /**
     * Static and reused by every instance. getSize overwrites it with the caller's paint on each
     * call, so its state holds only for the current measurement.
     */
    public final static Paint SHARED_PAINT = new Paint();

    public Drawable drawable;

    /**
     * Total vertical padding in pixels, split evenly above and below the drawable by getSize.
     */
    public float extraPadding;

    public DrawableSpan(Drawable drawable)
    {
        this.drawable = drawable;
    }

    public Rect getBounds()
    {
        return drawable.getBounds();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
    {
        canvas.save();
        // Treats bounds.bottom as the drawable's height and centres it between top and bottom;
        // e.g. top 0, bottom 40, bounds.bottom 20 gives (40 - 20 + 0) / 2 = 10.
        top = (bottom - drawable.getBounds().bottom + top) / 2;
        canvas.translate(x, top);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt)
    {
        SHARED_PAINT.set(paint);
        final Paint sharedPaint = SHARED_PAINT;

        if (fontMetricsInt != null)
        {
            sharedPaint.getFontMetricsInt(fontMetricsInt);

            Rect bounds = getBounds();

            int fontHeight = fontMetricsInt.descent - fontMetricsInt.ascent;
            int drSize = bounds.bottom;

            // The cast binds before the division, so 5.8 becomes 5 and then halves to 2.
            int halfMargin = (int) extraPadding / 2;

            // widen the line metrics so a drawable taller than the text still fits
            fontMetricsInt.ascent = Math.min(fontMetricsInt.top, (fontHeight - drSize) / 2 + fontMetricsInt.top) - halfMargin;
            // E.g. ascent -30, descent 8, top -34, bottom 10 and drawable height 60: height 38
            // gives ascent -45 and descent 21, so the line grows from 44 to 66.
            fontMetricsInt.descent = Math.max(fontMetricsInt.bottom, (drSize - fontHeight) / 2 + fontMetricsInt.bottom) + halfMargin;
            fontMetricsInt.top = fontMetricsInt.ascent;
            fontMetricsInt.bottom = fontMetricsInt.descent;
        }
        return getBounds().right;
    }
}
