package fenleto.mar.make.me.slimview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Shows the three bitmaps stored in Utils.topSlice, bandSlice and bottomSlice. Nothing here loads
 * them, and a null field leaves its view empty.
 */
public class SpringActivity extends Activity {
	ImageView i1, i2, i3;
	LinearLayout l1;
	SeekBar s1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spring);
		getIntent();
		i1 = (ImageView) findViewById(R.id.i1);
		i2 = (ImageView) findViewById(R.id.i2);
		i3 = (ImageView) findViewById(R.id.i3);
		s1 = (SeekBar) findViewById(R.id.seekBar1);
		l1 = (LinearLayout) findViewById(R.id.l1);

		i1.setImageBitmap(Utils.topSlice);
		i2.setImageBitmap(Utils.bandSlice);
		i3.setImageBitmap(Utils.bottomSlice);

		l1.setVisibility(View.VISIBLE);

	}
}
