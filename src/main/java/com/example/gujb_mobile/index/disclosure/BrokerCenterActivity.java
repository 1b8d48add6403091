/*
 * Shows a broker's supervision home: a header with user details, plus a selector of listed
 * companies that opens four tabbed pages. initView starts a thread that calls getGuapai, which
 * shows a loading dialog and queues a Volley POST. The response fills brokerName, userName,
 * loginTime, imagePath and mList, then posts REFRESH_RESULT so that mHandler writes the header and
 * closes the loading dialog. The tabs stay hidden until the user taps the company row and confirms
 * an entry in the wheel dialog. Confirming calls initFragment with that entry's code.
 */
package com.example.gujb_mobile.index.disclosure;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.information.InformationAdapter;
import com.example.fragment.index.disclosure.BrokerJobFragment;
import com.example.fragment.index.disclosure.BrokerNoticeFragment;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.Utils;
import com.example.view.LazyViewPager;
import com.example.view.PagerSlidingTabStrip;
import com.example.view.RoundImageView;
import com.example.wheels.ArrayWheelAdapter;
import com.example.wheels.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 券商持续督导
 *
 */
public class BrokerCenterActivity extends BaseFragmentActivity implements View.OnClickListener {
	private TextView title;
	private TextView action;
	private ImageButton ib_dongmq_fatie_back;
	private RequestQueue requestQueue;
	private SharedPreferences sp;
	private String jsessionid;
	// 顶部用户信息
	private RoundImageView iv_broker_center_img;
	private TextView tv_broker_center_userName;
	private TextView tv_broker_center_time;
	private TextView tv_broker_center_name;
	private RelativeLayout rl_broker_center;// 挂牌企业选择
	private TextView tv_broker_center_company;// 挂牌企业名称显示
	private LinearLayout ll_broker_center_content;

	/**
	 * Created once in initView and reused by every showSelectDialog call.
	 */
	private AlertDialog dialog;
	// 券商名
	private String brokerName;
	private String imagePath;
	private String userName;
	private String loginTime;
	/**
	 * Companies from the last successful response, each map holding SECURITYSNAME and
	 * SECURITYCODE. It is null until a response is parsed.
	 */
	private List<Map<String, Object>> mList;

	private LazyViewPager pager;
	private PagerSlidingTabStrip tabs;
	/**
	 * Message code that mHandler acts on; it ignores every other code.
	 */
	private final int REFRESH_RESULT = 65554;
	/**
	 * Loading dialog handle, set through the DialogUtil.showDoalgo callback. It is dismissed on
	 * success, on a parse failure and on a network error.
	 */
	private LodingActivity lodingActivity;

	private List<Fragment> list = null;
	// fragment切换适配器
	private InformationAdapter adapter;
	// 设置标题集合
	private List<String> titleList;

