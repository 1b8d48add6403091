/*
 * Builds a tabbed news screen from nine fragments, each paired by position with one of nine tab
 * titles. Both lists go to an InformationAdapter, which is shown in a LazyViewPager and bound to a
 * PagerSlidingTabStrip. An optional "pos" extra picks the starting page, and an "addPath" extra is
 * passed on to the listed-company fragment. The back button closes the activity, and tapping the
 * search box opens InformationSearchActivity.
 */
package com.example.gujb_mobile.index.information;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.adapter.index.information.InformationAdapter;
import com.example.fragment.index.information.CompanyFragment;
import com.example.fragment.index.information.FinacialReportFragment;
import com.example.fragment.index.information.HotWireFragment;
import com.example.fragment.index.information.IndustryFragment;
import com.example.fragment.index.information.InformationOptionalFragment;
import com.example.fragment.index.information.MacroscopicFragment;
import com.example.fragment.index.information.MarketInformationFragment;
import com.example.fragment.index.information.NewsFlashFragment;
import com.example.fragment.index.information.OriginalFragment;
import com.example.fragment.index.information.PolicyRegulationFragment;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.R;
import com.example.view.LazyViewPager;
import com.example.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class InformationActivity extends BaseFragmentActivity implements View.OnClickListener{

	private TextView title;//标题
	private TextView action;   //右侧侧按钮
	private EditText et_information;//搜索栏，点击跳转至搜索页面
	private LazyViewPager pager;
	private PagerSlidingTabStrip tabs;
	private InformationAdapter adapter;
	private ImageButton ib_dongmq_fatie_back;//返回按钮
	private List<Fragment> list=null;
	private OriginalFragment originalFragment;  //原创
	private PolicyRegulationFragment policyRegulationFragment;  //政策法规
	private MacroscopicFragment macroscopicFragment;    //宏观
	private NewsFlashFragment newsflashFragment;    //新闻快讯
	private MarketInformationFragment marketInformationFragment;    //市场信息 
	private IndustryFragment industryFragment;      //热点行业
	private CompanyFragment companyFragment;        //挂牌公司
	private FinacialReportFragment finacialReportFragment;  //财务报表
	private InformationOptionalFragment informationOptionalFragment; //自选
	private HotWireFragment hotWireFragment; //要闻
	/**
	 * Both are filled from intent extras in onCreate; either is null when its extra is absent,
	 * because getStringExtra returns null for a missing key.
	 */
	private String pos="";
	private String addPath="";

	/**
	 * Tab labels: entry i labels fragment i in list, so the two lists must keep the same order and
	 * length.
	 */
	private List<String>  titleList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
		titleList = new ArrayList<String>();
		titleList.add("要闻");
		titleList.add("快讯");
		titleList.add("自选");
		titleList.add("挂牌公司");
		titleList.add("热点行业");
		titleList.add("市场信息");
		titleList.add("宏观");
		titleList.add("原创");
		titleList.add("政策法规");
		adapter = new InformationAdapter(getSupportFragmentManager());
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (LazyViewPager) findViewById(R.id.pager);
		ib_dongmq_fatie_back=(ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title=(TextView) findViewById(R.id.title);
		action=(TextView) findViewById(R.id.action);
		et_information = (EditText) findViewById(R.id.et_information);
		// With focus disabled, a tap never brings up the keyboard; it reaches onClick instead,
		// which starts the search screen.
		et_information.setFocusable(false);
		action.setVisibility(View.GONE);
		title.setText("资讯");
		ib_dongmq_fatie_back.setOnClickListener(this);
		et_information.setOnClickListener(this);
		pos=getIntent().getStringExtra("pos");
		addPath=getIntent().getStringExtra("addPath");
		// On a new activity every fragment field is still null at this point, so each check
		// creates its fragment; each constructor's int argument is passed through unchanged.
		if(newsflashFragment==null){
			newsflashFragment = new NewsFlashFragment(10);
		}
		if(companyFragment==null){
			// addPath may be null here when the intent carried no such extra.
			companyFragment = new CompanyFragment(1,addPath);
		}
		if(industryFragment==null){
			industryFragment = new IndustryFragment(2);
		}
		if(informationOptionalFragment==null){
			informationOptionalFragment =  new InformationOptionalFragment("stock");
		}
		if(finacialReportFragment==null){
			finacialReportFragment = new FinacialReportFragment(3);
		}
		if(macroscopicFragment==null){
			macroscopicFragment = new MacroscopicFragment(4);
		}
		if(marketInformationFragment==null){
			marketInformationFragment = new MarketInformationFragment(5);
		}
		if(policyRegulationFragment==null){
			policyRegulationFragment  = new PolicyRegulationFragment(6);
		}
		if(originalFragment==null){
			originalFragment   = new OriginalFragment(7);
		}
		if(hotWireFragment==null){
			hotWireFragment   = new HotWireFragment(9);
		}
		// This order fixes the tab positions 0 to 8 and must match titleList; for example, index 3
		// is companyFragment under the title 挂牌公司.
		list = new ArrayList<Fragment>();
		list.add(hotWireFragment);
		list.add(newsflashFragment);
		list.add(informationOptionalFragment);
		list.add(companyFragment);
		list.add(industryFragment);
		list.add(marketInformationFragment);
		list.add(macroscopicFragment);
		list.add(originalFragment);
		list.add(policyRegulationFragment);
		adapter.setFragmentList(list);
		adapter.setTitleTist(titleList);
		pager.setAdapter(adapter);
		// Converts 4 dp to pixels for the screen density and truncates the result; at density 2.0
		// this gives 8 px, and at density 1.5 it gives 6 px.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		// The strip is bound only after the pager has its adapter, so it attaches to a pager that
		// already holds all nine pages.
		tabs.setViewPager(pager);
		// pos must be a decimal page index such as "3". An empty or missing extra leaves page 0
		// selected, while a non-numeric value makes Integer.parseInt throw NumberFormatException.
		if(!TextUtils.isEmpty(pos)){
			pager.setCurrentItem(Integer.parseInt(pos));
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_dongmq_fatie_back://返回
			finish();
			break;
		// No break follows, so control falls into default, which only breaks.
		case R.id.et_information:
			startActivity(new Intent(InformationActivity.this,InformationSearchActivity.class));
		default:
			break;
		}
		
	}
}
