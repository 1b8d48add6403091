/*
 * Shows one survey's details and its hot-question list, for the survey named by the "id" intent
 * extra. init wires the views, then starts a thread that calls findMyData. findMyData opens the
 * loading dialog and posts the id and session id. The response fills the company, count, city and
 * profile fields plus mDatas, and mHandler copies them into the views. Two tab labels switch
 * between the detail panel and the question panel, and the second button follows the tab: sign-up
 * on the detail tab, share on the question tab. A dialog posts a new question through addQuestion,
 * and a success state reloads everything through findMyData.
 */
package com.example.gujb_mobile.index.hotCorporate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.hotCorporate.HotQuestionAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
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
 * 加入调研界面
 * 
 *
 */
public class JoinResearchDetailActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton ib_dongmq_fatie_back;
	private TextView title;
	private TextView action;

	private ListViewForScrollView lv_join_research_question;
	private SharedPreferences sp;
	private String jsessionid;
	// 加载框
	private LodingActivity lodingActivity;
	
	/**
	 * Message codes for mHandler. REFRESH_DEVICE means the detail fields and mDatas were parsed.
	 * REFRESH_NOMORE means the request or the parse failed, so only the dialog is closed.
	 */
	private final int REFRESH_DEVICE = 0x00010011;
	private final int REFRESH_NOMORE = 0x00010012;
	
	/**
	 * Hot-question rows keyed by ID, ISSUE, USER_NAME and USER_IMG. The list is rebuilt on each
	 * successful findMyData response and handed to hotQuestionAdapter.
	 */
	private List<Map<Object, String>> mDatas;
	private HotQuestionAdapter hotQuestionAdapter;
	//请求队列
	private RequestQueue requestQueue;
	// 获取调研的id
	private String id;
	
	
	/**
	 * Detail values from the first element of data.list, each passed through Utils.getString with
	 * "--" as the fallback. They are shared by the response listener, mHandler and the share
	 * action.
	 */
	private String cOMPANY;
	private String jOINNUMBER;
	private String rENNUMBER;
	private String cITY;
	private String compprofile;
	
	private TextView tv_join_research_detail_company;
	private TextView tv_join_research_detail_num;
	private TextView tv_join_research_detail_city;
	private TextView tv_join_research_detail_compprofile;
	private Button bt_join_research_post;
	private Button bt_join_research_share;
	
	private TextView tv_company_detail;
	private TextView tv_hot_question;
	
	
	private LinearLayout ll_join_research_detail;
	private LinearLayout ll_join_research_question;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_research_detail);

		init();
	}
	
	public void init(){
		hotQuestionAdapter=new HotQuestionAdapter(this);
		// The survey id of the tapped row. It is used in the detail request, the question post,
		// the share link and the sign-up intent.
		id=getIntent().getStringExtra("id");
		requestQueue=Utils.getRequestQueue(requestQueue, this);
		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);

		ib_dongmq_fatie_back.setOnClickListener(this);
		action.setVisibility(View.GONE);
		title.setText("详情介绍");
		
		tv_join_research_detail_company=(TextView) findViewById(R.id.tv_join_research_detail_company);
		tv_join_research_detail_num=(TextView) findViewById(R.id.tv_join_research_detail_num);
		tv_join_research_detail_city=(TextView) findViewById(R.id.tv_join_research_detail_city);
		tv_join_research_detail_compprofile=(TextView) findViewById(R.id.tv_join_research_detail_compprofile);
		bt_join_research_post=(Button) findViewById(R.id.bt_join_research_post);
		bt_join_research_share=(Button) findViewById(R.id.bt_join_research_share);
		ll_join_research_detail=(LinearLayout) findViewById(R.id.ll_join_research_detail);
		ll_join_research_question=(LinearLayout) findViewById(R.id.ll_join_research_question);
		
		lv_join_research_question=(ListViewForScrollView) findViewById(R.id.lv_join_research_question);
		lv_join_research_question.setAdapter(hotQuestionAdapter);
		bt_join_research_post.setOnClickListener(this);
		bt_join_research_share.setOnClickListener(this);
		
		tv_company_detail=(TextView) findViewById(R.id.tv_company_detail);
		tv_hot_question=(TextView) findViewById(R.id.tv_hot_question);
		tv_company_detail.setOnClickListener(this);
		tv_hot_question.setOnClickListener(this);
		
		// The starting state matches the detail tab. The post button is hidden but keeps its space
		// (INVISIBLE, not GONE), and the second button carries the sign-up label. Tapping
		// tv_company_detail restores this same state.
		bt_join_research_post.setVisibility(View.INVISIBLE);
		bt_join_research_share.setText("立即报名");
		
		/**
		 * 线程发送请求接口
		 */
		new Thread(new Runnable() {
			// Loading starts once per creation. onResume refreshes only the session id, so
			// returning to this screen does not fetch the details again.
			public void run() {
				findMyData();
			}
		}).start();
		
	}
	
	public void findMyData(){
		// The dialog instance arrives through this callback and is stored in lodingActivity, which
		// both mHandler branches later dismiss.
		DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
			@Override
			public void set(LodingActivity lodingActivity) {
				JoinResearchDetailActivity.this.lodingActivity = lodingActivity;
			}
		});
		
		StringRequest stringRequest=new StringRequest(StringRequest.Method.POST,"https://www.research-app.example/newInvestigate/showInvestigateDetails.html", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject json=new JSONObject(response);
					JSONObject data = json.getJSONObject("data");
					JSONArray jsonArray=data.getJSONArray("list");
					// Only the first entry of data.list is read. An empty list makes
					// getJSONObject(0) throw, and the REFRESH_NOMORE path then just closes the
					// dialog.
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					
					cOMPANY= Utils.getString(jsonObject.getString("COMPANY"), "--");
					jOINNUMBER=Utils.getString(jsonObject.getString("JOINNUMBER"),"--");
					rENNUMBER=Utils.getString(jsonObject.getString("RENNUMBER"),"--");
					cITY=Utils.getString(jsonObject.getString("CITY"),"--");
					compprofile=Utils.getString(jsonObject.getString("compprofile"),"--");
					
					// mDatas is replaced only after all five detail fields parsed. A hot-issue
					// item missing a key throws mid-loop, leaving mDatas partly filled, and
					// REFRESH_DEVICE is never sent.
					mDatas = new ArrayList<Map<Object, String>>();
					JSONArray hotIssueList = data.getJSONArray("hotIssueList");
					
					for (int i = 0; i < hotIssueList.length(); i++) {
						JSONObject hotIssueItem = hotIssueList.getJSONObject(i);
						Map<Object, String> itemMap = new HashMap<Object, String>();
						itemMap.put("ID", hotIssueItem.getString("ID"));
						itemMap.put("ISSUE", hotIssueItem.getString("ISSUE"));
						itemMap.put("USER_NAME", hotIssueItem.getString("USER_NAME"));
						itemMap.put("USER_IMG", hotIssueItem.getString("USER_IMG"));
						mDatas.add(itemMap);
					}
					
					
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showTwo(JoinResearchDetailActivity.this,
						R.string.timeOut, R.drawable.tishi);
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
			}
		}){
			// getParams is read when the request is sent, so it uses whatever jsessionid holds at
			// that moment, which onResume may have refreshed.
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map=new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("id", id);
				map.put("jsessionid", jsessionid);
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DEVICE:
					// The views, the adapter and the dialog dismissal all wait on a non-empty
					// compprofile. With an empty one, this branch leaves the dialog open.
					if (!TextUtils.isEmpty(compprofile)) {
						tv_join_research_detail_company.setText(cOMPANY);
						// Shown as the two numbers joined by a slash; values 3 and 10 display as
						// "3/10".
						tv_join_research_detail_num.setText(jOINNUMBER+"/"+rENNUMBER);
						tv_join_research_detail_city.setText(cITY);
						tv_join_research_detail_compprofile.setText(compprofile);
						hotQuestionAdapter.setmDatas(mDatas);
						hotQuestionAdapter.notifyDataSetChanged();
						DialogUtil.dismissDialog(lodingActivity);
					}
				break;
			case REFRESH_NOMORE:
				DialogUtil.dismissDialog(lodingActivity);
				break;
			}
		};
	};
	
	/**
	 * Posts the question with the session id, and the survey id under diaoYanId. The response's
	 * state string picks the outcome, and any other state value is ignored.
	 */
	public void addQuestion(final String question){
		StringRequest stringRequest=new StringRequest(StringRequest.Method.POST, "https://www.research-app.example/newInvestigate/initiatorAddHotIssue.html", new Response.Listener<String>() {
			
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject=new JSONObject(response);
					String state = jsonObject.getString("state");
					// State 200027 opens LoginActivity without finishing this screen. State 100000
					// clears mDatas and calls findMyData, which shows the loading dialog again and
					// reloads the details and questions.
					if ("200027".equals(state)) {
						//需要重新登录
						Intent intent = new Intent(JoinResearchDetailActivity.this, LoginActivity.class);
						startActivity(intent);
					} else if ("100000".equals(state)) {
						//成功
						mDatas = new ArrayList<Map<Object, String>>();
						findMyData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			// Failures here show nothing. addQuestion opens no dialog, so there is none to close.
			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		}){
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map=new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				map.put("diaoYanId", id);
				map.put("Issue", question);
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, JoinResearchDetailActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the session id is refreshed here. Requests built afterwards pick up the new value
		// in getParams.
		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ib_dongmq_fatie_back:
			this.finish();
			break;
		case R.id.tv_company_detail:
			// The selected label gets opaque gray (ARGB alpha ff). 0x000fffff has alpha 0, so the
			// other label's background becomes fully transparent.
			tv_company_detail.setBackgroundColor(0xffd7d7d7);
			tv_hot_question.setBackgroundColor(0x000fffff);
			ll_join_research_question.setVisibility(View.GONE);
			ll_join_research_detail.setVisibility(View.VISIBLE);
			bt_join_research_post.setVisibility(View.INVISIBLE);
			bt_join_research_share.setText("立即报名");
			break;
		case R.id.tv_hot_question:
			tv_hot_question.setBackgroundColor(0xffd7d7d7);
			tv_company_detail.setBackgroundColor(0x000fffff);
			ll_join_research_detail.setVisibility(View.GONE);
			ll_join_research_question.setVisibility(View.VISIBLE);
			bt_join_research_post.setVisibility(View.VISIBLE);
			bt_join_research_share.setText("一键分享");
			break;
		case R.id.bt_join_research_post:
			new creatAlertDialog(this);
			break;
		case R.id.bt_join_research_share:
			// The button's label is the only record of which tab is active. The strings set here,
			// in the tab cases above and in init must all stay identical for this comparison to
			// work.
			if ("一键分享".equals(bt_join_research_share.getText().toString())) {
				// The share link carries this survey's id, with the company name from the last
				// detail load passed alongside.
				Utils.showShare(this,"https://www.research-app.example/newInvestigate/yjfxInvestigate.html?id="+this.id, cOMPANY,"示例财经新三板--调研邀请");
			}else{
				// On the detail tab, the same button opens SignUpActivity for this survey id.
				Intent intent=new Intent(JoinResearchDetailActivity.this, SignUpActivity.class);
				intent.putExtra("id", this.id);
				startActivity(intent);
			}
			break;
		}
	}
	
	/**
	 * Builds and shows the question dialog inside its constructor, so creating an instance is all
	 * the caller does. The instance then handles the dialog's cancel and confirm buttons.
	 */
	public class creatAlertDialog implements View.OnClickListener {

		private AlertDialog myDialog;
		private EditText question;
		/**
		 * 自定义Dilaog的构造方法
		 * 
		 * @param context上下文对象
		 */
		public creatAlertDialog(Context context) {
			// 创建对话框
			myDialog = new AlertDialog.Builder(context).create();
			myDialog.show();
			Window window = myDialog.getWindow();
			// The custom layout is placed on the dialog's window after show(), and the child views
			// are then looked up through that window.
			window.setContentView(R.layout.alert_dialog_add_question);
			// 设置点击空白部分是否被取消掉,当值为false时不会被弹出框取消掉，当值为true时，弹出框已被取消掉
			myDialog.setCanceledOnTouchOutside(true);

			question = (EditText) window.findViewById(R.id.et_alert_dialog_question);

			Button cancle = (Button) window.findViewById(R.id.bt_alert_cancel);
			Button sure = (Button) window.findViewById(R.id.bt_alert_sure);

			// Clearing these flags lets the EditText take focus and use the soft keyboard. The
			// soft-input mode asks for the keyboard to be visible when the dialog opens.
			myDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			myDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

			cancle.setOnClickListener(this);
			sure.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.bt_alert_cancel:
				myDialog.dismiss();
				break;
			case R.id.bt_alert_sure:
				String question2 = question.getText().toString();
				// Empty text shows a prompt. 1 to 100 characters is posted and the dialog closes.
				// 101 or more shows the too-long toast and keeps the dialog open for editing.
				if(!TextUtils.isEmpty(question2)){
					if (question2.length()>100) {
						ToastUtil.show(JoinResearchDetailActivity.this, "问题长度过长!", Gravity.CENTER,0 ,0);
					}else {
						addQuestion(question.getText().toString());
						myDialog.dismiss();
					}
				}else{
					ToastUtil.show(JoinResearchDetailActivity.this, "请输入您想要提的问题!", Gravity.CENTER,0 ,0);
				}
				break;
			}

		}
	}
	
}
