/*
 * Shows the paged comments for one road show, whose id arrives as the "SHOWID" extra, and lets a
 * logged-in user post a new comment. getData posts currentPage to the comment endpoint and appends
 * each page to informationList, which also backs the adapter. A pull-down clears the list and
 * reloads page 1. A pull-up increments currentPage and sets the str marker, so the response can
 * report that no pages are left and an error can roll the page back. Tapping the comment bar calls
 * isLogin, which either shows the input box or opens LoginActivity. Submitting calls addComment,
 * whose success clears the list and reloads from page 1.
 */
package com.example.gujb_mobile.dataCenter.roadshow;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.information.InformationCommentAdapter;
import com.example.entity.index.information.InformationCommentContent;
import com.example.entity.index.information.InformationCommentList;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户评论界面
 */
public class RoadShowCommentActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private ImageButton ib_dongmq_fatie_back;
	private TextView tv_title,action;
	private String jsessionid;// 存到sp中的全局变量
	private SharedPreferences sp;
	private RequestQueue requestQueue;
	private LodingActivity lodingActivity;// 等待提醒框
	/**
	 * Page numbers start at 1 and are sent as the "currentPage" form field. A pull-up raises the
	 * page before its request, and a failed pull-up lowers it again.
	 */
	private int currentPage=1;
	/**
	 * The server returns this as a string. It is parsed with "0" as the fallback that
	 * Utils.getString supplies.
	 */
	private String totalPage;
	/**
	 * Holds every page loaded so far. The same list object is given to the adapter, so clearing it
	 * here also empties the adapter.
	 */
	private List<InformationCommentList> informationList = new ArrayList<InformationCommentList>();
	private InformationCommentAdapter commentAdapter;
	private LinearLayout ll_information_detail_pl, ll_information_detail_cz;
	private TextView tv_information_comment, pinglun_count;
	private EditText et_item_popupwindow_information;
	private RelativeLayout rl_item_popupwindow_information;
	private Button bt_item_popupwindow_information;
	private String SHOWID;// 路演ID
	private PullToRefreshListView lv_information_comment;

	private boolean isRefreshing = false;
	/**
	 * Only a pull-up sets it. The "no more pages" check in getData applies only while it is set,
	 * and it is cleared once the pull is answered.
	 */
	private String str = "";// 上拉加载标记，"str"表示正在加载下一页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_road_show_comment);
		init();
	}
	/**
	 * 控件初始化
	 */
	public void init() {
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		
		// Read here for the first requests and read again in onResume, so a login made in another
		// screen is picked up.
		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		tv_title = (TextView) findViewById(R.id.title);

		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		tv_title.setText("用户评论");
		// 评论
		tv_information_comment = (TextView) findViewById(R.id.tv_information_comment);
		et_item_popupwindow_information = (EditText) findViewById(R.id.et_item_popupwindow_information);
		bt_item_popupwindow_information = (Button) findViewById(R.id.bt_item_popupwindow_information);
		rl_item_popupwindow_information = (RelativeLayout) findViewById(R.id.rl_item_popupwindow_information);
		ll_information_detail_pl = (LinearLayout) findViewById(R.id.ll_information_detail_pl);
		ll_information_detail_cz = (LinearLayout) findViewById(R.id.ll_information_detail_cz);
		pinglun_count = (TextView) findViewById(R.id.pinglun_count);
		
		ll_information_detail_pl.setOnClickListener(this);
		bt_item_popupwindow_information.setOnClickListener(this);
		ib_dongmq_fatie_back.setOnClickListener(this);
		action.setOnClickListener(this);

		Intent intent = getIntent();
		SHOWID = intent.getStringExtra("SHOWID");
		
		informationList.clear();
		// The dialog is shown before the first getData. Both the success and the error callbacks
		// dismiss it.
		lodingActivity = DialogUtil.showDoalgo(this, 0, 0);
		// 评论
		lv_information_comment = (PullToRefreshListView) findViewById(R.id.lv_information_comment);
		commentAdapter = new InformationCommentAdapter(this,0);
		lv_information_comment.setAdapter(commentAdapter);
		// BOTH turns on pull-down and pull-up. onRefresh tells them apart with isHeaderShown and
		// isFooterShown.
		lv_information_comment.setMode(PullToRefreshBase.Mode.BOTH);
		//下拉刷新上拉加载	
		lv_information_comment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 获取当前系统时间点
				String label = DateUtils.formatDateTime(RoadShowCommentActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 设置更新时间点
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (!isRefreshing) {
					if (lv_information_comment.isHeaderShown()) {
						// This clears informationList, which is also the adapter's list once
						// setmDatas has run (before that the adapter has none). Page 1 then
						// refills it from empty.
						informationList.clear();
						currentPage = 1;
						getData();
					} else if (lv_information_comment.isFooterShown()) {
						// Example: with pages 1 and 2 loaded and a totalPage of "2", a pull-up
						// asks for page 3. getData then sees 2 < 3 while str is "str", shows the
						// no-more toast and adds nothing.
						currentPage++;
						str = "str";
						getData();
					}
				} else {
					lv_information_comment.onRefreshComplete();
				}
			}
		});
		ListView lv =  lv_information_comment.getRefreshableView();
		// The inner ListView gets the same adapter that was already set on the pull-to-refresh
		// wrapper.
		lv.setAdapter(commentAdapter);
		// The first load asks for page 1 into the empty list.
		getData();
		//listview触摸监听
		lv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// A touch-down on the list restores the action bar and hides the input box.
				// Returning false lets scrolling and item clicks go on.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						ll_information_detail_cz.setVisibility(View.VISIBLE);
						rl_item_popupwindow_information.setVisibility(View.GONE);
						break;
				}
				return false;
			}
		});
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes close the input box in the same way as touches on
		// the list.
		ll_information_detail_cz.setVisibility(View.VISIBLE);
		rl_item_popupwindow_information.setVisibility(View.GONE);
		return super.onTouchEvent(event);
	}
	/**
	 * 数据交互
	 */
	public void getData() {

		StringRequest stringRequest = new StringRequest(Method.POST,"https://www.roadshow.example/information/loadComment.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				// Gson maps the whole body to InformationCommentContent. totalPage is read before
				// the end-of-pages check needs it.
				InformationCommentContent bd = new Gson().fromJson(arg0,InformationCommentContent.class);
				totalPage = bd.getData().getTotalPage();

				// The page limit applies only to a pull-up, because only a pull-up sets str. A
				// missing totalPage counts as 0, so any pull-up then reports that no pages are
				// left.
				if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage&& "str".equals(str)) {
					lv_information_comment.onRefreshComplete();
					ToastUtil.showTwo(RoadShowCommentActivity.this,R.string.tishi_no_more, R.drawable.tishi);
					str = "";
				} else {
					// A page with no comments hides the whole list and shows the
					// tv_information_comment text instead.
					if (bd.getData().getInformation_comments().size() != 0) {
						//评论总数
						pinglun_count.setText("（" + bd.getData().getCount()+ "）");
						//评论内容
						informationList.addAll(bd.getData().getInformation_comments());
						// The list is passed again after addAll, so the adapter is given
						// informationList from the first non-empty page onward.
						commentAdapter.setmDatas(informationList);
						commentAdapter.notifyDataSetChanged();
						isRefreshing = false;
						lv_information_comment.onRefreshComplete();
					} else {
						tv_information_comment.setVisibility(View.VISIBLE);
						lv_information_comment.setVisibility(View.GONE);
					}
				}
				// str is cleared on every response, so the marker covers exactly one request.
				str = "";
				DialogUtil.dismissDialog(lodingActivity);
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError arg0) {
				if ("str".equals(str)) {
					// Undoing the increment means the next pull-up asks for the same page again.
					// For example, a failed request for page 3 sets currentPage back to 2.
					currentPage = currentPage - 1;
					str = "";
				}
				DialogUtil.dismissDialog(lodingActivity);
				lv_information_comment.onRefreshComplete();
				ToastUtil.showTwo(RoadShowCommentActivity.this,R.string.timeOut, R.drawable.tishi);
			}
		}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileType", "ad");
				// The same SHOWID is sent as "id" for both loading comments and posting them.
				params.put("id", SHOWID);
				params.put("currentPage", currentPage + "");
				return params;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	/**
	 * 添加评论方法
	 * 
	 * @param content 评论内容
	 */
	public void addComment(final String content) {
		StringRequest stringRequest = new StringRequest(Method.POST,
				"https://www.roadshow.example/information/comment.html", new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						try {
							JSONObject jSon = new JSONObject(arg0);
							String state = jSon.getString("state"); //状态
							String msg = jSon.getJSONObject("data").getString("msg");	//提示
							// "100000" means the comment was saved. The list is cleared, the list
							// view is shown again in case an empty page hid it, and page 1 is
							// reloaded. The server's msg is toasted whatever the state.
							if ("100000".equals(state)) {
								informationList.clear();
								lv_information_comment.setVisibility(View.VISIBLE);
								tv_information_comment.setVisibility(View.GONE);
								// The list was cleared, so the reload starts again from page 1.
								currentPage = 1;
								getData();
							}
							ToastUtil.show(RoadShowCommentActivity.this,msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// On a network error the input box reopens. onClick did not clear the
						// typed text, so the user can send it again.
						ll_information_detail_cz.setVisibility(View.GONE);
						rl_item_popupwindow_information.setVisibility(View.VISIBLE);
						ToastUtil.showTwo(RoadShowCommentActivity.this,R.string.timeOut, R.drawable.tishi);
					}
				}) {
			/*
			 * 携带数据
			 */
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("jsessionid", jsessionid);
				params.put("mobileType", "ad");
				params.put("id", SHOWID);
				params.put("content", content);
				return params;
			}

		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	/**
	 * 判断是否登录方法
	 */
	public void isLogin() {
		StringRequest stringRequest = new StringRequest(Method.POST,"https://www.roadshow.example/userinfo/appIsLogin.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String arg0) {
				try {
					JSONObject jSon = new JSONObject(arg0);
					// A logged-in state opens the input box with its text cleared. Any other state
					// sends the user to LoginActivity instead.
					if ("101101".equals(jSon.getString("state"))) {
						ll_information_detail_cz.setVisibility(View.GONE);
						rl_item_popupwindow_information.setVisibility(View.VISIBLE);
						et_item_popupwindow_information.setText("");
					} else {
						Intent intent = new Intent(RoadShowCommentActivity.this,LoginActivity.class);
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError arg0) {
			}
		}) {
			/*
			 * 携带数据
			 */
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// The session id is added only when it is non-empty, so a logged-out user sends
				// only mobileType.
				if (!TextUtils.isEmpty(jsessionid)) {
					params.put("jsessionid", jsessionid);
				}
				params.put("mobileType", "ad");
				return params;
			}

		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// The action view is hidden in init, and this case does nothing.
		case R.id.action:
			break;

		case R.id.ll_information_detail_pl:// 弹出评论框
			isLogin();
			break;

		case R.id.bt_item_popupwindow_information:// 提交评论信息
			String content = et_item_popupwindow_information.getText().toString();
			// An empty comment is never sent. It only shows the toast.
			if (!content.equals("") && content != null) {
				addComment(content);
				// The input box closes right after sending, before the server answers. The error
				// callback reopens it.
				ll_information_detail_cz.setVisibility(View.VISIBLE);
				rl_item_popupwindow_information.setVisibility(View.GONE);
			} else {
				ToastUtil.show(getApplicationContext(),"评论内容不能为空!");
			}
			break;
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on resume, so after returning from LoginActivity the next addComment sends
		// the new session.
		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Every request in this class is passed to Utils.setTimeOutTag with this activity. The
		// same activity is passed here to cancel outstanding requests.
		Utils.cancelAllRequest(requestQueue, this);
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// An item click only closes the input box and restores the action bar.
		ll_information_detail_cz.setVisibility(View.VISIBLE);
		rl_item_popupwindow_information.setVisibility(View.GONE);
	}
}
