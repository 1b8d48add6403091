/*
 * Secretary document list: posts the session id, page number, category and optional keyword to the
 * my-file endpoint and shows the results in a pull-to-refresh list. Pull-down, the search button
 * and picking a category all reset to page 1, while pull-up asks for the next page until totalPage
 * is passed. Each reply becomes maps with fixed keys; page 1 replaces the list, and later pages
 * are appended. mHandler then hands the list to the adapter, ends the refresh and closes the
 * loading dialog. Tapping an office or pdf document opens it through a preview page in
 * PlateWebviewActivity.
 */
package com.example.gujb_mobile.index.disclosure;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.disclosure.DongmiWordAdapter;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 董秘中心 - 我的文档（券商的 BrokerWordActivity 的董秘版）：按关键字和分类（工作日志、会议纪要、其他）查文档，
 * 下拉刷新，上拉翻页，点击打开文档
 */
public class DongmiWordActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageButton ib_dongmq_fatie_back;// 返回按钮
	private TextView title, action;// 标题，右方按钮
	private TextView tv_dongmi_notice_type;// 当前分类
	private GridLayout gl_type;// 分类选择
	private EditText et_dongmi_notice_search;// 输入框
	private ImageButton ib_dongmi_notice_search;// 搜索按钮
	private PullToRefreshListView plv_dongmi_notice;// 文档列表
	private DongmiWordAdapter wordAdapter;// 适配器
	/**
	 * One-based page number sent with each request; refresh, search and category change reset it
	 * to 1.
	 */
	private int currentPage = 1;// 页数
	/**
	 * Kept as the server's text and parsed only when paging up; it stays null until the first
	 * reply arrives.
	 */
	private String totalPage;// 总页数
	/**
	 * Sent as the type parameter; set to the tapped category's index plus one.
	 */
	private String type = "1";// 分类：1工作日志 2会议纪要 3其他
	private String gjz;// 搜索的关键字
	private SharedPreferences sp;
	private String jsessionid;
	private RequestQueue requestQueue;
	private LodingActivity lodingActivity;
	/**
	 * Replaced with a new list on page 1 and appended to on later pages; its indexes match list
	 * rows minus the refresh header.
	 */
	private List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();
	private String[] types = { "工作日志", "会议纪要", "其他重要附件" };

	/**
	 * Message codes for mHandler: both end the refresh and close the dialog, and only
	 * REFRESH_RESULT also pushes mDatas to the adapter.
	 */
	private final int REFRESH_RESULT = 65554;// 获取数据成功
	private final int REFRESH_NOMORE = 65555;// 结束刷新

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dongmi_word);
		init();
	}

	public void init() {
		sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		// Read only once here, so the session id stays fixed for the life of this screen.
		jsessionid = sp.getString("jsessionid", "");
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		wordAdapter = new DongmiWordAdapter(this, "dongmi");
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		title.setText("我的文档");
		ib_dongmq_fatie_back.setOnClickListener(this);
		tv_dongmi_notice_type = (TextView) findViewById(R.id.tv_dongmi_notice_type);
		tv_dongmi_notice_type.setText("当前分类：" + types[0]);
		gl_type = (GridLayout) findViewById(R.id.gl_type);
		et_dongmi_notice_search = (EditText) findViewById(R.id.et_dongmi_notice_search);
		ib_dongmi_notice_search = (ImageButton) findViewById(R.id.ib_dongmi_notice_search);
		ib_dongmi_notice_search.setOnClickListener(this);
		plv_dongmi_notice = (PullToRefreshListView) findViewById(R.id.plv_dongmi_notice);
		// BOTH enables pull-down refresh and pull-up paging.
		plv_dongmi_notice.setMode(PullToRefreshBase.Mode.BOTH);
		plv_dongmi_notice.setAdapter(wordAdapter);
		plv_dongmi_notice.setOnItemClickListener(this);
		plv_dongmi_notice.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				currentPage = 1;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载更多的话页数加1
				currentPage++;
				// The page is incremented before the check: with totalPage "3" and currentPage at
				// 3, pull-up makes it 4, 3 < 4 shows the no-more toast and only ends the refresh.
				// The counter stays at 4 until something resets it to 1.
				int pages = Integer.parseInt(Utils.getString(Utils.getString(totalPage, "0"), "0"));
				if (pages < currentPage) {
					ToastUtil.showTwo(DongmiWordActivity.this, R.string.tishi_no_more, R.drawable.tishi);
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
					return;
				}
				getData();
			}
		});
		getTypeView();
		getData();
	}

	/**
	 * 网络请求，获取我的文档
	 */
	private void getData() {
		// Shows a loading dialog and keeps the instance it hands back, so mHandler can dismiss it
		// when the request ends.
		DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {

			@Override
			public void set(LodingActivity lodingActivity) {
				DongmiWordActivity.this.lodingActivity = lodingActivity;
			}
		});
		StringRequest mStringRequest = new StringRequest(Request.Method.POST, "https://www.stockportal.example/infoshow/my_file.html", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					// A reply without data, totalPage or list throws, and the catch only ends the
					// refresh and closes the dialog.
					JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
					// 第一页重新开始，之后的页追加
					if (currentPage == 1) {
						mDatas = new ArrayList<Map<String, Object>>();
					}
					totalPage = jsonObject.getString("totalPage");
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						Map<String, Object> map = new HashMap<String, Object>();
						// 与董秘中心的文档列表相同的键
						map.put("ID", object.optString("ID"));
						map.put("TITLE", object.optString("TITLE"));
						map.put("URL", object.optString("URL"));
						// The TYPE and USER_ID keys are filled from the server's DISCLOSURE_STATUS
						// and FEEDBACK_STATUS fields.
						map.put("TYPE", object.optString("DISCLOSURE_STATUS"));
						map.put("USER_ID", object.optString("FEEDBACK_STATUS"));
						map.put("STOCK_CODE", object.optString("STOCK_CODE"));
						map.put("CREATE_TIME", object.optString("CREATE_TIME"));
						mDatas.add(map);
					}
					// The adapter is updated by mHandler rather than here.
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network failure the current rows stay, and only the refresh ends.
				ToastUtil.showTwo(DongmiWordActivity.this, R.string.timeOut, R.drawable.tishi);
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The keyword is read when the request is sent; with a blank box no gjz is sent,
				// so every document in the category is listed.
				gjz = et_dongmi_notice_search.getText().toString();
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				map.put("currentPage", currentPage + "");
				map.put("type", type);
				if (!TextUtils.isEmpty(gjz)) {
					map.put("gjz", gjz);
				}
				return map;
			}
		};
		Utils.setTimeOutTag(mStringRequest, this);
		requestQueue.add(mStringRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmi_notice_search:// 搜索
			currentPage = 1;
			getData();
			break;
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 分类按钮
	 */
	private void getTypeView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		final List<TextView> texts = new ArrayList<TextView>();
		// One button per entry in types is added to the grid in order; tapping index i sets type
		// to i + 1, e.g. the second button sends type 2.
		for (int i = 0; i < types.length; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.item_more, null);
			view.setLayoutParams(params);
			gl_type.addView(view);
			final TextView btn_item = (TextView) view.findViewById(R.id.btn_item);
			texts.add(btn_item);
			btn_item.setText(types[i]);
			final int postion = i;
			btn_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Every button is reset to the unselected look before the tapped one is
					// highlighted, so only one button stays selected.
					for (TextView text : texts) {
						text.setBackground(getResources().getDrawable(R.drawable.indicator_bg_more));
						text.setTextColor(getResources().getColor(R.color.black));
					}
					type = (postion + 1) + "";
					btn_item.setBackground(getResources().getDrawable(R.drawable.indicator_bg_more_click));
					btn_item.setTextColor(getResources().getColor(R.color.white));
					tv_dongmi_notice_type.setText("当前分类：" + types[postion]);
					currentPage = 1;
					getData();
				}
			});
		}
	}

	/**
	 * 点击文档打开（同董秘中心）
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表带有刷新头部，位置需减1
		Map<String, Object> item = mDatas.get(position - 1);
		// The stored URL is a relative path joined to the site root; the extension is the text
		// after the last dot, e.g. a path ending in report.pdf gives pdf.
		String url = "https://www.stockportal.example/" + item.get("URL").toString().trim();
		String extension = url.substring(url.lastIndexOf(".") + 1);
		// Only these lowercase extensions open; a tap on any other file, including upper-case
		// extensions, does nothing.
		if ("doc".equals(extension) || "docx".equals(extension) || "txt".equals(extension)
				|| "ppt".equals(extension) || "pptx".equals(extension) || "xls".equals(extension)
				|| "xlsx".equals(extension) || "pdf".equals(extension)) {
			Intent intent = new Intent(this, PlateWebviewActivity.class);
			// The document url is wrapped as the pdfURL parameter of a preview page, and the title
			// is also sent as the content extra.
			intent.putExtra("url", "https://www.stockportal.example/dongcaiAPI/showPDF.html?pdfURL=" + url);
			intent.putExtra("type", "StockForecastFragment");
			intent.putExtra("title", item.get("TITLE").toString());
			intent.putExtra("content", item.get("TITLE").toString());
			intent.putExtra("id", item.get("ID").toString());
			startActivity(intent);
		}
	}

	/**
	 * Bound to the looper of the thread that builds the activity, which is the main thread; both
	 * branches end pull-to-refresh and dismiss the loading dialog that getData kept.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_RESULT:
				// The adapter gets the current mDatas, which is a new list object after each
				// page-1 load.
				wordAdapter.setmDatas(mDatas);
				wordAdapter.notifyDataSetChanged();
				plv_dongmi_notice.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_NOMORE:
				plv_dongmi_notice.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			}
		}
	};
}
