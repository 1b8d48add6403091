/*
 * Edits the user's saved stock list: it loads the list, deletes selected rows and saves a new
 * order on exit. Every load, delete and order save first goes through isLogin, which posts the
 * stored jsessionid. State 101101 sends the call to the server methods (getData, delOptional,
 * orderOptional), and any other state to the local FinalDb methods (selectData, delLoca,
 * orderOptionalLoca). optionalList is shared by both paths and is read by the select-all, back,
 * delete and add handlers. Selected or reordered codes come from the adapter and are joined into
 * codeStr, and a successful order save finishes the activity.
 */
package com.example.gujb_mobile.optional;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.optional.OptionalControlAdapter;
import com.example.entity.optional.OptionalContent;
import com.example.entity.optional.OptionalData;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.DragListView;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.FinalDb;

import org.json.JSONObject;

public class OptionalControlActivity extends BaseActivity implements
		View.OnClickListener {

	// 标题栏控件
	private Button bt_optional_control_back;
	private Button bt_optional_control_all;
	private Button bt_optional_control_del;
	private Button bt_optional_control_add;
	private RequestQueue requestQueue;
	private OptionalControlAdapter mAdapter = null;
	private List<OptionalData> optionalList = new ArrayList<OptionalData>();// 收藏列表
	private DragListView dragListView;
	/**
	 * Selected entries from the adapter for the delete handler; only the map's values are used.
	 */
	private Map<String, String> codes = null;
	private FinalDb finalDb = null;
	private LodingActivity lodingActivity;
	private AlertDialog myDialog = null;// 提示框
	/**
	 * The back and delete handlers build codeStr. delLoca reads this field rather than the string
	 * passed to isLogin, so the field must still hold the delete selection when the local delete
	 * runs.
	 */
	private String jsessionid, codeStr;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_optional_control);
		init();
	}

	/**
	 * 初始化
	 */
	public void init() {
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		if (finalDb == null) {
			finalDb = FinalDb.create(OptionalControlActivity.this);
		}
		bt_optional_control_back = (Button) findViewById(R.id.bt_optional_control_back);
		bt_optional_control_back.setOnClickListener(this);
		bt_optional_control_all = (Button) findViewById(R.id.bt_optional_control_all);
		bt_optional_control_all.setOnClickListener(this);
		bt_optional_control_del = (Button) findViewById(R.id.bt_optional_control_del);
		bt_optional_control_del.setOnClickListener(this);
		bt_optional_control_add = (Button) findViewById(R.id.bt_optional_control_add);
		bt_optional_control_add.setOnClickListener(this);
		dragListView = (DragListView) findViewById(R.id.dlv_optional_control_listView);
		mAdapter = new OptionalControlAdapter(OptionalControlActivity.this);
		dragListView.setAdapter(mAdapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The session id is read again on every resume, defaulting to "" when none is stored;
		// isLogin leaves an empty id out, while the other requests send it as it is.
		sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		// Shown here and closed by whichever load method isLogin reaches, or by isLogin's own
		// error paths.
		lodingActivity = DialogUtil.showDoalgo(this, 0, 0);
		// Each resume reloads the list, so entries added on the search screen appear on return.
		isLogin("select", "");
	}

	/**
	 * 做收藏排序
	 */
	public void orderOptional(final String codes) {
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://www.stock-app.example/sy/updateOptional.html", 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							String status = jsonObject.getString("state");
							// Only state 100000 closes the screen; any other state, a parse
							// failure or a network error keeps the user here with no message.
							if ("100000".equals(status)) {
								finish();
							}

						} catch (Exception e) {
							e.printStackTrace();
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
				map.put("code", codes);
				map.put("jsessionid", jsessionid);
				map.put("mobileType", "ad");
				return map;
			}
		};
		Utils.setTimeOutTag(request, OptionalControlActivity.this);
		requestQueue.add(request);
	}
	
	/**
	 * 本地排序收藏
	 */
	public void orderOptionalLoca(String codes) {
		// codes has the form "code,sortId;code,sortId". For example, "600000,3;000001,1" gives the
		// pairs (600000,3) and (000001,1), and each pair sets sortId on every list entry with that
		// stock code.
		String[] s = codes.split(";");
		for(int i=0;i<s.length;i++){
			String[] k = s[i].split(",");
			for (int j = 0; j < optionalList.size(); j++) {
				OptionalData op = optionalList.get(j);
				if(k[0].equals(op.getStockCode())){
					op.setSortId(k[1]);
					// Single quotes in the code are doubled before it goes into the WHERE clause;
					// for example, a'b becomes stockCode='a''b'.
					finalDb.update(op, "stockCode='"+k[0].replace("'", "''")+"'");
				}
			}
		}
		// Closes the screen after the local updates, whether or not any code matched.
		finish();
	}

	/**
	 * 判断是否登录
	 */
	public void isLogin(final String type, final String codes) {
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://www.stock-app.example/userinfo/appIsLogin.html", 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							String status = jsonObject.getString("state");
							// For 101101, type picks the server action: "select" loads, "del"
							// deletes, and any other value (the back button passes "") saves the
							// order; the else branch makes the same choice against the local
							// database.
							if ("101101".equals(status)) {
								if ("select".equals(type)) {
									getData();
								}else if("del".equals(type)){
									delOptional(codes);
								}else{
									orderOptional(codes);
								}
							} else {
								if ("select".equals(type)) {
									selectData();
								}else if("del".equals(type)){
									delLoca();
								}else{
									orderOptionalLoca(codes);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							DialogUtil.dismissDialog(lodingActivity);
						}catch(Error e){
							DialogUtil.dismissDialog(lodingActivity);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						DialogUtil.dismissDialog(lodingActivity);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				if (!TextUtils.isEmpty(jsessionid)) {
					map.put("jsessionid", jsessionid);
				}
				map.put("mobileType", "ad");
				return map;
			}
		};
		Utils.setTimeOutTag(request, OptionalControlActivity.this);
		requestQueue.add(request);
	}

	/**
	 * 查询本地数据库
	 */
	public void selectData(){
		// Local rows are sorted by sortId, highest first; an empty table shows the no-items toast
		// but still resets the adapter and its check state.
		optionalList = finalDb.findAll(OptionalData.class,"sortId desc");
		if(optionalList.size()<=0){
			ToastUtil.showTwo(OptionalControlActivity.this,getResources().getString(R.string.optional_noAdds), R.drawable.tishi);
		}
		mAdapter.setmDataList(optionalList);// 赋值
		mAdapter.configCheckMap(false);// 初始化选中状态
		mAdapter.notifyDataSetChanged();// 更新数据
		DialogUtil.dismissDialog(lodingActivity);
	}
	
	/**
	 * 获取收藏数据
	 */
	public void getData() {
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://www.stock-app.example/sy/showOptional.html", 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							OptionalContent allOptional = new Gson().fromJson(
									response.toString(), OptionalContent.class);
							// An empty server list keeps the previous optionalList and adapter
							// data, but the dialog still closes.
							if (allOptional.getData().size() != 0) {
								optionalList = allOptional.getData();
								mAdapter.setmDataList(optionalList);// 赋值
								mAdapter.configCheckMap(false);// 初始化选中状态
							}
							mAdapter.notifyDataSetChanged();// 更新数据
							DialogUtil.dismissDialog(lodingActivity);
						} catch (Exception e) {
							e.printStackTrace();
							DialogUtil.dismissDialog(lodingActivity);
						}catch(Error e){
							DialogUtil.dismissDialog(lodingActivity);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						DialogUtil.dismissDialog(lodingActivity);
						ToastUtil.showTwo(OptionalControlActivity.this,
								R.string.timeOut, R.drawable.tishi);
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
		Utils.setTimeOutTag(request, OptionalControlActivity.this);
		requestQueue.add(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_optional_control_add:
			Intent intent = new Intent(OptionalControlActivity.this,
					OptionalSearchActivity.class);
			intent.putExtra("optionalList",
					(Serializable) optionalList);
			startActivity(intent);
			break;
		case R.id.bt_optional_control_all:
			// With an empty list the button does nothing. Otherwise its label picks the branch:
			// when it reads optional_allChoose every row is checked and the label becomes
			// optional_allNoChoose; in any other case every row is cleared and the label switches
			// back.
			if (optionalList.size() > 0) {
				String allName = bt_optional_control_all.getText().toString()
						.trim();
				if (allName.equals(getResources().getString(
						R.string.optional_allChoose))) {// 全选
					mAdapter.configCheckMap(true);
					mAdapter.notifyDataSetChanged();
					bt_optional_control_all.setText(getResources().getString(
							R.string.optional_allNoChoose));
				} else {
					mAdapter.configCheckMap(false);
					mAdapter.notifyDataSetChanged();
					bt_optional_control_all.setText(getResources().getString(
							R.string.optional_allChoose));
				}
			}

			break;
		case R.id.bt_optional_control_back:
			// If rows were reordered, back saves the order before leaving; with no list or no
			// reordering it just finishes.
			Map<String, String> orderCodes = mAdapter.getmOrderCodes();
			if (optionalList != null && optionalList.size() > 0) {
				if (orderCodes != null && orderCodes.size() > 0) {
					Set<String> key = orderCodes.keySet();
					codeStr = "";
					for (String str : key) {
						// Values are joined with ";" and the trailing separator is cut, so
						// "600000,3" and "000001,1" become "600000,3;000001,1", the format
						// orderOptionalLoca splits; the pairs follow the map's key iteration
						// order.
						codeStr +=orderCodes.get(str)+";";
					}
					codeStr = codeStr.substring(0, codeStr.length() - 1);
					// The empty type sends isLogin to the order-saving branch.
					isLogin("", codeStr);
				}else{
					finish();
				}
			} else {
				finish();
			}
			break;
		case R.id.bt_optional_control_del:
			codes = mAdapter.getmStockCodes();
			if (codes != null && codes.size() > 0) {
				if (optionalList.size() > 0) {
					if (codes.size() > 0) {
						Set<String> key = codes.keySet();
						codeStr = "";
						// The selected values are joined with ","; for example, "600000" and
						// "000001" give "600000,000001", which is deleted only after the user
						// confirms in the dialog.
						for (String str : key) {
							codeStr += codes.get(str) + ",";
						}
						codeStr = codeStr.substring(0, codeStr.length() - 1);
						creatAlertDialog(codeStr);// 创建弹出框
						mAdapter.notifyDataSetChanged();
					}
				}
			} else {
				ToastUtil.show(getApplicationContext(), getResources()
						.getString(R.string.optional_chooseMarket));
			}
			break;
		}
	}

	/**
	 * 删除收藏数据
	 */
	public void delOptional(final String code) {
		// Opens its own dialog because this runs after the confirm dialog, not from onResume.
		lodingActivity = DialogUtil.showDoalgo(this, 0, 0);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.stock-app.example/sy/deleteOptional.html", 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							String status = jsonObject.getString("state");
							// Only state 100000 refreshes the screen; the dialog shown by this
							// method is closed for every state. After clearing, getData reloads
							// from the server, and its own response dismisses the dialog again.
							if ("100000".equals(status)) {
								mAdapter.getmDataList().clear();
								mAdapter.getmStockCodes().clear();
								getData();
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
						ToastUtil.showTwo(OptionalControlActivity.this,
								R.string.timeOut, R.drawable.tishi);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("code", code);
				map.put("jsessionid", jsessionid);
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, OptionalControlActivity.this);
		requestQueue.add(stringRequest);
	}

	/**
	 * 删除本地收藏
	 */
	public void delLoca(){
		// Splits the last delete selection back into single codes, which are used as FinalDb ids.
		String[] str = codeStr.split(",");
		
		for(int i=0;i<str.length;i++){
			finalDb.deleteById(OptionalData.class,str[i]);
		}
		// Reloads every row after the deletes; the adapter's selection map is cleared last, so the
		// next delete starts from nothing.
		optionalList = finalDb.findAll(OptionalData.class);
		mAdapter.setmDataList(optionalList);
		mAdapter.notifyDataSetChanged();// 更新数据
		mAdapter.getmStockCodes().clear();
	}
	
	private void creatAlertDialog(final String codeStr) {
		myDialog = new AlertDialog.Builder(OptionalControlActivity.this)
				.create();
		// show() runs before the layout is set on the dialog's window, which replaces the default
		// dialog content; touches outside do not close it, so the user must pick a button.
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
		myDialog.setCanceledOnTouchOutside(false);
		TextView text = (TextView) myDialog.getWindow().findViewById(
				R.id.alert_confirm);
		text.setText(getResources().getString(R.string.optional_deleteMarket));
		myDialog.getWindow().findViewById(R.id.alert_sure)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirming goes through isLogin, so the delete targets the server or the
						// local database depending on the login state, and the select-all label is
						// reset.
						isLogin("del", codeStr);
						bt_optional_control_all.setText(getResources()
								.getString(R.string.optional_allChoose));
						myDialog.dismiss();
					}

				});
		myDialog.getWindow().findViewById(R.id.alert_cancel)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancel sets the label to optional_allNoChoose, so the next press of the
						// select-all button clears every check.
						bt_optional_control_all.setText(getResources()
								.getString(R.string.optional_allNoChoose));
						myDialog.dismiss();
					}
				});
	}
}
