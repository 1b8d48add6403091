/*
 * Shows a form for posting a merger listing as either a buyer or a seller, checks that it is
 * complete, and posts it to the server. The "type" extra picks the labels, the field keys and the
 * endpoint, and "SELLER" also shows an expected-valuation row. Radio groups, the industry picker
 * result and the profit wheel dialog fill choice fields as the user selects. Text fields are read
 * only on submit, in submitData. On a server reply, mHandler opens BuyerListActivity with the same
 * type and closes this screen; on a Volley error it only hides the loading dialog.
 */
package com.example.gujb_mobile.index.merge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.Utils;
import com.example.wheels.ArrayWheelAdapter;
import com.example.wheels.WheelView;

import java.util.HashMap;
import java.util.Map;

/**
 * 填写买方/卖方信息类
 */
public class BuyerActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{


	private ImageButton ib_dongmq_fatie_back;
	private TextView title,action;
	private String showTitle;
	private TextView tv_buyer_biaodih,tv_buyer_biaodl;
	private RadioGroup rg_buyer_duidu,rg_buyer_shoug,rg_buyer_sex;
	/**
	 * Holds the launching Intent after initView, then is reused for the Intents this screen
	 * starts.
	 */
	private Intent intent;
	
	//买方信息
	private String BUYER_INFO_REGION;//地区
	private String BUYER_INFO_INDUSTRY;//自身行业
	private String BUYER_INFO_PLACE;//上市地点
	private String TARGET_INDUSTRY_ONE;//标的行业1
	private String TARGET_INDUSTRY_TOW;//标的行业2，可不填
	private String TARGET_REGION;//标的地区
	/**
	 * Holds "0" to "5", the position of the chosen biaodl entry, set by SelectDialog; stays null
	 * until a choice is confirmed.
	 */
	private String TARGET_PROFIT;//标的利润
	/**
	 * Set to "1" when the first radio button is checked and "2" otherwise, by onCheckedChanged;
	 * null until the user picks one.
	 */
	private String ON_GAMBLING;//是否愿意对赌
	/**
	 * Set to "1", "2" or "3" from the checked child position by onCheckedChanged; null until
	 * picked.
	 */
	private String SHARE_RATIO;//愿意出售股权比例
	private String OTHER;//对卖方其他要求
	//买方联系人
	private String SEX;//性别
	private String FULL_NAME;//姓名
	private String E_MAIL;//邮箱
	private String PHONE;//电话
	private LinearLayout ll_buyer_guzhi;//卖方特有的控制布局
	private TextView tv_buyer_duidu,tv_buyer_shoug,tv_buyer_other;//卖方时改写文字
	private RadioButton rb_buyer_duidu_1,rb_buyer_duidu_2;//卖方时改写文字
	//提交数据
	private EditText et_buyer_diqu,et_buyer_zishengh,et_buyer_shangshid,et_buyer_biaodid,et_buyer_lianx
	,et_buyer_email,et_buyer_other,et_buyer_tel,et_buyer_guzhi;
	//标的利润
	private String[] biaodl={"无","0-2","2-4","4-6","6-8","8-10"};
	private RequestQueue requestQueue;
	/**
	 * Lets the anonymous listeners and the inner dialog class reach this activity and its biaodl
	 * array.
	 */
	private BuyerActivity This=this;
	/**
	 * Assigned through the DialogUtil callback when the loading dialog is shown, so mHandler can
	 * dismiss that same dialog.
	 */
	private LodingActivity lodingActivity;//提示框
	
