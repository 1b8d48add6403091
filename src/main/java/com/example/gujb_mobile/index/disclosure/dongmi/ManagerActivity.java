/*
 * Shows a list of administrators and lets the user delete one after a confirmation dialog. The
 * "isBroker" intent extra picks one of two pairs of POST endpoints, one pair to list and one to
 * delete. Both list responses are mapped into maps with the keys ID, MOBILE, NAME and ZW, so one
 * adapter renders either source. Network callbacks post messages to mHandler, which fills the
 * adapter, dismisses the loading dialog, or reloads the list after a successful delete. Every
 * request sends the session id that init reads from SharedPreferences.
 */
package com.example.gujb_mobile.index.disclosure.dongmi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.disclosure.DongmiManagerAdapter;
import com.example.adapter.index.disclosure.DongmiManagerAdapter.ItemOnClickListener;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.DialogUtil.SetLodingActivity;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManagerActivity extends BaseActivity {
	private ImageButton ib_add_admin_back;
	private TextView title,action;
	/**
	 * Holds the most recently loaded rows, replaced whole on each successful load; the delete
	 * dialog reads its ID from here by list position, so it must stay the same list the adapter
	 * shows.
	 */
	private List<Map<String, Object>> mDatas;
	private DongmiManagerAdapter mDongmiManagerAdapter;
	private SharedPreferences sp;
	/**
	 * Read once in init and sent as a form parameter with every list and delete request.
	 */
	private String jsessionid;
	private LodingActivity lodingActivity;
	private RequestQueue requestQueue;
	private ListView lv_dongmi_manager;
	/**
	 * Each confirmation builds a new dialog; the field keeps the latest one so its button
	 * listeners can dismiss it.
	 */
	private AlertDialog myDialog = null;
	/**
	 * Only the exact string "1" selects the broker endpoints; null or any other value uses the
	 * secretaries endpoints.
	 */
	private String isBroker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manager);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, this);
	}

	private void init() {
		sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		// The queue must exist before the load thread below starts, because getData and
		// getDataByBroker add to it straight away.
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		isBroker=getIntent().getStringExtra("isBroker");
		ib_add_admin_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		title.setText("管理员一览");
		action.setVisibility(View.GONE);
		lv_dongmi_manager=(ListView) findViewById(R.id.lv_dongmi_manager);
		mDongmiManagerAdapter=new DongmiManagerAdapter(this);
		lv_dongmi_manager.setAdapter(mDongmiManagerAdapter);
		// The adapter reports the tapped row position, which is passed on to the delete
		// confirmation.
		mDongmiManagerAdapter.setmItemOnClickListener(new ItemOnClickListener() {
			@Override
			public void itemOnClickListener(View v, int pos) {
				creatAlertDialog(pos);
			}
		});
		// Broker accounts load their admins from a separate endpoint
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(isBroker!=null&&"1".equals(isBroker)){
					getDataByBroker();
				}else{
					getData();
				}
			}
		}).start();
		
		ib_add_admin_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ManagerActivity.this.finish();
			}
		});
	}

	private void getData() {
		// The loading dialog is handed back through this callback and kept in lodingActivity so
		// mHandler can dismiss it later; a second load overwrites the reference.
		DialogUtil.showDoalgo(this, 0, 0, new SetLodingActivity() {
			@Override
			public void set(LodingActivity la) {
				lodingActivity = la;
			}
		});
		StringRequest stringRequest = new StringRequest(Method.POST, "https://www.portal.example/secretaries/setUp.html", new Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					// Expects the shape {"data":{"data":[...]}}; a missing object or array throws,
					// the catch posts REFRESH_NOMORE, and the list keeps its previous rows.
					JSONObject result = new JSONObject(response);
					JSONObject resultSon = result.getJSONObject("data");
					List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
					JSONArray jsonArray = resultSon.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						Map<String, Object> map = new HashMap<String, Object>();
						JSONObject resultson = jsonArray.getJSONObject(i);
						// optString gives an empty string for a missing field, so one incomplete
						// entry does not abort the loop.
						map.put("ID", resultson.optString("ID"));
						map.put("MOBILE", resultson.optString("MOBILE"));
						// FULLNAME and JOB are stored under NAME and ZW so these rows match the
						// keys the broker load produces.
						map.put("NAME", resultson.optString("FULLNAME"));
						map.put("ZW", resultson.optString("JOB"));
						datas.add(map);
					}
					// mDatas is set before the message is sent so the handler publishes the new
					// list.
					mDatas = datas;
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error shows the timeout toast and still dismisses the loading dialog;
				// the list is left unchanged.
				ToastUtil.showTwo(ManagerActivity.this, R.string.timeOut, R.drawable.tishi);
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	/**
	 * Message codes for mHandler; they only need to differ from one another.
	 */
	private final int REFRESH_RESULT = 0x10012;
	private final int REFRESH_NOMORE = 0x10013;
	private final int REFRESH_DELETE = 0x10011;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The adapter receives the same list object that creatAlertDialog indexes into.
			case REFRESH_RESULT:
				mDongmiManagerAdapter.setmDatas(mDatas);
				mDongmiManagerAdapter.notifyDataSetChanged();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_NOMORE:
				DialogUtil.dismissDialog(lodingActivity);
				break;
			// After a successful delete the list is reloaded from the server using the same branch
			// as init, which opens a new loading dialog.
			case REFRESH_DELETE:
				new Thread(new Runnable() {
					@Override
					public void run() {
						if(isBroker!=null&&"1".equals(isBroker)){
							getDataByBroker();
						}else{
							getData();
						}
					}
				}).start();
				break;
			default:
				break;
			}
		}
	};

	private void getDataByBroker() {
		DialogUtil.showDoalgo(this, 0, 0, new SetLodingActivity() {
			@Override
			public void set(LodingActivity la) {
				lodingActivity = la;
			}
		});
		StringRequest stringRequest = new StringRequest(Method.POST, "https://www.portal.example/newZnxp/mobileSelectAdmin.html", new Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject result = new JSONObject(response);
					JSONObject resultSon = result.getJSONObject("data");
					List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
					// The broker response keeps its rows under data.AdminList, and PHONE, NAME and
					// POSITION are mapped onto MOBILE, NAME and ZW, so a row
					// {"PHONE":"x","POSITION":"y"} becomes MOBILE x and ZW y.
					JSONArray jsonArray = resultSon.getJSONArray("AdminList");
					for (int i = 0; i < jsonArray.length(); i++) {
						Map<String, Object> map = new HashMap<String, Object>();
						JSONObject resultson = jsonArray.getJSONObject(i);
						map.put("ID", resultson.optString("ID"));
						map.put("MOBILE", resultson.optString("PHONE"));
						map.put("NAME", resultson.optString("NAME"));
						map.put("ZW", resultson.optString("POSITION"));
						datas.add(map);
					}
					mDatas = datas;
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showTwo(ManagerActivity.this, R.string.timeOut, R.drawable.tishi);
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}
	/**
	 * No loading dialog is shown here. Only state "100000" triggers REFRESH_DELETE, while the
	 * server's info text is toasted either way; for example, state "100001" shows its info and
	 * leaves the list unchanged. A parse failure is only logged.
	 */
	private void deleteByBroker(final String id) {
		StringRequest stringRequest = new StringRequest(Method.POST, "https://www.portal.example/newZnxp/mobileDeleteAdmin.html", new Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					System.out.println("-------------券商中心我的管理员-----------"+response);
					JSONObject result = new JSONObject(response);
					String state = result.optString("state");
					if (state.equals("100000")) {
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DELETE));
					}
					ToastUtil.show(ManagerActivity.this, result.optString("info"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showTwo(ManagerActivity.this, R.string.timeOut, R.drawable.tishi);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				// The id comes from the ID key of the tapped row.
				map.put("id", id);
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}
	/**
	 * Same contract as deleteByBroker, but against the secretaries endpoint: a reload on state
	 * "100000", and the info toast in every parsed case.
	 */
	private void delete(final String id) {
		StringRequest stringRequest = new StringRequest(Method.POST, "https://www.portal.example/secretaries/deleteAdmin.html", new Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject result = new JSONObject(response);
					String state = result.optString("state");
					if (state.equals("100000")) {
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DELETE));
					}
					ToastUtil.show(ManagerActivity.this, result.optString("info"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showTwo(ManagerActivity.this, R.string.timeOut, R.drawable.tishi);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				map.put("id", id);
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}
	private void creatAlertDialog(final int pos) {
		myDialog = new AlertDialog.Builder(this).create();// 用来得到AlertDialog对象
		// show() must come before setContentView on the window, because AlertDialog installs its
		// own layout when first shown, which would replace a content view set earlier.
		myDialog.show();// 显示
		myDialog.getWindow().setContentView(R.layout.alert_dialog_layout);// 加载自定义对话框布局
		// A touch outside does not close the dialog, so the user has to choose one of the two
		// buttons.
		myDialog.setCanceledOnTouchOutside(false);
		TextView alert_confirm = (TextView) myDialog.getWindow().findViewById(R.id.alert_confirm);
		alert_confirm.setText("确定删除选中的管理员");
		myDialog.getWindow().findViewById(R.id.alert_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isBroker!=null&&"1".equals(isBroker)){
					// The ID is read at the time of the tap, so pos must still be a valid index
					// into mDatas at that moment.
					deleteByBroker(mDatas.get(pos).get("ID").toString());
				}else{
					delete(mDatas.get(pos).get("ID").toString());
				}
				// The dialog closes as soon as the request is queued; the outcome arrives later as
				// a toast.
				myDialog.dismiss();
			}
		});
		myDialog.getWindow().findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
	}
}
