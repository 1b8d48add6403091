/*
 * Builds a swipeable pager with three child fragments for the user's optional stocks: notices,
 * information and research reports. A tab strip labels the pages with titles from string
 * resources. Titles and fragments are added in the same order, so title i labels page i. The view
 * is inflated once and reused.
 */
package com.example.fragment.optional;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.adapter.index.information.InformationAdapter;
import com.example.fragment.index.information.InformationOptionalFragment;
import com.example.gujb_mobile.R;
import com.example.view.LazyViewPager;
import com.example.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class OptionalInformationFragment extends Fragment {

        private PagerSlidingTabStrip tabs;
		private LazyViewPager pager;
		private InformationAdapter adapter;
		private List<String> titleList;
		private List<Fragment> list = null;
		private OptionalNoticeFragment optionalNotice;		//我的自选公告
		private OptionaReportFragment optionaReport; 	//我的自选研报
		private InformationOptionalFragment informationOptional;   //我的自选资讯
		private View view;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Only the first call builds the pager; later calls return the same view.
			if(view==null){
				view = inflater.inflate(R.layout.fragment_optional_information, null);
				init();
			}
			// Detaching from the previous container lets the same view be attached again without
			// an error.
			ViewGroup parent = (ViewGroup)view.getParent();
			if(parent!=null){
				parent.removeView(view);
			}
			return view;
		}
		
		public void init(){
			// The title order here (notice, info, report) must match the page order in list below.
			titleList = new ArrayList<String>();
			titleList.add(getActivity().getString(R.string.optional_titleNotice));
			titleList.add(getActivity().getString(R.string.optional_titleInfo));
			titleList.add(getActivity().getString(R.string.optional_titleReport));
			// The null checks keep child fragments already held by this instance instead of
			// creating new ones.
			list = new ArrayList<Fragment>();
			if (null == optionalNotice) {
				optionalNotice = new OptionalNoticeFragment(); // 我的自选公告
			}
			if (null == informationOptional) {
				informationOptional = new InformationOptionalFragment("stock"); // 我的自选资讯
			}
			if (null == optionaReport) {
				optionaReport = new OptionaReportFragment(); // 我的自选研报
			}
			list.add(optionalNotice);
			list.add(informationOptional);
			list.add(optionaReport);
			// The child fragment manager ties the pages' lifecycle to this fragment rather than to
			// the activity.
			adapter = new InformationAdapter(getChildFragmentManager());
			tabs = (PagerSlidingTabStrip) view.findViewById(R.id.optional_information_tabs);
			pager = (LazyViewPager) view.findViewById(R.id.optional_information_pager);
			tabs.setShouldExpand(true);
			adapter.setFragmentList(list);
			adapter.setTitleTist(titleList);
			pager.setAdapter(adapter);
			// Converts 4dp to pixels for the screen's density, for example 8px at a density of
			// 2.0.
			final int pageMargin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
							.getDisplayMetrics());
			pager.setPageMargin(pageMargin);
			tabs.setViewPager(pager);
		}
}