	/**
	 * The handler is bound to the thread that creates the activity, so the header views are
	 * written from that thread once the response fields are set.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == REFRESH_RESULT) {
				tv_broker_center_userName.setText(userName);
				tv_broker_center_time.setText(loginTime);
				tv_broker_center_name.setText(brokerName);
				Utils.getImg(BrokerCenterActivity.this, imagePath, iv_broker_center_img, "dp");
				DialogUtil.dismissDialog(lodingActivity);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broker_center);
		initView();
	}

	private void initView() {

		requestQueue = Utils.getRequestQueue(requestQueue, this);
		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");

		dialog = new AlertDialog.Builder(this).create();

		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("券商持续督导");
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);

		iv_broker_center_img = (RoundImageView) findViewById(R.id.iv_broker_center_img);
		tv_broker_center_userName = (TextView) findViewById(R.id.tv_broker_center_userName);
		tv_broker_center_time = (TextView) findViewById(R.id.tv_broker_center_time);
		tv_broker_center_name = (TextView) findViewById(R.id.tv_broker_center_name);
		rl_broker_center = (RelativeLayout) findViewById(R.id.rl_broker_center);
		tv_broker_center_company = (TextView) findViewById(R.id.tv_broker_center_company);
		ll_broker_center_content = (LinearLayout) findViewById(R.id.ll_broker_center_content);

		rl_broker_center.setOnClickListener(this);
		// 设置标题
		titleList = new ArrayList<String>();
		titleList.add("公告");
		titleList.add("工作日志");
		titleList.add("会议纪要");
		titleList.add("其他");

		// 加载券商数据
		new Thread(new Runnable() {
			@Override
			public void run() {
				getGuapai();
			}
		}).start();

	}

	// 加载fragment
	private void initFragment(String code) {
		// Each confirmed selection builds a fresh fragment list and a fresh adapter for the pager,
		// so the pages always use the latest company code.
		list = new ArrayList<Fragment>();
		if (list.size() > 0) {
			list.clear();
		}
		list.add(new BrokerNoticeFragment(code));
		list.add(new BrokerJobFragment(code, 1));
		list.add(new BrokerJobFragment(code, 2));
		list.add(new BrokerJobFragment(code, 3));

		adapter = new InformationAdapter(getSupportFragmentManager());
		tabs = (PagerSlidingTabStrip) findViewById(R.id.broker_center_tabs);
		tabs.setDividerPadding(0);
		// 设置分割线的颜色
		tabs.setDividerColor(getResources().getColor(R.color.main_tone));
		tabs.setSelectedTabBackgroundColor(getResources().getColor(R.color.main_26003660));
		tabs.setTextColor(getResources().getColor(R.color.black));
		tabs.setInitBackgroundColor(getResources().getColor(R.color.white));
		// 设置tab是否占满全屏
		tabs.setShouldExpand(true);
		tabs.setTabPaddingLeftRight(10);
		tabs.setDividerPadding(5);
		pager = (LazyViewPager) findViewById(R.id.broker_center_pager);
		// 设置adapter
		adapter.setFragmentList(list);
		adapter.setTitleTist(titleList);

		pager.setAdapter(adapter);
		// 设置间隙
		int dpValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		pager.setPageMargin(dpValue);
		// 关联ViewPager
		tabs.setViewPager(pager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.rl_broker_center:
			// The row does nothing until a response with at least one company has arrived.
			if (mList != null && mList.size() > 0) {
				showSelectDialog(BrokerCenterActivity.this, mList);
			}
			break;
		default:
			break;
		}
	}

	private void showSelectDialog(Context context, final List<Map<String, Object>> mList) {
		// The dialog is shown before its window gets the custom layout. Its width is then set to
		// the full screen width.
		dialog.show();
		// 获取屏幕宽
		int displayWidth = getWindowManager().getDefaultDisplay().getWidth();
		// 设置dialog的宽
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = displayWidth;
		Window window = dialog.getWindow();
		window.setAttributes(params);
		dialog.setCanceledOnTouchOutside(true);
		// Setting the content view again on each call inflates a fresh layout, so each opening
		// adds one new wheel to an empty container.
		window.setContentView(R.layout.wheel_dialog_layout);
		TextView textView = (TextView) window.findViewById(R.id.alert_confirm);
		LinearLayout view = (LinearLayout) window.findViewById(R.id.wheel_view);
		final WheelView wheelView = new WheelView(context);
		// Five rows are visible, with no wrap-around from the last item to the first.
		wheelView.setVisibleItems(5);
		wheelView.setCyclic(false);

		// Wheel labels follow mList's order, so the wheel index doubles as the mList index on
		// confirm.
		String[] strs = new String[mList.size()];
		for (int i = 0; i < mList.size(); i++) {
			strs[i] = mList.get(i).get("SECURITYSNAME").toString();
		}
		ArrayWheelAdapter<String> wheelViewAdapter = new ArrayWheelAdapter<>(strs);
		wheelView.setAdapter(wheelViewAdapter);
		textView.setText("选择挂牌企业");
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(displayWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.gravity = Gravity.LEFT;
		view.addView(wheelView, layoutParam);

		Button btnSure = (Button) window.findViewById(R.id.alert_sure);
		Button btnCancel = (Button) window.findViewById(R.id.alert_cancel);
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, with three companies and the wheel on its second row, position is
				// 1, and mList.get(1) supplies both the label and the code.
				int position = wheelView.getCurrentItem();
				tv_broker_center_company.setText(mList.get(position).get("SECURITYSNAME").toString());
				String code = mList.get(position).get("SECURITYCODE").toString();
				initFragment(code);
				// The tab area becomes visible only after the first confirmed selection.
				ll_broker_center_content.setVisibility(View.VISIBLE);
				dialog.dismiss();

			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setView(view);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	// 券商持续督导数据
	public void getGuapai() {
		// The loading dialog goes up before the request is queued. Each response path then
		// dismisses it through lodingActivity.
		DialogUtil.showDoalgo(BrokerCenterActivity.this, 0, 0, new DialogUtil.SetLodingActivity() {
			@Override
			public void set(LodingActivity activity) {
				lodingActivity = activity;
			}
		});

		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.board-service.example/zhiNengXinPi/mobileQuanShangHomePageData.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Any missing required key (data, qsjc, UserXinXiMap, userImg, codelist) jumps to
				// the catch, which closes the loading dialog and tells the user.
				JSONObject object;
				try {
					object = new JSONObject(response);
					JSONObject data = object.getJSONObject("data");
					brokerName = data.getString("qsjc");// 券商名称
					JSONObject obj = data.getJSONObject("UserXinXiMap");
					loginTime = obj.optString("loginTime");
					userName = obj.optString("userName");
					JSONObject object2 = obj.getJSONObject("userImg");
					imagePath = object2.optString("imagePath");
					JSONArray jArray = data.getJSONArray("codelist");
					mList = new ArrayList<Map<String, Object>>();
					for (int i = 0; i < jArray.length(); i++) {
						Map<String, Object> map = new HashMap<String, Object>();
						JSONObject object3 = jArray.getJSONObject(i);
						// optString yields an empty string for a missing name or code, so such
						// entries are kept rather than skipped.
						map.put("SECURITYSNAME", object3.optString("SECURITYSNAME"));
						map.put("SECURITYCODE", object3.optString("SECURITYCODE"));
						mList.add(map);
					}
					// Sent only after every header field and mList have been assigned, so the
					// handler reads a complete set.
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
				} catch (JSONException e) {
					e.printStackTrace();
					DialogUtil.dismissDialog(lodingActivity);
					Toast.makeText(BrokerCenterActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error only closes the loading dialog. The header stays empty and mList
				// keeps its previous value.
				DialogUtil.dismissDialog(lodingActivity);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Sends the session id read once in initView, together with the device type.
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}
}
