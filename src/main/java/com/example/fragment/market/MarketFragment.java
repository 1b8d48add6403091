/*
 * Builds the market tab: a search button that opens MarketSearchActivity, and a swipeable pager of
 * four child fragments with a tab strip above it. onCreateView creates the fragments and their
 * titles in matching order and hands both to an InformationAdapter backed by the child fragment
 * manager. It then links the strip to the pager.
 */
package com.example.fragment.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.example.adapter.index.information.InformationAdapter;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketSearchActivity;
import com.example.view.LazyViewPager;
import com.example.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情Tab：标题栏(搜索)，三板/做市/协议/创新层四个页面
 */
public class MarketFragment extends Fragment implements View.OnClickListener {
	private View view;
	private ImageButton ib_market_sous; //搜索按钮
	private PagerSlidingTabStrip tabs;
	private LazyViewPager pager;
	private InformationAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Each call inflates a fresh view and creates new child fragments; nothing is cached
		// between calls.
		view = inflater.inflate(R.layout.fragment_market, container, false);
		ib_market_sous = (ImageButton) view.findViewById(R.id.ib_market_sous);
		ib_market_sous.setOnClickListener(this);
		// Pages and titles are built as two parallel lists, so adding or moving a page needs the
		// same change in titleList.
		List<Fragment> list = new ArrayList<Fragment>();
		list.add(new MarketSamPanFragment());
		list.add(new MarketMarketFragment());
		list.add(new MarketAgreementFragment());
		list.add(new MarketInnovateFragment());
		List<String> titleList = new ArrayList<String>();
		titleList.add(getString(R.string.market_sanb));
		titleList.add(getString(R.string.market_zuos));
		titleList.add(getString(R.string.market_xiey));
		titleList.add(getString(R.string.market_chuangx));
		// The child fragment manager ties the nested pages to this fragment's lifecycle rather
		// than the activity's.
		adapter = new InformationAdapter(getChildFragmentManager());
		adapter.setFragmentList(list);
		adapter.setTitleTist(titleList);
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.market_tabs);
		pager = (LazyViewPager) view.findViewById(R.id.market_pager);
		tabs.setShouldExpand(true);
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_market_sous: //搜索
			startActivity(new Intent(getActivity(), MarketSearchActivity.class));
			break;
		default:
			break;
		}
	}
}
