/*
 * Shows a stock's notice, information and report pages as three tabs, driven by the type,
 * optionalId and showTitle intent extras. The notice and report fragments receive optionalId. The
 * information fragment receives "stock" when type is "MYOPTIONAL" and optionalId otherwise. The
 * pager and tab strip are wired the same way as in OneKeyControlActivity, and the back button
 * finishes the activity.
 */
package com.example.gujb_mobile.optional;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.adapter.index.information.InformationAdapter;
import com.example.fragment.index.information.InformationOptionalFragment;
import com.example.fragment.optional.OptionaReportFragment;
import com.example.fragment.optional.OptionalNoticeFragment;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.R;
import com.example.view.LazyViewPager;
import com.example.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class OnekeyInfromationActivity extends BaseFragmentActivity implements View.OnClickListener{

	private PagerSlidingTabStrip tabs;
	private LazyViewPager pager;
	private InformationAdapter adapter;
	private List<Fragment> list = null;
	private List<String> titleList;
	private ImageButton ib_dongmq_fatie_back;
	private TextView title,action;
	String showTitle;
	String type;
	String optionalId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_optional_information);
		init();
	}

	public void init(){
		// Missing extras come back as null; a null showTitle leaves the title text empty.
		type = getIntent().getStringExtra("type");
		optionalId = getIntent().getStringExtra("optionalId");
		showTitle = getIntent().getStringExtra("showTitle");
		// The layout's header is made visible here so the back button and title bar appear on this
		// screen.
		findViewById(R.id.opt_info_haerd).setVisibility(View.VISIBLE);
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		title.setText(showTitle);
		ib_dongmq_fatie_back.setOnClickListener(this);
		// Tab titles pair with the fragments below by position, in the order notice, information,
		// report.
		titleList = new ArrayList<String>();
		titleList.add(getString(R.string.optional_titleNotice));
		titleList.add(getString(R.string.optional_titleInfo));
		titleList.add(getString(R.string.optional_titleReport));
		list = new ArrayList<Fragment>();
		list.add(new OptionalNoticeFragment(optionalId));
		// Calling equals on the literal keeps a null type from throwing and sends it to the else
		// branch.
		if("MYOPTIONAL".equals(type)){
			list.add(new InformationOptionalFragment("stock"));
		}else{
			list.add(new InformationOptionalFragment(optionalId));
		}
		list.add(new OptionaReportFragment(optionalId));
		adapter = new InformationAdapter(getSupportFragmentManager());
		tabs = (PagerSlidingTabStrip) findViewById(R.id.optional_information_tabs);
		pager = (LazyViewPager) findViewById(R.id.optional_information_pager);
		tabs.setShouldExpand(true);
		adapter.setFragmentList(list);
		adapter.setTitleTist(titleList);
		pager.setAdapter(adapter);
		final float PagerMargin = 4;
		// The 4 dp gap is converted to pixels for the current density before it is set on the
		// pager.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PagerMargin ,getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		tabs.setViewPager(pager);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;

		default:
			break;
		}
	}
}
