/*
 * A ViewPager subclass that stores an orientation value passed to setOrientation; everything else,
 * including paging, is inherited from ViewPager unchanged.
 */
package net.quanotec.app.jdguanjiaEngineer.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 可设方向的ViewPager。方向(0 横向，1 纵向)只被记下，翻页总是横向。
 */
public class DirectionalViewPager extends ViewPager {

	private int mOrientation;

	public DirectionalViewPager(Context context) {
		super(context);
	}

	public DirectionalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOrientation(int orientation) {
		mOrientation = orientation;
	}
}
