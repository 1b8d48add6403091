/*
 * Shows a row of ten news tabs over a swipeable pager, one child fragment per tab. onCreateView
 * keeps the inflated view and each page fragment in fields, so a rebuilt view reuses the same
 * instances. It then puts the pages in a list in a fixed order, wraps the list in MyPagerAdapter
 * and binds the tab strip to the pager. getInstance sets the index fragment and back runnable
 * directly on the new instance.
 */
package com.example.fragment.index.information;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.fragment.index.IndexFragment;
import com.example.gujb_mobile.R;
import com.example.view.LazyViewPager;
import com.example.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class InformationFragment extends Fragment {

	private CompanyFragment companyFragment;

	private IndustryFragment industryFragment;

	private InformationOptionalFragment informationOptionalFragment;

	private NewsFlashFragment newsflashFragment;

	private FinacialReportFragment finacialReportFragment;

	private MacroscopicFragment macroscopicFragment;

	private MarketInformationFragment marketInformationFragment;

	private PolicyRegulationFragment policyRegulationFragment;

	private OriginalFragment originalFragment;

	private HotWireFragment hotWireFragment;

	private MyPagerAdapter adapter;
	private PagerSlidingTabStrip tabs;

	private LazyViewPager pager;
	private View view;

	private List<Fragment> list = null;

	/**
	 * Tab titles are matched to pages purely by position. The order of the list built in
	 * onCreateView must follow this array, and getPageTitle would go out of bounds if the list
	 * held more than ten pages.
	 */
	private static final String[] TITLES = new String[] { "快讯", "公司", "热点行业", "自选", "财务播报", "宏观", "市场信息", "政策法规", "原创", "最热资讯" };

	private IndexFragment indexFragment = null;

	Runnable doBack = null;

	public static InformationFragment getInstance(IndexFragment indexFragment, Runnable doBack) {
		InformationFragment f = new InformationFragment();
		f.indexFragment = indexFragment;
		f.doBack = doBack;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// A view can have only one parent, so the cached view is detached from its old container
		// before being returned again.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		if (view == null) {
			view = inflater.inflate(R.layout.activity_information, null);
		}
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		pager = (LazyViewPager) view.findViewById(R.id.pager);
		// Each page is built only while its field is null. Later calls to onCreateView hand the
		// same fragments, and their loaded state, to the new adapter.
		if (newsflashFragment == null) {
			newsflashFragment = new NewsFlashFragment(8);
		}
		if (companyFragment == null) {
			companyFragment = new CompanyFragment(1, null);
		}
		// 行业热点

		if (industryFragment == null) {
			industryFragment = new IndustryFragment(2);
		}

		if (informationOptionalFragment == null) {
			informationOptionalFragment = new InformationOptionalFragment("stock");
		}

		if (finacialReportFragment == null) {
			finacialReportFragment = new FinacialReportFragment(3);
		}

		if (macroscopicFragment == null) {
			macroscopicFragment = new MacroscopicFragment(4);
		}

		if (marketInformationFragment == null) {
			marketInformationFragment = new MarketInformationFragment(5);
		}

		if (policyRegulationFragment == null) {
			policyRegulationFragment = new PolicyRegulationFragment(6);
		}

		if (originalFragment == null) {
			originalFragment = new OriginalFragment(7);
		}

		if (hotWireFragment == null) {
			hotWireFragment = new HotWireFragment(9);
		}

		// A fresh list is built on every call, but always in the same order. For example, index 3
		// holds the page built with "stock", and TITLES[3] titles it.
		list = new ArrayList<Fragment>();
		list.add(newsflashFragment);
		list.add(companyFragment);
		list.add(industryFragment);
		list.add(informationOptionalFragment);
		list.add(finacialReportFragment);
		list.add(macroscopicFragment);
		list.add(marketInformationFragment);
		list.add(policyRegulationFragment);
		list.add(originalFragment);
		list.add(hotWireFragment);
		// The child fragment manager nests the page fragments under this fragment rather than the
		// activity.
		adapter = new MyPagerAdapter(getChildFragmentManager(), list);

		pager.setAdapter(adapter);

		// Converts 4 dp to pixels for the current screen. At density 2.0 this gives an 8 px gap
		// between pages.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);

		tabs.setViewPager(pager);

		return view;
	}

	/**
	 * 适配器
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

		/**
		 * The empty initial list is replaced in the constructor, so the adapter holds the same
		 * list object the fragment built.
		 */
		private List<Fragment> list = new ArrayList<Fragment>();

		public MyPagerAdapter(FragmentManager fm, List<Fragment> fir) {
			super(fm);
			this.list = fir;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			// The page count comes from the list size, and TITLES must have at least that many
			// entries.
			return list.size();
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}
	}
}
