/*
 * Builds a two-tab pager screen holding a CategoryFragment and a CaseWarnFragment, opening on the
 * tab chosen by the "pageNum" intent extra. A session id is read from shared preferences on create
 * and again on every resume, and it is sent with each of two POST checks. The header's right
 * button opens a dialog whose two buttons each start one of those checks. The "state" field of the
 * JSON reply picks what happens next: the login screen, a verification screen, a center screen, or
 * an alert showing the server's "info" text.
 */
package com.example.gujb_mobile.index.disclosure;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.information.InformationAdapter;
import com.example.fragment.index.disclosure.CaseWarnFragment;
import com.example.fragment.index.disclosure.CategoryFragment;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.Utils;
import com.example.view.LazyViewPager;
import com.example.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen with two tabs, "公告分类" and "案例警示", plus a header button that opens a dialog for
 * choosing the broker or secretary entry.
 */
public class InfoDisclosureIndexActivity extends BaseFragmentActivity implements OnClickListener{

	private ImageButton ib_caiwb_back;
	private ImageButton ib_caiwb_suos;
	private TextView tv_caiwb_title;
	
	private InformationAdapter adapter;
	private List<Fragment> list;
	private List<String> titleList;
	
	private CategoryFragment categoryFragment;
	private CaseWarnFragment caseWarnFragment;

