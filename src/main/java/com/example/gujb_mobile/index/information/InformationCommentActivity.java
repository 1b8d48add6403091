/*
 * Shows the comments on one news item as a paged pull-to-refresh list, and lets the user comment
 * on, favourite or share that item. Each network call is a Volley POST whose form fields come from
 * an overridden getParams and whose callbacks update views directly. currentPage, loadMoreMarker
 * and informationList are shared by the refresh listener, getData and addComment, and together
 * they decide which page is fetched and whether results are appended. Favouriting and commenting
 * first call isLogin, which either continues the action or opens LoginActivity; onResume then
 * re-reads the stored session id.
 */
package com.example.gujb_mobile.index.information;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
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
 * 资讯评论页
 * 
 */
public class InformationCommentActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private Button bt_item_popupwindow_information;// 评论按钮
	private EditText et_item_popupwindow_information;// 评论输入框
	private ImageView iv_information_detail_scimg;// 收藏图片

	private ImageButton ib_dongmq_fatie_back; // 返回上一页
	private TextView tv_title; // 页面标题
	private TextView action; // 右侧按钮
	private TextView tv_information_comment; // 暂无评论
	private TextView pinglun_count; // 评论总数

	private PullToRefreshListView lv_information_comment; // 评论列表
	private LinearLayout ll_information_detail_cz; // 底部菜单栏
	private LinearLayout ll_information_detail_pl; // 评论
	private LinearLayout ll_information_detail_scimg; // 收藏
	private LinearLayout ll_information_detail_shareimg; // 分享
	

	private RelativeLayout rl_item_popupwindow_information;

	/**
	 * Read from the "jsessionid" preferences file in init and again in onResume; it is an empty
	 * string when nothing is stored.
	 */
	private String jsessionid;
	private List<InformationCommentList> informationList;
	private String informationId; // 点击当前条目的ID
	private String shareTitle;
	private String imgUrl;
	private String content;
	private String url; // 分享链接
	private String totalPage;
	/**
	 * Page to request next. It is reset to 1 by a header pull or a successful comment, and
	 * incremented by a footer pull.
	 */
	private int currentPage = 1;
	private RequestQueue requestQueue;
	private SharedPreferences sp;

	private InformationCommentAdapter commentAdapter;
	private boolean isRefreshing = false;
	/**
	 * Set to "str" only by a footer pull. getData checks it so that the end-of-pages toast appears
	 * only while loading more, then clears it.
	 */
	private String loadMoreMarker = "";
	/**
	 * Loading dialog opened in init and closed by getData's success or error callback.
	 */
	private LodingActivity lodingActivity;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_comment);
		informationList = new ArrayList<InformationCommentList>();
		// init must run first, because it sets requestQueue, jsessionid and informationId, all of
		// which isCollection's request reads.
		init();
		isCollection();
	}

	/**
	 * 初始化控件与数据
	 */
	public void init() {
		// The queue is stored in a field and reused by every request this activity sends.
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		tv_title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		tv_title.setText("用户评论");
		
		iv_information_detail_scimg = (ImageView) findViewById(R.id.iv_information_detail_scimg);
		
		// 暂无评论提示
		tv_information_comment = (TextView) findViewById(R.id.tv_information_comment);

		et_item_popupwindow_information = (EditText) findViewById(R.id.et_item_popupwindow_information);
		bt_item_popupwindow_information = (Button) findViewById(R.id.bt_item_popupwindow_information);
		rl_item_popupwindow_information = (RelativeLayout) findViewById(R.id.rl_item_popupwindow_information);
		// 底部状态栏
		ll_information_detail_pl = (LinearLayout) findViewById(R.id.ll_information_detail_pl);
		ll_information_detail_cz = (LinearLayout) findViewById(R.id.ll_information_detail_cz);
		ll_information_detail_scimg = (LinearLayout) findViewById(R.id.ll_information_detail_scimg);
		ll_information_detail_shareimg = (LinearLayout) findViewById(R.id.ll_information_detail_shareimg);
		pinglun_count = (TextView) findViewById(R.id.pinglun_count);

		ll_information_detail_pl.setOnClickListener(this);
		ll_information_detail_scimg.setOnClickListener(this);
		ll_information_detail_shareimg.setOnClickListener(this);

		// 提交评论
		bt_item_popupwindow_information.setOnClickListener(this);
		// 返回上一页
		ib_dongmq_fatie_back.setOnClickListener(this);
		action.setOnClickListener(this);
		// 获取意图对象
		Intent intent = getIntent();
		// 获取点击条目的ID
		informationId = intent.getStringExtra("informationId");
		// 分享链接
		url = intent.getStringExtra("url");
		shareTitle = intent.getStringExtra("shareTitle");
		imgUrl = intent.getStringExtra("imgUrl");
		content = intent.getStringExtra("content");
		informationList.clear();
		// The dialog opened here stays up until the first getData call below reaches one of its
		// callbacks.
		lodingActivity=DialogUtil.showDoalgo(this, 0, 0);
		lv_information_comment = (PullToRefreshListView) findViewById(R.id.lv_information_comment);
		commentAdapter = new InformationCommentAdapter(this,0);
		lv_information_comment.setAdapter(commentAdapter);
		// BOTH enables pulling from the top and from the bottom; the listener below uses
		// isHeaderShown and isFooterShown to tell them apart.
		lv_information_comment.setMode(PullToRefreshBase.Mode.BOTH);
		lv_information_comment
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								InformationCommentActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// A header pull empties the adapter's data and restarts at page 1. A
						// footer pull asks for the next page and marks the request as a load-more
						// so getData can detect running past the last page.
						if (!isRefreshing) {
							if (lv_information_comment.isHeaderShown()) {
								commentAdapter.getmDatas().clear();
								currentPage = 1;
								getData();
							} else if (lv_information_comment.isFooterShown()) {
								currentPage += 1;
								loadMoreMarker = "str";
								getData();
							}
						} else {
							lv_information_comment.onRefreshComplete();
						}
					}
				});
		
		ListView lv = lv_information_comment.getRefreshableView();
		lv.setAdapter(commentAdapter);
		getData();
		// Returning false leaves the touch unconsumed, so the list still scrolls while any press
		// restores the bottom bar and hides the comment box.
		lv.setOnTouchListener(new View.OnTouchListener() {     //对listview设置触摸监听

			

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					ll_information_detail_cz.setVisibility(View.VISIBLE);   //显示底部收藏栏
					rl_item_popupwindow_information.setVisibility(View.GONE); // 隐藏评论输入框
				}
				return false;
			}
		});
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	  // Touches that reach the activity unconsumed also switch back from the comment box to the
	  // bottom bar.
	  ll_information_detail_cz.setVisibility(View.VISIBLE);   //显示底部收藏栏
	  rl_item_popupwindow_information.setVisibility(View.GONE); // 隐藏评论输入框
	  return super.onTouchEvent(event);
	}
	/**
	 * 判断资讯用户是否收藏
	 */
	public void isCollection() {
		// Checks the favourite state only: viewOrClick "0" asks for the current state, unlike
		// addKeep, which sends "1" to the same address.
		String url = "https://www.portal-host.example/collection/broadCastCollection.html";
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						// json解析
						try {
							JSONObject object = new JSONObject(response);
														
							// gjbData is read only when the raw JSON text contains
							// "collectionMsg", so a reply without it leaves the icon as it is
							// instead of throwing.
							if (object.toString().contains("collectionMsg")) {  //判断json串中是否为空（无该对象）
								JSONObject gjbData = object.getJSONObject("gjbData");

								String collectionMsg = gjbData
										.getString("collectionMsg"); // 收藏信息

								// A flag of "1" shows the information_sc_r background; any other
								// value shows information_sc.
								if ("1".equals(collectionMsg)) {

									iv_information_detail_scimg
											.setBackgroundResource(R.drawable.information_sc_r);
								} else {
									iv_information_detail_scimg
											.setBackgroundResource(R.drawable.information_sc);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						

					}
				}, new ErrorListener() {

					// Network errors are ignored, and the icon keeps its layout default.
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();

				params.put("jsessionid", jsessionid); // 判断是否登陆成功
				params.put("mobileType", "ad"); // 手机类型
				params.put("type", "5"); // 类型标识 资讯为5
				params.put("collectionOfId", informationId); // 收藏资讯id
				params.put("viewOrClick", "0"); // 资讯浏览0，资讯收藏1
				return params;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	/**
	 * 请求服务器获取数据
	 */
	public void getData() {

		// Fetches page currentPage of comments for informationId and appends it to
		// informationList, so the page to load must be set before this is called.
		String url = "https://www.portal-host.example/information/loadComment.html";
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {

						// Malformed JSON or a null data object throws inside the callback and is
						// caught below.
						try {
						InformationCommentContent commentData = new Gson()
								.fromJson(response, InformationCommentContent.class);
						totalPage = commentData.getData().getTotalPage();                  //评论资讯总页数
						// The end-of-pages branch is taken only on a load-more. For example, with
						// totalPage "3" a footer pull from page 3 makes currentPage 4, and 3 < 4
						// shows the no-more toast. currentPage stays at 4, so the next footer pull
						// makes it 5 and hits the same branch.
						if (Integer.parseInt(Utils.getString(totalPage,"0")) < currentPage && "str".equals(loadMoreMarker)) {
							lv_information_comment.onRefreshComplete();
							ToastUtil.showTwo(InformationCommentActivity.this,R.string.tishi_no_more, R.drawable.tishi);
							loadMoreMarker = "";
						} else {					
							List<InformationCommentList> information_comments = commentData.getData()
									.getInformation_comments();

							// An empty page shows the "no comments" text and hides the list; the
							// count label is updated only when comments arrive.
							if (information_comments.size() != 0) {
								//评论总数
								String count=commentData.getData().getCount();
								pinglun_count.setText("（"+count+"）");
								// New comments are appended rather than replacing the list, which
								// is why each restart at page 1 first clears the data.
								informationList.addAll(information_comments);
								commentAdapter.setmDatas(informationList);
								commentAdapter.notifyDataSetChanged();
								isRefreshing = false;
								lv_information_comment.onRefreshComplete();
								
							} else {
								tv_information_comment.setVisibility(View.VISIBLE);
								lv_information_comment.setVisibility(View.GONE);
							}
						}
						} catch (Exception e) {
							e.printStackTrace();
							lv_information_comment.onRefreshComplete();
						}
						// Runs after both the success path and the caught exception, so the
						// loading dialog closes either way.
						DialogUtil.dismissDialog(lodingActivity);

					}

				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error the dialog closes, the pull indicator stops and a
						// timeout toast is shown.
						DialogUtil.dismissDialog(lodingActivity);
						lv_information_comment.onRefreshComplete();
						ToastUtil.showTwo(InformationCommentActivity.this,
								R.string.timeOut, R.drawable.tishi);
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();

				params.put("mobileType", "ad"); // 手机类型
				params.put("id", informationId); // 点击资讯id
				// The page number is sent as a decimal string, for example "2" after one footer
				// pull from page 1.
				params.put("currentPage", currentPage + ""); // 第几页
				return params;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);

	}

	/**
	 * 添加收藏
	 */
	public void addKeep() {
		String url = "https://www.portal-host.example/collection/broadCastCollection.html";
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						// json解析
						try {
							// Unlike isCollection, this reads gjbData without checking for it
							// first; a missing key throws, is caught, and leaves the icon and
							// toast untouched.
							JSONObject object = new JSONObject(response);
							JSONObject gjbData = object.getJSONObject("gjbData");

							String collectionMsg = gjbData
									.getString("collectionMsg"); // 收藏信息

							String msg = gjbData.getString("msg"); // 返回信息
							if ("1".equals(collectionMsg)) {

								iv_information_detail_scimg
										.setBackgroundResource(R.drawable.information_sc_r);
							} else {
								iv_information_detail_scimg
										.setBackgroundResource(R.drawable.information_sc);
							}
							// 提示信息
							ToastUtil.show(InformationCommentActivity.this, msg);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("jsessionid", jsessionid); // 判断是否登陆成功
				params.put("mobileType", "ad"); // 手机类型
				params.put("type", "5"); // 类型标识 资讯为5
				params.put("collectionOfId", informationId); // 收藏资讯id
				params.put("viewOrClick", "1"); // 资讯浏览0，资讯收藏1
				return params;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	/**
	 * 判断是否登陆
	 * 
	 * @param param
	 */
	public void isLogin(final String param) {
		String url = "https://www.portal-host.example/userinfo/appIsLogin.html";
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							String state = object.getString("state");
							// Only this exact state string counts as success; any other value,
							// including a missing state that throws, skips both actions.
							if ("101101".equals(state)) {
								if ("keep".equals(param)) {
									addKeep(); // 如果登录状态为true则调用添加收藏功能
								} else if ("comment".equals(param)) {
									ll_information_detail_cz
											.setVisibility(View.GONE); // 隐藏底部状态栏
									rl_item_popupwindow_information
											.setVisibility(View.VISIBLE); // 评论输入框
									et_item_popupwindow_information.setText("");	//清空输入框

								}
							} else {
								Intent intent = new Intent(
										InformationCommentActivity.this,
										LoginActivity.class);			//跳转到登录页面
								startActivity(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// The session id is sent only when one is stored, so an empty value leaves the
				// field out entirely.
				if (!TextUtils.isEmpty(jsessionid)) {
					// 判断是否登陆成功
					params.put("jsessionid", jsessionid);
				}
				params.put("mobileType", "ad"); // 手机类型
				return params;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	/**
	 * 添加评论
	 * 
	 * @param content
	 */
	public void addComment(final String content) {
		String url = "https://www.portal-host.example/information/comment.html";
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							String state = object.getString("state"); 		//状态
							JSONObject data = object.getJSONObject("data");
							String msg = data.getString("msg"); 			//返回信息

							// On this state the list is cleared, the page reset to 1, the list
							// shown again in place of the empty text, and comments reloaded, so
							// the new comment appears in a fresh first page.
							if ("100000".equals(state)) {
								informationList.clear();
								// 列表已清空，从第一页重新加载
								currentPage = 1;
								lv_information_comment.setVisibility(View.VISIBLE);
								tv_information_comment.setVisibility(View.GONE);
								getData();
							}

							ToastUtil.show(InformationCommentActivity.this, msg);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showTwo(InformationCommentActivity.this,
								R.string.timeOut, R.drawable.tishi);
						// onClick hid the input box when the comment was sent; a network failure
						// reopens it, with the typed text still there because submitting does not
						// clear it.
						ll_information_detail_cz.setVisibility(View.GONE);
						rl_item_popupwindow_information.setVisibility(View.VISIBLE);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();

				params.put("jsessionid", jsessionid);
				params.put("mobileType", "ad"); // 手机类型
				params.put("id", informationId);
				params.put("content", content);
				return params;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back: // 返回上一页
			finish();
			break;
		case R.id.ll_information_detail_plimg: // 查看评论
			Intent intent = new Intent(InformationCommentActivity.this,
					InformationCommentActivity.class);
			intent.putExtra("informationId", informationId); // 将这条资讯ID带入到评论列表页面
			startActivity(intent);
			break;
		case R.id.ll_information_detail_pl: // 添加评论
			isLogin("comment");
			break;
		case R.id.bt_item_popupwindow_information: // 提交评论
			String commentText = et_item_popupwindow_information.getText()
					.toString();
			// A blank comment is rejected with a toast and the input box stays open; otherwise the
			// comment is sent and the view switches back to the bottom bar at once, without
			// waiting for the reply.
			if (commentText.equals("") || commentText == null) {
				ToastUtil.show(getApplicationContext(),"评论内容不能为空!");
			} else {
				addComment(commentText);
				ll_information_detail_cz.setVisibility(View.VISIBLE);		//显示底部状态栏
				rl_item_popupwindow_information.setVisibility(View.GONE);	//隐藏输入框
			}
			break;
		case R.id.ll_information_detail_scimg: // 收藏资讯
			isLogin("keep");
			break;
		case R.id.ll_information_detail_shareimg:
			// "&share=true" is appended to url as a query parameter, so url is expected to already
			// contain a query part.
			Utils.showShare(this, url + "&share=true", shareTitle, imgUrl,
					content); // 文章详情分享
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reading the session id here lets a login completed in LoginActivity, which isLogin
		// opens, take effect when the user returns.
		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Utils.cancelAllRequest receives the same activity that Utils.setTimeOutTag was given for
		// each request.
		Utils.cancelAllRequest(requestQueue, this);
	}

    

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicking a list row switches back to the bottom bar in the same way as touching the
		// list.
		ll_information_detail_cz.setVisibility(View.VISIBLE);   //显示底部收藏栏
		rl_item_popupwindow_information.setVisibility(View.GONE); // 隐藏评论输入框
	}

}
