/*
 * Feeds a ViewPager twelve pages for one fixed year, each a new CalendarViewFragment that reads
 * its month and year from the arguments bundle.
 */
package com.cynono.cypruscalendar.home2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class CalendarPageAdapter extends FragmentPagerAdapter{

	private int year;

	/**
	 * Constructor
	 * 
	 * @param fm fragment manager
	 * @param year year shown by all pages
	 */
	public CalendarPageAdapter(FragmentManager fm, int year) {
		super(fm);
		
		this.year = year;
	}

	@Override
	public Fragment getItem(int position) {
		CalendarViewFragment fragment	= new CalendarViewFragment();
		Bundle bundle					= new Bundle(); 
		// The fragment reads "position" as a zero-based month, so page 0 shows January and page 11
		// shows December.
		bundle.putInt("position", position);
		bundle.putInt("year", year);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		return 12;
	}
}
