/*
 * Shows the comments on one post in a list that loads more pages when pulled up, accepts a new
 * comment, and opens the new-post screen for the same bar. init reads the post, bar id and title
 * from the Intent, shows a loading dialog, and starts dzIsLogin and getData together. getData
 * appends each page to one shared list that the adapter displays; currentPage and the str marker
 * track whether a pull-up is pending. addComment and isLogin first ask the login endpoint, and
 * only a "101101" state proceeds. dzIsLogin chains to getdate, which asks whether the user has
 * supported the post and passes that flag to the adapter.
 */
package com.example.gujb_mobile.market;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.market.MarketCommentAdapter;
import com.example.entity.index.IndexPost;
import com.example.entity.market.sb.CommentContent;
import com.example.entity.market.sb.CommentList;
import com.example.entity.registerentity.RegisterMobileIsVerify;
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
 * 评论界面
 */
public class MarketCommentActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView lv_sb_detail_listView;
	private EditText et_sb_detail_content;
	private Button bt_sb_detail_ft;
	private TextView title, action;
	private ImageButton ib_dongmq_fatie_back;
	private Button bt_sb_detail_pl;
	private RequestQueue requestQueue;
	private String jsessionid;
	/**
	 * Both totals are kept as the strings the last page response held; totalCount is handed to the
	 * adapter.
	 */
	private String totalCount;
	private String totalPage;
	/**
	 * Holds every page loaded so far; it is cleared only when a new comment triggers a reload from
	 * page 1.
	 */
	private List<CommentList> list = new ArrayList<CommentList>();
	private MarketCommentAdapter markerCommentAdapter;
	private SharedPreferences spp, sp;
	private boolean isRefreshing = false;
	/**
	 * 1-based page sent by getData; a pull-up increments it, and a past-the-end reply or an error
	 * rolls it back.
	 */
	private int currentPage = 1;
	private IndexPost indexPost;
	private LodingActivity lodingActivity;
	private String MarketName, barId,mingc;
	/**
	 * Support flag passed to the adapter; false by default and set false on any failed or
	 * unconfirmed check.
	 */
	private boolean falg = false;
	/**
	 * "str" marks that the pending getData came from a pull-up; every reply resets it to "".
	 */
	private String str = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sb_detail);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending requests are cancelled through Utils once the screen is gone.
		Utils.cancelAllRequest(requestQueue, this);
	}

	public void init() {
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		spp = this.getSharedPreferences("MarketCode", MODE_PRIVATE);
		// Shown before the first page is requested; the first getData reply or error dismisses it.
		lodingActivity = DialogUtil.showDoalgo(this, 0, 0);
		markerCommentAdapter = new MarketCommentAdapter(this, MarketCommentActivity.this);
		action = (TextView) this.findViewById(R.id.action);
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		bt_sb_detail_ft = (Button) this.findViewById(R.id.bt_sb_detail_ft);
		et_sb_detail_content = (EditText) this.findViewById(R.id.et_sb_detail_content);
		bt_sb_detail_pl = (Button) findViewById(R.id.bt_sb_detail_pl);
		lv_sb_detail_listView = (PullToRefreshListView) this.findViewById(R.id.lv_sb_detail_listView);
		bt_sb_detail_pl.setOnClickListener(this);
		ib_dongmq_fatie_back.setOnClickListener(this);
		bt_sb_detail_ft.setOnClickListener(this);
		et_sb_detail_content.setOnClickListener(this);
		Intent intent = getIntent();
		mingc = intent.getStringExtra("mingc");
		barId = intent.getStringExtra("barId");
		MarketName = spp.getString("MarketName", "");
		title = (TextView) findViewById(R.id.title);
		indexPost = (IndexPost) intent.getSerializableExtra("post");
		action.setVisibility(View.GONE);
		title.setText(MarketName);
		markerCommentAdapter.setBarId(barId);
		markerCommentAdapter.setIndexPost(indexPost);
		markerCommentAdapter.setTitle(mingc);
		lv_sb_detail_listView.setAdapter(markerCommentAdapter);
		// Hidden until a page arrives; a successful getData makes it visible.
		lv_sb_detail_listView.setVisibility(View.GONE);
		// Only pull-up is enabled, so every refresh gesture means "load the next page".
		lv_sb_detail_listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		lv_sb_detail_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(MarketCommentActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if (!isRefreshing) {
					// The footer check ensures the pull came from the bottom before advancing the
					// page.
					if (lv_sb_detail_listView.isFooterShown()) {
						currentPage++;
						str="str";
						getData();
					}
				} else {
					// While a load is marked in progress, the gesture is closed at once without a
					// request.
					lv_sb_detail_listView.onRefreshComplete();
				}
			}
		});
		lv_sb_detail_listView.getRefreshableView().setAdapter(markerCommentAdapter);
		// Read here as well as in onResume because onCreate runs first and dzIsLogin needs the id
		// now.
		jsessionid = getSharedPreferences("jsessionid", MODE_PRIVATE).getString("jsessionid", "");
		// The two requests run side by side; either reply may arrive first.
		dzIsLogin();
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sp = this.getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		// Passes a possibly refreshed session, for example one set by LoginActivity, to the
		// adapter.
		markerCommentAdapter.setJsessionid(jsessionid);
	}

	// 得到评论信息
	public void getData() {
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.market.example/comment/comment_info.html", new Response.Listener<String>() {

			@SuppressLint("ShowToast")
			@Override
			public void onResponse(String response) {
				try {
					// Parsed with Gson; malformed JSON, a null data object or a non-numeric
					// totalPage throws and lands in the catch, which only closes the dialog.
					CommentContent c = new Gson().fromJson(response, CommentContent.class);
					totalPage = c.getData().getTotalPage();
					totalCount = c.getData().getTotalCount();
					int total = Integer.parseInt(Utils.getString(totalPage, "0"));
					// A past-the-end page shows "no more" only for a pull-up request. currentPage
					// is rolled back, so for example with totalPage 3, a pull to page 4
					// toasts, and the next pull asks for page 4 again. A null totalPage counts as 0.
					if (total < currentPage && "str".equals(str)) {
						ToastUtil.showTwo(MarketCommentActivity.this, R.string.tishi_no_more, R.drawable.tishi);
						lv_sb_detail_listView.onRefreshComplete();
						DialogUtil.dismissDialog(lodingActivity);
						currentPage--;
						str="";
					} else {
						// The first load and the reload after a comment always take this branch,
						// even if the page is past the end.
						str="";
						// Appends rather than replaces, which is why addComment clears the list
						// before reloading page 1.
						list.addAll(c.getData().getList());
						markerCommentAdapter.setList(list);
						markerCommentAdapter.setTotalCount(totalCount);
						lv_sb_detail_listView.setVisibility(View.VISIBLE);
						lv_sb_detail_listView.onRefreshComplete();
						DialogUtil.dismissDialog(lodingActivity);
						markerCommentAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogUtil.dismissDialog(lodingActivity);
				} catch (Error e) {
					DialogUtil.dismissDialog(lodingActivity);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Only a pull-up advanced the page, so only then is it rolled back; with no
				// pull-up pending, currentPage is left unchanged.
				if ("str".equals(str)) {
					currentPage--;
					str="";
				}
				lv_sb_detail_listView.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				ToastUtil.showTwo(MarketCommentActivity.this, R.string.timeOut, R.drawable.tishi);
			}
		}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				// Requires the "post" extra; indexPost is read from the Intent in init.
				map.put("postId", indexPost.getPostId());
				map.put("currentPage", currentPage + "");
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	//增加评论
	public void addComment(final String content) {
		// content is captured before onClick clears the field, so the error paths can put the text
		// back.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.market.example/userinfo/appIsLogin.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					String state = jsonObject.getString("state");
					if ("101101".equals(state)) {
						StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.market.example/comment/addComment.html",
								new Response.Listener<String>() {
									@Override
									public void onResponse(String response) {

										// Reloads from page 1 after a successful add. The response
										// body is not inspected; a failed request puts the text back.
										list.clear();
										// Reset before getData so the reload starts at page 1 and
										// fills the cleared list.
										currentPage = 1;
										getData();
									}
								}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError error) {
										// Restores the text that onClick already cleared from the
										// field.
										et_sb_detail_content.setText(content);
										ToastUtil.showTwo(MarketCommentActivity.this, R.string.timeOut, R.drawable.tishi);
									}
								}) {
							@Override
							protected Map<String, String> getParams() {
								Map<String, String> hashMap = new HashMap<String, String>();
								hashMap.put("postId", indexPost.getPostId());
								hashMap.put("mobileType", "ad");
								hashMap.put("content", content);
								hashMap.put("jsessionid", jsessionid);
								return hashMap;
							}
						};
						Utils.setTimeOutTag(stringRequest, MarketCommentActivity.this);
						requestQueue.add(stringRequest);
					} else {
						Intent intent = new Intent(MarketCommentActivity.this, LoginActivity.class);
						startActivity(intent);
					}
				} catch (Exception e) {
				} catch (Error e) {
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				et_sb_detail_content.setText(content);
				ToastUtil.showTwo(MarketCommentActivity.this, R.string.timeOut, R.drawable.tishi);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("jsessionid", jsessionid);
				hashMap.put("mobileType", "ad");
				return hashMap;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	// 判断是否登录
	public void isLogin() {
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.market.example/userinfo/appIsLogin.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					String state = jsonObject.getString("state");
					// Tapping the input only prompts login early, using request code 101; a
					// logged-in user sees no change.
					if (!"101101".equals(state)) {
						Intent intent = new Intent(MarketCommentActivity.this, LoginActivity.class);
						startActivityForResult(intent, 101);
					}
				} catch (Exception e) {
				} catch (Error e) {
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("jsessionid", jsessionid);
				hashMap.put("mobileType", "ad");
				return hashMap;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			this.finish();
			break;
		case R.id.bt_sb_detail_ft:// 发帖：带上本吧的barId和来源addPost
			// Forwards every launching extra, including barId and the addPost marker, to
			// AddPostActivity.
			startActivity(new Intent(this, AddPostActivity.class).putExtras(getIntent()));
			break;
		case R.id.et_sb_detail_content:
			isLogin();
			break;
		case R.id.bt_sb_detail_pl:
			// The text is sent before the field is cleared; a failed request restores it.
			addComment(et_sb_detail_content.getText().toString());
			et_sb_detail_content.setText("");
			break;
		default:
			break;
		}
	}
	//点赞是否已经登录
	public void dzIsLogin() {
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.market.example/userinfo/appIsLogin.html", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					String state = jsonObject.getString("state");
					// Only a confirmed session goes on to query the support state.
					if ("101101".equals(state)) {
						getdate();
					} else {
						falg = false;
					}
				} catch (Exception e) {
					falg = false;
				} catch (Error e) {
					falg = false;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				falg = false;
				error.getStackTrace();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("jsessionid", jsessionid);
				hashMap.put("mobileType", "ad");
				return hashMap;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	public void getdate() {
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.market.example/support/isSupport.html", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					RegisterMobileIsVerify u = new Gson().fromJson(response, RegisterMobileIsVerify.class);

					// Success state for this endpoint is "100000". data is compared through
					// toString, so either a boolean true or the string "true" sets the flag; a
					// null data object throws and clears the flag.
					if (u.getState().equals("100000")) {
						if (u.getData().toString().equals("true")) {
							falg = true;
						} else {
							falg = false;
						}
						// The adapter is updated only on this branch; on other outcomes it keeps
						// its earlier flag.
						markerCommentAdapter.setFalg(falg);
						markerCommentAdapter.notifyDataSetChanged();
					} else {
						falg = false;
					}
				} catch (Exception e) {
					falg = false;
				} catch (Error e) {
					falg = false;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.getStackTrace();
				falg = false;
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("jsessionid", jsessionid);
				hashMap.put("mobileType", "ad");
				// The support check is per post, so it needs the post id from the Intent as well
				// as the session.
				hashMap.put("postId", indexPost.getPostId());
				return hashMap;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

}
