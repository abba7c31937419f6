/*
 * Pages a set of start screens, building one StartFragment for each inner int array. setData must
 * be called before the pager asks for the count, or getCount throws on the null array. The final
 * page is flagged as last.
 */
package net.quanotec.app.jdguanjiaEngineer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.quanotec.app.jdguanjiaEngineer.fragment.StartFragment;

public class StartAdapter extends FragmentPagerAdapter {
	private int[][] mIntegers;

	public StartAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setData(int[][] integers) {
		mIntegers = integers;
	}

	@Override
	public int getCount() {
		return mIntegers.length;
	}

	@Override
	public Fragment getItem(int position) {
		boolean isLastPic = false;
		// With 3 arrays, only position 2 gets isLastPic true.
		if (position == mIntegers.length - 1)
			isLastPic = true;
		return StartFragment.newInstance(mIntegers[position], isLastPic);
	}

}