	/**
	 * Message codes that the Volley callbacks send to mHandler; REFRESH_JUMP means a reply arrived
	 * and REFRESH_NOMORE means the request failed.
	 */
	private final int REFRESH_JUMP=65536+18;
	private final int REFRESH_NOMORE=65536+19;
	/**
	 * Created when the activity is constructed, so messages are handled on the UI thread. The
	 * success branch passes the same type to the list screen and finishes this one, so Back does
	 * not return to the filled form.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_NOMORE://失败
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_JUMP://成功
				intent=new Intent(BuyerActivity.this,BuyerListActivity.class);
				if("SELLER".equals(type)){
					intent.putExtra("showTitle", "卖方信息");
					intent.putExtra("type", "SELLER");
				}else{
					intent.putExtra("showTitle", "买方信息");
					intent.putExtra("type", "BUYER");
				}
				startActivity(intent);
				BuyerActivity.this.finish();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			}
		};
	};
	/**
	 * A missing extra counts as buyer, because "SELLER".equals(null) is false in every branch.
	 */
	private String type;//有买方，有卖方
	private SharedPreferences preferences;
	/**
	 * Read from the "jsessionid" preferences file in initView and sent as a form field with each
	 * submission.
	 */
	private String jsessionid;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buyer);
		initView();
	}

	/**
	 * Everything that depends on the launching Intent is read here first: the title, type and
	 * stored session id. The seller relabeling at the end runs after every view has been looked
	 * up.
	 */
	private void initView() {
		requestQueue=Utils.getRequestQueue(requestQueue, this);
		intent=getIntent();
		showTitle=intent.getStringExtra("showTitle");
		type=intent.getStringExtra("type");
		preferences=getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid=preferences.getString("jsessionid", "");
		
		ib_dongmq_fatie_back=(ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title=(TextView) findViewById(R.id.title);
		action=(TextView) findViewById(R.id.action);
		title.setText(showTitle);
		action.setText("提交");
		action.setOnClickListener(this);
		
		et_buyer_diqu=(EditText) findViewById(R.id.et_buyer_diqu);//地区
		et_buyer_zishengh=(EditText) findViewById(R.id.et_buyer_zishengh);//自身行业
		et_buyer_shangshid=(EditText) findViewById(R.id.et_buyer_shangshid);//上市地点
		tv_buyer_biaodih=(TextView) findViewById(R.id.tv_buyer_biaodih);//标的行业
		et_buyer_biaodid=(EditText) findViewById(R.id.et_buyer_biaodid);//标的地区
		tv_buyer_biaodl=(TextView) findViewById(R.id.tv_buyer_biaodl);//标的利润
		rg_buyer_duidu=(RadioGroup) findViewById(R.id.rg_buyer_duidu);//是否愿意对赌
		rg_buyer_shoug=(RadioGroup) findViewById(R.id.rg_buyer_shoug);//愿意出售股权比例
		et_buyer_lianx=(EditText) findViewById(R.id.et_buyer_lianx);//联系人
		rg_buyer_sex=(RadioGroup) findViewById(R.id.rg_buyer_sex);//性别
		et_buyer_tel=(EditText) findViewById(R.id.et_buyer_tel);//电话
		et_buyer_email=(EditText) findViewById(R.id.et_buyer_email);//邮箱
		et_buyer_other=(EditText) findViewById(R.id.et_buyer_other);//其他要求
		et_buyer_guzhi=(EditText) findViewById(R.id.et_buyer_guzhi);//预期估值
		ll_buyer_guzhi=(LinearLayout) findViewById(R.id.ll_buyer_guzhi);//加一个卖方特有的布局
		//卖方不同的显示布局
		tv_buyer_duidu=(TextView) findViewById(R.id.tv_buyer_duidu);
		tv_buyer_shoug=(TextView) findViewById(R.id.tv_buyer_shoug);
		tv_buyer_other=(TextView) findViewById(R.id.tv_buyer_other);
		rb_buyer_duidu_1=(RadioButton) findViewById(R.id.rb_buyer_duidu_1);
		rb_buyer_duidu_2=(RadioButton) findViewById(R.id.rb_buyer_duidu_2);
		
		tv_buyer_biaodih.setOnClickListener(this);
		tv_buyer_biaodl.setOnClickListener(this);
		rg_buyer_duidu.setOnCheckedChangeListener(this);
		rg_buyer_shoug.setOnCheckedChangeListener(this);
		rg_buyer_sex.setOnCheckedChangeListener(this);
		
		// Only the seller screen shows the valuation row and reworded labels; the buyer screen
		// keeps the labels from the layout.
		if("SELLER".equals(type)){//卖方
			ll_buyer_guzhi.setVisibility(View.VISIBLE);//加一个卖方特有的布局
			
			tv_buyer_duidu.setText("是否接受对赌");
			tv_buyer_shoug.setText("愿意出售\n股权比例");
			tv_buyer_other.setText("对买方要求");
			rb_buyer_duidu_1.setText("接受对赌");
			rb_buyer_duidu_2.setText("不接受对赌");
		}
		
	}

	@Override
	public void onClick(View v) {
		// Submit builds the form map and sends it only when the map is non-empty. The two pickers
		// write their results back into fields that submitData reads.
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back://返回
			finish();
			break;
		case R.id.action://提交
			Map<String,String> params=submitData();
			// submitData returns an empty map whenever a required value is missing, so an empty
			// map here means the form is incomplete.
			if(params.isEmpty()){
				Toast.makeText(This, "请填写完整信息", Toast.LENGTH_SHORT).show();
				break;
			}
			// The type chooses both the endpoint and, through submitData, the key names in the
			// map.
			if("SELLER".equals(type)) {
				insertMaiFangBingGouShuJu(params);
			}else{
				inserMergerBuyerInfo(params);
			}
			break;
		case R.id.tv_buyer_biaodih://标的行业
			intent=new Intent(BuyerActivity.this,ListedIndustryActivity.class);//选择类型
			// This request code must match the case in onActivityResult, or the picked industries
			// are never stored.
			startActivityForResult(intent,102102);//回传数据
			break;
		case R.id.tv_buyer_biaodl://标的利润
			// The dialog shows itself from its constructor, so no reference needs to be kept.
			new SelectDialog(This,biaodl,"请选择标的利润",tv_buyer_biaodl);
			break;
		default:
			break;
		}
	}

	/**
	 * 卖方信息，发请求到后台
	 * @param submitData 发布信息
	 */
	private void insertMaiFangBingGouShuJu(Map<String,String> submitData) {
		// Shows the loading dialog before the request is queued. The callback stores it so that
		// either handler message can dismiss it.
		DialogUtil.showDoalgo(This, 0, 0, new DialogUtil.SetLodingActivity(){

			@Override
			public void set(LodingActivity lodingActivity) {
				BuyerActivity.this.lodingActivity = lodingActivity;
			}
			
		});
		// The reply body is not read; any successful response is treated as success and sent to
		// mHandler.
		StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://www.service.example/BingGou/insertMaiFangBingGouShuJu.html", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_JUMP));
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				}
			}
		},new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Failures only hide the loading dialog, so the form and its values stay on screen
				// for a retry.
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
			}
		}){
			// Volley sends this map as the POST form body, using the seller key names built in
			// submitData.
			protected Map<String, String> getParams() throws AuthFailureError {
				return submitData;
			};
		};
		Utils.setTimeOutTag(stringRequest, This);
		requestQueue.add(stringRequest);
	}

	/**
	 * 买方信息，发请求到后台
	 * @param submitData 发布信息
	 */
	private void inserMergerBuyerInfo(Map<String,String> submitData){
		// Same flow as the seller request, but it posts to the buyer endpoint with the uppercase
		// keys built in submitData.
		DialogUtil.showDoalgo(This, 0, 0, new DialogUtil.SetLodingActivity(){

			@Override
			public void set(LodingActivity lodingActivity) {
				BuyerActivity.this.lodingActivity = lodingActivity;
			}
			
		});
		StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://www.service.example/infoshow/inserMerger_buyer_info.html", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_JUMP));
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				}
			}
		},new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
			}
		}){
			protected Map<String, String> getParams() throws AuthFailureError {
				return submitData;
			};
		};
		Utils.setTimeOutTag(stringRequest, This);
		requestQueue.add(stringRequest);
	}
	
	/**
	 * 提交字符
	 * @return 写完未发送的数据
	 */
	private Map<String,String> submitData() {
		// Copies the current text of each field into the matching members. The choice fields set
		// elsewhere are used as they are, then a map is returned that is filled only when
		// validation passes.
		BUYER_INFO_REGION=et_buyer_diqu.getText().toString();//地区
		BUYER_INFO_INDUSTRY=et_buyer_zishengh.getText().toString();//自身行业
		BUYER_INFO_PLACE=et_buyer_shangshid.getText().toString();//上市地点
		//标的行业在onActivityResult中赋值
		TARGET_REGION=et_buyer_biaodid.getText().toString();//标的地区
		//标的利润、对赌、股权比例、性别在选择时赋值
		
		FULL_NAME=et_buyer_lianx.getText().toString();//姓名
		E_MAIL=et_buyer_email.getText().toString();//邮箱
		OTHER=et_buyer_other.getText().toString();//对卖方其他要求
		PHONE=et_buyer_tel.getText().toString();//电话
		String guzhi=et_buyer_guzhi.getText().toString();//预期估值
		
		//存到Map中
		Map<String, String> data=new HashMap<String, String>();
		// OTHER is optional, and only one of the two target industries has to be present. The
		// valuation is checked separately, only for sellers.
		if(!Utils.isNullboolean(BUYER_INFO_REGION)//地区
				&&!Utils.isNullboolean(BUYER_INFO_INDUSTRY)//自身行业
				&&!Utils.isNullboolean(BUYER_INFO_PLACE)//上市地点
				&&(!Utils.isNullboolean(TARGET_INDUSTRY_ONE)//标的行业1
				||!Utils.isNullboolean(TARGET_INDUSTRY_TOW))//标的行业2，可不填
				&&!Utils.isNullboolean(TARGET_REGION)//标的地区
				&&!Utils.isNullboolean(TARGET_PROFIT)//标的利润
				&&!Utils.isNullboolean(ON_GAMBLING)//是否愿意对赌
				&&!Utils.isNullboolean(SHARE_RATIO)//愿意出售股权比例
				&&!Utils.isNullboolean(SEX)//性别
				&&!Utils.isNullboolean(FULL_NAME)//姓名
				&&!Utils.isNullboolean(E_MAIL)//邮箱
				&&!Utils.isNullboolean(PHONE)//电话
				){
			// A seller with an empty valuation gets an empty map even when the other fields pass,
			// which leads to the "incomplete" toast.
			if("SELLER".equals(type)) {
				if(!Utils.isNullboolean(guzhi)){
					data.put("diqu", BUYER_INFO_REGION);//地区
					data.put("zshy", BUYER_INFO_INDUSTRY);//自身行业
					data.put("ssdd", BUYER_INFO_PLACE);//上市地点
					data.put("targetIndustryOne", TARGET_INDUSTRY_ONE);//标的行业1
					data.put("bddq", TARGET_REGION);//标的地区
					data.put("bdlr", TARGET_PROFIT);//标的利润
					data.put("yqgz", guzhi);//预期估值
					data.put("shifouduidu", ON_GAMBLING);//是否愿意对赌
					data.put("yycsgqbl", SHARE_RATIO);//愿意出售股权比例
					data.put("dmfyq", OTHER);//对卖方其他要求
					data.put("xingshi", FULL_NAME);//姓名
					data.put("xingbie", SEX);//性别
					data.put("phone", PHONE);//电话
					data.put("email", E_MAIL);//邮箱
					// The second industry is added even when empty, since only one of the two
					// industries is required.
					data.put("targetIndustryTow", TARGET_INDUSTRY_TOW);//标的行业2，可不填
					data.put("mobileType", "ad");
					data.put("jsessionid", jsessionid);
				}
			}else{
				// The buyer map uses the member names themselves as keys and has no valuation
				// entry.
				data.put("BUYER_INFO_REGION", BUYER_INFO_REGION);//地区
				data.put("BUYER_INFO_INDUSTRY", BUYER_INFO_INDUSTRY);//自身行业
				data.put("BUYER_INFO_PLACE", BUYER_INFO_PLACE);//上市地点
				data.put("TARGET_INDUSTRY_ONE", TARGET_INDUSTRY_ONE);//标的行业1
				data.put("TARGET_INDUSTRY_TOW", TARGET_INDUSTRY_TOW);//标的行业2，可不填
				data.put("TARGET_REGION", TARGET_REGION);//标的地区
				data.put("TARGET_PROFIT", TARGET_PROFIT);//标的利润
				data.put("ON_GAMBLING", ON_GAMBLING);//是否愿意对赌
				data.put("SHARE_RATIO", SHARE_RATIO);//愿意出售股权比例
				data.put("OTHER", OTHER);//对卖方其他要求
				data.put("SEX", SEX);//性别
				data.put("FULL_NAME", FULL_NAME);//姓名
				data.put("E_MAIL", E_MAIL);//邮箱
				data.put("PHONE", PHONE);//电话
				data.put("mobileType", "ad");
				data.put("jsessionid", jsessionid);
			}
		}
		return data;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null data Intent means the picker closed without returning a result, so the industry
		// fields keep their earlier values.
		if(data!=null){
			Bundle bundle=data.getExtras();
			switch (requestCode) {
			case 102102://标的行业同板块回传
				TARGET_INDUSTRY_ONE=bundle.getString("TARGET_INDUSTRY_ONE");//标的行业
				TARGET_INDUSTRY_TOW=bundle.getString("TARGET_INDUSTRY_TOW");//标的行业
				// The picker's values use "|" between items, and the label shows them with commas.
				// For example, ONE "A|B" and TOW "C" display as "A,B,C".
				if(!Utils.isNullboolean(TARGET_INDUSTRY_TOW)) 
					tv_buyer_biaodih.setText(TARGET_INDUSTRY_ONE.replace("|", ",")+","+TARGET_INDUSTRY_TOW.replace("|", ","));
				else tv_buyer_biaodih.setText(TARGET_INDUSTRY_ONE.replace("|", ","));
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The position of the checked button inside its group picks the code. In the ratio group,
		// position 0 gives "1", 1 gives "2", and any other position gives "3".
		View radioButton=group.findViewById(group.getCheckedRadioButtonId());
		int index=group.indexOfChild(radioButton);
		switch (group.getId()) {
		case R.id.rg_buyer_duidu://是否愿意对赌
			if(index==0) ON_GAMBLING="1";
			else ON_GAMBLING="2";
			break;
		case R.id.rg_buyer_shoug://愿意出售股权比例
			if(index==0) SHARE_RATIO="1";
			else if(index==1) SHARE_RATIO="2";
			else SHARE_RATIO="3";
			break;
		case R.id.rg_buyer_sex://性别
			if(index==0) SEX="1";
			else SEX="2";
			break;
		default:
			break;
		}
	}
	
	/**
	 * A one-wheel picker dialog that writes the chosen string into textView and sets TARGET_PROFIT
	 * from its position in biaodl.
	 */
	class SelectDialog implements View.OnClickListener{
		private String []left;
		private WheelView wheelLeft;
		private AlertDialog dialog;
		private TextView textView;

		/**
		 * Builds and shows the dialog at once; the items array is kept so that onClick can look up
		 * the chosen entry by wheel position.
		 */
		public SelectDialog(Context context, String[] left,String title,TextView textView) {
			super();
			this.left = left;
			this.textView=textView;
			initView(context,left,title);
		}

		private void initView(Context context,String[]left,String title){
			// The dialog is shown before its window is resized and given the custom layout, so the
			// layout replaces the content the dialog installs when shown.
			dialog=new android.app.AlertDialog.Builder(This).create();
			dialog.show();
			WindowManager manager=This.getWindowManager();
			Window window=dialog.getWindow();
			// The window and the wheel both take the full display width.
			int width=manager.getDefaultDisplay().getWidth();//软件整个页面宽度
			android.view.WindowManager.LayoutParams attrs=dialog.getWindow().getAttributes();
			attrs.width=width;
			dialog.getWindow().setAttributes(attrs);
			dialog.setCanceledOnTouchOutside(true);//点击窗口外部可关闭
			dialog.getWindow().setContentView(R.layout.wheel_dialog_layout);
			//设置标题
			TextView titleView=(TextView) dialog.getWindow().findViewById(R.id.alert_confirm);
			//设置滚轮
			LinearLayout wheelView=(LinearLayout) dialog.getWindow().findViewById(R.id.wheel_view);
			// Five rows are visible and the wheel stops at both ends instead of wrapping around.
			wheelLeft=new WheelView(context);//左边滚轮
			wheelLeft.setVisibleItems(5);//滚轮显示数量
			wheelLeft.setCyclic(false);//禁止循环
			wheelLeft.setAdapter(new ArrayWheelAdapter<String>(left));

			titleView.setText(title);
			LinearLayout.LayoutParams rightParams=new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);
			rightParams.gravity=Gravity.LEFT;
			wheelView.addView(wheelLeft, rightParams);
			Button sure=(Button) window.findViewById(R.id.alert_sure);
			Button cancel=(Button) window.findViewById(R.id.alert_cancel);
			sure.setOnClickListener(this);
			cancel.setOnClickListener(this);
			dialog.setView(wheelView);
			if(!dialog.isShowing()) dialog.show();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.alert_cancel://取消
				dialog.dismiss();
				break;
			case R.id.alert_sure: //确定
				// The wheel position indexes the same array passed to the constructor, so it
				// always falls within left.
				int left=wheelLeft.getCurrentItem();
				String leftString=this.left[left];
				textView.setText(leftString);
				// The chosen string is matched against biaodl to get its position as a code. For
				// example, "4-6" equals biaodl[3], so TARGET_PROFIT becomes "3". A string not
				// found in biaodl leaves the earlier value.
				if(This.biaodl[0].equals(leftString)){
					TARGET_PROFIT="0";
				}else if(This.biaodl[1].equals(leftString)){
					TARGET_PROFIT="1";
				}else if(This.biaodl[2].equals(leftString)){
					TARGET_PROFIT="2";
				}else if(This.biaodl[3].equals(leftString)){
					TARGET_PROFIT="3";
				}else if(This.biaodl[4].equals(leftString)){
					TARGET_PROFIT="4";
				}else if(This.biaodl[5].equals(leftString)){
					TARGET_PROFIT="5";
				}
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
		
	}
}
