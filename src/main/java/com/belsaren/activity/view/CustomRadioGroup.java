/*
 * Lays child views out left to right in rows that wrap at the available width and makes its
 * RadioButtons act as one group. addView hooks a check listener onto each RadioButton that
 * unchecks the others and reports the checked child's index. onMeasure and onLayout walk the
 * children with the same row-breaking rule, so the measured size matches where the children are
 * placed.
 */
package com.belsaren.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

/**
 * Lays its RadioButtons out in rows that wrap, keeps one of them checked and reports the index of
 * the checked child to its listener.
 */
public class CustomRadioGroup extends ViewGroup {

    private final int spacing;
    private OnCheckedListener listener;

    public interface OnCheckedListener {
        void onChecked(int index);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // There are 8 dp between items and between rows, for example 16 px at density 2.
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setListener(OnCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        // All of ViewGroup's addView overloads end in this one, so buttons added from XML or from
        // code both get the listener; it replaces any check listener set on the button before.
        super.addView(child, index, params);
        if (child instanceof RadioButton) {
            ((RadioButton) child).setOnCheckedChangeListener((button, isChecked) -> {
                // Unchecking the other buttons below calls their listeners with false, and they
                // return here, so the loop does not recurse.
                if (!isChecked) {
                    return;
                }
                for (int i = 0; i < getChildCount(); i++) {
                    View other = getChildAt(i);
                    if (other != button && other instanceof RadioButton) {
                        ((RadioButton) other).setChecked(false);
                    }
                }
                if (listener != null) {
                    // The index counts every child, including non-radio and hidden ones.
                    listener.onChecked(indexOfChild(button));
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // With no width limit every child goes on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The x > 0 test keeps a child wider than the row from leaving an empty row before it;
            // such a child gets a row of its own.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            // x carries one trailing spacing, which the width below takes off. Example: maxWidth
            // 200, spacing 16 and two 100 px children: the first leaves x=116, and the second
            // would end at 216, so it starts a new row at y = first height + 16.
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            width = Math.max(width, x - spacing);
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Bounds are in the parent's coordinates, so r - l is this view's width; the row limit and
        // x both include the left padding, which keeps the same breaks as onMeasure.
        int maxWidth = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxWidth) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
