package com.SDTCOStyle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's own TextView, used for the title bar and the progress text.
 */
public class textView extends TextView {

	/**
	 * Both constructors pass straight through; layout inflation uses the two-argument one.
	 */
	public textView(Context context) {
		super(context);
	}

	public textView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
