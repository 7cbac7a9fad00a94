/*
 * Adds drawable geometry and direct canvas painting to the SpanItem contract.
 */
package app.text.span;

import android.graphics.Canvas;
import android.graphics.Rect;

public interface RenderableSpanItem extends SpanItem
{
    Rect getBounds();

    Rect getPadding();

    void drawContent(Canvas canvas);
}
