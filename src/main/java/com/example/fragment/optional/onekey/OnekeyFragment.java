/*
 * Shows the signed-in user's one-key watch groups as swipeable tabs, one page per group, and lets
 * the user create a new group or open news for the selected one. Volley POST requests fetch the
 * group list, create a group and check the login state, sharing one request queue and the session
 * id read from SharedPreferences. Each response stores the group list in mType and posts a message
 * to mHandler, and the handler rebuilds the page fragments, adapter titles and tab strip from it.
 * Login checks store only a flag, which the button handler reads later.
 */
package com.example.fragment.optional.onekey;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.optional.TypeAdapter;
import com.example.entity.optional.onekey.TypeContent;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.optional.OnekeyInfromationActivity;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.LazyViewPager;
import com.example.view.PagerSlidingTabStrip;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键自选
 */
public class OnekeyFragment extends Fragment implements View.OnClickListener {
	/**
	 * Distinct Message.what codes that getType and addType post to mHandler to pick how the pages
	 * are rebuilt.
	 */
	private final int REFRESH_ISLOGIN =65552;
	private final int REFRESH_SELECT =65553;
	private final int REFRESH_RESULT =65554;
	private final int REFRESH_NOMORE =65555;
	private RequestQueue requestQueue;
	/**
	 * Latest group list from the server; page order, tab titles and the index used by the news
	 * button all follow this list's order.
	 */
	private List<TypeContent.TypeList> mType;
	private String jsessionid;
	private SharedPreferences getSessionIdSp;
	private View view;
	private Button onekey_optional_info,bt_onekey_optional_add;
	/**
	 * Page fragments handed to the adapter, kept parallel to mType by rebuilding them in the same
	 * loop order.
	 */
	private List<OnekeyMarketFragment> list=null;
	private PagerSlidingTabStrip tabs;
	private LazyViewPager pager;
	private TypeAdapter adapter;
	
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Each branch runs the view updates from the posted message, so they happen on the
			// thread that created the Handler.
			switch (msg.what) {
			case REFRESH_ISLOGIN:
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);		
				break;
			case REFRESH_SELECT:
				if(mType!=null){
					list = new ArrayList<OnekeyMarketFragment>();
					
					//判断当前页面是否是删除的那一页，如果是，就默认显示第一页内容
					int currentItem = pager.getCurrentItem();
					// A comma-separated list of page indices; each piece must parse as a decimal
					// integer. For example, "1,3" with the pager on page 3 moves it back to page
					// 0.
					String position = GroupControlFragment.position;
					if(!TextUtils.isEmpty(position)){
						String[] split = position.split(",");
						for (int i = 0; i < split.length; i++) {
							if(currentItem==Integer.parseInt(split[i])){
								pager.setCurrentItem(0);
							}
						}
					}
					adapter.setTitleTist(mType);
					
					for (TypeContent.TypeList type : mType) {
						OnekeyMarketFragment newInstance = OnekeyMarketFragment.newInstance(type.getID(),type.getOPTIONAL_NAME());
						list.add(newInstance);
					}
					adapter.setFragmentList(list);
					// The first load may have attached no adapter (no groups, or it failed), and
					// the tab strip reads the pager's adapter.
					if(pager.getAdapter()==null){
						pager.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					tabs.setViewPager(pager);	
					// Clearing these shared flags stops onResume from fetching the list again
					// until they are set again.
					GroupControlFragment.str="";
					GroupControlFragment.position="";
				}
				break;
			case REFRESH_RESULT:
				// Adds to the existing list without clearing it; after init that list is empty, so
				// a first load of three groups gives three pages.
				if(mType.size()>0){
					for (TypeContent.TypeList type : mType) {
						OnekeyMarketFragment newInstance = OnekeyMarketFragment.newInstance(type.getID(),type.getOPTIONAL_NAME());
						list.add(newInstance);
					}
					adapter.setFragmentList(list);
					adapter.setTitleTist(mType);
					// Attaches the adapter on every such load, unlike the other branches, which
					// attach it only when none is set yet.
					pager.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					tabs.setViewPager(pager);	
				}
				break;
			// After a create, mType is the full returned list, and the pages are rebuilt from it so
			// they always match the titles.
			case REFRESH_NOMORE:
				if(mType!=null&&mType.size()>0){
					list = new ArrayList<OnekeyMarketFragment>();
					for (TypeContent.TypeList type : mType) {
						OnekeyMarketFragment newInstance = OnekeyMarketFragment.newInstance(type.getID(),type.getOPTIONAL_NAME());
						list.add(newInstance);
					}
					adapter.setFragmentList(list);
					adapter.setTitleTist(mType);
					if(pager.getAdapter()==null){
						pager.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					tabs.setViewPager(pager);
				}
				break;
			default:
				break;
			}
		}
	};
	private boolean islogin = false;
	
	public OnekeyFragment() {
	}
	@Override
	@SuppressLint("InflateParams") public View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
		//1. 判空
		if(view==null){
			view=inflater.inflate(R.layout.fragment_onekey_optional, null);
			init();
		}
		//2. 防止duplicateParentState异常,将view从父窗口中移除
		ViewGroup parent=(ViewGroup) view.getParent();
		// A cached view may still be attached to the container from an earlier pass, and a view
		// can have only one parent.
		if(parent!=null){
			parent.removeView(view);
		}
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The session id is read again on each resume so that requests sent from here on use an id
		// saved while the fragment was hidden.
		getSessionIdSp = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = getSessionIdSp.getString("jsessionid", "");
		// Only refreshes the islogin flag in the background; nothing here waits for the answer.
		isLogin();
		// Refetches in UPDATE mode only when the shared flag holds the exact string "str".
		if("str".equals(GroupControlFragment.str)){
			getType("UPDATE");
		}
	}

	
	public void init() {
		//获取jsessionid,保存在jsessionid中
		getSessionIdSp = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = getSessionIdSp.getString("jsessionid", "");
		//1.创建请求队列
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		//2.创建存‘一键自选’变量集合
		list=new ArrayList<OnekeyMarketFragment>();
		//3.控件初始化及适配器，数据设置，
		//一键自选信息的查询按钮
		onekey_optional_info = (Button) view.findViewById(R.id.onekey_optional_info);
		onekey_optional_info.setOnClickListener(this);
		bt_onekey_optional_add = (Button) view.findViewById(R.id.bt_onekey_optional_add);
		bt_onekey_optional_add.setOnClickListener(this);
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.onekey_optional_tabs);
		pager = (LazyViewPager) view.findViewById(R.id.onekey_optional_pager);
		
		adapter = new TypeAdapter(getChildFragmentManager());
		
		tabs.setShouldExpand(true);
		
		// Converts 4 dp to pixels, so a screen with density 2.0 gets an 8-pixel gap between pages.
		final int P = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		pager.setPageMargin(P);
		
		getType("");
	}
	
	/**
	 * 一键自选的类型
	 */
	public  void getType(final String type){	
		StringRequest request = new StringRequest(Request.Method.POST, "https://www.gujb.com.cn/yiJianZiXuan/cxyiJianZiXuan.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
					try {
						System.out.println(response);
						JSONObject jsonObject = new JSONObject(response);
						// The reply is parsed twice: once as a JSONObject to read the state, then
						// with Gson for the list.
						String state = jsonObject.getString("state");
						// On this state the not-logged-in toast is shown, but only a non-UPDATE
						// call opens the login screen, so a background refresh does not start a
						// login.
						if("100002".equals(state)){
							ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.user_isNoLogin), Gravity.CENTER, 0, 0);
							if(!"UPDATE".equals(type)){
								Message msg = mHandler.obtainMessage(REFRESH_ISLOGIN);
								mHandler.sendMessage(msg);
							}
						}else{
							Gson gson = new Gson();
							TypeContent fromJson = gson.fromJson(response, TypeContent.class);
							mType = fromJson.getData().getList();
							if("UPDATE".equals(type)){
								Message msg = mHandler.obtainMessage(REFRESH_SELECT);
								mHandler.sendMessage(msg);
							}else{
								Message msg = mHandler.obtainMessage(REFRESH_RESULT);
								mHandler.sendMessage(msg);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}}){
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						Map<String, String> map=new HashMap<String, String>();
						map.put("mobileType", "ad");
						map.put("jsessionid", jsessionid);
						return map;
					}
		};
		Utils.setTimeOutTag(request,getActivity());
		requestQueue.add(request);
	}
	
	/**
	 * 创建一键自选
	 */
	public void addType(final String optionalName,final AlertDialog myDialog){
		StringRequest request = new StringRequest(Request.Method.POST, "https://www.gujb.com.cn/yiJianZiXuan/queryYiJianZiXuan.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						String state = jsonObject.getString("state");
						if("100002".equals(state)){
							// Goes to the login screen while the dialog stays open.
							Message msg = mHandler.obtainMessage(REFRESH_ISLOGIN);
							mHandler.sendMessage(msg);
						}else{
							JSONObject jsonObject2 = jsonObject.getJSONObject("data");
							String flag = jsonObject2.getString("flag");
							String jieguo = jsonObject2.getString("jieguo");
							// A flag of "-1" shows the server's jieguo message and leaves the
							// dialog open so the name can be edited.
							if("-1".equals(flag)){
								ToastUtil.show(getActivity(), jieguo);
							}else{
								Gson gson = new Gson();
								TypeContent fromJson = gson.fromJson(response, TypeContent.class);
								mType = fromJson.getData().getList();
								Message msg = mHandler.obtainMessage(REFRESH_NOMORE);
								mHandler.sendMessage(msg);
								myDialog.dismiss();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// The JSON failure and network error paths also post REFRESH_NOMORE, which
						// rebuilds the pages from the current mType without adding a tab.
						Message msg = mHandler.obtainMessage(REFRESH_NOMORE);
						mHandler.sendMessage(msg);
					}
				}}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {	
						Message msg = mHandler.obtainMessage(REFRESH_NOMORE);
						mHandler.sendMessage(msg);
					}}){
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						Map<String, String> map=new HashMap<String, String>();
						map.put("mobileType", "ad");
						map.put("jsessionid", jsessionid);
						map.put("optionalName", optionalName);
						return map;
					}
		};
		Utils.setTimeOutTag(request,getActivity());
		requestQueue.add(request);
	}
	
	/**
	 *  自建一键自选弹出框
	 */
	public void creatAlertDialog(final Activity activity){
		final AlertDialog myDialog = new AlertDialog.Builder(activity).create();
		// The content view is set on the window after show(), and the input controls are then
		// found through that window, not through an inflated view.
		myDialog.show();
		Window window = myDialog.getWindow();
		window.setContentView(R.layout.alert_dialog_add_optional);
		myDialog.setCanceledOnTouchOutside(true);
		final EditText alert_confirm = (EditText) window.findViewById(R.id.et_alert_dialog_add_name);
		Button sure = (Button) window.findViewById(R.id.bt_alert_dialog_add_sure);
		Button cancel = (Button) window.findViewById(R.id.bt_alert_dialog_add_cancel);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = alert_confirm.getText().toString().trim();
				// Checks run in this order: not empty after trimming, then Utils.checkAccountMark,
				// then the byte length.
				if(!TextUtils.isEmpty(name)){
					//匹配验证字符串
					boolean isMatchers = Utils.checkAccountMark(name);
					if(isMatchers){
						//名称不超过24字节
						int length = name.getBytes().length;
						if(length>24){
							Toast.makeText(activity, activity.getResources().getString(R.string.optional_nameLength), Toast.LENGTH_SHORT).show();
						}else{
							addType(name,myDialog);
						}
					}else{
						ToastUtil.show(activity, activity.getResources().getString(R.string.optional_checkAccountMark), Gravity.CENTER, 0, 0);
					}
				}else{
					ToastUtil.show(activity, activity.getResources().getString(R.string.optional_inputName), Gravity.CENTER, 0, 0);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		// Clearing these flags lets the EditText take focus and receive the soft keyboard, and the
		// soft-input mode then asks for the keyboard to be shown when the dialog gets focus.
		myDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		myDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);   
	}
	
	/**
	 * 请求是否登录啦
	 */ 
	public void isLogin(){
		StringRequest request = new StringRequest(Request.Method.POST, "https://www.gujb.com.cn/userinfo/appIsLogin.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String state = jsonObject.getString("state");
					// Only this exact state sets the flag to true. Any other parsed state sets it
					// to false, and parse failures or network errors leave it unchanged.
					if("101101".equals(state)){
						islogin = true;
					}else{
						islogin = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				HashMap<String, String> hashMap = new HashMap<String,String>();
				hashMap.put("jsessionid", jsessionid);
				hashMap.put("mobileType", "ad");
				return hashMap;
			}
		};
		Utils.setTimeOutTag(request, getActivity());
		requestQueue.add(request);
	}

	/**
	 * 判断登录
	 * @return 是否已经登录
	 */
	public boolean isloginUserLogin(){
		if(!islogin){
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.onekey_optional_info:
			if(!isloginUserLogin()){
				return;
			}
			// The pager's current index is used to pick the entry from mType, which holds because
			// the pages were built from mType in the same order.
			if(mType!=null&&mType.size()>0){
				String ID = mType.get(pager.getCurrentItem()).getID();
				Intent intent = new Intent(getActivity(), OnekeyInfromationActivity.class);
				intent.putExtra("showTitle", "一键自选资讯");
				intent.putExtra("optionalId", ID);
				startActivity(intent);
			}else{
				// With no groups there is nothing to open, so the user is asked to create one
				// first.
				ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.optional_createName));
			}
			break;
		case R.id.bt_onekey_optional_add:
			// Opens the dialog without checking the cached login flag; addType handles a
			// not-logged-in reply.
			creatAlertDialog(getActivity());
			break;
		}
	}
}
