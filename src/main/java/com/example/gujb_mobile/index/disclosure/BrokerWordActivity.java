/*
 * Shows a paged, filterable list of documents fetched from the portal, and lets the user narrow it
 * by keyword, category and listed company. init starts two background fetches. getData loads one
 * page of documents, and getGuapai loads the category list and the company code list in a single
 * response, which it caches in jsonObject. Each Volley callback reports back through mHandler,
 * whose REFRESH_* codes update the adapter, build the category grid, open the company picker and
 * dismiss the loading dialog. currentPage, leiBieId, c and the search text are shared state read
 * by getData's parameters, so each filter change resets currentPage to 1 before refetching.
 */
package com.example.gujb_mobile.index.disclosure;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.disclosure.NoticeDetailAdapter;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.wheels.ArrayWheelAdapter;
import com.example.wheels.WheelView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrokerWordActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private View view;
	private ImageButton ib_dongmq_fatie_back;// 返回按钮
	private TextView tv_dongmi_notice_type;// 选择分类按钮
	private EditText et_dongmi_notice_search;// 输入框
	private PullToRefreshListView plv_dongmi_notice;// 动态平台刷新的list
	private NoticeDetailAdapter mNoticeDetailAdapter;// 适配器
	/**
	 * One-based page number sent as currentPage; the value 1 also tells getData's response to
	 * start a new mDatas list instead of appending to it.
	 */
	private int currentPage = 1;// 页数
	private GridLayout gl_type;// 分类选择
	private TextView title, action;// 标题，右方按钮
	private TextView tv_broker_center_company;
	private RelativeLayout rl_broker_center;// 挂牌企业名称
	private ImageButton ib_broker_word;// 搜索按钮
	private String gjz;// 搜索的关键字
	/**
	 * Raw string from the last successful document response; the pull-up check runs it through
	 * Utils.getString with "0" as the fallback.
	 */
	private String totalPage;// 所请求的数据总页数
	private SharedPreferences sp;// 用户缓存信息

	/**
	 * Null until a category is tapped, and omitted from the request while null; the all-categories
	 * entry sets it to an empty string, which is then sent as such.
	 */
	private String leiBieId;// 根据不同的分类来获取不同分类获取信息的时候需要传送的参数
	/**
	 * Category rows with ID and CATEGORY keys, where index 0 is the all-categories entry added
	 * locally; the grid button positions match these indices.
	 */
	private List<Map<String, Object>> mLeiBoeList;
	/**
	 * Company rows with SECURITYSNAME and SECURITYCODE keys; it stays null until the picker data
	 * is built, which lets the REFRESH_GUAP handler tell the initial load apart from an empty
	 * company list.
	 */
	private List<Map<String, Object>> mList;
	/**
	 * Document rows in the same order as the adapter, so onItemClick can map a tapped row back to
	 * its ID.
	 */
	private List<Map<String, Object>> mDatas;   
	private String jsessionid;// 从用户缓存中获取到的参数
	private RequestQueue requestQueue;// 网络请求队列
	/**
	 * Handle to the loading dialog shown most recently; the handler dismisses whichever one is
	 * stored here.
	 */
	private LodingActivity lodingActivity;
	/**
	 * Set when the company selector is tapped before jsonObject exists, so getGuapai's response
	 * also builds mList and opens the picker.
	 */
	private boolean isGet;
	/**
	 * Security code chosen in the company picker, sent as the code parameter; while null, no
	 * company filter is sent.
	 */
	private String c;
	/**
	 * Cached data object from getGuapai; once it is non-null, tapping the company selector builds
	 * the picker from it without another request.
	 */
	private JSONObject jsonObject;

	/**
	 * Message codes for mHandler; callbacks post these instead of touching the list, grid or
	 * dialogs directly.
	 */
	private final int REFRESH_RESULT = 65554;// 获取数据成功
	private final int REFRESH_NOMORE = 65555;// 没有数据的时候显示为无数据
	private final int REFRESH_GUAP = 65553;// 获取挂牌企业的时候响应
	private final int REFRESH_LEIBIE = 65556;// 在分类中新增分类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broker_word);
		init();
	}

	/**
	 * 初始化所需要的参数
	 */
	public void init() {
		// Falls back to an empty string if no session id was stored, and that value is sent
		// unchanged with every request.
		sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		mNoticeDetailAdapter = new NoticeDetailAdapter(this);
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		ib_broker_word = (ImageButton) findViewById(R.id.ib_broker_word);
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		title.setText("我的文档");
		ib_dongmq_fatie_back.setOnClickListener(this);
		tv_dongmi_notice_type = (TextView) findViewById(R.id.tv_dongmi_notice_type);
		gl_type = (GridLayout) findViewById(R.id.gl_type);
		et_dongmi_notice_search = (EditText) findViewById(R.id.et_dongmi_notice_search);
		tv_broker_center_company = (TextView) findViewById(R.id.tv_broker_center_company);
		plv_dongmi_notice = (PullToRefreshListView) findViewById(R.id.plv_dongmi_notice);
		// BOTH lets pull-down reload page 1 and pull-up request the next page.
		plv_dongmi_notice.setMode(PullToRefreshBase.Mode.BOTH);
		plv_dongmi_notice.setAdapter(mNoticeDetailAdapter);
		plv_dongmi_notice.setOnItemClickListener(this);
		rl_broker_center = (RelativeLayout) findViewById(R.id.rl_broker_center);//挂牌企业
		rl_broker_center.setOnClickListener(this);
		ib_broker_word.setOnClickListener(this);
		// The document request and the category/company request are independent and may finish in
		// either order.
		new Thread(new Runnable() {

			@Override
			public void run() {
				getData();
			}
		}).start();

		new Thread(new Runnable() {

			@Override
			public void run() {
				getGuapai();
			}
		}).start();
		plv_dongmi_notice.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to page 1 makes the response rebuild mDatas, so the list is replaced
				// rather than extended.
				currentPage = 1;
				new Thread(new Runnable() {

					@Override
					public void run() {
						getData();
					}
				}).start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				// 上拉加载更多的话页数加1
				currentPage++;

				// Example: with totalPage "3" and currentPage already 3, the increment gives 4,
				// which exceeds 3, so no request is made.
				int pages = Integer.parseInt(Utils.getString(Utils.getString(totalPage, "0"), "0"));

				if (pages < currentPage) {
					ToastUtil.showTwo(BrokerWordActivity.this, R.string.tishi_no_more, R.drawable.tishi);
					// No response will arrive in this case, so this message is what closes the
					// pull-up header.
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
					return;
				}
				new Thread(new Runnable() {

					@Override
					public void run() {
						getData();
					}
				}).start();
			}
		});

	}

	/**
	 * 网络请求，获取文档中心数据
	 */
	private void getData() {

		// A loading dialog is shown for each request, and the callback stores its handle so the
		// handler can dismiss it later.
		DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {

			@Override
			public void set(LodingActivity lodingActivity) {
				BrokerWordActivity.this.lodingActivity = lodingActivity;
			}
		});
		// 网络请求
		StringRequest mStringRequest = new StringRequest(Request.Method.POST, "https://www.portal.example/newZnxp/mobileSelectWjgd.html", new Response.Listener<String>() {// 接口获取成功

					@Override
					public void onResponse(String response) {

						try {
							// 将得到的数据转换成json
							JSONObject jsonObject = new JSONObject(response).getJSONObject("data");
							// 如果是第一页，也即是下拉刷新，则将mDatas初始化
							if (currentPage == 1) {
								// Any other page appends to the existing list, so the rows of page
								// N follow those of pages 1 to N-1.
								mDatas = new ArrayList<Map<String, Object>>();
							}

							// 获取到总页数
							totalPage = jsonObject.getString("totalPage");

							JSONArray jsonArray = jsonObject.getJSONArray("list");
							// 遍历数据
							for (int i = 0; i < jsonArray.length(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();

								JSONObject object = jsonArray.getJSONObject(i);
								// optString returns an empty string for a missing field, so rows
								// never hold null; TITLE is stored under the NAME key.
								map.put("ID", object.optString("ID"));
								map.put("STOCK_CODE", object.optString("STOCK_CODE"));
								map.put("NAME", object.optString("TITLE"));
								map.put("STATUS", object.optString("STATUS"));
								map.put("UPDATE_TIME", object.optString("UPDATE_TIME"));

								mDatas.add(map);
							}
							// The handler hands mDatas to the adapter on the main thread.
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));

						} catch (Exception e) {
							e.printStackTrace();
							// A parse failure, such as a missing data or list key, only closes the
							// refresh header and loading dialog, and the list keeps its previous
							// contents.
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						}

					}
				}, new Response.ErrorListener() {// 接口获取失败

					@Override
					public void onErrorResponse(VolleyError error) {
						// Network failures and timeouts show a toast and end the refresh the same
						// way.
						ToastUtil.showTwo(BrokerWordActivity.this, R.string.timeOut, R.drawable.tishi);
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// 向接口提交参数
				gjz = et_dongmi_notice_search.getText().toString();
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				map.put("currentPage", currentPage + "");
				if (gjz != null) {
					map.put("gjz", gjz);
				}
				// Each filter is added only once it has been set, so the first load is unfiltered.
				if (leiBieId != null) {
					map.put("leiBieId", leiBieId);
				}
				if (c != null) {
					map.put("code", c);
				}
				return map;

			};
		};
		Utils.setTimeOutTag(mStringRequest, this);
		requestQueue.add(mStringRequest);
	}

	/**
	 * 在该页面对控件做出不同的响应事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The page is reset so the response replaces the list; the keyword itself is read from the
		// field when the request is sent.
		case R.id.ib_broker_word://搜索
			/**
			 * 将页数设置为1，并且开启一个线程，调用getdata()方法
			 */
			currentPage = 1;
			
			new Thread(new Runnable() {

				@Override
				public void run() {
					getData();
				}
			}).start();
			
			break;
		case R.id.ib_dongmq_fatie_back:// 关闭当前页面
			finish();
			break;
		case R.id.rl_broker_center://挂牌企业选择
			
			// Cached data opens the picker at once through getCodelist and REFRESH_GUAP.
			if (jsonObject != null) {
				getCodelist(jsonObject);
			} else {
				isGet = true;
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Loading dialog for the picker fetch; the REFRESH_GUAP handler dismisses
						// it.
						DialogUtil.showDoalgo(BrokerWordActivity.this, 0, 0, new DialogUtil.SetLodingActivity() {

							@Override
							public void set(LodingActivity lodingActivity) {
								BrokerWordActivity.this.lodingActivity = lodingActivity;
							}
						});
						getGuapai();
					}
				}).start();
			}
			break;
		}
	}

	/**
	 * 获取挂牌企业分类
	 */
	public void getGuapai() {

		// A single response feeds both the category grid and the company picker.
		StringRequest mStringRequest = new StringRequest(Request.Method.POST, "https://www.portal.example/newZnxp/mobileSelectGongGaoCanShu.html",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						try {
						
							jsonObject = new JSONObject(response).getJSONObject("data");

							getLeiBoeList(jsonObject);
							// mList is built only when the picker was requested, so the initial
							// load leaves mList null and REFRESH_GUAP just dismisses the loading
							// dialog.
							if (isGet) {
								getCodelist(jsonObject);
							}
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_GUAP));
						} catch (JSONException e) {
							e.printStackTrace();
							// The message is also posted on failure, so that the loading dialog is
							// dismissed.
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_GUAP));
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showTwo(BrokerWordActivity.this, R.string.timeOut, R.drawable.tishi);
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_GUAP));
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);

				return map;

			};
		};
		Utils.setTimeOutTag(mStringRequest, this);
		requestQueue.add(mStringRequest);
	}

	/**
	 * Rebuilds mList from codelist on each call and posts REFRESH_GUAP so the handler opens the
	 * picker; if codelist is missing, mList is left as it was and nothing is posted.
	 */
	private void getCodelist(JSONObject jsonObject) {
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("codelist");
			mList = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < jsonArray.length(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();

				JSONObject object = jsonArray.getJSONObject(i);

				map.put("SECURITYSNAME", object.optString("SECURITYSNAME"));
				map.put("SECURITYCODE", object.optString("SECURITYCODE"));

				mList.add(map);
			}
			mHandler.sendMessage(mHandler.obtainMessage(REFRESH_GUAP));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取所有的文档分类
	 * 
	 * @param jsonObject
	 */
	private void getLeiBoeList(JSONObject jsonObject) {
		// Builds the category list with an all-categories entry (empty ID) first, followed by the
		// server's categories in order. For example, two server categories give three rows and
		// three grid buttons; REFRESH_LEIBIE then builds the grid on the main thread.
		try {
			JSONArray jsonArray = jsonObject.getJSONArray("leiBoeList");
			mLeiBoeList = new ArrayList<Map<String, Object>>();

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ID", "");
			map.put("CATEGORY", "全部分类");
			mLeiBoeList.add(map);

			for (int i = 0; i < jsonArray.length(); i++) {

				Map<String, Object> map1 = new HashMap<String, Object>();
				JSONObject object = jsonArray.getJSONObject(i);
				map1.put("ID", object.optString("ID"));
				map1.put("CATEGORY", object.optString("CATEGORY"));

				mLeiBoeList.add(map1);
			}
			mHandler.sendMessage(mHandler.obtainMessage(REFRESH_LEIBIE));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击文档信息之后根据id来获取所对应的信息
	 * 
	 * @param parent
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {

		// The adapter holds this same mDatas list, so the adjusted position indexes the tapped
		// document.
		Intent intent = new Intent(BrokerWordActivity.this, NoticeDetailActivity.class);
		
		// 列表带有刷新头部，位置需减1
		intent.putExtra("id", (String) mDatas.get(position - 1).get("ID"));
		intent.putExtra("isDongmi", "0");

		startActivity(intent);
	}

	/**
	 * 获取选择框
	 */
	private void getTypeView() {
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// Holds every category button so a click can reset them all to the unselected style before
		// highlighting the tapped one.
		final List<TextView> texts = new ArrayList<TextView>();
		int length=mLeiBoeList.size();
		for (int i = 0; i < length; i++) {

			
			// One item_more view per category is appended to gl_type; existing children are not
			// removed first.
			view = LayoutInflater.from(this).inflate(R.layout.item_more, null);
			view.setLayoutParams(params);
			gl_type.addView(view);
			final TextView btn_item = (TextView) view.findViewById(R.id.btn_item);
			
			
			texts.add(btn_item);
			
			btn_item.setText(mLeiBoeList.get(i).get("CATEGORY").toString());
			
			// The captured index ties each button to its mLeiBoeList entry.
			final int postion = i;
			
			btn_item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					for (TextView text : texts) {
						text.setBackground(getResources().getDrawable(R.drawable.indicator_bg_more));
						text.setTextColor(getResources().getColor(R.color.black));
						
					}

					
					// A new category, page 1 and a refetch together replace the list with the
					// first page of that category.
					leiBieId = mLeiBoeList.get(postion).get("ID").toString();
					btn_item.setBackground(getResources().getDrawable(R.drawable.indicator_bg_more_click));
					btn_item.setTextColor(getResources().getColor(R.color.white));
					tv_dongmi_notice_type.setText("当前分类：" +mLeiBoeList.get(postion).get("CATEGORY").toString() );
					currentPage = 1;

					new Thread(new Runnable() {

						@Override
						public void run() {
							getData();
						}
					}).start();
				}
			});
			
		}
	}

	/**
	 * Created together with the activity on the main thread, so handleMessage runs there and may
	 * update views.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case REFRESH_RESULT:

				// Hands the whole accumulated mDatas list to the adapter, then ends the pull
				// animation and the loading dialog.
				mNoticeDetailAdapter.setmDatas(mDatas);
				mNoticeDetailAdapter.setType(1);
				mNoticeDetailAdapter.notifyDataSetChanged();
				plv_dongmi_notice.onRefreshComplete();

				DialogUtil.dismissDialog(lodingActivity);
				break;

			case REFRESH_NOMORE:
				DialogUtil.dismissDialog(lodingActivity);
				plv_dongmi_notice.onRefreshComplete();

				break;
			case REFRESH_GUAP:

				// Names and codes are copied into parallel arrays with the same index, so a wheel
				// position selects both the label and its code.
				if (mList != null && mList.size() > 0) {
					String[] cs = new String[mList.size()];
					String[] cs1 = new String[mList.size()];

					for (int i = 0; i < mList.size(); i++) {
						cs[i] = mList.get(i).get("SECURITYSNAME").toString();
						cs1[i] = mList.get(i).get("SECURITYCODE").toString();
					}

					new SelectDialog(BrokerWordActivity.this, cs, cs1, "请选择挂牌企业", tv_broker_center_company);
				} else if (mList != null && mList.size() == 0) {
					ToastUtil.show(BrokerWordActivity.this, "挂牌企业暂无数据");
				}

				DialogUtil.dismissDialog(lodingActivity);
				break;
				
			case REFRESH_LEIBIE:
				getTypeView();
				break;
			}
		}
	};

	/**
	 * Single-column wheel picker over company names. Confirming stores the matching code in c,
	 * resets paging, refetches, and writes the chosen name into the given TextView.
	 */
	class SelectDialog implements View.OnClickListener {

		private WheelView wheelLeft;
		private AlertDialog dialog;
		private String[] left;
		private String[] code;
		private TextView textView;

		public SelectDialog(Context context, String[] left, String[] code, String title, TextView textView) {

			this.code = code;
			this.left = left;
			this.textView = textView;
			initView(context, left, code, title);

		}

		private void initView(Context context, String[] left, String[] code, String title) {
			// The dialog is shown first, then its window is widened to the full display width and
			// its content replaced with wheel_dialog_layout.
			dialog = new AlertDialog.Builder(context).create();
			dialog.show();
			WindowManager manager = getWindowManager();
			Window window = dialog.getWindow();

			int width = manager.getDefaultDisplay().getWidth();
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.width = width;

			dialog.getWindow().setAttributes(params);

			dialog.setCanceledOnTouchOutside(true);
			dialog.getWindow().setContentView(R.layout.wheel_dialog_layout);

			TextView alert_label_title = (TextView) dialog.getWindow().findViewById(R.id.alert_confirm);
			LinearLayout wheel_view = (LinearLayout) dialog.getWindow().findViewById(R.id.wheel_view);

			wheelLeft = new WheelView(context);
			// Five rows are visible and the wheel is non-cyclic, so it stops at the first and last
			// company.
			wheelLeft.setVisibleItems(5);
			wheelLeft.setCyclic(false);
			wheelLeft.setAdapter(new ArrayWheelAdapter<String>(left));

			alert_label_title.setText(title);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.LEFT;
			wheel_view.addView(wheelLeft, lp);
			Button alert_sure = (Button) window.findViewById(R.id.alert_sure);
			Button alert_cancel = (Button) window.findViewById(R.id.alert_cancel);

			alert_sure.setOnClickListener(this);
			alert_cancel.setOnClickListener(this);
			dialog.setView(wheel_view);

			if (!dialog.isShowing()) {
				dialog.show();
			}
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.alert_cancel:
				dialog.dismiss();
				break;
			case R.id.alert_sure:

				// The wheel index is valid for both arrays because they were filled in parallel
				// with the same length.
				int position = wheelLeft.getCurrentItem();
				String txt = left[position];
				c = code[position];
				// The page is reset so the response replaces mDatas with the first page for this
				// company.
				currentPage = 1;

				new Thread(new Runnable() {

					@Override
					public void run() {
						getData();
					}
				}).start();

				textView.setText(txt);
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	}
}
