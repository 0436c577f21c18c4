package fenleto.slim.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Only the type of a field in SlimTrimActivity; nothing creates or calls it.
 */
public class SingleFingerView extends View {

	public SingleFingerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
