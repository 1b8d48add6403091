/*
 * A settings screen. myinit connects the rows to onClick, reads the login name and session id from
 * the "jsessionid" preferences, shows a cache-size figure kept in the "QLLJ" preferences, and
 * shows the installed versionName. In onClick, the update row fetches the latest version number
 * and compares it with appVersion. The logout row opens a confirm dialog whose confirm button
 * posts the session id to the logout service, and the cache row resets the stored figure to 0.0.
 * Both dialog builders write to the single myDialog field, so only the most recently built dialog
 * can be reached through it.
 */
package com.example.gujb_mobile.userInfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.registerentity.LoginRegisterEntity;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.MainTabActivity;
import com.example.gujb_mobile.R;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class InstalledActivity extends BaseActivity implements View.OnClickListener{
	// 共享参数
	private SharedPreferences sp;
	/**
	 * Editor for sp; the logout response handler uses it to remove username and jsessionid.
	 */
	private SharedPreferences.Editor et;
	private RequestQueue requestQueue;
	// 个人中心 - 关于我们
	private View yc_guanyuwomen;
	// 个人中心 - 联系我们
	private View yc_lianxiwomen;
	private RelativeLayout rl_user_setting_update;
	private TextView tv_user_setting_version;
	// 用户名
	private String username;
	/**
	 * Read once in myinit and sent as the jsessionid POST parameter on logout; it is an empty
	 * string when nothing is stored.
	 */
	private String jsessionid;
	/**
	 * Stays null if the package lookup fails; the label then reads "当前版本：null", and the version
	 * check in getversioninfo hits the NullPointerException branch.
	 */
	private String appVersion;
	private TextView action;
	// 返回键
	private ImageButton ib_dongmq_fatie_back;
	// 标题
	private TextView title;
	// 注销
	private View yc_zhuxiao;
	// 主题提示框
	private AlertDialog myDialog = null;

	// 清空缓存
	private View yc_lajqin_onclic;
	/**
	 * Supplies the random amount added to the stored cache figure each time myinit runs.
	 */
	private Random myr = new Random();
	private TextView yc_lj_ql;
	/**
	 * Holds key "qllj", a decimal string of megabytes that is shown with an "M" suffix.
	 */
	private SharedPreferences qljkSp;
	private SharedPreferences.Editor ettlj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_setting);
		myinit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消所有的请求
		Utils.cancelAllRequest(requestQueue, this);
	}

	private void myinit() {
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		yc_zhuxiao = findViewById(R.id.yc_zhuxiao);
		yc_zhuxiao.setOnClickListener(this);

		yc_guanyuwomen = findViewById(R.id.yc_guanyuwomen);
		yc_guanyuwomen.setOnClickListener(this);

		yc_lianxiwomen = findViewById(R.id.yc_lianxiwomen);
		tv_user_setting_version = (TextView) findViewById(R.id.tv_user_setting_version);
		yc_lianxiwomen.setOnClickListener(this);

		rl_user_setting_update = (RelativeLayout) findViewById(R.id.rl_user_setting_update);
		rl_user_setting_update.setOnClickListener(this);

		sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		et = sp.edit();
		username = sp.getString("username", "");
		jsessionid = sp.getString("jsessionid", "");
		// INVISIBLE rather than GONE, so the logout row keeps its space in the layout when nobody
		// is logged in.
		if (TextUtils.isEmpty(username)) {
			yc_zhuxiao.setVisibility(View.INVISIBLE);
		}
		title = (TextView) findViewById(R.id.title);
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title.setText("设置");
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		ib_dongmq_fatie_back.setOnClickListener(this);

		yc_lj_ql=(TextView) findViewById(R.id.yc_lj_ql);
		yc_lajqin_onclic=findViewById(R.id.yc_lajqin_onclic);
		yc_lajqin_onclic.setOnClickListener(this);
		qljkSp = getSharedPreferences("QLLJ", Context.MODE_PRIVATE);
		 ettlj = qljkSp.edit();
		 String s = qljkSp.getString("qllj", "无");
		 // "无" is only the default returned when the key is absent, so this branch runs on the
		 // first visit and stores "0.0" for later visits.
		 if(s.equals("无")){
			 yc_lj_ql.setText("0.0M");
			 //数据写入共享参数
			 ettlj.putString("qllj", "0.0");
				ettlj.commit();
		 }else{
			 // i is 0 to 29 and is added as hundredths: with "0.13" stored and i = 17, ss is 0.30.
			 int i=myr.nextInt(30);
			 double ss=Double.parseDouble(s)+i/100.0D;
			 String subSum="0.0";
			 try {
				 // Keeps the first four characters. 0.1 + 0.2 gives "0.30000000000000004", which
				 // becomes "0.30". A three-character value such as "1.5" makes substring throw, so
				 // subSum stays "0.0" and the figure restarts from zero.
				 subSum=  (ss+"").substring(0, 4);
			} catch (Exception e) {
				// 截取失败时保留默认值
			}
			
			 yc_lj_ql.setText(subSum+"M");
			 //数据写入共享参数
			 ettlj.putString("qllj", subSum+"");
			 ettlj.commit();
		 }
		// Looks up this app's own package; on NameNotFoundException appVersion is left null.
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			appVersion = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		tv_user_setting_version.setText("当前版本：" + appVersion);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.rl_user_setting_update:
			// 点击更新调用接口
			getversioninfo();
			break;
		case R.id.yc_lianxiwomen:
			Intent contactUsIntent = new Intent(this, ContactUsActivity.class);
			startActivity(contactUsIntent);
			break;
		case R.id.yc_guanyuwomen:
			Intent aboutUsIntent = new Intent(this, AboutUsActivity.class);
			startActivity(aboutUsIntent);
			break;
		case R.id.yc_zhuxiao:
			// 注销
			creatAlertDialogExit();
			break;
		case R.id.yc_lajqin_onclic:
			 // Clearing only resets the stored figure and its label to 0.0; the next myinit grows
			 // it again from there.
			 ettlj.putString("qllj", "0.0");
				ettlj.commit();
				 yc_lj_ql.setText("0.0M");
				 ToastUtil.showTwo(getApplicationContext(), "缓存清除成功", R.drawable.tishi);
			break;
		default:
			break;
		}

	}

	public void getversioninfo() {
		// GET request expecting JSON with data.versionNumber. No error listener is passed, so a
		// failed request gives the user no message; a newer number opens the update dialog,
		// otherwise a toast says the app is current.
		StringRequest request = new StringRequest(Request.Method.GET, "https://www.stockapp.example/versions/moblieVersion.html?mobileType=ad",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject versionnew = null;
							versionnew = new JSONObject(response);
							versionnew = versionnew.getJSONObject("data");
							String xinversion = versionnew.getString("versionNumber");
							// Both versions are compared as decimals, so "1.10" counts as lower
							// than "1.9"; a versionName that is not numeric or missing throws
							// NumberFormatException or NullPointerException, which are caught
							// below.
							if (Double.parseDouble(appVersion) < Double.parseDouble(xinversion)) {
								creatAlertDialog();
							} else {
								ToastUtil.showTwo(InstalledActivity.this, "已是最新版本", R.drawable.tishi);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (NullPointerException e) {
							e.printStackTrace();
						}

					}
				}, null);
		Utils.setTimeOutTag(request, this);
		requestQueue.add(request);
	}

	// 注销
	public void UserZXImageRequest() {
		// POSTs jsessionid and mobileType "ad" through getParams, then parses the reply with Gson
		// into LoginRegisterEntity; only state "100000" counts as a successful logout, and any
		// other state shows the server's info text.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.stockapp.example/app/appLoginOut.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				try {
					LoginRegisterEntity tpr = gson.fromJson(response, LoginRegisterEntity.class);
					if (tpr.getState().equals("100000")) {
						// 数据写入共享参数
						et.putString("username", null);
						et.putString("jsessionid", null);
						et.commit();

						Intent intent1 = new Intent(InstalledActivity.this, MainTabActivity.class);
						// 4代表跳转到第四页
						intent1.putExtra("MainTabActivity", "MainTabActivity4");
						startActivity(intent1);
						// Finishing here keeps Back from returning to a settings screen that still
						// holds the old session id.
						finish();
					} else {
						ToastUtil.showTwo(InstalledActivity.this, tpr.getInfo(), R.drawable.tishi);
						return;
					}
				} catch (Exception e) {
				} catch (Error e) {
					// Only Error subclasses reach this toast; an Exception such as a null tpr or
					// null state ends the handler with no message.
					ToastUtil.showTwo(InstalledActivity.this, R.string.timeOut, R.drawable.tishi);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("jsessionid", jsessionid);
				map.put("mobileType", "ad");
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	/**
	 * The dialog is shown before its window content is replaced with alert_dialog_layout, and the
	 * text and buttons are then looked up in that replaced content.
	 */
	private void creatAlertDialog() {
		myDialog = new AlertDialog.Builder(this).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
		myDialog.setCanceledOnTouchOutside(false);
		TextView tv_dialog_tv = (TextView) myDialog.getWindow().findViewById(R.id.alert_confirm);
		tv_dialog_tv.setText("发现新版本是否更新？");
		Button bt_dialog_sure = (Button) myDialog.getWindow().findViewById(R.id.alert_sure);
		bt_dialog_sure.setText("更新");
		// 确定
		myDialog.getWindow().findViewById(R.id.alert_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the download page with a system VIEW intent and then closes the dialog.
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.stockapp.example/iphone/index.html"));
				startActivity(intent);
				myDialog.dismiss();
			}
		});
		// 取消
		myDialog.getWindow().findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
	}

	/**
	 * Reuses the update dialog's layout and replaces both its heading and message; confirm starts
	 * the logout request and dismisses at once, so the result arrives after the dialog is gone.
	 */
	private void creatAlertDialogExit() {
		// 创建退出对话框
		myDialog = new AlertDialog.Builder(this).create();
		// 显示对话框
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
		myDialog.setCanceledOnTouchOutside(false);
		TextView alert_tv = (TextView) myDialog.getWindow().findViewById(R.id.alert_tv);
		TextView alert_confirm = (TextView) myDialog.getWindow().findViewById(R.id.alert_confirm);
		alert_tv.setText("温馨提示");
		alert_confirm.setText("亲爱的用户，退出登录将不显示自选信息等其他功能，确定退出？");
		// 为确认按钮添加事件，执行注销操作
		myDialog.getWindow().findViewById(R.id.alert_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserZXImageRequest();
				myDialog.dismiss();
			}
		});

		myDialog.getWindow().findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 关闭alertDialog
				myDialog.dismiss();
			}
		});
	}

}