	private PagerSlidingTabStrip disclosure_tabs;
	private LazyViewPager disclosure_pager;
	private RequestQueue requestQueue;
	private SharedPreferences sp;
	/**
	 * Refreshed in initView and onResume, and read inside getParams rather than captured when a
	 * request is built, so each request sends the value held when its body is made.
	 */
	private String jsessionid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_disclosure_index);
		initView();
	}

	private void initView() {
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		// 获取jsessionid
		sp = this.getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		ib_caiwb_back = (ImageButton) findViewById(R.id.ib_caiwb_back);
		ib_caiwb_suos = (ImageButton) findViewById(R.id.ib_caiwb_suos);
		tv_caiwb_title = (TextView) findViewById(R.id.tv_caiwb_title);
		ib_caiwb_back.setOnClickListener(this);
		ib_caiwb_suos.setOnClickListener(this);
		tv_caiwb_title.setText("智能信披");
		ib_caiwb_suos.setImageResource(R.drawable.head_img);
		disclosure_tabs = (PagerSlidingTabStrip) findViewById(R.id.disclosure_tabs);
		disclosure_tabs.setDividerPadding(0);
		disclosure_tabs.setDividerColor(getResources().getColor(R.color.main_tone));
		disclosure_tabs.setSelectedTabBackgroundColor(getResources().getColor(R.color.main_26003660));
		disclosure_tabs.setTextColor(getResources().getColor(R.color.black));
		disclosure_tabs.setInitBackgroundColor(getResources().getColor(R.color.white));
		disclosure_pager = (LazyViewPager) findViewById(R.id.disclosure_pager);
		adapter = new InformationAdapter(getSupportFragmentManager());
		titleList = new ArrayList<String>();
		titleList.add("公告分类");
		titleList.add("案例警示");
		list = new ArrayList<Fragment>();
		// Both fields are assigned only here and initView runs once from onCreate, so these checks
		// always find null and create new fragments.
		if(categoryFragment == null){
			categoryFragment = new CategoryFragment();
		}
		if(caseWarnFragment == null){
			caseWarnFragment = new CaseWarnFragment();
		}
		// Order must match titleList: index 0 is the category tab and index 1 the case-warning
		// tab, and "pageNum" indexes into this list.
		list.add(categoryFragment);
		list.add(caseWarnFragment);
		disclosure_tabs.setShouldExpand(true);
		adapter.setFragmentList(list);
		adapter.setTitleTist(titleList);
		disclosure_pager.setAdapter(adapter);
		// Converts 4dp to pixels for the current density, e.g. density 2.0 gives 8.0, cast to 8;
		// fractional results are truncated.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		disclosure_pager.setPageMargin(pageMargin);
		// Bound after setAdapter, so the pager already has its adapter and titles when the strip
		// attaches.
		disclosure_tabs.setViewPager(disclosure_pager);
		// With no "pageNum" extra this opens tab 0; passing 1 opens the case-warning tab.
		disclosure_pager.setCurrentItem(getIntent().getIntExtra("pageNum", 0));
	}
	@Override
	protected void onResume() {
		super.onResume();
		// 获取jsessionid
		sp = this.getSharedPreferences("jsessionid", MODE_PRIVATE);
		// Read again on resume, so a value stored while this screen was in the background is used
		// by the next check.
		jsessionid = sp.getString("jsessionid", "");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that carry intent data go only to categoryFragment, whatever the request code;
		// results with null data are dropped.
		if(data != null){
			categoryFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	// 董秘首页拦截器
	public void mobileSecretariesHomePage() {
		// The error listener is null, so a network failure produces no callback and the user sees
		// nothing.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.disclosure-portal.example/infoshow/mobileSecretariesIntercept.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						JSONObject obj;
						try {
							obj = new JSONObject(response);

							// A missing "state" throws JSONException; the catch below only prints
							// the trace, so no screen opens.
							String state = obj.getString("state");

							// "200027" starts LoginActivity; "200153" or "200137" starts the
							// verification screen with a title extra; "100000" starts the center
							// screen; any other state shows the server's "info" text in an alert.
							if ("200027".equals(state)) {

								Intent intent = new Intent(
										InfoDisclosureIndexActivity.this,
										LoginActivity.class);
								startActivity(intent);
							} else if ("200153".equals(state)
									|| "200137".equals(state)) {

								Intent intent = new Intent(
										InfoDisclosureIndexActivity.this,
										DongmiActivity.class);
								intent.putExtra("showTitle", "董秘身份验证");
								startActivity(intent);
							} else if("100000".equals(state)){
								Intent intent = new Intent(
										InfoDisclosureIndexActivity.this,
										DongmiCenterActivity.class);
								startActivity(intent);
							}else {
								// If "info" is absent, getString throws and control falls to the
								// catch, so no alert appears.
								Utils.creatAlertDialog(
										InfoDisclosureIndexActivity.this,
										obj.getString("info"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, null) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				// Volley form-encodes these pairs into the POST body; both checks send the same
				// two fields.
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileType", "ad");
				params.put("jsessionid", jsessionid);
				return params;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}
	
	// 券商首页拦截器
	public void mobileQuanShangHomePage() {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.disclosure-portal.example/zhiNengXinPi/mobileQuanShangHomePage.html",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						JSONObject obj;
						try {
							obj = new JSONObject(response);
							String state = obj.getString("state");

							// Same state codes as the secretary check, but they lead to the broker
							// screens, and no title extra is passed.
							if ("200027".equals(state)) {
								Intent intent = new Intent(
										InfoDisclosureIndexActivity.this,
										LoginActivity.class);
								startActivity(intent);
							} else if ("200153".equals(state)
									|| "200137".equals(state)) {
								Intent intent = new Intent(InfoDisclosureIndexActivity.this, DisclosureBrokerActivity.class);
								startActivity(intent);
								
							}else if("100000".equals(state)){
								Intent intent = new Intent(InfoDisclosureIndexActivity.this, BrokerCenterActivity.class);
								startActivity(intent);
							} else {
								Utils.creatAlertDialog(InfoDisclosureIndexActivity.this,obj.getString("info"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, null) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileType", "ad");
				params.put("jsessionid", jsessionid);
				return params;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_caiwb_back:
			this.finish();
			break;
		case R.id.ib_caiwb_suos:
			// The constructor builds and shows the dialog itself; the instance is not stored, and
			// its own button listeners keep it reachable.
			new creatAlertDialog(this);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Inner (non-static) so its clicks can call the outer activity's request methods.
	 */
	class creatAlertDialog implements OnClickListener {
		private AlertDialog myDialog; // 自定义dialog

		public creatAlertDialog(Context context) {
			myDialog = new AlertDialog.Builder(context).create();
			// show() must come before window.setContentView, because the dialog builds its default
			// content on first show, which would replace a layout set earlier.
			myDialog.show();
			Window window = myDialog.getWindow();
			window.setContentView(R.layout.alert_disclosure); // 出现的dialog的layout文件
			// A tap outside dismisses the dialog without sending either request.
			myDialog.setCanceledOnTouchOutside(true);
			Button bt_disclosure_qs = (Button) window.findViewById(R.id.bt_disclosure_qs);
			Button bt_disclosure_dm = (Button) window.findViewById(R.id.bt_disclosure_dm);
			
			bt_disclosure_qs.setOnClickListener(this);
			bt_disclosure_dm.setOnClickListener(this);
			
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_disclosure_qs:
				// The request is only queued here; its reply arrives after the dialog is gone and
				// starts the next screen from the activity.
				mobileQuanShangHomePage();
				myDialog.dismiss();
				break;
			case R.id.bt_disclosure_dm:
				mobileSecretariesHomePage();
				myDialog.dismiss();
				break;
			default:
				break;
			}
		}

	}
}
