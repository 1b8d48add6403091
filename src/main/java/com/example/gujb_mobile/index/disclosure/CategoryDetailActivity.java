/*
 * Shows one disclosure category: the title and proposal text come from the launching Intent. It
 * then posts the category id to a notice endpoint and fills two lists from a single JSON reply.
 * The "list" array becomes infoList for the information adapter, and the "lists" array becomes
 * noticeList for the notice adapter. After parsing, a message goes to mHandler, which binds both
 * adapters, reveals the scroll view and closes the loading dialog. On a parse or network failure
 * the handler only closes the dialog. Taps read rows back from the same lists by position.
 */
package com.example.gujb_mobile.index.disclosure;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.disclosure.InformationAdapter;
import com.example.adapter.user.InvestorAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类详情
 * 
 * @描述 CategoryDetailActivity
 */
public class CategoryDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView tv_title, action;
	private ImageButton ib_dongmq_fatie_back;
	private String title, proposal, id;
	private RequestQueue requestQueue;
	private LinearLayout ll_cetegory_detail_info;
	private LodingActivity lodingActivity;
	// 资讯
	private ListViewForScrollView lv_category_detail_info;
	/**
	 * Each row holds the String values ID, TITLE, IMGURL, FROMOBJECT and SYSTEMTIME. The field
	 * stays null until a response is parsed, and each response replaces the whole list.
	 */
	private List<Map<String, Object>> infoList;
	private InformationAdapter informationAdapter;
	// 公告
	private ListViewForScrollView lv_category_detail_notice;
	/**
	 * Each row holds only TITLE and URL, taken from the "lists" array of the same response.
	 */
	private List<Map<String, Object>> noticeList;
	private InvestorAdapter investorAdapter;
	private ScrollView sv_category_detail;
	private TextView tv_category_detail_jy;

	// 提交成功
	private final int REFRESH_RESULT = 0x10012;
	// 没有信息
	private final int REFRESH_NOMORE = 0x10013;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_detail);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// The queue comes from Utils, which is given the current field value; the result must be
		// stored before initData enqueues a request.
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		proposal = intent.getStringExtra("proposal");
		id = intent.getStringExtra("id");
		tv_title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		tv_title.setText(title);
		action.setVisibility(View.GONE);
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);

		ll_cetegory_detail_info = (LinearLayout) findViewById(R.id.ll_cetegory_detail_info);
		ll_cetegory_detail_info.setOnClickListener(this);

		lv_category_detail_info = (ListViewForScrollView) findViewById(R.id.lv_category_detail_info);
		lv_category_detail_notice = (ListViewForScrollView) findViewById(R.id.lv_category_detail_notice);
		sv_category_detail = (ScrollView) findViewById(R.id.sv_category_detail);
		sv_category_detail.smoothScrollBy(0, 20);
		tv_category_detail_jy = (TextView) findViewById(R.id.tv_category_detail_jy);
		tv_category_detail_jy.setText(proposal);

		informationAdapter = new InformationAdapter(this);
		lv_category_detail_info.setAdapter(informationAdapter);
		lv_category_detail_info.setOnItemClickListener(this);

		investorAdapter = new InvestorAdapter(this);
		lv_category_detail_notice.setAdapter(investorAdapter);
		lv_category_detail_notice.setOnItemClickListener(this);

		// initData only shows the dialog and enqueues the request. The Volley listeners below
		// report their results through mHandler, so all adapter updates happen in handleMessage.
		new Thread(new Runnable() {
			@Override
			public void run() {
				initData();
			}
		}).start();
	}

	/**
	 * 获取数据
	 */
	private void initData() {
		// The dialog instance arrives through this callback and is kept in lodingActivity, which
		// both handler branches later dismiss.
		DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
			@Override
			public void set(LodingActivity lodingActivity) {
				CategoryDetailActivity.this.lodingActivity = lodingActivity;
			}
		});
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.stockinfo.example/infoshow/selectNotice.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						try {
							// getJSONObject and getJSONArray throw if "data", "list" or "lists" is
							// missing. That goes to the catch below, which sends REFRESH_NOMORE,
							// so the adapters are not rebound.
							JSONObject jsonObject = new JSONObject(arg0);
							JSONObject jsonObjects = jsonObject
									.getJSONObject("data");
							JSONArray jsonArray = jsonObjects
									.getJSONArray("list");
							infoList = new ArrayList<Map<String, Object>>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObjectInfo = jsonArray
										.getJSONObject(i);
								Map<String, Object> map = new HashMap<String, Object>();
								// optString yields an empty string for an absent key, so each
								// stored value is a non-null String; onItemClick relies on this
								// when it calls toString.
								map.put("ID", jsonObjectInfo.optString("ID"));
								map.put("TITLE",
										jsonObjectInfo.optString("TITLE"));
								map.put("IMGURL",
										jsonObjectInfo.optString("IMGURL"));
								map.put("FROMOBJECT",
										jsonObjectInfo.optString("FROMOBJECT"));
								map.put("SYSTEMTIME",
										jsonObjectInfo.optString("SYSTEMTIME"));
								infoList.add(map);
							}
							noticeList = new ArrayList<Map<String, Object>>();
							JSONArray jsonArrays = jsonObjects
									.getJSONArray("lists");
							for (int i = 0; i < jsonArrays.length(); i++) {
								JSONObject jsonObjectInfo = jsonArrays
										.getJSONObject(i);
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("TITLE",
										jsonObjectInfo.optString("TITLE"));
								map.put("URL", jsonObjectInfo.optString("URL"));
								noticeList.add(map);
							}
							// The success message is sent only after both loops finish, so the
							// handler sees both lists complete.
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_RESULT));
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_NOMORE));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// A request failure shows the time-out toast and then takes the same
						// dialog-only path as a parse failure.
						ToastUtil.showTwo(CategoryDetailActivity.this,
								R.string.timeOut, R.drawable.tishi);
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_NOMORE));
					}
				}) {
			// The form body sends a fixed mobileType of "ad" and the category id taken from the
			// Intent.
			protected Map<String, String> getParams() throws AuthFailureError {
				// 传递HashMap对象到把参数传到服务器
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileType", "ad");
				params.put("id", id);
				return params;
			}
		};
		// 设置超时时间
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	/**
	 * 公告数据结果处理
	 */
	@SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_RESULT:// 返回成功
				// Each adapter is handed the list the response built, then notified, so taps by
				// position line up with the rows shown.
				informationAdapter.setmDatas(infoList);
				informationAdapter.notifyDataSetChanged();

				investorAdapter.setmDatas(noticeList);
				investorAdapter.notifyDataSetChanged();

				// The scroll view is made visible only on this branch, after both adapters hold
				// data.
				sv_category_detail.setVisibility(View.VISIBLE);
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_NOMORE:
				DialogUtil.dismissDialog(lodingActivity);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			this.finish();
			break;
		case R.id.ll_cetegory_detail_info:
			Intent infoMore = new Intent(this, InformationMoreActivity.class);
			infoMore.putExtra("showTitle", title);
			infoMore.putExtra("id", id + "");
			startActivity(infoMore);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both lists share this listener, so it branches on the parent's view id. The long id
		// parameter shadows the category id field inside this method.
		switch (parent.getId()) {
		// 资讯
		case R.id.lv_category_detail_info:
			Intent informationDetailIntent = new Intent(this,
					InformationDetailActivity.class);
			informationDetailIntent.putExtra("shareTitle", infoList
					.get(position).get("TITLE").toString());
			informationDetailIntent.putExtra("informationId", infoList
					.get(position).get("ID").toString());
			informationDetailIntent.putExtra("imgUrl", infoList.get(position)
					.get("IMGURL").toString());
			informationDetailIntent.putExtra("title", "资讯");
			informationDetailIntent.putExtra("content", infoList.get(position)
					.get("TITLE").toString());
			startActivity(informationDetailIntent);
			break;
		// 公告
		case R.id.lv_category_detail_notice:
			Intent noticeIntent = new Intent(this, PlateWebviewActivity.class);
			// Worked example: "files/a.pdf" gives lastIndexOf(".")+1 = 11 and postfix "pdf", which
			// opens the viewer. A URL with no dot gives index 0, so postfix is the whole URL, it
			// matches no extension, and nothing opens.
			String url = noticeList.get(position).get("URL").toString().trim();
			if (!TextUtils.isEmpty(url)) {
				String postfix = url.substring(url.lastIndexOf(".") + 1);
				if ("doc".equals(postfix) || "docx".equals(postfix)
						|| "txt".equals(postfix) || "ppt".equals(postfix)
						|| "pptx".equals(postfix) || "xls".equals(postfix)
						|| "xlsx".equals(postfix) || "pdf".equals(postfix)) {
					String titles = noticeList.get(position).get("TITLE")
							.toString();
					// The viewer URL is built by joining the viewer page, the site root plus the
					// relative file URL, and the title, concatenated as they are.
					noticeIntent.putExtra(
							"url",
							"https://www.stockinfo.example/"
									+ "dongcaiAPI/showPDF.html?pdfURL="
									+ "https://www.stockinfo.example/" + url + "&title=" + titles);
					noticeIntent.putExtra("type", "InformationDisclosureActivity");
					noticeIntent.putExtra("title", titles);
					noticeIntent.putExtra("content",
							noticeList.get(position).get("TITLE").toString());
					startActivity(noticeIntent);
				}
			}
			break;
		}
	}
}
