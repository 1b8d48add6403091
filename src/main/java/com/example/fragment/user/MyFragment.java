/*
 * Builds the personal-center screen. It has a cached layout whose rows open other activities, and
 * a header that switches between a logged-out panel and a logged-in panel showing avatar, name,
 * signature and risk level. Each onResume reloads the session id from the "jsessionid" preferences
 * and posts two Volley requests. The login-check response sets the islogin flag and, when logged
 * in, chains a risk-assessment request. Most row clicks consult islogin through isloginUserLogin,
 * which sends the user to LoginActivity instead. The contacts row goes through a
 * runtime-permission helper whose listener waits in a field until onRequestPermissionsResult
 * delivers the answer.
 */
package com.example.fragment.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.registerentity.LoginRegisterEntity;
import com.example.entity.userinfo.MyUserFxcpEntity;
import com.example.entity.userinfo.UserInfoImage;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.gujb_mobile.userInfo.InstalledActivity;
import com.example.gujb_mobile.userInfo.InvestorActivity;
import com.example.gujb_mobile.userInfo.MyCollectionActivity;
import com.example.gujb_mobile.userInfo.MyMessageActivity;
import com.example.gujb_mobile.userInfo.MyUpdateinfoActivity;
import com.example.gujb_mobile.userInfo.RiskAssessmentActivity;
import com.example.gujb_mobile.userInfo.WormActivity;
import com.example.gujb_mobile.userInfo.YaoqhyActivity;
import com.example.listener.PermissionListener;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.RoundImageView;
import com.google.gson.Gson;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人中心
 */
public class MyFragment extends Fragment implements View.OnClickListener {
	private View view;
	private ImageButton ib_dongmq_fatie_back;
	private TextView title;
	private TextView action;
	private Intent intent;
	private RoundImageView iv_fragment_my_img;
	private TextView tv_fragment_my_name;
	private TextView tv_fragment_my_fxlx;
	private LinearLayout ll_fragment_my_login;
	private LinearLayout ll_fragment_my_islogin;

