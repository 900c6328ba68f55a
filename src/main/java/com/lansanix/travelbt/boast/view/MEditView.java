/*
 * An EditText whose left compound drawable is placed just before a horizontally centred hint and
 * hidden once text is entered. On first draw the bounds are computed from hint width, drawable
 * padding and intrinsic size and cached in leftRect; every draw then picks leftRect or a zero-size
 * rect before the superclass paints.
 */
package com.lansanix.travelbt.boast.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 左侧图标在显示hint的时候居中于hint前，有输入内容时隐藏
 */
public class MEditView extends AppCompatEditText {

    /**
     * Cleared after the first onDraw, so later hint or size changes do not recompute leftRect.
     */
    private boolean hadNotAdjusted = true;
    private Rect leftRect = new Rect();
    private Rect emptyRect = new Rect(0,0,0,0);

    public MEditView(Context context) {
        super(context);
    }

    public MEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (hadNotAdjusted){
            if (drawables!=null){
                Drawable drawable = drawables[0];
                if (drawable!=null){
                    float hintWidth = getPaint().measureText(getHint().toString());
                    int padding = getCompoundDrawablePadding();
                    int drawableWidth = drawable.getIntrinsicWidth();
                    int drawableHeight = drawable.getIntrinsicHeight();
                    // With width 400, hint width 100, padding 8, drawable width 24 and start
                    // padding 16, left is (400-100)/2-8-24-16 = 102.
                    leftRect.left = ((int)(getWidth() - hintWidth)) / 2 - padding - drawableWidth - getPaddingStart();
                    leftRect.right = leftRect.left + drawableWidth;
                    leftRect.top = 0;
                    leftRect.bottom = drawableHeight;
                    drawable.setBounds(leftRect);
                }
            }
            hadNotAdjusted = false;
        }
        // Chosen bounds must be set before super.onDraw, which draws the compound drawables with
        // them.
        if (drawables != null && drawables[0] != null){
            if (TextUtils.isEmpty(getText())){
                drawables[0].setBounds(leftRect);
            } else {
                drawables[0].setBounds(emptyRect);
            }
        }

        super.onDraw(canvas);
    }
}
