/*
 * Lets the user edit profile details and send them to the server. The screen is filled from a
 * MyDetailInformationData passed as the "data" intent extra. Sex and income are picked from one
 * shared wheel dialog, and the signature is edited in UpdateSignActivity. Pressing the action text
 * checks the two email fields and posts every field as JSON. The session id is read from
 * preferences in onResume and used by getParams when the POST is built. The Volley callbacks
 * dismiss the loading dialog opened in updateUserInfo, and onDestroy cancels requests through the
 * queue obtained in init.
 */
package com.example.gujb_mobile.userInfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.userinfo.MyDetailInformationData;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.Base64;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.wheels.ArrayWheelAdapter;
import com.example.wheels.WheelView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 编辑个人资料
 */
public class MyEditDetailInfomationActivity extends BaseActivity implements OnClickListener{

	private ImageButton ib_dongmq_fatie_back;
	private TextView title,action;
	private RelativeLayout rl_my_edit_detail_information_qm;
	private EditText et_my_edit_detail_information_name,et_my_edit_detail_information_age,et_my_edit_detail_information_gs,et_my_edit_detail_information_zw,et_my_edit_detail_information_addr,et_my_edit_detail_information_qyyx,et_my_edit_detail_information_gryx;
	/**
	 * Sex, signature and income are TextViews filled by the picker dialog or the signature screen,
	 * not by typing, and onClick reads their text back as the values to send.
	 */
	private TextView et_my_edit_detail_information_sex,tv_my_edit_detail_information_qm,et_my_edit_detail_information_sr;
	private ImageButton rl_my_edit_detail_information_sex,rl_my_edit_detail_information_sr;
	/**
	 * Taken from the intent in init and read at once, so the starting intent must carry a non-null
	 * "data" extra.
	 */
	private MyDetailInformationData data;
	
	/**
	 * Rebuilt each time a picker opens; the confirm handler looks up the chosen row in the array
	 * that was passed to showSelectDialog.
	 */
	private String[] userSex,userSr ;
	/**
	 * Created once in onCreate and reused by both pickers; showSelectDialog replaces its content
	 * on every open.
	 */
	private AlertDialog dialog = null;
	
	private LodingActivity lodingActivity;
	private SharedPreferences sp;
	/**
	 * Read again in every onResume, so a value stored while another screen was in front is picked
	 * up when the user returns here.
	 */
	private String jsessionid; 
	