	/**
	 * Listener from the latest requestRuntimePermission call; onRequestPermissionsResult reports
	 * to it, so a newer request replaces an older pending one.
	 */
	private PermissionListener permissionListener;
	/**
	 * Preferences file named "jsessionid". It holds the session id and, after a logged-in
	 * response, the username; the logged-out branch clears it completely.
	 */
	private SharedPreferences getSessionIdSp;
	private String jsessionid;
	/**
	 * False until a login-check response sets it, so taps on guarded rows before the first
	 * response arrives open the login screen.
	 */
	private boolean islogin = false;
	private RequestQueue requestQueue;
	private String username;
	private TextView tv_fragment_my_qm;
	/**
	 * Avatar path from the last logged-in response. It is passed to account management and decides
	 * whether the default avatar is reloaded after a logged-out response.
	 */
	private String userImg;
	private RelativeLayout rl_fragment_my_tzrbd;
	private RelativeLayout rl_fragment_my_ylyc;
	private RelativeLayout rl_fragment_my_huzq;
	private RelativeLayout rl_fragment_my_zhgl;
	private RelativeLayout rl_fragment_my_xtsz;
	private RelativeLayout rl_fragment_my_xxtz;
	private RelativeLayout rl_fragment_my_wdrm;
	private RelativeLayout rl_fragment_my_yqhy;
	private RelativeLayout rl_fragment_my_wdsc;
	private RelativeLayout rl_fragment_my_fxcpwj;
	/**Loding界面 */
	private LodingActivity lodingActivity;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so the findViewById wiring and the
		// loading dialog in init happen only once per fragment instance.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_my, null);
			init();
		}
		// A reused view may still be attached to the previous container, and a view can have only
		// one parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	public void init() {
		// The session id read here only seeds the field; onResume rereads it every time the
		// fragment comes back.
		getSessionIdSp = getActivity().getSharedPreferences("jsessionid", getActivity().MODE_PRIVATE);
		jsessionid = getSessionIdSp.getString("jsessionid", "");
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		ib_dongmq_fatie_back = (ImageButton) view.findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setVisibility(View.GONE);
		title = (TextView) view.findViewById(android.support.v4.R.id.title);
		action = (TextView) view.findViewById(R.id.action);
		action.setVisibility(View.GONE);
		title.setText("个人中心");
		tv_fragment_my_name = (TextView) view.findViewById(R.id.tv_fragment_my_name);
		// 个性签名
		tv_fragment_my_qm = (TextView) view.findViewById(R.id.tv_fragment_my_qm);
		iv_fragment_my_img = (RoundImageView) view.findViewById(R.id.iv_fragment_my_img);
		tv_fragment_my_fxlx = (TextView) view.findViewById(R.id.tv_fragment_my_fxlx);
		ll_fragment_my_login = (LinearLayout) view.findViewById(R.id.ll_fragment_my_login);
		ll_fragment_my_islogin = (LinearLayout) view.findViewById(R.id.ll_fragment_my_islogin);
		rl_fragment_my_tzrbd = (RelativeLayout) view.findViewById(R.id.rl_fragment_my_tzrbd);
		rl_fragment_my_ylyc = (RelativeLayout) view.findViewById(R.id.rl_fragment_my_ylyc);
		rl_fragment_my_huzq = (RelativeLayout) view.findViewById(R.id.rl_fragment_my_huzq);
		rl_fragment_my_xtsz = (RelativeLayout) view.findViewById(R.id.rl_fragment_my_xtsz);
		rl_fragment_my_zhgl = (RelativeLayout) view.findViewById(R.id.rl_fragment_my_zhgl);
		rl_fragment_my_xxtz = (RelativeLayout) view.findViewById(R.id.rl_fragment_my_xxtz);
		rl_fragment_my_wdrm = (RelativeLayout) view.findViewById(R.id.rl_fragment_my_wdrm);
		rl_fragment_my_yqhy = (RelativeLayout) view.findViewById(R.id.rl_fragment_my_yqhy);
		rl_fragment_my_wdsc = (RelativeLayout) view.findViewById(R.id.rl_fragment_my_wdsc);
		rl_fragment_my_fxcpwj = (RelativeLayout) view.findViewById(R.id.rl_fragment_my_fxcpwj);
		rl_fragment_my_tzrbd.setOnClickListener(this);
		rl_fragment_my_ylyc.setOnClickListener(this);
		rl_fragment_my_huzq.setOnClickListener(this);
		rl_fragment_my_zhgl.setOnClickListener(this);
		rl_fragment_my_xtsz.setOnClickListener(this);
		rl_fragment_my_xxtz.setOnClickListener(this);
		rl_fragment_my_wdrm.setOnClickListener(this);
		rl_fragment_my_yqhy.setOnClickListener(this);
		rl_fragment_my_fxcpwj.setOnClickListener(this);
		rl_fragment_my_wdsc.setOnClickListener(this);
		// The loading dialog opened here is dismissed by the response or error callback of
		// ISMyWdzhRequest.
		lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rereading the preference picks up a session id stored while another screen was in front,
		// before both requests send it.
		jsessionid = getSessionIdSp.getString("jsessionid", "");
		// 获取个人信息
		GetUserImageRequest();
		// 是否设置支付密码
		ISMyWdzhRequest();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 账户管理
		case R.id.rl_fragment_my_zhgl:
			// isloginUserLogin already starts LoginActivity when it returns false, so returning
			// here only suppresses the target screen.
			if (!isloginUserLogin()) {
				return;
			}
			intent = new Intent(getActivity(), MyUpdateinfoActivity.class);
			intent.putExtra("userImg", userImg);
			startActivity(intent);
			break;
		// 风险测评
		case R.id.rl_fragment_my_fxcpwj:
			if (!isloginUserLogin()) {
				return;
			}
			intent = new Intent(getActivity(), RiskAssessmentActivity.class);
			startActivity(intent);
			break;
		// 好友助力
		case R.id.rl_fragment_my_huzq:
			// Only shows a toast; no screen is opened and no login check is made.
			ToastUtil.show(getActivity(), "暂无数据");
			break;
		// 投资人倍典
		case R.id.rl_fragment_my_tzrbd:
			intent = new Intent(getActivity(), InvestorActivity.class);
			startActivity(intent);
			break;
		// 盈利预测
		case R.id.rl_fragment_my_ylyc:
			if (!isloginUserLogin()) {
				return;
			}
			intent = new Intent(getActivity(), PlateWebviewActivity.class);
			// The session id travels both in the query string of the page URL and as a separate
			// extra for the web-view activity.
			intent.putExtra("url", "https://www.finportal.example/active/forecast.html?mobileType=ad&jsessionid=" + jsessionid);
			intent.putExtra("type", "StockForecastFragment");
			intent.putExtra("jsessionid", jsessionid);
			intent.putExtra("title", "盈利预测");
			startActivity(intent);
			break;
		// 我的入木亭
		case R.id.rl_fragment_my_wdrm:
			if (!isloginUserLogin()) {
				return;
			}
			// Android 6.0 及以上需要运行时申请通讯录权限
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				requestRuntimePermission(new String[] { "android.permission.READ_CONTACTS" }, new PermissionListener() {
					@Override
					public void onGranted() {
						intent = new Intent(getActivity(), WormActivity.class);
						startActivity(intent);
					}

					@Override
					public void onDenied(List<String> deniedPermissions) {
						ToastUtil.show(getActivity(), R.string.permission_denied);
					}
				});
				// Returning here keeps the direct start below from launching the activity a second
				// time; on this path only onGranted starts it.
				return;
			}
			intent = new Intent(getActivity(), WormActivity.class);
			startActivity(intent);
			break;
		// 我的邀请函
		case R.id.rl_fragment_my_yqhy:
			if (!isloginUserLogin()) {
				return;
			}
			intent = new Intent(getActivity(), YaoqhyActivity.class);
			startActivity(intent);
			break;
		// 我的收藏
		case R.id.rl_fragment_my_wdsc:
			if (!isloginUserLogin()) {
				return;
			}
			intent = new Intent(getActivity(), MyCollectionActivity.class);
			startActivity(intent);
			break;
		// 系统设置
		case R.id.rl_fragment_my_xtsz:
			intent = new Intent(getActivity(), InstalledActivity.class);
			// Passed as the text "true" or "false", not as a boolean extra.
			intent.putExtra("islogin", "" + islogin);
			startActivity(intent);
			break;
		// 消息通知
		case R.id.rl_fragment_my_xxtz:
			if (!isloginUserLogin()) {
				return;
			}
			intent = new Intent(getActivity(), MyMessageActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Asks only for the permissions not yet granted. When none are missing it calls onGranted at
	 * once, without any system dialog; for example, if READ_CONTACTS is already granted the list
	 * stays empty and WormActivity opens immediately.
	 */
	public void requestRuntimePermission(String[] permissions, PermissionListener listener) {
		permissionListener = listener;
		List<String> permissionList = new ArrayList<>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
				permissionList.add(permission);
			}
		}
		if (!permissionList.isEmpty()) {
			// Request code 1 is the value matched in onRequestPermissionsResult.
			requestPermissions(permissionList.toArray(new String[permissionList.size()]),
					1);
		} else {
			listener.onGranted();
		}
	};

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 1:
			// An interrupted request delivers empty arrays, in which case neither listener method
			// is called.
			if (grantResults.length > 0) {
				List<String> deniedPermissions = new ArrayList<>();
				int index = 0;
				// grantResults and permissions are parallel arrays, so the running index pairs
				// each result with its permission name.
				for (int result : grantResults) {
					String permission = permissions[index];
					if (result != PackageManager.PERMISSION_GRANTED) {
						deniedPermissions.add(permission);
					}
					index++;
				}
				// A single denial makes the whole request count as denied, and only the denied
				// names are passed on.
				if (deniedPermissions.isEmpty()) {
					permissionListener.onGranted();
				} else {
					permissionListener.onDenied(deniedPermissions);
				}
			}
			break;
		default:
			break;
		}
	}
	// 是否登录.
	public void GetUserImageRequest() {
		// Posts the login check and updates the header from its answer. The islogin flag, the
		// username and the stored preferences all change in this callback, and the risk request is
		// chained only from the logged-in branch.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.finportal.example/userinfo/appIsLogin.html",
				new Response.Listener<String>() {
			@Override
			public void onResponse(String jsonStr) {
				try {
					JSONObject obj = new JSONObject(jsonStr);
					String stats = obj.getString("state");
					// Any state other than "101101" is handled as logged out, which also wipes the
					// stored preferences.
					if ("101101".equals(stats)) {
						UserInfoImage entity = new Gson().fromJson(jsonStr, UserInfoImage.class);
						username = entity.getData().getUserName();
						// An empty signature is replaced by the placeholder text; a null signature
						// would throw and end the update in the catch block.
						tv_fragment_my_qm.setText(entity.getData().getUserSigned().equals("") ? "正在构思一个伟大的签名"
								: entity.getData().getUserSigned());
						userImg = entity.getData().getUserImg();
						// 显示头像
						Utils.getImg(getActivity(), entity.getData().getUserImg(), iv_fragment_my_img, "dp");
						// The full name is saved before the display truncation below shortens the
						// field.
						getSessionIdSp.edit().putString("username", username).commit();
						// 用户名过长时截断显示
						if (username.length() > 10) {
							username = username.substring(0, 9) + "...";
						}
						ll_fragment_my_login.setVisibility(View.GONE);
						ll_fragment_my_islogin.setVisibility(View.VISIBLE);
						// 是否风险测评
						isFXCPRequest();
						islogin = true;
					} else {
						islogin = false;
						username = "";
						// clear() removes every key in this file, the session id included, so
						// later requests go out without one.
						getSessionIdSp.edit().clear().commit();
						ll_fragment_my_islogin.setVisibility(View.GONE);
						ll_fragment_my_login.setVisibility(View.VISIBLE);
						tv_fragment_my_fxlx.setText("");
						// userImg still holds the previous avatar path here, so the default image
						// is loaded only if an avatar had been set. NO_CACHE skips the in-memory
						// cache for this load.
						if (!TextUtils.isEmpty(userImg)) {
							Picasso.with(getActivity()).load(R.drawable.myhead).memoryPolicy(MemoryPolicy.NO_CACHE)
									.into(iv_fragment_my_img);
						}
						ToastUtil.showTwo(getActivity(), obj.getString("info"), R.drawable.tishi);
					}
					// Runs for both branches, showing either the truncated name or an empty text.
					tv_fragment_my_name.setText(username);
				} catch (Exception e) {
					// Parse or missing-field failures are only printed, and any header changes
					// made before the failure stay in place.
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				// When no session id is stored, the parameter is left out entirely rather than
				// sent empty.
				if (!TextUtils.isEmpty(jsessionid)) {
					map.put("jsessionid", jsessionid);
				}
				map.put("mobileType", "ad");
				return map;
			}
		};
		// Each request is configured through Utils.setTimeOutTag before being queued on the queue
		// obtained in init.
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
	}
	// 是否风险测评
	public void isFXCPRequest() {
		// Fills the risk-level text only when the state is "100000". Other states and network
		// errors leave the text unchanged; only the logged-out branch of the login check clears
		// it.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.finportal.example/security/personalinfo.html",
				new Response.Listener<String>() {
			@Override
			public void onResponse(String jsonStr) {
				try {
					MyUserFxcpEntity entity = new Gson().fromJson(jsonStr, MyUserFxcpEntity.class);
					if (entity.getState().equals("100000")) {
						tv_fragment_my_fxlx.setText(entity.getDate().getRiskToleranceLevel());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				// Unlike the login check, this request sends the session id even when it is empty.
				map.put("jsessionid", jsessionid);
				map.put("mobileType", "ad");
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
	}
	//判断是否登录
	public boolean isloginUserLogin() {
		// Relies on islogin as last set by a login-check response, not on the stored session id.
		if (!islogin) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
			return false;
		} else {
			return true;
		}
	}
	public void ISMyWdzhRequest() {
		// Both callbacks dismiss the loading dialog opened in init, so it closes whether the
		// request succeeds or fails.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.finportal.example/investment/verifyPayPass.html",
				new Response.Listener<String>() {
			@Override
			public void onResponse(String jsonStr) {
				DialogUtil.dismissDialog(lodingActivity);
				try {
					LoginRegisterEntity entity = new Gson().fromJson(jsonStr, LoginRegisterEntity.class);
					if (entity.getState().equals("100000")) {

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				DialogUtil.dismissDialog(lodingActivity);
				ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
	}

}
