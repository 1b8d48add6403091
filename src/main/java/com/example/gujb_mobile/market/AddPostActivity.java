/*
 * Composes a new post for one bar and publishes it. The bar id and an origin marker come from the
 * launching Intent, and the session id is read from preferences on each resume. On the publish
 * action, isFt checks that the title and body are non-empty. addPost then sends a login check, and
 * only when the reply's state is "101101" does it send the post itself; any other state opens
 * LoginActivity. One TextWatcher on both fields re-enables the publish action after any edit.
 */
package com.example.gujb_mobile.market;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发帖
 */
public class AddPostActivity extends BaseActivity implements View.OnClickListener {
	private TextView title;
	private ImageButton ib_dongmq_fatie_back;
	private TextView action;
	private EditText et_add_post_title;
	private EditText et_add_post_content;
	private RequestQueue requestQueue;
	/**
	 * Loading dialog from DialogUtil.showDoalgo, replaced on each addPost call and dismissed from
	 * the request callbacks.
	 */
	private LodingActivity lodingActivity;
	private SharedPreferences sp;
	/**
	 * Read in onResume rather than init, so it picks up a session stored by LoginActivity when the
	 * user comes back here. It is sent with both requests.
	 */
	private String jsessionid;
	private String barId;
	/**
	 * Origin marker from the Intent; when it is "sanbToday", a successful publish also opens
	 * MarketDteailActivity before this screen finishes.
	 */
	private String addPost;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_post);
		init();
	}
	
	public void init(){
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		Intent intent = this.getIntent();
		barId = intent.getStringExtra("barId");
		addPost = intent.getStringExtra("addPost");
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		title.setText("发帖");
		action = (TextView) findViewById(R.id.action);
		action.setText("发布");
		ib_dongmq_fatie_back.setOnClickListener(this);
		action.setOnClickListener(this);
		et_add_post_title = (EditText) findViewById(R.id.et_add_post_title);
		et_add_post_content = (EditText) findViewById(R.id.et_add_post_content);
		// Captured before isFt can grey the action, so afterTextChanged can restore the original
		// colours rather than a fixed one.
		final ColorStateList actionColors = action.getTextColors();
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Any edit re-enables the action, even one that empties a field; the emptiness
				// check is repeated on the next click.
				action.setClickable(true);
				action.setTextColor(actionColors);
			}
		};
		et_add_post_title.addTextChangedListener(watcher);
		et_add_post_content.addTextChangedListener(watcher);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sp = this.getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case  R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.action:
			isFt();
			break;

		default:
			break;
		}
	}
	//判断是否发帖
	public void isFt(){
		String title = et_add_post_title.getText().toString();
		String content = et_add_post_content.getText().toString();
		// An empty title or body greys out the publish action and turns off its clicks. Editing
		// either field turns it back on.
		if(("".equals(title) || title == null) || ("".equals(content) || content == null)){
			action.setClickable(false);
			action.setTextColor(getResources().getColor(R.color.hui));
		}else{
			addPost(title,content);
		}
	}
	

	/**
	 * 添加帖子
	 * title标题 content内容
	 */
	public void addPost(final String title, final String content ){
		// The dialog stays up across both chained requests and is closed only in their callbacks.
		lodingActivity = DialogUtil.showDoalgo(this, 0, 0);
		// First step confirms the session; the JSON "state" field must equal "101101" to go on. A
		// body without "state" makes getString throw, which the catch below absorbs.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.market.example/userinfo/appIsLogin.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				
				try {
					JSONObject jsonObject = new JSONObject(response);
					String state = jsonObject.getString("state");
					if("101101".equals(state)){
						// Created only inside the successful login reply, so the post is never
						// sent before the session is confirmed.
						StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.market.example/post/addPost.html", new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								
								try {
									// The reply body is not read; any non-error response counts as
									// published.
									if("sanbToday".equals(addPost)){
										Intent intent = new Intent(AddPostActivity.this,MarketDteailActivity.class);
										startActivity(intent);
									}
									ToastUtil.showTwo(AddPostActivity.this, "发表成功", R.drawable.tishi);
									// The activity finishes before the dialog is dismissed; the
									// dismissal still runs because finish only schedules teardown.
									finish();
									DialogUtil.dismissDialog(lodingActivity);
								} catch (Exception e) {
									e.printStackTrace();
									DialogUtil.dismissDialog(lodingActivity);
								}
							}
						},new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								DialogUtil.dismissDialog(lodingActivity);
								ToastUtil.showTwo(AddPostActivity.this, R.string.timeOut, R.drawable.tishi);
							}
						}){
							@Override
							protected Map<String, String> getParams() {
								Map<String, String> hashMap = new HashMap<String, String>();
								hashMap.put("barId", barId);
								// Fixed platform marker "ad", sent with every request in this
								// screen.
								hashMap.put("mobileType", "ad");
								hashMap.put("content", content);
								hashMap.put("title", title);
								hashMap.put("jsessionid", jsessionid);
								return hashMap;
							}
						};
						Utils.setTimeOutTag(stringRequest, AddPostActivity.this);
						requestQueue.add(stringRequest);
					}else{
						// On this path the loading dialog is closed before LoginActivity is shown.
						DialogUtil.dismissDialog(lodingActivity);
						Intent intent = new Intent(AddPostActivity.this,LoginActivity.class);
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed login check only closes the dialog; no toast is shown, unlike a failed
				// publish.
				DialogUtil.dismissDialog(lodingActivity);
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> hashMap = new HashMap<String, String>();
				// The login check carries only the session id and platform marker.
				hashMap.put("jsessionid", jsessionid);
				hashMap.put("mobileType", "ad");
				return hashMap;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
		
	}

}
