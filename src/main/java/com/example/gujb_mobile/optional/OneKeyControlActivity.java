/*
 * Shows two swipeable tabs, a MarketControlFragment page and a GroupControlFragment page, under a
 * title bar whose back button closes the activity. init runs once from onCreate and builds the
 * fragment and title lists. It then hands both lists to an InformationAdapter, sets that adapter
 * on a LazyViewPager and links the tab strip to the pager.
 */
package com.example.gujb_mobile.optional;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.adapter.index.information.InformationAdapter;
import com.example.fragment.optional.onekey.GroupControlFragment;
import com.example.fragment.optional.onekey.MarketControlFragment;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.R;
import com.example.view.LazyViewPager;
import com.example.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 单键操控
 * @function 用以对某些股票，分组操控
 */
public class OneKeyControlActivity extends BaseFragmentActivity implements View.OnClickListener{

	private ImageButton ib_dongmq_fatie_back;
	private TextView title,action;
	private PagerSlidingTabStrip onekey_control_tabs;
	private LazyViewPager onekey_control_pager;
	private InformationAdapter adapter;
	private MarketControlFragment marketControl;
	private GroupControlFragment groupControl;
	private List<Fragment> list = null;
	private List<String> titleList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onekey_control);
		init();
	}

	public void init(){
		adapter = new InformationAdapter(getSupportFragmentManager());
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("自选股管理");
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		onekey_control_tabs = (PagerSlidingTabStrip) findViewById(R.id.onekey_control_tabs);
		onekey_control_pager = (LazyViewPager) findViewById(R.id.onekey_control_pager);
		// The null checks reuse fragments already created if init runs again; when called from
		// onCreate, both fragments are new.
		if(marketControl == null)
			marketControl = new MarketControlFragment();
		if(groupControl == null)
			groupControl = new GroupControlFragment();
		list = new ArrayList<Fragment>();
		list.add(marketControl);
		list.add(groupControl);
		// Titles are matched to fragments by position, so this order must follow the fragment
		// list.
		titleList = new ArrayList<String>();
		titleList.add("股票");
		titleList.add("自选分组");
		adapter.setFragmentList(list);
		adapter.setTitleTist(titleList);
		onekey_control_pager.setAdapter(adapter);
		onekey_control_tabs.setShouldExpand(true);
		// The 4 dp page gap is converted to pixels for the screen density, so a density of 2 gives
		// 8 px.
		final float PagerMargin = 4;
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
				PagerMargin ,getResources().getDisplayMetrics());
		onekey_control_pager.setPageMargin(pageMargin);
		// The strip is linked last, once the pager already holds its adapter and pages.
		onekey_control_tabs.setViewPager(onekey_control_pager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		}
	}
}
