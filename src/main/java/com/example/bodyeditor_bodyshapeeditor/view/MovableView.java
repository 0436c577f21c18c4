package com.example.bodyeditor_bodyshapeeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A full-width bar dragged up and down. A drag moves its layout top margin, kept within the
 * parent's height, so getTop() follows the finger.
 */
public class MovableView extends View {
    private float startY;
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
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getRawY();
                startMargin = params.topMargin;
                return true;
            case MotionEvent.ACTION_MOVE:
                int max = ((View) getParent()).getHeight() - getHeight();
                int margin = startMargin + Math.round(event.getRawY() - startY);
                params.topMargin = Math.max(0, Math.min(max, margin));
                setLayoutParams(params);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
