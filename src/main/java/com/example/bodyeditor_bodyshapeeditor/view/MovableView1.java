package com.example.bodyeditor_bodyshapeeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A full-height bar dragged sideways. A drag moves its layout left margin, kept within the
 * parent's width, so getLeft() follows the finger.
 */
public class MovableView1 extends View {
    private float startX;
    private int startMargin;

    public MovableView1(Context context) {
        super(context);
    }

    public MovableView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getRawX();
                startMargin = params.leftMargin;
                return true;
            case MotionEvent.ACTION_MOVE:
                int max = ((View) getParent()).getWidth() - getWidth();
                int margin = startMargin + Math.round(event.getRawX() - startX);
                params.leftMargin = Math.max(0, Math.min(max, margin));
                setLayoutParams(params);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
