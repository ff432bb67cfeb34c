/*
 * A RatingBar that adds only the two-argument constructor that layout inflation calls.
 */
package com.daldator.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class MyRatingBar extends RatingBar {
	public MyRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
