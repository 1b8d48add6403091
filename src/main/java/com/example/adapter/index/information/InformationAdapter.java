/*
 * Serves a tab pager from two lists set after construction: fragments for the pages and strings
 * for the titles, matched by index.
 */
package com.example.adapter.index.information;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 标签页Fragment适配器：页面与标题
 */
public class InformationAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragmentList;
	private List<String> titleList;

	public InformationAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setFragmentList(List<Fragment> fragmentList) {
		this.fragmentList = fragmentList;
	}

	public void setTitleTist(List<String> titleList) {
		this.titleList = titleList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		// With no fragment list the pager has zero pages, so it can be attached before
		// setFragmentList.
		return fragmentList == null ? 0 : fragmentList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// There must be at least as many titles as fragments, or getPageTitle throws for the extra
		// indexes.
		return titleList == null ? null : titleList.get(position);
	}
}
