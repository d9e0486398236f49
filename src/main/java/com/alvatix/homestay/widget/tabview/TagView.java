/*
 * Flow layout of tappable text chips. addTags turns each Tag into a styled TextView child and
 * records it. onMeasure walks the children to find where lines wrap and the total size, and
 * onLayout repeats the same walk with the final width to place the children. A chip's click
 * reports its insertion index and its Tag, and removeAllTags drops both tags and views so indexes
 * restart at 0.
 */
package com.alvatix.homestay.widget.tabview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag cloud: rounded text chips laid out left to right, wrapping onto new lines.
 */
public class TagView extends ViewGroup {
    private final ArrayList<Tag> mTags = new ArrayList<>();
    private OnTagClickListener mListener;
    /**
     * An 8dp gap both between chips on a line and between lines.
     */
    private final int mSpacing;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = dp(8);
    }

    private int dp(float v) {
        // Converts dp to pixels for this display, truncating; for example, 8dp at density 2.75
        // gives 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mListener = listener;
    }

    public void removeAllTags() {
        mTags.clear();
        removeAllViews();
    }

    public void addTags(List<Tag> tags) {
        for (Tag tag : tags) {
            addTag(tag);
        }
    }

    private void addTag(final Tag tag) {
        // Captured before the add, so it equals the chip's place among the tags added since the
        // last removeAllTags.
        final int position = mTags.size();
        mTags.add(tag);
        TextView tv = new TextView(getContext());
        tv.setText(tag.text);
        tv.setTextSize(13);
        tv.setTextColor(0xFF333333);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setPadding(dp(12), dp(5), dp(12), dp(5));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFFFFFF);
        bg.setStroke(dp(1), 0xFFDDDDDD);
        bg.setCornerRadius(dp(14));
        tv.setBackground(bg);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the chips were added still
                // receives their clicks.
                if (mListener != null) {
                    mListener.onTagClick(position, tag);
                }
            }
        });
        addView(tv);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no width limit the line is treated as endless, so every chip stays on one line.
            maxWidth = Integer.MAX_VALUE;
        }
        int inner = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // AT_MOST the inner width caps a chip wider than the line to that width, while its
            // height is left unconstrained.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, inner), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int cw = child.getMeasuredWidth();
            // A line wraps only when it already holds a chip, so the first chip of a line never
            // moves down. With inner width 300, spacing 8 and chip widths 120, 120, 100, x goes 0
            // → 128 → 256, and 256 + 100 > 300 sends the third chip to a new line, leaving
            // usedWidth at 248.
            if (x > 0 && x + cw > inner) {
                x = 0;
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            x += cw + mSpacing;
            // x - mSpacing removes the gap counted after the last chip.
            usedWidth = Math.max(usedWidth, x - mSpacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        int w = usedWidth + getPaddingLeft() + getPaddingRight();
        int h = y + lineHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize fits the wanted size to the parent's spec: EXACTLY takes the spec size, and
        // AT_MOST caps the size at it.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Same wrapping rule as onMeasure but with the laid-out width, so chips land on the lines
        // that measuring found when the two widths agree.
        int inner = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (x > 0 && x + cw > inner) {
                x = 0;
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + cw, getPaddingTop() + y + ch);
            x += cw + mSpacing;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
