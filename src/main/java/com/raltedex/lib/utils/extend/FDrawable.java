/*
 * GradientDrawable subclass with chainable setters for fill, stroke and corners. Its draw replaces
 * the single uniform stroke with a separate width for each side. draw paints the rounded shape
 * twice under clips: the stroke color outside an inner rectangle shrunk by each side's width, and
 * the normal fill inside that rectangle. The static helper combines drawables into a state list.
 */
package com.raltedex.lib.utils.extend;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 链式设置的GradientDrawable，支持四边不同宽度的描边和四角不同的圆角
 */
public class FDrawable extends GradientDrawable
{
    /**
     * Holds eight values: an x and a y radius for each corner, in the order top-left, top-right,
     * bottom-right, bottom-left. This is the layout both setCornerRadii and addRoundRect expect.
     */
    private final float[] mRadii = new float[8];
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStrokePath = new Path();
    private final RectF mRectF = new RectF();
    private final Rect mInnerRect = new Rect();
    private int mStrokeLeft;
    private int mStrokeTop;
    private int mStrokeRight;
    private int mStrokeBottom;

    public FDrawable()
    {
        // The stroke is transparent by default, so nothing is painted in the border band until
        // strokeColor is called.
        mStrokePaint.setColor(Color.TRANSPARENT);
    }

    /**
     * 填充颜色
     */
    public FDrawable color(int color)
    {
        setColor(color);
        return this;
    }

    /**
     * 描边颜色（颜色值）
     */
    public FDrawable strokeColor(int color)
    {
        mStrokePaint.setColor(color);
        invalidateSelf();
        return this;
    }

    /**
     * 四边的描边宽度，单位px
     */
    public FDrawable strokeWidth(int left, int top, int right, int bottom)
    {
        mStrokeLeft = left;
        mStrokeTop = top;
        mStrokeRight = right;
        mStrokeBottom = bottom;
        invalidateSelf();
        return this;
    }

    /**
     * 四角圆角，顺序：左上、右上、右下、左下，单位px
     */
    public FDrawable corner(float topLeft, float topRight, float bottomRight, float bottomLeft)
    {
        mRadii[0] = mRadii[1] = topLeft;
        mRadii[2] = mRadii[3] = topRight;
        mRadii[4] = mRadii[5] = bottomRight;
        mRadii[6] = mRadii[7] = bottomLeft;
        setCornerRadii(mRadii);
        return this;
    }

    /**
     * 整块圆角形状在去掉各边描边宽度的区域内画填充，其余部分画描边色
     */
    @Override
    public void draw(Canvas canvas)
    {
        Rect bounds = getBounds();
        // For example, bounds 0,0,100,50 with widths 2,0,2,4 give an inner rect of 2,0,98,46.
        mInnerRect.set(bounds.left + mStrokeLeft, bounds.top + mStrokeTop, bounds.right - mStrokeRight, bounds.bottom - mStrokeBottom);

        mRectF.set(bounds);
        mStrokePath.reset();
        mStrokePath.addRoundRect(mRectF, mRadii, Path.Direction.CW);
        canvas.save();
        // DIFFERENCE limits the stroke path to the band between the bounds and the inner rect, so
        // the stroke color never covers the fill.
        canvas.clipRect(mInnerRect, Region.Op.DIFFERENCE);
        canvas.drawPath(mStrokePath, mStrokePaint);
        canvas.restore();

        canvas.save();
        canvas.clipRect(mInnerRect);
        // The base class draws its whole rounded fill, but the clip keeps only the part inside the
        // inner rect.
        super.draw(canvas);
        canvas.restore();
    }

    /**
     * 按状态组合的背景，normal为默认状态，其余为null时不加该状态
     */
    public static Drawable getDrawableStateList(Drawable normal, Drawable focused, Drawable selected, Drawable pressed)
    {
        // StateListDrawable uses the first state set that matches, so pressed is tried before
        // selected, and selected before focused.
        StateListDrawable drawable = new StateListDrawable();
        if (pressed != null)
        {
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        if (selected != null)
        {
            drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        }
        if (focused != null)
        {
            drawable.addState(new int[]{android.R.attr.state_focused}, focused);
        }
        // The empty state set matches any state, so normal is added last as the fallback.
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}
