/*
 * Measures the view to the width it is offered and a height kept in the drawable's aspect ratio.
 * It falls back to normal measuring when there is no drawable or no intrinsic width.
 */
package com.quadevo.hs2emoticon.elements;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Banner image that takes the width it is given and a height that keeps the image's aspect ratio.
 */
public class DynamicImageView extends ImageView {

	public DynamicImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		if( d != null && d.getIntrinsicWidth() > 0 ) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// The height spec is ignored here, and integer maths truncates: a width of 720 with a
			// 640x200 drawable gives 720*200/640 = 225.
			setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
		}else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
