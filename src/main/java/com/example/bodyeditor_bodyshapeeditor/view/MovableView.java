package com.example.bodyeditor_bodyshapeeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A full-width bar dragged up and down. A drag moves its layout top margin, kept within the
 * parent's height, so getTop() follows the finger. MovableView1 is the same bar moved sideways.
 */
public class MovableView extends View {
    /** True for MovableView1: the left margin follows the finger's x instead. */
    boolean sideways;
    private float start;
    private int startMargin;

    public MovableView(Context context) {
        super(context);
    }

    public MovableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        float at = sideways ? event.getRawX() : event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                start = at;
                startMargin = sideways ? params.leftMargin : params.topMargin;
                return true;
            case MotionEvent.ACTION_MOVE:
                View parent = (View) getParent();
                int max = sideways ? parent.getWidth() - getWidth() : parent.getHeight() - getHeight();
                int margin = Math.max(0, Math.min(max, startMargin + Math.round(at - start)));
                if (sideways)
                    params.leftMargin = margin;
                else
                    params.topMargin = margin;
                setLayoutParams(params);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
