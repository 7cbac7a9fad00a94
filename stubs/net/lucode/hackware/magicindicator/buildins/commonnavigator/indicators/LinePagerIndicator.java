// Stand-in for MagicIndicator's LinePagerIndicator (net.lucode.hackware:magicindicator, served by
// no registry). Written from the app's callers: a line under the current title that slides with
// the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Three pixels here; the library's default is three dp.
     */
    private float lineHeight = 3f;
    private float xOffset;
    private int[] colors;
    private List<Rect> titleBounds = new ArrayList<>();
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    /** Inset, in pixels, of the line from each side of its title. */
    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        this.titleBounds = titleBounds;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titleBounds.isEmpty()) return;
        Rect current = titleBounds.get(Math.min(position, titleBounds.size() - 1));
        Rect next = titleBounds.get(Math.min(position + 1, titleBounds.size() - 1));
        float left = current.left + xOffset + (next.left - current.left) * positionOffset;
        float right = current.right - xOffset + (next.right - current.right) * positionOffset;
        // Takes one colour per position without blending toward the next as the library does, and
        // falls back to white where the library leaves the Paint's default black.
        paint.setColor(colors == null || colors.length == 0 ? 0xFFFFFFFF : colors[position % colors.length]);
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }
}
