/*
 * Lets the user choose which functions appear on the home menu: a grid of the chosen ones sits
 * above a list of all functions grouped by category. On creation three POST requests run in a
 * chain. isLogin sets flag, initMenu then fills mGridDatas, and initAllMenu fills mRecyclerDatas,
 * marking each entry STATUS "1" when its CLASSNAME is already in the grid, so the full list
 * depends on the grid being loaded first. In edit mode, taps move entries between the two lists
 * and setStatus keeps STATUS in step; leaving edit mode posts the grid's IDs in order. Outside
 * edit mode a tap opens the function.
 */
package com.example.gujb_mobile.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.manager.ManagerGridAdapter;
import com.example.adapter.manager.ManagerRecyclerAdapter;
import com.example.entity.index.IndexLy;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.push.App;
import com.example.gujb_mobile.secretary.RegisterActivity;
import com.example.listener.OnRecycleItemClickListener;
import com.example.util.MenuClassUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页功能管理（首页菜单的“更多”）：上方为首页已添加的功能，下方为全部功能。
 * 编辑后点“完成”把首页功能提交服务器（AppCaiDang/newUpdateCaiDang.html），首页onResume时重新读取菜单；
 * 非编辑状态点击功能直接打开。
 */
public class ManagerActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, OnRecycleItemClickListener {
	/** 首页最多展示的功能数（不含“更多”），同IndexFragment */
	private static final int MAX_MENU = 9;
	/**
	 * Filled through Utils.getRequestQueue; every request is tagged with this activity through
	 * Utils.setTimeOutTag before being added.
	 */
	private RequestQueue requestQueue;
	private ImageButton ib_dongmq_fatie_back;
	private TextView title;
	private TextView tv_manager_edit;
	private TextView tv_manager_nodata;
	private GridView gv_manager;
	private RecyclerView rv_manager;
	private ManagerGridAdapter mManagerGridAdapter;
	private ManagerRecyclerAdapter mManagerRecyclerAdapter;
	/** 首页已添加的功能 */
	private List<Map<String, Object>> mGridDatas = new ArrayList<Map<String, Object>>();
	/** 全部功能：分类标题（LAYOUTTYPE=1）和功能（LAYOUTTYPE=2） */
	private List<Map<String, Object>> mRecyclerDatas = new ArrayList<Map<String, Object>>();
	/**
	 * Comes from the caller's intent and is null when that extra is absent; it is forwarded to the
	 * recycler adapter and, only when non-null, to RoadShowActivity.
	 */
	private List<IndexLy> roadShowList;
	private String jsessionid;
	/**
	 * Stays false until the login check answers with state "101101". It decides openMenu's login
	 * gate and whether menuParams sends jsessionid.
	 */
	private boolean flag = false;// 是否已登录
	private boolean isEdit = false;// 是否在编辑
	/**
	 * Set only when the home-menu response parses without an exception, so updateMenu never posts
	 * a grid that a failed load left empty or partial.
	 */
	private boolean menuLoaded = false;// 首页功能是否已读取成功

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_manager);
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		SharedPreferences sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		// Unchecked cast of the serializable extra; the result is null when the caller did not
		// pass roadShowList.
		roadShowList = (List<IndexLy>) getIntent().getSerializableExtra("roadShowList");

		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		tv_manager_edit = (TextView) findViewById(R.id.tv_manager_edit);
		tv_manager_nodata = (TextView) findViewById(R.id.tv_manager_nodata);
		gv_manager = (GridView) findViewById(R.id.gv_manager);
		rv_manager = (RecyclerView) findViewById(R.id.rv_manager);
		title.setText("功能管理");
		ib_dongmq_fatie_back.setOnClickListener(this);
		tv_manager_edit.setOnClickListener(this);

		mManagerGridAdapter = new ManagerGridAdapter(this, mGridDatas);
		gv_manager.setAdapter(mManagerGridAdapter);
		gv_manager.setOnItemClickListener(this);

		mManagerRecyclerAdapter = new ManagerRecyclerAdapter(this, this);
		mManagerRecyclerAdapter.setmDatas(mRecyclerDatas);
		mManagerRecyclerAdapter.setIntentParam(roadShowList);
		mManagerRecyclerAdapter.setmOnItemClickListener(this);
		// Four columns. The span lookup reads mRecyclerDatas directly, the same list handed to the
		// adapter, so positions match. A category title (LAYOUTTYPE "1") spans all 4 cells and
		// starts a new row; a category with 6 functions then fills one row of 4 and one of 2.
		GridLayoutManager manager = new GridLayoutManager(this, 4);
		manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// 分类标题占一整行
				return "1".equals(mRecyclerDatas.get(position).get("LAYOUTTYPE").toString()) ? 4 : 1;
			}
		});
		rv_manager.setLayoutManager(manager);
		rv_manager.setAdapter(mManagerRecyclerAdapter);

		// Starts the request chain; the menus load only after the login state is known, because
		// menuParams reads flag.
		isLogin();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending requests from this screen are cancelled through Utils when it is destroyed.
		Utils.cancelAllRequest(requestQueue, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.tv_manager_edit:
			// The save runs while isEdit is still true, that is on the tap labelled "完成". The
			// toggle below happens whether or not the save is posted or succeeds.
			if (isEdit) {
				// 完成：保存首页功能
				updateMenu();
			}
			isEdit = !isEdit;
			tv_manager_edit.setText(isEdit ? "完成" : "编辑");
			// Both adapters get the new mode and a full refresh so every cell redraws its edit
			// state.
			mManagerGridAdapter.setEdit(isEdit);
			mManagerRecyclerAdapter.setEdit(isEdit);
			mManagerGridAdapter.notifyDataSetChanged();
			mManagerRecyclerAdapter.notifyDataSetChanged();
			break;
		}
	}

	/** 首页功能点击：编辑时移出首页，否则打开 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Grid tap. In edit mode the entry is removed at once and setStatus clears its STATUS in
		// the full list, then refreshes both adapters.
		String className = mGridDatas.get(position).get("CLASSNAME").toString();
		if (isEdit) {
			mGridDatas.remove(position);
			setStatus(className, "0");
		} else {
			openMenu(className);
		}
	}

	/** 全部功能点击：编辑时加入或移出首页，否则打开 */
	@Override
	public void onItemClick(View view, int position) {
		// Full-list tap. STATUS "1" means the function is already on the grid, so the tap removes
		// it; otherwise it is added if there is room.
		Map<String, Object> item = mRecyclerDatas.get(position);
		String className = item.get("CLASSNAME").toString();
		if (!isEdit) {
			openMenu(className);
		} else if ("1".equals(item.get("STATUS").toString())) {
			// Removes only the first grid entry with the same CLASSNAME, then stops.
			for (int i = 0; i < mGridDatas.size(); i++) {
				if (className.equals(mGridDatas.get(i).get("CLASSNAME"))) {
					mGridDatas.remove(i);
					break;
				}
			}
			setStatus(className, "0");
		} else if (mGridDatas.size() >= MAX_MENU) {
			ToastUtil.show(this, "首页最多添加" + MAX_MENU + "个功能");
		} else {
			// The new grid entry copies NAME, ICON and ID so updateMenu can send its ID. It is
			// appended, so it becomes last in the saved order.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("NAME", item.get("NAME"));
			map.put("ICON", item.get("ICON"));
			map.put("CLASSNAME", className);
			map.put("ID", item.get("ID"));
			mGridDatas.add(map);
			setStatus(className, "1");
		}
	}

	/**
	 * Writes the status into every full-list entry with that CLASSNAME, so duplicates all change.
	 * It then refreshes both adapters, which the callers rely on to redraw the grid after changing
	 * mGridDatas.
	 */
	private void setStatus(String className, String status) {
		for (Map<String, Object> map : mRecyclerDatas) {
			if (className.equals(map.get("CLASSNAME"))) {
				map.put("STATUS", status);
			}
		}
		mManagerGridAdapter.notifyDataSetChanged();
		mManagerRecyclerAdapter.notifyDataSetChanged();
	}

	/** 打开功能，同首页菜单：需要登录的功能未登录时跳转登录页 */
	private void openMenu(String className) {
		// A class listed in MenuClassUtil.getLoginMenu() opens LoginActivity instead while flag is
		// false, and nothing else is started.
		if (MenuClassUtil.getLoginMenu().contains(className) && !flag) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		// The two center screens open only after the permission check in checkCenter answers.
		if ("com.example.gujb_mobile.supervision.SupervisionCenterActivity".equals(className)) {
			checkCenter("https://www.portal.example/newZhiNengXinPi/yanZhengQsOrAdmin.html", className, true);
			return;
		}
		if ("com.example.gujb_mobile.secretary.SecretaryCenterActivity".equals(className)) {
			checkCenter("https://www.portal.example/secretaries/secretariesJurisdictionIntercept.html", className, false);
			return;
		}
		// Every other function is started by class name in this package, with the extras below
		// added for particular targets.
		Intent mIntent = new Intent();
		mIntent.setClassName(this, className);
		if ("com.example.gujb_mobile.market.MarketSearchActivity".equals(className)) {
			mIntent.putExtra("indexSous", "REPORTQYGZ");
		}
		if ("com.example.gujb_mobile.dataCenter.ShareholderQueryActivity".equals(className)) {
			mIntent.putExtra("url", "https://www.portal.example/SeekShareholder/Seek.html");
			mIntent.putExtra("title", "股东持股查询");
		}
		if ("com.example.gujb_mobile.index.report.ReportIndexActivity".equals(className)) {
			// The "zuixybCode" preferences are cleared before ReportIndexActivity opens.
			getSharedPreferences("zuixybCode", Context.MODE_PRIVATE).edit().clear().commit();
		}
		if ("com.example.gujb_mobile.dataCenter.roadshow.RoadShowActivity".equals(className) && roadShowList != null) {
			mIntent.putExtra("roadShowList", (Serializable) roadShowList);
		}
		startActivity(mIntent);
	}

	/** 督导中心/董秘中心权限验证，同首页：未验证跳转验证页，已验证进入中心 */
	private void checkCenter(String url, final String className, final boolean supervision) {
		// Posts the session. State 200027 opens login. States 200153 and 200137, plus 2001522 for
		// the supervision center only, open RegisterActivity with mSecreOrSuper set to the
		// supervision flag and type 0 for supervision or 1 for secretary. State 100000 opens the
		// target class, and any other state shows the server's info in a dialog. Parse errors are
		// only printed.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject obj = new JSONObject(response);
					String state = obj.getString("state");
					if ("200027".equals(state)) {
						startActivity(new Intent(ManagerActivity.this, LoginActivity.class));
					} else if ("200153".equals(state) || "200137".equals(state) || (supervision && "2001522".equals(state))) {
						Intent mIntent = new Intent(ManagerActivity.this, RegisterActivity.class);
						mIntent.putExtra("mSecreOrSuper", supervision);
						mIntent.putExtra("type", supervision ? 0 : 1);
						startActivity(mIntent);
					} else if ("100000".equals(state)) {
						Intent mIntent = new Intent();
						mIntent.setClassName(ManagerActivity.this, className);
						startActivity(mIntent);
					} else {
						Utils.creatAlertDialog(ManagerActivity.this, obj.getString("info"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, null) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileType", "ad");
				params.put("jsessionid", jsessionid);
				return params;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	/** 菜单请求的公共参数，同首页 */
	private Map<String, String> menuParams() {
		// A new map is built on every call, so updateMenu can add ids without affecting other
		// requests. jsessionid is included only when flag is true, and sheBeiId is App.mDeviceId.
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobileType", "ad");
		if (flag) {
			params.put("jsessionid", jsessionid);
		}
		params.put("sheBeiId", App.mDeviceId);
		params.put("bangBengId", "42");
		return params;
	}

	/** 登录状态，之后读取菜单 */
	private void isLogin() {
		// Both the success and error paths go on to initMenu, so the menus load even when the
		// check fails, with flag left false.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.portal.example/userinfo/appIsLogin.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// If parsing fails, flag keeps its previous value, which is false on
							// the first load.
							flag = "101101".equals(new JSONObject(response).optString("state"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						initMenu();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						initMenu();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("jsessionid", jsessionid);
				params.put("mobileType", "ad");
				return params;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	/** 首页已添加的功能，与首页相同的筛选 */
	private void initMenu() {
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.portal.example/AppCaiDang/newSelectSyCaiDang.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The grid is cleared before parsing; on a parse failure it stays empty
						// and menuLoaded stays false.
						mGridDatas.clear();
						try {
							JSONArray dataArray = new JSONObject(response).getJSONArray("data");
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject obj = dataArray.getJSONObject(i);
								// Only entries whose CLASSNAME_AD is in MenuClassUtil.getAllMenu()
								// are kept, in server order, up to 9. For example, 12 known
								// entries keep the first 9.
								if (mGridDatas.size() < MAX_MENU && MenuClassUtil.getAllMenu().contains(obj.optString("CLASSNAME_AD"))) {
									mGridDatas.add(toItem(obj));
								}
							}
							menuLoaded = true;
						} catch (Exception e) {
							e.printStackTrace();
						}
						mManagerGridAdapter.notifyDataSetChanged();
						// The full list is requested after the grid on both success and parse
						// failure, and the error listener below does the same, because STATUS
						// marking reads mGridDatas.
						initAllMenu();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						initAllMenu();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return menuParams();
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	/** 全部功能（应用管理），按分类TYPENAME插入标题 */
	private void initAllMenu() {
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.portal.example/AppCaiDang/newYygl.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						mRecyclerDatas.clear();
						try {
							JSONArray dataArray = new JSONObject(response).getJSONArray("data");
							// Holds the TYPENAME of the last kept entry. A title row is inserted
							// whenever it changes, so the server must group entries by TYPENAME.
							// Types A, A, B, A give the titles A, B, A.
							String type = null;
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject obj = dataArray.getJSONObject(i);
								if (!MenuClassUtil.getAllMenu().contains(obj.optString("CLASSNAME_AD"))) {
									continue;
								}
								if (!obj.optString("TYPENAME").equals(type)) {
									type = obj.optString("TYPENAME");
									Map<String, Object> titleMap = new HashMap<String, Object>();
									titleMap.put("LAYOUTTYPE", "1");
									titleMap.put("TITLE", type);
									mRecyclerDatas.add(titleMap);
								}
								Map<String, Object> map = toItem(obj);
								map.put("LAYOUTTYPE", "2");
								// STATUS defaults to "0" and becomes "1" when the grid holds the
								// same CLASSNAME.
								map.put("STATUS", "0");
								for (Map<String, Object> m : mGridDatas) {
									if (m.get("CLASSNAME").equals(map.get("CLASSNAME"))) {
										map.put("STATUS", "1");
									}
								}
								mRecyclerDatas.add(map);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The no-data label shows whenever the list ends up empty, including after
						// a parse failure.
						tv_manager_nodata.setVisibility(mRecyclerDatas.size() > 0 ? View.GONE : View.VISIBLE);
						mManagerRecyclerAdapter.notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network error the list keeps whatever it held before, and only the
						// label is updated.
						tv_manager_nodata.setVisibility(mRecyclerDatas.size() > 0 ? View.GONE : View.VISIBLE);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return menuParams();
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	/** 保存首页功能（按顺序的ID），首页onResume重新读取 */
	private void updateMenu() {
		// Refuses to save when the home menu never loaded, since the grid would not reflect the
		// server's menu.
		if (!menuLoaded) {
			ToastUtil.show(this, "首页功能读取失败，无法保存");
			return;
		}
		// IDs are taken in grid order, so the saved order follows the grid. IDs "5", "2" and "9"
		// are sent as ids "5,2,9".
		final List<String> ids = new ArrayList<String>();
		for (Map<String, Object> m : mGridDatas) {
			ids.add(m.get("ID").toString());
		}
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.portal.example/AppCaiDang/newUpdateCaiDang.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject obj = new JSONObject(response);
							// State 100000 shows the success toast; any other state shows the
							// server's info text.
							ToastUtil.show(ManagerActivity.this, "100000".equals(obj.optString("state")) ? "保存成功" : obj.optString("info"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, null) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = menuParams();
				params.put("ids", TextUtils.join(",", ids));
				return params;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	/**
	 * Maps the server fields TITLENAME, ICONIMAGENAME, CLASSNAME_AD and ID to NAME, ICON,
	 * CLASSNAME and ID. ICON is the drawable resource id looked up by name, which is 0 when no
	 * drawable has that name.
	 */
	private Map<String, Object> toItem(JSONObject obj) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("NAME", obj.optString("TITLENAME"));
		map.put("ICON", getResources().getIdentifier(obj.optString("ICONIMAGENAME"), "drawable", getPackageName()));
		map.put("CLASSNAME", obj.optString("CLASSNAME_AD"));
		map.put("ID", obj.optString("ID"));
		return map;
	}
}