	private RequestQueue requestQueue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		add(this);
		setContentView(R.layout.activity_my_edit_detail_information);
		dialog = new AlertDialog.Builder(this).create();
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
	}
	
	/**
	 * 初始化控件
	 */
	public void init(){
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		data = (MyDetailInformationData) getIntent().getSerializableExtra("data");
		
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		action.setText("完成");
		title.setText("编辑个人资料");
		
		et_my_edit_detail_information_name = (EditText) findViewById(R.id.et_my_edit_detail_information_name);
		tv_my_edit_detail_information_qm = (TextView) findViewById(R.id.tv_my_edit_detail_information_qm);
		et_my_edit_detail_information_age = (EditText) findViewById(R.id.et_my_edit_detail_information_age);
		et_my_edit_detail_information_sex = (TextView) findViewById(R.id.et_my_edit_detail_information_sex);
		et_my_edit_detail_information_sr = (TextView) findViewById(R.id.et_my_edit_detail_information_sr);
		et_my_edit_detail_information_gs = (EditText) findViewById(R.id.et_my_edit_detail_information_gs);
		et_my_edit_detail_information_zw = (EditText) findViewById(R.id.et_my_edit_detail_information_zw);
		et_my_edit_detail_information_addr = (EditText) findViewById(R.id.et_my_edit_detail_information_addr);
		et_my_edit_detail_information_qyyx = (EditText) findViewById(R.id.et_my_edit_detail_information_qyyx);
		et_my_edit_detail_information_gryx = (EditText) findViewById(R.id.et_my_edit_detail_information_gryx);
		rl_my_edit_detail_information_qm = (RelativeLayout) findViewById(R.id.rl_my_edit_detail_information_qm);
		rl_my_edit_detail_information_sex = (ImageButton) findViewById(R.id.rl_my_edit_detail_information_sex);
		rl_my_edit_detail_information_sr = (ImageButton) findViewById(R.id.rl_my_edit_detail_information_sr);
		
		String user_name = data.getUSER_NAME();
		String user_signed = data.getUSER_SIGNED();
		String user_sex = data.getUSER_SEX();
		String revenue = data.getREVENUE();
		String company = data.getCOMPANY();
		String company_add = data.getCOMPANY_ADD();
		String company_mailbox = data.getCOMPANY_MAILBOX();
		String user_mailbox = data.getUSER_MAILBOX();
		String job = data.getJOB();
		String user_age = data.getUSER_AGE();
		
		et_my_edit_detail_information_name.setText(user_name);
		tv_my_edit_detail_information_qm.setText(user_signed);
		// "1" shows 男; any other value, including "0" or null, shows 女. onClick maps 男 back to "1"
		// and 女 to "0".
		if("1".equals(user_sex)){
			et_my_edit_detail_information_sex.setText("男");
		}else{
			et_my_edit_detail_information_sex.setText("女");
		}
		// An empty income is shown as "0". A value picked later replaces it with a range label
		// such as "2000-2999/月", and that label is what gets sent.
		et_my_edit_detail_information_sr.setText(revenue.equals("")?"0":revenue);
		et_my_edit_detail_information_gs.setText(company);
		et_my_edit_detail_information_zw.setText(job);
		et_my_edit_detail_information_addr.setText(company_add);
		et_my_edit_detail_information_qyyx.setText(company_mailbox);
		et_my_edit_detail_information_gryx.setText(user_mailbox);
		et_my_edit_detail_information_age.setText(user_age);
		
		ib_dongmq_fatie_back.setOnClickListener(this);
		rl_my_edit_detail_information_qm.setOnClickListener(this);
		action.setOnClickListener(this);
		rl_my_edit_detail_information_sex.setOnClickListener(this);
		rl_my_edit_detail_information_sr.setOnClickListener(this);
		// Only the two email fields get this check on leaving the field.
		myFocusChangeListener(et_my_edit_detail_information_qyyx);
		myFocusChangeListener(et_my_edit_detail_information_gryx);
	}
	
	/**
	 * 监听控件焦点事件
	 * @param et
	 */
	public void myFocusChangeListener(final EditText et){
		et.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				boolean jieguo;
				// The check runs only when focus leaves the field, and an empty field is skipped.
				// It only shows a toast and does not keep focus; the check that stops a send is in
				// onClick.
				if(!hasFocus){
					String email = et.getText().toString();
					if(email.length()>0){
						jieguo = Utils.checkEmail(email);
						if (!jieguo) {
							ToastUtil.show(MyEditDetailInfomationActivity.this, "邮箱格式不正确！");
						}
					}
				}
			}
		});
	}

	/**
	 * 修改用戶資料
	 * @param strJson
	 */
	public void updateUserInfo(final String strJson){
		// Kept in a field so that both the success and the error callbacks can dismiss the same
		// loading dialog.
		lodingActivity = DialogUtil.showDoalgo(this, 0, 0);
		String url = "https://app.example/userinfo/editUserInfoMobile.html";
		StringRequest sr = new StringRequest(Method.POST, url, new Listener<String>(){
			@Override
			public void onResponse(String response) {
				try {
					JSONObject obj = new JSONObject(response);
					String state = obj.getString("state");
					// This state opens the login screen without finishing this one.
					if ("200027".equals(state)) {	// 跳转登录
						Intent in = new Intent(MyEditDetailInfomationActivity.this, LoginActivity.class);
						startActivity(in);
					}else if("100000".equals(state)){
						finish();
						DialogUtil.dismissDialog(lodingActivity);
					}else{
						DialogUtil.dismissDialog(lodingActivity);
						ToastUtil.showTwo(MyEditDetailInfomationActivity.this, obj.optString("info"), R.drawable.tishi);
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogUtil.dismissDialog(lodingActivity);
				}
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Every Volley error, whatever its cause, shows the timeOut string.
				ToastUtil.showTwo(MyEditDetailInfomationActivity.this, R.string.timeOut, R.drawable.tishi);
				DialogUtil.dismissDialog(lodingActivity);
			}
			
		}){
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map= new HashMap<String, String>();
				map.put("jsessionid", jsessionid);
				map.put("mobileType", "ad");
				map.put("strJson", Base64.encodes(strJson));
				return map;
			}
		};
		Utils.setTimeOutTag(sr, this);
		requestQueue.add(sr);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.action:
			String userName = et_my_edit_detail_information_name.getText().toString();
			String userSex = et_my_edit_detail_information_sex.getText().toString();
			String userSigned = tv_my_edit_detail_information_qm.getText().toString();
			String userAge = et_my_edit_detail_information_age.getText().toString();
			String revenue = et_my_edit_detail_information_sr.getText().toString();
			String company = et_my_edit_detail_information_gs.getText().toString();
			String job = et_my_edit_detail_information_zw.getText().toString();
			String companyAdd = et_my_edit_detail_information_addr.getText().toString();
			String companyMail = et_my_edit_detail_information_qyyx.getText().toString();
			String userMail = et_my_edit_detail_information_gryx.getText().toString();
			// Both flags start true, so an empty email field counts as valid.
			boolean jieguo2= true,jieguo3 = true;
			if(companyMail.length()>0){
				jieguo2 = Utils.checkEmail(companyMail);
				if (!jieguo2) {
					ToastUtil.show(getApplicationContext(), "企业邮箱格式输入不正确！");
				}
			}
			if(userMail.length()>0){
				jieguo3 = Utils.checkEmail(userMail);
				if (!jieguo3) {
					ToastUtil.show(getApplicationContext(), "个人邮箱格式输入不正确！");
				}
			}
			
			// The request goes out only when both emails pass. Each failing field has already
			// shown its own toast.
			if(jieguo2==true && jieguo3 == true){
				// Turns the shown label back into its code. Any other text is sent unchanged.
				if("男".equals(userSex)){
					userSex = "1";
				}else if("女".equals(userSex)){
					userSex = "0";
				}
				// JSONObject.quote wraps each value in quotes and escapes it, so a name like He
				// said "hi" still gives valid JSON. The result has the form
				// {"data":[{"userName":"…",…,"userMail":"…"}]}, one object inside an array.
				updateUserInfo("{"
						+ "\"data\":[{"
							+ "\"userName\":"+JSONObject.quote(userName)+","
							+ "\"userSex\":"+JSONObject.quote(userSex)+","
							+ "\"userSigned\":"+JSONObject.quote(userSigned)+","
							+ "\"userAge\":"+JSONObject.quote(userAge)+","
							+ "\"revenue\":"+JSONObject.quote(revenue)+","
							+ "\"company\":"+JSONObject.quote(company)+","
							+ "\"job\":"+JSONObject.quote(job)+","
							+ "\"companyAdd\":"+JSONObject.quote(companyAdd)+","
							+ "\"companyMail\":"+JSONObject.quote(companyMail)+","
							+ "\"userMail\":"+JSONObject.quote(userMail)
						+ "}]"
						+ "}"
				);
			}
			break;
		case R.id.rl_my_edit_detail_information_qm:	//编辑个性签名
			Intent intent = new Intent(this, UpdateSignActivity.class);
			intent.putExtra("signText", tv_my_edit_detail_information_qm.getText().toString());
			// onActivityResult does not check the 5001 request code.
			startActivityForResult(intent, 5001);
			break;
		case R.id.rl_my_edit_detail_information_sex:	// 选择性别
			sexGetDatas();
			break;
		case R.id.rl_my_edit_detail_information_sr :	// 选择收入
			srGetDatas();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result that carries an Intent replaces the signature with its "content" extra. A
		// result with no Intent leaves the signature unchanged.
		if ( data != null) {
			String content = data.getExtras().getString("content");
			tv_my_edit_detail_information_qm.setText(content);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, this);
	}
	
	/**
	 * 获取性别的值
	 */
	public void sexGetDatas() {
		// Index 0 is 男 and index 1 is 女, the same labels init writes, so onClick can map the
		// picked label back to a code.
		userSex = new String[2];
		userSex[0] = "男";
		userSex[1] = "女";
		String[][] left21 = null;
		String[][] right3 = null;
		showSelectDialog(this, userSex, left21, null, right3, "sexSelect");
	}
	
	/**
	 * 获取收入的值
	 */
	public void srGetDatas() {
		// 15 range labels. The picked label is stored as-is in the income field and sent as the
		// revenue value.
		userSr = new String[15];
		userSr[0] = "2000以下/月";
		userSr[1] = "2000-2999/月";
		userSr[2] = "3000-4499/月";
		userSr[3] = "4500-5999/月";
		userSr[4] = "6000-7999/月";
		userSr[5] = "8000-9999/月";
		userSr[6] = "10000-14999/月";
		userSr[7] = "15000-19999/月";
		userSr[8] = "20000-24999/月";
		userSr[9] = "25000-29999/月";
		userSr[10] = "30000-39999/月";
		userSr[11] = "40000-49999/月";
		userSr[12] = "50000-69999/月";
		userSr[13] = "70000-99999/月";
		userSr[14] = "100000以上/月";
		String[][] left21 = null;
		String[][] right3 = null;
		showSelectDialog(this, userSr, left21, null, right3, "srSelect");
	}
	
	private void showSelectDialog(Context context, final String[] left, String[][] right1, String[] left21, String[][] right2, final String selectType){
		// Showing the dialog first makes AlertDialog build its window, so the layout set below
		// replaces the default content instead of being overwritten when the dialog is first
		// shown.
		dialog.show();
		Display d = getWindowManager().getDefaultDisplay();
		// The full screen width is used for both the dialog and the wheel inside it.
		final int width = d.getWidth();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  // 获取对话框当前的参数值
		p.width = width;    //宽度设置为屏幕
		dialog.getWindow().setAttributes(p);     //设置生效
		dialog.setCanceledOnTouchOutside(true);
		// A fresh layout is inflated on every call, so wheel_view is a new, empty container and
		// holds exactly one wheel per open.
		dialog.getWindow().setContentView(R.layout.wheel_dialog_layout);
		TextView alert_confirm = (TextView)dialog.getWindow().findViewById(R.id.alert_confirm);
		LinearLayout wheel_view = (LinearLayout)dialog.getWindow().findViewById(R.id.wheel_view);
		final WheelView leftView = new WheelView(context);
		// Five rows are visible, and scrolling stops at the ends instead of wrapping from the last
		// row to the first.
		leftView.setVisibleItems(5);
		leftView.setCyclic(false);
		leftView.setAdapter(new ArrayWheelAdapter<String>(left));
		
		if("sexSelect".equals(selectType)){
			alert_confirm.setText("选择性别");
		}
		if("srSelect".equals(selectType)){
			alert_confirm.setText("选择收入");
		}
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp1.gravity = Gravity.LEFT;
		wheel_view.addView(leftView, lp1);
		dialog.getWindow().findViewById(R.id.alert_sure).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//获取当前数组中对应itemId索引的值
				int leftIndex = leftView.getCurrentItem();
				// For example, if the income wheel rests on row 2, this picks "3000-4499/月" and
				// writes it into the income field.
				String leftSelect = left[leftIndex];
				// selectType picks which TextView gets the choice. The same string set the dialog
				// title above.
				if("sexSelect".equals(selectType)){
					et_my_edit_detail_information_sex.setText(leftSelect);
				}
				if("srSelect".equals(selectType)){
					et_my_edit_detail_information_sr.setText(leftSelect);
				}
				dialog.dismiss();
			}
		});
		
		dialog.getWindow().findViewById(R.id.alert_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setView(wheel_view);
		if(!dialog.isShowing()){
			dialog.show();
		}
	}
	
}
