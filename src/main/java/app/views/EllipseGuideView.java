/*
 * Draws a guide overlay. The background colour fills everything outside an oval hole, a stroked
 * ring marks the edge of the hole, and two opposite arcs sit inside the ring, with an optional
 * dashed oval drawn first. The public fields and @Keep setters hold the geometry as fractions of
 * the measured size, plus arc angles and alpha, and onDraw rebuilds every shape from them on each
 * pass. While fullClear is true, as the constructor leaves it, onDraw paints only the background.
 * Only setEllipseXMax and setStartAngle request a redraw; the other setters take effect on the
 * next draw.
 */
package app.views;

import sdk.SdkConfig;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

import androidx.annotation.Keep;

class EllipseGuideView extends View {

    /**
     * Paint for the ring. Its width is reset on each draw to 1.3% of the measured width, and the
     * arcs copy that width.
     */
    public final Paint strokePaint = new Paint();
    public int backgroundColor;
    public int ellipseColor;
    public int arcColor;
    public int outlineColor;
    public RectF ellipseRect;
    public RectF outlineRect;
    public RectF arcRect;
    public Path clipPath;
    public Path arcPath;
    public float ellipseXMin;
    public float ellipseXMax;
    /**
     * Fraction of the height used for the oval's bottom edge. The top edge is the mirror, 1 -
     * ratio, so only values above 0.5 keep the top above the bottom.
     */
    public float ellipseYRatio;
    public boolean dirty;
    public boolean fullClear;
    /**
     * Degrees measured clockwise from the positive x axis, as Path.addArc takes them.
     */
    public int startAngle = -125;
    public int swipeAngle;
    public int lineSegmentAlpha = 0xff;
    public final Paint arcPaint;
    public final Paint outlinePaint;
    public boolean showOutline;

    // The colour literals are hidden strings that SdkConfig.decode gives back unchanged; one that
    // is no colour leaves the colour unset (0) until a colour setter gives one.
    private static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public EllipseGuideView(Context context) {
        super(context);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        backgroundColor = 0xffffffff;
        ellipseColor = parseColor(SdkConfig.decode("==QNGVjR1Y0IxxQNGVjR1Y0I"));
        arcColor = parseColor(SdkConfig.decode("==wMxQzQCVzIxxwMxQzQCVzI"));
        strokePaint.setColor(ellipseColor);
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(arcColor);
        fullClear = true;
        outlineColor = parseColor(SdkConfig.decode("==gZmZmZmZ2IxxgZmZmZmZ2I"));
        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(outlineColor);
        // Dashes of 8 px drawn, then 8 px skipped, starting at phase 0.
        float[] dash = new float[2];
        dash[0] = 8;
        dash[1] = 8;
        PathEffect effect = new DashPathEffect(dash, 0);
        outlinePaint.setPathEffect(effect);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showOutline) {
            int maxWidth = getMeasuredWidth();
            // the dashed outline is sized from the width only
            int outlineHeight = getMeasuredWidth();
            float outlineStroke = maxWidth * 0.01f;
            outlinePaint.setStrokeWidth(outlineStroke);
            // The outline rectangle is built once and cached, so later size changes do not move
            // it. At width 1000 it spans 261.6 to 738.4 across and about 166.7 to 833.3 down, with
            // a 10 px stroke.
            if (outlineRect == null) {
                outlineRect = new RectF();
                float left = outlineHeight * 0.2616f;
                outlineRect.left = left;
                outlineRect.top = outlineHeight / 6f;
                outlineRect.right = maxWidth - left;
                outlineRect.bottom = outlineHeight - outlineRect.top;
            }
            canvas.drawOval(outlineRect, outlinePaint);
        }
        if (fullClear) {
            canvas.drawColor(backgroundColor);
            return;
        }
        int maxWidth = getMeasuredWidth();
        int maxHeight = getMeasuredHeight();
        float strokeWidth = maxWidth * 0.013f;
        strokePaint.setStrokeWidth(strokeWidth);
        // A ring is placed only once ellipseXMax is positive. For example, width 1000, height 800,
        // xMin 0.1, xMax 0.9 and yRatio 0.8 give 100..900 across and 160..640 down.
        if (ellipseXMax > 0) {
            if (ellipseRect == null) {
                ellipseRect = new RectF();
            }
            ellipseRect.left = maxWidth * ellipseXMin;
            ellipseRect.right = maxWidth * ellipseXMax;
            ellipseRect.top = maxHeight * (1 - ellipseYRatio);
            ellipseRect.bottom = maxHeight * ellipseYRatio;
            if (clipPath == null) {
                clipPath = new Path();
            }
            clipPath.reset();
            clipPath.addOval(ellipseRect, Path.Direction.CCW);
            canvas.save();
            // DIFFERENCE clipping lets drawColor paint only outside the oval, which leaves the
            // hole open. The save and restore pair drops the clip before the ring is stroked.
            canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
            canvas.drawColor(backgroundColor);
            canvas.restore();
            // A stroke is centred on its path, so the rectangle moves in by half the stroke width
            // to keep the ring inside the hole. With a 13 px stroke, the example becomes
            // 106.5..893.5 and 166.5..633.5.
            float half = strokeWidth / 2f;
            ellipseRect.left += half;
            ellipseRect.right = maxWidth * ellipseXMax - half;
            ellipseRect.top = half + maxHeight * (1 - ellipseYRatio);
            ellipseRect.bottom = maxHeight * ellipseYRatio - half;
            canvas.drawOval(ellipseRect, strokePaint);
        }
        // The arcs are placed inside the ring, so none are drawn before the ring has been placed.
        if (ellipseRect == null) {
            return;
        }
        strokeWidth = strokePaint.getStrokeWidth();
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setAlpha(lineSegmentAlpha);
        if (arcPath == null) {
            arcPath = new Path();
            arcPath = new Path();
        }
        arcPath.reset();
        if (arcRect == null) {
            arcRect = new RectF();
        }
        // ellipseRect keeps its value from an earlier pass, so the arcs follow the last placed
        // ring even after ellipseXMax stops being positive. The arcs sit 3% of the width inside
        // it, which is 30 px at width 1000.
        float edge = getMeasuredWidth() * 0.03f;
        arcRect.left = ellipseRect.left + edge;
        arcRect.right = ellipseRect.right - edge;
        arcRect.top = ellipseRect.top + edge;
        arcRect.bottom = ellipseRect.bottom - edge;
        arcPath.addArc(arcRect, startAngle, swipeAngle);
        // The second arc starts 180 degrees later with the same sweep, so the pair is
        // point-symmetric about the centre. With the default start, the arcs begin at -125 and 55
        // degrees.
        arcPath.addArc(arcRect, startAngle + 180, swipeAngle);
        canvas.drawPath(arcPath, arcPaint);
    }

    @Keep
    public void setLineSegmentAlpha(int alpha) {
        lineSegmentAlpha = alpha;
    }

    @Keep
    public void setEllipseXMin(float value) {
        ellipseXMin = value;
    }

    @Keep
    public void setEllipseXMax(float value) {
        ellipseXMax = value;
        postInvalidate();
    }

    @Keep
    public void setEllipseYMax(float value) {
        ellipseYRatio = value;
    }

    @Keep
    public void setStartAngle(int angle) {
        startAngle = angle;
        postInvalidate();
    }

    @Keep
    public void setSwipeAngle(int angle) {
        swipeAngle = angle;
    }
}
