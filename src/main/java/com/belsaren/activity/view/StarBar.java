/*
 * Draws a row of star drawables filled up to a fractional mark and lets touches set that mark. The
 * count, size, gap and both drawables come from the StarBar attributes, with defaults. setStarMark
 * clamps and optionally rounds the mark, then redraws. onDraw clips the filled drawable over the
 * empty one, and onTouchEvent turns the touch x into a mark and reports it.
 */
package com.belsaren.activity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belsaren.activity.R;

/**
 * A row of stars showing a mark from 0 to the star count. A touch sets the mark and tells the
 * listener, unless the bar is made display-only with setStarClickable(false).
 */
public class StarBar extends View {

    private final int starCount;
    private final int starSize;
    private final int starDistance;
    private final Drawable starEmpty;
    private final Drawable starFill;
    private float starMark;
    private boolean integerMark;
    private boolean starClickable = true;
    private OnStarChangeListener onStarChangeListener;

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StarBar);
        // The defaults are 5 stars of 20 dp with 5 dp between them.
        starCount = a.getInteger(R.styleable.StarBar_starCount, 5);
        starSize = a.getDimensionPixelSize(R.styleable.StarBar_starSize, (int) (20 * density));
        starDistance = a.getDimensionPixelSize(R.styleable.StarBar_starDistance, (int) (5 * density));
        Drawable empty = a.getDrawable(R.styleable.StarBar_starEmpty);
        Drawable fill = a.getDrawable(R.styleable.StarBar_starFill);
        a.recycle();
        starEmpty = empty != null ? empty : context.getResources().getDrawable(R.drawable.star_empty);
        starFill = fill != null ? fill : context.getResources().getDrawable(R.drawable.star_full);
    }

    public void setStarMark(float mark) {
        float m = Math.max(0, Math.min(mark, starCount));
        // The mark is clamped to 0..starCount first; with integerMark set, 2.3 becomes 3. Changing
        // integerMark later does not re-round the current mark.
        starMark = integerMark ? (float) Math.ceil(m) : m;
        invalidate();
    }

    /**
     * With true, marks are rounded up to whole stars.
     */
    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    public void setStarClickable(boolean clickable) {
        starClickable = clickable;
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        onStarChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The requested size is ignored: 5 stars of 40 px with 10 px gaps measure 5*40 + 4*10 =
        // 240 by 40.
        setMeasuredDimension(starCount * starSize + (starCount - 1) * starDistance, starSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < starCount; i++) {
            int left = i * (starSize + starDistance);
            starEmpty.setBounds(left, 0, left + starSize, starSize);
            starEmpty.draw(canvas);
            // This is the fraction of star i to fill. With a mark of 2.5, stars 0 and 1 get 1 and
            // star 2 gets 0.5, so it is clipped to its left half; later stars get a negative value
            // and stay empty.
            float filled = Math.min(1, starMark - i);
            if (filled > 0) {
                canvas.save();
                canvas.clipRect(left, 0, left + starSize * filled, starSize);
                starFill.setBounds(left, 0, left + starSize, starSize);
                starFill.draw(canvas);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!starClickable) {
            // Returning false lets the parent handle touches on a display-only bar.
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float x = Math.max(0, event.getX());
            int star = (int) (x / (starSize + starDistance));
            // Example with 40 px stars and 10 px gaps: x=120 gives star 2 and (120-100)/40 = 0.5,
            // so the mark is 2.5. A touch in a gap counts as the full star before it, and touches
            // past the end are clamped by setStarMark.
            float inStar = Math.min(1, (x - star * (starSize + starDistance)) / starSize);
            setStarMark(star + inStar);
            if (onStarChangeListener != null) {
                // The listener receives the mark after clamping and rounding.
                onStarChangeListener.onStarChange(starMark);
            }
        }
        // Consuming ACTION_DOWN is what makes the following ACTION_MOVE events arrive here.
        return true;
    }
}
