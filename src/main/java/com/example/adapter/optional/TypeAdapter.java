/*
 * Supplies the one-key market fragments to a ViewPager, with tab titles taken from a parallel list
 * of type entries at the same positions. Pages come from fragmentList and titles from titleTist,
 * so both lists must stay aligned. After a data change, every existing page is reported as gone so
 * the pager rebuilds them.
 */
package com.example.adapter.optional;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.entity.optional.onekey.TypeContent;
import com.example.fragment.optional.onekey.OnekeyMarketFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 类型页fragment的适配器
 **/
public class TypeAdapter extends FragmentPagerAdapter {

	private List<TypeContent.TypeList> titleTist;

	private List<OnekeyMarketFragment> fragmentList = new ArrayList<OnekeyMarketFragment>();
	private int mChildCount = 0;

	public TypeAdapter(FragmentManager fm) {
		super(fm);
	}

	public List<TypeContent.TypeList> getTitleTist() {
		return titleTist;
	}

	public void setTitleTist(List<TypeContent.TypeList> titleTist) {
		this.titleTist = titleTist;
	}

	public List<OnekeyMarketFragment> getFragmentList() {
		return fragmentList;
	}

	public void setFragmentList(List<OnekeyMarketFragment> fragmentList) {
		this.fragmentList = fragmentList;
	}

	/**
	 * Removes only the first entry whose name matches, and only from the titles; fragmentList is
	 * not changed here.
	 */
	public void remove(String title) {
		int i = -1;
		for (int j = 0; j < titleTist.size(); j++) {
			if (title.equals(titleTist.get(j).getOPTIONAL_NAME())) {
				i = j;
				break;
			}
		}
		titleTist.remove(i);
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// Uses the fragment's identity instead of its position, so a different fragment at the
		// same position gets a new id and is not confused with the old one.
		return fragmentList.get(position).hashCode();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titleTist.get(position).getOPTIONAL_NAME();
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}

	@Override
	public void notifyDataSetChanged() {
		// Records how many pages exist so getItemPosition can report that many as removed.
		mChildCount = getCount();
		super.notifyDataSetChanged();
	}

	// 数据变化后让现有页面重新创建
	@Override
	public int getItemPosition(Object object) {
		 // Each of the first mChildCount queries after a change returns POSITION_NONE, making the
		 // pager drop and recreate those pages; later queries fall back to the default.
		 if (mChildCount > 0) {
		      mChildCount --;
		      return POSITION_NONE;
		    }
		    return super.getItemPosition(object);

	}

	@Override
	public Fragment getItem(int position) {
		return (fragmentList.get(position));
	}

	
}
