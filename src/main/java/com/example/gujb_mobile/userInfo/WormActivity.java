package com.example.gujb_mobile.userInfo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.user.MywdrmAdapter;
import com.example.entity.userinfo.wdrm.PhoneModel;
import com.example.entity.userinfo.wdrm.PhoneNumberModel;
import com.example.entity.userinfo.wdrm.WodrmData;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.URLUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的人脉（通讯录好友）：手机通讯录里已加入的人脉在前，其余按首字母排列，可发短信邀请
 */
public class WormActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton ib_dongmq_fatie_back;
	private TextView title, action;
	private ListView lv_my_wdrm;
	private MywdrmAdapter adapter;
	private RequestQueue requestQueue;
	private String jsessionid;
	private LodingActivity lodingActivity;
	/** 通讯录联系人 */
	private List<PhoneModel> phones = new ArrayList<PhoneModel>();
	/** 号码对应的首字母 */
	private Map<String, String> letters = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.add(this);
		setContentView(R.layout.activity_my_wdrm);
		init();
	}

	public void init() {
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		jsessionid = getSharedPreferences("jsessionid", MODE_PRIVATE).getString("jsessionid", "");
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		title.setText("我的人脉");
		ib_dongmq_fatie_back.setOnClickListener(this);
		lv_my_wdrm = (ListView) findViewById(R.id.lv_my_wdrm);
		adapter = new MywdrmAdapter(this);
		lv_my_wdrm.setAdapter(adapter);
		// 邀请好友的“通讯录”直接进入本界面，未授权时先申请通讯录权限
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_CONTACTS }, 1);
			return;
		}
		readContacts();
		getData();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			readContacts();
			getData();
		} else {
			ToastUtil.show(this, R.string.permission_denied);
		}
	}

	/**
	 * 读取手机通讯录
	 */
	public void readContacts() {
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY }, null, null, null);
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			String name = cursor.getString(0);
			String number = cursor.getString(1);
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(number)) {
				continue;
			}
			number = number.replace(" ", "").replace("-", "");
			String sortKey = cursor.getString(2) == null ? name : cursor.getString(2);
			String letter = sortKey.substring(0, 1).toUpperCase();
			PhoneModel model = new PhoneModel();
			model.setName(name);
			model.setPhoneNumber(number);
			phones.add(model);
			letters.put(number, letter.matches("[A-Z]") ? letter : "#");
		}
		cursor.close();
	}

	/**
	 * 把通讯录交给服务器，分出已加入的人脉和未加入的联系人
	 */
	public void getData() {
		lodingActivity = DialogUtil.showDoalgo(this, 0, 0);
		StringRequest stringRequest = new StringRequest(Request.Method.POST, URLUtil.ipconfig + URLUtil.renmai,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							String state = object.getString("state");
							if ("200027".equals(state)) {
								startActivity(new Intent(WormActivity.this, LoginActivity.class));
							} else if ("100000".equals(state)) {
								WodrmData data = new Gson().fromJson(object.getJSONObject("data").toString(), WodrmData.class);
								List<PhoneModel> list = new ArrayList<PhoneModel>();
								// 已加入的人脉，同一分组
								for (PhoneNumberModel p : data.getRenmai()) {
									list.add(toModel(p, "1", "☆"));
								}
								List<PhoneModel> others = new ArrayList<PhoneModel>();
								for (PhoneNumberModel p : data.getFeirenmai()) {
									others.add(toModel(p, "0", letters.get(p.getPhoneNumber())));
								}
								Collections.sort(others, new Comparator<PhoneModel>() {
									@Override
									public int compare(PhoneModel a, PhoneModel b) {
										return a.getSortLetters().compareTo(b.getSortLetters());
									}
								});
								list.addAll(others);
								adapter.setPhoneNumberModels(data.getRenmai());
								adapter.updateListView(list);
							} else {
								ToastUtil.showTwo(WormActivity.this, object.getString("info"), R.drawable.tishi);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						DialogUtil.dismissDialog(lodingActivity);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						DialogUtil.dismissDialog(lodingActivity);
						ToastUtil.showTwo(WormActivity.this, R.string.timeOut, R.drawable.tishi);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("jsessionid", jsessionid);
				map.put("mobileType", "ad");
				map.put("phones", new Gson().toJson(phones));
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	private PhoneModel toModel(PhoneNumberModel p, String state, String sortLetters) {
		PhoneModel model = new PhoneModel();
		model.setName(p.getName());
		model.setPhoneNumber(p.getPhoneNumber());
		model.setGjb_name(p.getGjb_name());
		model.setState(state);
		model.setSortLetters(sortLetters == null ? "#" : sortLetters);
		return model;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, this);
	}
}
