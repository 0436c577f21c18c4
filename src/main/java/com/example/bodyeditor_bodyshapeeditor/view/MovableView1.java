package com.example.bodyeditor_bodyshapeeditor.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A full-height bar dragged sideways. A drag moves its layout left margin, kept within the
 * parent's width, so getLeft() follows the finger.
 */
public class MovableView1 extends MovableView {

    public MovableView1(Context context) {
        super(context);
        sideways = true;
    }

    public MovableView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        sideways = true;
    }
}
