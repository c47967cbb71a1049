/*
 * Behaves exactly as ViewPager, and only the inflation constructor exists, so code cannot build
 * one from a Context alone.
 */
package com.ralberia.photo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager that holds the pages; activity_main inflates it.
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
