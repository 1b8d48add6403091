/*
 * Shows the paged comment list of one roadshow, chosen by the showId extra, and lets the user post
 * comments, reply to a comment, bookmark the show and share it. Each server call is a Volley POST.
 * Its listener stores results in fields such as mList, totalLines and state, then posts a message
 * code to mHandler, which updates the list, the count label and the bookmark icon and dismisses
 * the loading dialog. The list reloads from page 1 on every onResume, on pull-down and after a
 * successful post, while pull-up asks for the next page. Bookmarking and opening the comment panel
 * first go through isLogin, which either runs the action or opens the login screen.
 */
package com.example.gujb_mobile.index;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.MicroRoadshowCommentAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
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
 * 微路演评论列表
 */
public class MicroRoadshowCommentActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Message codes for mHandler: the bookmark state is ready, a page of comments was appended, or
	 * loading ended without new rows (past the last page, a parse failure or a network error).
	 */
	private final int REFRESH_ISCOLLECTION = 0x00010011;// 查询是否收藏
	private final int REFRESH_RESULT = 0x00010012;
	private final int REFRESH_NOMORE = 0x00010013;
	private ImageButton ib_dongmq_fatie_back;// 返回
	private TextView tv_title, action;
	private ImageView iv_micro_roadshow_comment_scimg;// 收藏
	private TextView tv_micro_roadshow_comment;
	private EditText et_micro_roadshow_comment;// 评论输入框
	private Button bt_micro_roadshow_comment_fb;// 评论发送
	private RelativeLayout rl_micro_roadshow_comment;// 评论图层
	private LinearLayout ll_micro_roadshow_comment_pl;// 评论
	private LinearLayout ll_micro_roadshow_comment_cz;// 操作栏
	private LinearLayout ll_micro_roadshow_comment_scimg;// 收藏
	private LinearLayout ll_micro_roadshow_comment_shareimg;// 分享
	private TextView tv_micro_roadshow_comment_pl_count;// 评论条数
	private PullToRefreshListView lv_micro_roadshow_comment;
	private MicroRoadshowCommentAdapter commentAdapter;

	private RequestQueue requestQueue;
	private SharedPreferences sp;// 本地数据存储
	/**
	 * totalPage and totalLines hold the string counts from the latest list response. state holds
	 * the bookmark flag. COMMENTID is the comment being replied to, and is empty or null for a
	 * top-level comment.
	 */
	private String jsessionid, state, totalPage, totalLines, COMMENTID;
	private String showId, imgUrl, content, shareTitle, url; // 直播id, 图片地址, 分享内容，分享标题
																// ，直播地址
	private String dongmiId;
	private String userId;
	/**
	 * Loading dialog handed back by DialogUtil.showDoalgo in getData and dismissed by mHandler
	 * when a load ends.
	 */
	private LodingActivity lodingActivity;

	/**
	 * Page number sent with the next list request; reset to 1 for a full reload and incremented by
	 * pull-up.
	 */
	private int currentPage = 1;// 分页读取当前页数
	/**
	 * Accumulates rows across pages. Each map holds one comment's fields plus its replies under
	 * "mMap". It is cleared before every full reload so the new first page does not append to
	 * stale rows.
	 */
	private List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();// 评论list
	/**
	 * While true, a pull only ends the refresh animation without loading. REFRESH_RESULT sets it
	 * back to false.
	 */
	private boolean isRefreshing = false;// 是否正在刷新
	/**
	 * Set to "str" by pull-up. getData shows the no-more toast only when it equals "str" and
	 * currentPage has passed totalPages, then clears it.
	 */
	private String str = "";// 上拉加载标记

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_micro_roadshow_comment);
		// init must run first because onResume, which follows onCreate, reloads through
		// commentAdapter and requestQueue set up there.
		init();
		//收藏检查
		new Thread() {
			public void run() {
				// isCollection only enqueues a Volley request, so this thread ends once it is
				// added; the answer arrives later as REFRESH_ISCOLLECTION. It uses the jsessionid
				// read in init.
				isCollection();
			};
		}.start();
	}

	public void init() {
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		// The session id is stored under the key "jsessionid"; onResume reads it again so a login
		// made in LoginActivity is picked up on return.
		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");

		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		tv_title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		tv_title.setText("用户评论");
		iv_micro_roadshow_comment_scimg = (ImageView) findViewById(R.id.iv_micro_roadshow_comment_scimg);
		tv_micro_roadshow_comment = (TextView) findViewById(R.id.tv_micro_roadshow_comment);
		et_micro_roadshow_comment = (EditText) findViewById(R.id.et_micro_roadshow_comment);
		bt_micro_roadshow_comment_fb = (Button) findViewById(R.id.bt_micro_roadshow_comment_fb);
		rl_micro_roadshow_comment = (RelativeLayout) findViewById(R.id.rl_micro_roadshow_comment);
		ll_micro_roadshow_comment_pl = (LinearLayout) findViewById(R.id.ll_micro_roadshow_comment_pl);
		ll_micro_roadshow_comment_cz = (LinearLayout) findViewById(R.id.ll_micro_roadshow_comment_cz);
		ll_micro_roadshow_comment_scimg = (LinearLayout) findViewById(R.id.ll_micro_roadshow_comment_scimg);
		ll_micro_roadshow_comment_shareimg = (LinearLayout) findViewById(R.id.ll_micro_roadshow_comment_shareimg);
		tv_micro_roadshow_comment_pl_count = (TextView) findViewById(R.id.tv_micro_roadshow_comment_pl_count);

		ll_micro_roadshow_comment_pl.setOnClickListener(this);
		ll_micro_roadshow_comment_scimg.setOnClickListener(this);
		ll_micro_roadshow_comment_shareimg.setOnClickListener(this);
		bt_micro_roadshow_comment_fb.setOnClickListener(this);
		ib_dongmq_fatie_back.setOnClickListener(this);
		action.setOnClickListener(this);

		// showId selects the show for every request. url, shareTitle, imgUrl and content only feed
		// the share call. dongmiId and userId go to the adapter, and dongmiId is also sent with
		// replies.
		Intent intent = getIntent();
		showId = intent.getStringExtra("showId");
		url = intent.getStringExtra("url");
		shareTitle = intent.getStringExtra("shareTitle");
		imgUrl = intent.getStringExtra("imgUrl");
		content = intent.getStringExtra("content");
		dongmiId = intent.getStringExtra("dongmiId");
		userId = intent.getStringExtra("userId");

		lv_micro_roadshow_comment = (PullToRefreshListView) findViewById(R.id.lv_micro_roadshow_comment);
		commentAdapter = new MicroRoadshowCommentAdapter(this);
		commentAdapter.setDongmiId(dongmiId);
		commentAdapter.setUserId(userId);
		lv_micro_roadshow_comment.setAdapter(commentAdapter);

		lv_micro_roadshow_comment.setMode(PullToRefreshBase.Mode.BOTH);// 可以上下拉两种效果
		lv_micro_roadshow_comment
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Stamps the pull header or footer with the time of this pull as an
						// abbreviated date and time.
						String label = DateUtils.formatDateTime(
								MicroRoadshowCommentActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);

						if (isRefreshing) {
							lv_micro_roadshow_comment.onRefreshComplete();
						} else {
							// Header shown means pull-down: drop all rows and restart at page 1.
							// Footer shown means pull-up: request the next page and set str so a
							// request past the last page can be reported as no more.
							if (lv_micro_roadshow_comment.isHeaderShown()) {
								// 下拉刷新
								mList.clear();
								commentAdapter.notifyDataSetChanged();
								currentPage = 1;
								updateData();
							} else if (lv_micro_roadshow_comment.isFooterShown()) {
								// 上拉加载更多
								currentPage++;
								str = "str";
								updateData();
							}
						}
					}
				});
		// 需要绑定到ListView,所以要先得到ListView
		ListView lv = lv_micro_roadshow_comment.getRefreshableView();
		lv.setAdapter(commentAdapter);
		// On finger down anywhere in the list, the operation bar returns and the input panel
		// hides. Returning false leaves the event to the list, so scrolling and taps still work.
		lv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
			    if (event.getAction() == MotionEvent.ACTION_DOWN) {
					ll_micro_roadshow_comment_cz.setVisibility(View.VISIBLE);
					rl_micro_roadshow_comment.setVisibility(View.GONE);
				}
				return false;
			}
		});
		// 二级评论
		
		commentAdapter.setmItemOnClickListener(new MicroRoadshowCommentAdapter.ItemOnClickListener() {

			// A tap reported by the adapter turns the input into a reply. It opens the panel,
			// clears the text, puts the author's name in the hint and stores that comment's
			// COMMENTID, which onClick passes to addComment. position indexes mList, so it must
			// match the rows the adapter was given.
			@Override
			public void itemOnClickListener(View view, int position) {
				ll_micro_roadshow_comment_cz.setVisibility(View.GONE);
				rl_micro_roadshow_comment.setVisibility(View.VISIBLE);
				et_micro_roadshow_comment.setHint("回复"+mList.get(position).get("COMMENTUSERNAME").toString()+":");
				et_micro_roadshow_comment.setText("");
				COMMENTID = mList.get(position).get("COMMENTID").toString();
			}
		});
	}

	// 刷新方法 data
	public void updateData() {
		// getData only shows the dialog and enqueues a request, so this thread ends quickly and
		// the page arrives through the Volley listener.
		new Thread() {
			public void run() {
				getData();
			};
		}.start();
	}

	/**
	 * Touches that no child view consumes also bring back the operation bar and hide the input
	 * panel before the normal handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ll_micro_roadshow_comment_cz.setVisibility(View.VISIBLE);
		rl_micro_roadshow_comment.setVisibility(View.GONE);
		return super.onTouchEvent(event);
	}
	
	// 是否收藏
	public void isCollection(){
		// Asks for the bookmark state with viewOrClick "0"; addKeep calls the same endpoint with
		// "1". state is read only when the response text contains "collectionMsg", so a reply
		// without it leaves the icon unchanged. Network errors are ignored.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.app-host.example/collection/broadCastCollection.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {
							JSONObject jsonObject = new JSONObject(s);
							if (jsonObject.toString().contains("collectionMsg")) {
								state = jsonObject.getJSONObject("gjbData")
										.getString("collectionMsg");
								mHandler.sendMessage(mHandler
										.obtainMessage(REFRESH_ISCOLLECTION));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("jsessionid", jsessionid);
				param.put("mobileType", "ad");
				param.put("type", "6");
				param.put("collectionOfId", showId);
				param.put("viewOrClick", "0");
				return param;
			}
		};
		Utils.setTimeOutTag(stringRequest, MicroRoadshowCommentActivity.this);
		requestQueue.add(stringRequest);
	}

	// 微路演直播评论列表
	public void getData() {
		// Shows the loading dialog. The callback keeps its handle so mHandler can dismiss it on
		// REFRESH_RESULT or REFRESH_NOMORE.
		DialogUtil.showDoalgo(MicroRoadshowCommentActivity.this, 0, 0,
				new DialogUtil.SetLodingActivity() {

					@Override
					public void set(LodingActivity lodingActivity) {
						MicroRoadshowCommentActivity.this.lodingActivity = lodingActivity;
					}
				});
		// Fetches one page of comments for showId. The page number is taken from currentPage when
		// getParams builds the body.
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://api.app-host.example/roadshow/postById.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						try {
							JSONObject jsonObject = new JSONObject(arg0);
							totalPage = jsonObject.getJSONObject("gjbData")
									.getString("totalPages");
							totalLines = jsonObject.getJSONObject("gjbData")
									.getString("totalLines");

							JSONArray dataArray = jsonObject.getJSONObject(
									"gjbData").getJSONArray("mapList");
							// Example: totalPages is "3" and a pull-up makes currentPage 4. Since
							// 3 < 4 and str is "str", no rows are added; only the toast and
							// REFRESH_NOMORE follow. A first-page request with str empty always
							// takes the else branch.
							if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage
									&& "str".equals(str)) {
								ToastUtil.showTwo(
										MicroRoadshowCommentActivity.this,
										R.string.tishi_no_more,
										R.drawable.tishi);
								str = "";
								mHandler.sendMessage(mHandler
										.obtainMessage(REFRESH_NOMORE));
							} else {
								// Each entry becomes a map of six copied string fields. getString
								// throws on a missing key, which jumps to the catch and ends the
								// load with REFRESH_NOMORE. Rows already added from this page stay
								// in mList.
								for (int i = 0; i < dataArray.length(); i++) {
									JSONObject subJsonObject = dataArray
											.getJSONObject(i);
									Map<String, Object> mapComment = new HashMap<String, Object>();
									mapComment.put("COMMENTID",
											subJsonObject.getString("COMMENTID"));
									mapComment.put(
											"COMMENTUSERNAME",
											subJsonObject
													.getString("COMMENTUSERNAME"));
									mapComment.put(
											"COMMENT_CONTENT",
											subJsonObject
													.getString("COMMENT_CONTENT"));
									mapComment.put(
											"COMMENTTIME",
											subJsonObject
													.getString("COMMENTTIME"));
									mapComment.put("USER_IMG",
											subJsonObject.getString("USER_IMG"));
									mapComment.put(
											"IMAGE_PATH",
											subJsonObject
													.getString("IMAGE_PATH"));

									// 评论的评论
									JSONArray subDataArray = subJsonObject
											.getJSONArray("commentList");
									// Replies are copied into their own list of maps stored under
									// "mMap". An empty commentList still stores an empty list, so
									// the key is present for every comment.
									List<Map<String, Object>> mapItemList = new ArrayList<Map<String, Object>>();
									if (subDataArray.length() != 0) {
										for (int j = 0; j < subDataArray
												.length(); j++) {
											JSONObject itemJsonObject = subDataArray
													.getJSONObject(j);

											Map<String, Object> map = new HashMap<String, Object>();
											map.put("USER_ID", itemJsonObject
													.getString("USER_ID"));
											map.put("COMMENT_CONTENT",
													itemJsonObject
															.getString("COMMENT_CONTENT"));
											map.put("CREATE_TIME",
													itemJsonObject
															.getString("CREATE_TIME"));
											map.put("ROADSHOW_ID",
													itemJsonObject
															.getString("ROADSHOW_ID"));
											map.put("ID", itemJsonObject
													.getString("ID"));
											map.put("USERNAME",
													itemJsonObject
															.getString("USERNAME"));
											map.put("REPLYUSERNAME",
													itemJsonObject
															.getString("REPLYUSERNAME"));
											mapItemList.add(map);
										}
									}
									mapComment.put("mMap", mapItemList);
									mList.add(mapComment);
								}
								// Sent only after the whole page has parsed; the handler then
								// gives mList to the adapter.
								mHandler.sendMessage(mHandler
										.obtainMessage(REFRESH_RESULT));
							}
						} catch (Exception e) {
							// Any parse failure, including a missing gjbData, still ends the pull
							// animation and closes the dialog through REFRESH_NOMORE.
							e.printStackTrace();
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_NOMORE));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// A network failure ends the load the same way and also shows the time-out
						// toast.
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_NOMORE));
						ToastUtil.showTwo(MicroRoadshowCommentActivity.this,
								R.string.timeOut, R.drawable.tishi);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("id", showId);
				map.put("currentPage", currentPage + "");
				return map;
			}
		};
		Utils.setTimeOutTag(request, this);
		requestQueue.add(request);
	}

	/**
	 * Built as a field while the activity is created on the main thread, so its messages run
	 * there. The request listeners route their list, count and icon updates through it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_ISCOLLECTION:
				// Only "1" shows the filled icon. Any other value, including null before any
				// response, shows the plain one.
				if ("1".equals(state)) {
					iv_micro_roadshow_comment_scimg
							.setBackgroundResource(R.drawable.information_sc_r);
				} else {
					iv_micro_roadshow_comment_scimg
							.setBackgroundResource(R.drawable.information_sc);
				}
				break;
			case REFRESH_RESULT:
				// With rows, the count label shows totalLines in full-width brackets and the list
				// replaces the empty-state text. With none, the empty-state text shows instead.
				// Either way the refresh animation and the dialog end.
				if (mList.size() > 0) {
					tv_micro_roadshow_comment_pl_count.setText("（" + totalLines + "）");
					commentAdapter.setmDatas(mList);
					commentAdapter.notifyDataSetChanged();
					isRefreshing = false;
					tv_micro_roadshow_comment.setVisibility(View.GONE);
					lv_micro_roadshow_comment.setVisibility(View.VISIBLE);
				} else {
					tv_micro_roadshow_comment.setVisibility(View.VISIBLE);
					lv_micro_roadshow_comment.setVisibility(View.GONE);
				}
				lv_micro_roadshow_comment.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_NOMORE:
				lv_micro_roadshow_comment.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			default:
				break;
			}
		}
	};

	// 收藏 addKeep
	public void addKeep() {
		// Sends the bookmark action with viewOrClick "1". The returned collectionMsg becomes the
		// new state for the icon, and the returned msg is shown as a toast. It is reached only
		// from isLogin after the login check passes.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.app-host.example/collection/broadCastCollection.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {
							JSONObject jsonObject = new JSONObject(s);
							state = jsonObject.getJSONObject("gjbData")
									.getString("collectionMsg");
							String msg = jsonObject.getJSONObject("gjbData")
									.getString("msg");
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_ISCOLLECTION));
							ToastUtil.show(MicroRoadshowCommentActivity.this,
									msg);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("jsessionid", jsessionid);
				param.put("mobileType", "ad");
				param.put("type", "6");
				param.put("collectionOfId", showId);
				param.put("viewOrClick", "1");
				return param;
			}
		};
		Utils.setTimeOutTag(stringRequest, MicroRoadshowCommentActivity.this);
		requestQueue.add(stringRequest);
	}

	// 是否登录
	public void isLogin(final String type) {
		// Checks the session before bookmarking or commenting. For state "101101", type picks the
		// follow-up: "keep" calls addKeep and "comment" opens an empty input panel. Any other
		// state opens LoginActivity, and onResume rereads jsessionid on return. Network errors and
		// parse failures do nothing.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.app-host.example/userinfo/appIsLogin.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {
							JSONObject jsonObject = new JSONObject(s);
							// This local state holds the login result and leaves the bookmark
							// field of the same name untouched.
							String state = jsonObject.getString("state");
							if ("101101".equals(state)) {
								if ("keep".equals(type)) {
									addKeep();
								} else if ("comment".equals(type)) {
									ll_micro_roadshow_comment_cz
											.setVisibility(View.GONE);
									rl_micro_roadshow_comment
											.setVisibility(View.VISIBLE);
									et_micro_roadshow_comment.setText("");
								}
							} else {
								Intent intent = new Intent(
										MicroRoadshowCommentActivity.this,
										LoginActivity.class);
								startActivity(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("jsessionid", jsessionid);
				param.put("mobileType", "ad");
				return param;
			}
		};
		Utils.setTimeOutTag(stringRequest, MicroRoadshowCommentActivity.this);
		requestQueue.add(stringRequest);
	}
	
	//addcomment
	public void addComment(final String contentString,final String COMMENTID) {
	// Posts contentString for showId. The COMMENTID parameter shadows the field. When it is
	// non-empty, the request also carries dongMiId, commentLayerId and commentId, making it a
	// reply; otherwise it is a top-level comment. The server's message is toasted whether or not
	// the post succeeded.
	StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.app-host.example/roadshow/comment.html",
			new Response.Listener<String>() {
				@Override
				public void onResponse(String s) {
					try {
						JSONObject jsonObject = new JSONObject(s);
						String message = jsonObject.getJSONObject("gjbData")
								.getString("message");
						String state = jsonObject.getJSONObject("gjbData")
								.getString("state");
						if ("true".equals(state)) {
							// The list is emptied before reloading so the refreshed page does not
							// append to the old rows. Paging restarts at page 1.
							mList.clear();
							commentAdapter.notifyDataSetChanged();
							currentPage = 1;
							lv_micro_roadshow_comment.setVisibility(View.VISIBLE);
							tv_micro_roadshow_comment.setVisibility(View.GONE);
							updateData();
							// Clearing the field makes the next post top-level unless another
							// comment is tapped. After a failed post, the field keeps its value.
							MicroRoadshowCommentActivity.this.COMMENTID = "";
						}
						ToastUtil.show(MicroRoadshowCommentActivity.this,
								message);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					ToastUtil.showTwo(MicroRoadshowCommentActivity.this,
							R.string.timeOut, R.drawable.tishi);
				}
			}) {
		@Override
		protected Map<String, String> getParams() {
			Map<String, String> param = new HashMap<String, String>();
			param.put("jsessionid", jsessionid);
			param.put("mobileType", "ad");
			param.put("roadShowId", showId);
			if(!TextUtils.isEmpty(COMMENTID)){
				param.put("dongMiId",dongmiId);
				param.put("commentLayerId", "cengzhu");
				param.put("commentId", COMMENTID);
			}
			param.put("content", contentString);
			return param;
		}
	};
	Utils.setTimeOutTag(stringRequest, MicroRoadshowCommentActivity.this);
	requestQueue.add(stringRequest);
}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:// 返回
			this.finish();
			break;
		case R.id.ll_micro_roadshow_comment_pl:// 评论
			isLogin("comment");
			break;
		case R.id.ll_micro_roadshow_comment_scimg:// 收藏
			isLogin("keep");
			break;
		case R.id.ll_micro_roadshow_comment_shareimg:// 分享
			Utils.showShare(MicroRoadshowCommentActivity.this, url, shareTitle,
					imgUrl, content);
			break;
		case R.id.bt_micro_roadshow_comment_fb:// 发表评论
			String contentString = et_micro_roadshow_comment.getText()
					.toString();
			// Empty text is refused with a toast, and the panel stays open.
			if (contentString.equals("") || contentString == null) {
				ToastUtil.show(MicroRoadshowCommentActivity.this.getApplicationContext(),
						"评论内容不能为空!");
			} else {
				// A stored COMMENTID makes this a reply and restores the default hint. Both paths
				// then hide the panel and bring back the operation bar without waiting for the
				// server.
				if(!TextUtils.isEmpty(COMMENTID)){
					addComment(contentString, COMMENTID);
					et_micro_roadshow_comment.setHint("评论输入框");
				}else{
					addComment(contentString, null);
				}
				ll_micro_roadshow_comment_cz
						.setVisibility(View.VISIBLE);
				rl_micro_roadshow_comment
						.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the screen reloads from page 1, including the first start right after
		// onCreate, so this is where the first page is requested.
		currentPage = 1;
		mList.clear();
		commentAdapter.notifyDataSetChanged();
		updateData();
		// Read again so a session created in LoginActivity is used by later requests.
		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes the queue and this activity to Utils.cancelAllRequest, pairing with the
		// setTimeOutTag call made on each request here.
		Utils.cancelAllRequest(requestQueue, this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Same reset as the touch handlers: operation bar visible, input panel hidden.
		ll_micro_roadshow_comment_cz.setVisibility(View.VISIBLE);
		rl_micro_roadshow_comment.setVisibility(View.GONE);
	}

}
