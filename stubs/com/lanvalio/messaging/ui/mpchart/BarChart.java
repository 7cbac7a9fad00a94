// Stand-in for MPAndroidChart's BarChart (com.github.PhilJay:MPAndroidChart, served by no registry),
// which the app names under com.lanvalio.messaging.ui.mpchart. Written from the app's callers:
// draws the data sets as bars, with the axes, value texts, limit lines and the legend.
package com.lanvalio.messaging.ui.mpchart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Lays out and draws a bar chart by hand on each onDraw. It derives the x and y ranges from the
 * data, the axis settings and the left axis's limit lines, then shrinks viewPortHandler's content
 * rectangle to fit the axis labels and the legend. It then paints the grid, bars, axis lines,
 * limit lines, value texts, labels, legend and description in that order. animateY scales every
 * bar and value text through phaseY, and a tap reports the bar under it to the selection listener.
 */
public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat valueFormat = new DecimalFormat("###,###,##0.0");
    private BarData data;
    private String description;
    private boolean drawBarShadow;
    private boolean drawGridBackground;
    private boolean drawValueAboveBar = true;
    private boolean touchEnabled = true;
    private int maxVisibleValueCount = 100;
    private OnChartValueSelectedListener selectionListener;
    private float phaseY = 1f;
    private float xMin, xMax, yMin, yMax, yStep;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public BarData getData() {
        return data;
    }

    public BarData getBarData() {
        return data;
    }

    public void setData(ChartData<IBarDataSet> data) {
        this.data = (BarData) data;
        notifyDataSetChanged();
    }

    public void clear() {
        data = null;
        postInvalidate();
    }

    public void notifyDataSetChanged() {
        if (data != null) data.notifyDataChanged();
        postInvalidate();
    }

    /** Sets the bars of all data sets side by side, group after group from fromX on. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (data != null) data.groupBars(fromX, groupSpace, barSpace);
        postInvalidate();
    }

    /** Grows the bars from zero to their values. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing.interpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Text drawn at the bottom right of the bars; null for none. */
    public void setDescription(String description) {
        this.description = description;
    }

    /** Value texts are drawn only while the chart has fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        this.maxVisibleValueCount = count;
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    /** This chart does not zoom, so there is nothing to switch. */
    public void setPinchZoom(boolean enabled) {
    }

    /** This chart does not zoom, so there is nothing to switch. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float textHeight(float sizeDp) {
        textPaint.setTextSize(dp(sizeDp));
        return textPaint.descent() - textPaint.ascent();
    }

    private float px(float x) {
        RectF c = viewPortHandler.content;
        return c.left + (x - xMin) / (xMax - xMin) * c.width();
    }

    private float py(float y) {
        RectF c = viewPortHandler.content;
        return c.bottom - (y - yMin) / (yMax - yMin) * c.height();
    }

    private void computeRanges() {
        float half = data.getBarWidth() / 2f;
        xMin = xAxis.customMin ? xAxis.axisMinimum : data.xMin - half;
        xMax = xAxis.customMax ? xAxis.axisMaximum : data.xMax + half;
        if (xMax <= xMin) xMax = xMin + 1f;
        // In MPAndroidChart each y axis has its own range. Here only the left axis's minimum,
        // space on top and limit lines set the range. The right axis's labels show the same
        // values, and every data set is drawn against this one range.
        yMin = axisLeft.customMin ? axisLeft.axisMinimum : Math.min(0f, data.yMin);
        float top = data.yMax;
        for (LimitLine line : axisLeft.limitLines) top = Math.max(top, line.limit);
        if (top <= yMin) top = yMin + 1f;
        yMax = top + (top - yMin) * axisLeft.spaceTop / 100f;
        // Labels go at round steps (1, 2, 5 or 10 times a power of ten); the top is rounded up to one.
        float raw = (yMax - yMin) / (axisLeft.labelCount - 1);
        float magnitude = (float) Math.pow(10, Math.floor(Math.log10(raw)));
        float fraction = raw / magnitude;
        yStep = (fraction <= 1f ? 1f : fraction <= 2f ? 2f : fraction <= 5f ? 5f : 10f) * magnitude;
        yMax = (float) Math.ceil(yMax / yStep) * yStep;
    }

    private List<Float> xLabelPositions() {
        List<Float> positions = new ArrayList<>();
        float step = Math.max(1f, (float) Math.ceil((xMax - xMin) / 12f));
        for (float v = (float) Math.ceil(xMin); v <= xMax; v += step) {
            float p = xAxis.centerAxisLabels ? v + step / 2f : v;
            if (p <= xMax) positions.add(p);
        }
        return positions;
    }

    private List<Float> yLabelValues() {
        List<Float> values = new ArrayList<>();
        for (float v = (float) Math.ceil(yMin / yStep) * yStep; v <= yMax + yStep / 1000f; v += yStep) values.add(v);
        return values;
    }

    private float widestLabel(YAxis axis) {
        textPaint.setTextSize(dp(axis.textSize));
        float widest = 0f;
        for (float v : yLabelValues()) widest = Math.max(widest, textPaint.measureText(axis.label(v)));
        return widest;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            textPaint.setTextSize(dp(12f));
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        computeRanges();
        float left = getPaddingLeft() + dp(10f);
        float right = getWidth() - getPaddingRight() - dp(10f);
        float top = getPaddingTop() + dp(10f);
        float bottom = getHeight() - getPaddingBottom() - dp(10f);
        if (axisLeft.showsLabels()) left += widestLabel(axisLeft) + dp(5f);
        if (axisRight.showsLabels()) right -= widestLabel(axisRight) + dp(5f);
        float xLabelHeight = xAxis.showsLabels() ? textHeight(xAxis.textSize) + dp(5f) : 0f;
        if (xAxis.position == XAxis.XAxisPosition.BOTTOM) bottom -= xLabelHeight;
        else top += xLabelHeight;
        if (legend.enabled && !legend.drawInside) bottom -= legendHeight() + dp(legend.yOffset);
        RectF c = viewPortHandler.content;
        c.set(left, top, right, bottom);

        paint.setPathEffect(null);
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(c, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1f));
        paint.setColor(Color.rgb(160, 160, 160));
        if (xAxis.enabled && xAxis.drawGridLines) {
            for (float p : xLabelPositions()) canvas.drawLine(px(p), c.top, px(p), c.bottom, paint);
        }
        // Only the left axis's grid lines are drawn; MPAndroidChart also draws the right axis's
        // when they are enabled.
        if (axisLeft.enabled && axisLeft.drawGridLines) {
            for (float v : yLabelValues()) canvas.drawLine(c.left, py(v), c.right, py(v), paint);
        }
        drawBars(canvas, c);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1f));
        paint.setColor(Color.rgb(160, 160, 160));
        if (xAxis.enabled && xAxis.drawAxisLine) {
            float y = xAxis.position == XAxis.XAxisPosition.BOTTOM ? c.bottom : c.top;
            canvas.drawLine(c.left, y, c.right, y, paint);
        }
        if (axisLeft.enabled && axisLeft.drawAxisLine) canvas.drawLine(c.left, c.top, c.left, c.bottom, paint);
        if (axisRight.enabled && axisRight.drawAxisLine) canvas.drawLine(c.right, c.top, c.right, c.bottom, paint);
        drawLimitLines(canvas, c);
        drawValues(canvas);
        drawAxisLabels(canvas, c);
        if (legend.enabled) drawLegend(canvas, c);
        if (description != null && !description.isEmpty()) {
            textPaint.setTextSize(dp(8f));
            textPaint.setColor(Color.BLACK);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, c.right - dp(5f), c.bottom - dp(5f), textPaint);
        }
    }

    private void drawBars(Canvas canvas, RectF c) {
        float halfWidth = data.getBarWidth() / 2f;
        float base = py(Math.max(0f, yMin));
        canvas.save();
        canvas.clipRect(c);
        paint.setStyle(Paint.Style.FILL);
        for (int j = 0; j < data.getDataSetCount(); j++) {
            IBarDataSet set = data.getDataSetByIndex(j);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float l = px(e.getX() - halfWidth);
                float r = px(e.getX() + halfWidth);
                if (drawBarShadow) {
                    paint.setColor(Color.argb(40, 0, 0, 0));
                    canvas.drawRect(l, c.top, r, c.bottom, paint);
                }
                float t = py(e.getY() * phaseY);
                paint.setColor(set.getColor(i));
                canvas.drawRect(l, Math.min(t, base), r, Math.max(t, base), paint);
            }
        }
        canvas.restore();
    }

    /**
     * Limit lines come only from the left axis, with each label at the top right. MPAndroidChart
     * also draws the right axis's lines and places each label by its label position.
     */
    private void drawLimitLines(Canvas canvas, RectF c) {
        paint.setStyle(Paint.Style.STROKE);
        for (LimitLine line : axisLeft.limitLines) {
            float y = py(line.limit);
            paint.setColor(line.lineColor);
            paint.setStrokeWidth(dp(line.lineWidth));
            paint.setPathEffect(line.dashPathEffect);
            canvas.drawLine(c.left, y, c.right, y, paint);
            if (line.label != null) {
                textPaint.setTextSize(dp(line.textSize));
                textPaint.setColor(line.textColor);
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(line.label, c.right - dp(4f), y - dp(4f), textPaint);
            }
        }
        paint.setPathEffect(null);
    }

    private void drawValues(Canvas canvas) {
        if (data.getEntryCount() >= maxVisibleValueCount) return;
        float height = textHeight(data.valueTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int j = 0; j < data.getDataSetCount(); j++) {
            IBarDataSet set = data.getDataSetByIndex(j);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                String text = data.valueFormatter != null
                        ? data.valueFormatter.getFormattedValue(e.getY(), e, j, viewPortHandler)
                        : valueFormat.format(e.getY());
                float t = py(e.getY() * phaseY);
                boolean up = drawValueAboveBar == (e.getY() >= 0f);
                textPaint.setColor(set.getValueTextColor(i));
                canvas.drawText(text, px(e.getX()), up ? t - dp(4f) : t + height, textPaint);
            }
        }
    }

    private void drawAxisLabels(Canvas canvas, RectF c) {
        if (xAxis.showsLabels()) {
            float height = textHeight(xAxis.textSize);
            textPaint.setColor(xAxis.textColor);
            textPaint.setTextAlign(Paint.Align.CENTER);
            float y = xAxis.position == XAxis.XAxisPosition.BOTTOM ? c.bottom + dp(5f) + height - textPaint.descent() : c.top - dp(5f) - textPaint.descent();
            for (float p : xLabelPositions()) canvas.drawText(xAxis.label(p), px(p), y, textPaint);
        }
        YAxis[] axes = {axisLeft, axisRight};
        for (YAxis axis : axes) {
            if (!axis.showsLabels()) continue;
            float height = textHeight(axis.textSize);
            textPaint.setColor(axis.textColor);
            boolean isLeft = axis.dependency == YAxis.AxisDependency.LEFT;
            textPaint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = isLeft ? c.left - dp(5f) : c.right + dp(5f);
            for (float v : yLabelValues()) {
                canvas.drawText(axis.label(v), x, py(v) + height / 2f - textPaint.descent(), textPaint);
            }
        }
    }

    private float legendHeight() {
        float row = Math.max(dp(legend.formSize), textHeight(legend.textSize));
        int rows = legend.orientation == Legend.LegendOrientation.VERTICAL ? data.getDataSetCount() : 1;
        return rows * row + Math.max(0, rows - 1) * dp(legend.yEntrySpace);
    }

    private void drawLegend(Canvas canvas, RectF c) {
        float form = dp(legend.formSize);
        float row = Math.max(form, textHeight(legend.textSize));
        textPaint.setColor(legend.textColor);
        textPaint.setTextAlign(Paint.Align.LEFT);
        boolean vertical = legend.orientation == Legend.LegendOrientation.VERTICAL;
        int count = data.getDataSetCount();
        float[] widths = new float[count];
        float total = 0f;
        for (int j = 0; j < count; j++) {
            String label = data.getDataSetByIndex(j).getLabel();
            widths[j] = form + dp(3f) + (label == null ? 0f : textPaint.measureText(label));
            total = vertical ? Math.max(total, widths[j]) : total + widths[j] + (j > 0 ? dp(legend.xEntrySpace) : 0f);
        }
        float areaLeft = legend.drawInside ? c.left : getPaddingLeft();
        float areaRight = legend.drawInside ? c.right : getWidth() - getPaddingRight();
        float areaBottom = legend.drawInside ? c.bottom : getHeight() - getPaddingBottom();
        float startX = legend.horizontalAlignment == Legend.LegendHorizontalAlignment.RIGHT
                ? areaRight - dp(legend.xOffset) - total : areaLeft + dp(legend.xOffset);
        float x = startX;
        float rowTop = areaBottom - dp(legend.yOffset) - legendHeight();
        paint.setStyle(Paint.Style.FILL);
        for (int j = 0; j < count; j++) {
            IBarDataSet set = data.getDataSetByIndex(j);
            paint.setColor(set.getColor(0));
            canvas.drawRect(x, rowTop + (row - form) / 2f, x + form, rowTop + (row + form) / 2f, paint);
            if (set.getLabel() != null) {
                canvas.drawText(set.getLabel(), x + form + dp(3f), rowTop + row / 2f - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
            }
            if (vertical) {
                rowTop += row + dp(legend.yEntrySpace);
            } else {
                x += widths[j] + dp(legend.xEntrySpace);
            }
        }
    }

    /**
     * A tap is read only when the finger lifts, and it matches a bar only inside that bar's width
     * and the content area; where bars overlap, the last data set wins. No highlight is drawn,
     * unlike MPAndroidChart, which picks the nearest value and marks it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            RectF c = viewPortHandler.content;
            float halfWidth = data.getBarWidth() / 2f;
            Entry hit = null;
            Highlight highlight = null;
            for (int j = 0; j < data.getDataSetCount(); j++) {
                IBarDataSet set = data.getDataSetByIndex(j);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    if (event.getX() >= px(e.getX() - halfWidth) && event.getX() <= px(e.getX() + halfWidth)
                            && event.getY() >= c.top && event.getY() <= c.bottom) {
                        hit = e;
                        // The highlight always names the left axis; in MPAndroidChart it carries
                        // the data set's own axis.
                        highlight = new Highlight(e.getX(), e.getY(), j, YAxis.AxisDependency.LEFT);
                    }
                }
            }
            if (selectionListener != null) {
                if (hit != null) selectionListener.onValueSelected(hit, highlight);
                else selectionListener.onNothingSelected();
            }
            performClick();
        }
        return true;
    }
}
