/*
 * Lists a server's stocks with the manager each one is assigned to, and lets the user reassign
 * them. init starts two independent loads: getData pages the stock rows into list, and
 * getDataByBroker fills mDatas with the managers. Checking stocks in BrokerManagerAdapter and
 * pressing the link button opens a manager picker (creatAlertDialogAdd). A confirm dialog
 * (creatAlertDialog) then posts the joined codes and the picked id through mobileAdminAddCode.
 * SelectDialog sets adminId to filter the stock list and reloads from page one, while Volley
 * callbacks report back through mHandler, which updates the adapter and ends the pull refresh and
 * loading dialog.
 */
package com.example.gujb_mobile.index.disclosure;

import android.annotation.SuppressLint;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.disclosure.BrokerManagerAdapter;
import com.example.adapter.index.disclosure.BroketManagerAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.wheels.ArrayWheelAdapter;
import com.example.wheels.WheelView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 券商/信息披露/账号
 *
 */
public class BrokerManagerActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton ib_dongmq_fatie_back;
	/**
	 * Set by the DialogUtil.showDoalgo callback each time a load starts, and passed to
	 * DialogUtil.dismissDialog when mHandler handles a result or a failure.
	 */
	private LodingActivity lodingActivity;
	/**
	 * title view
	 */
	private TextView title, action;
	/**
	 * 显示所选管理员
	 */
	private  TextView tv_broker_center_company;
	/**
	 * 点击选择管理员
	 */
	private  RelativeLayout rl_broker_center;
	/**
	 * bt_company_all代表（全选与全不选）
	 * bt_company_add代表股票关联管理员
	 */
	private Button bt_company_all,bt_company_add;
	/**
	 * Stock rows keyed SECURITYSNAME, SECURITYCODE and USER_NAME; getData replaces it when
	 * currentPage is 1 and otherwise keeps it so the next page's rows are appended, and mHandler
	 * hands it whole to the adapter.
	 */
	private List<Map<String, Object>> list;
	private PullToRefreshListView lv_company;
	private BrokerManagerAdapter mBrokerManagerAdapter;
	/**
	 * Adapter for the manager list inside the picker dialog, created anew each time that dialog
	 * opens.
	 */
	private BroketManagerAdapter mBroketManagerAdapter;
	/**
	 * 声明请求队列
	 */
	private RequestQueue requestQueue;
	private SharedPreferences sp;
	// 取值
	private String jsessionid;
	/**
	 * Id of the manager chosen in SelectDialog; while it is null getData sends no adminId, and
	 * once set every later page request carries it.
	 */
	private String adminId;
	/**
	 * 用Handler处理接口返回的东西
	 */
	private final int REFRESH_ISLOGIN = 0x00010001,REFRESH_RESULT = 0x00010002,REFRESH_NOMORE = 0x00010003,REFRESH_MANAGER=0x00010004;
	/**
	 * Manager rows with ID, MOBILE, NAME and ZW keys; it starts empty, so tapping the picker
	 * before getDataByBroker answers shows the "没有管理员" toast.
	 */
	private List<Map<String,Object>> mDatas=new ArrayList<Map<String,Object>>();
	/**
	 * One-based page index sent to the server; pull-down and a new SelectDialog choice reset it to
	 * 1, and pull-up adds 1.
	 */
	private int currentPage = 1;
	/**
	 * Comma-joined stock codes built in onClick and read by mobileAdminAddCode when its request
	 * body is built.
	 */
	private String codeStr;
	private Map<String,String> codes =null;
	/**
	 * Id of the manager picked in the link dialog, sent as glyId when the binding is posted.
	 */
	private String glyId;
	private AlertDialog myDialog = null; 
	private AlertDialog myDialog2 = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broker_manager);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes the queue and this activity to Utils.cancelAllRequest; every request here is
		// tagged with this same activity through Utils.setTimeOutTag before it is queued.
		Utils.cancelAllRequest(requestQueue,this);
	}

	/**
	 * 初始化（此方法只能被onCreate（）方法调用）
	 */
	public void init() {
		mBrokerManagerAdapter = new BrokerManagerAdapter(this);
		// Must come before the loading threads below, since getData and getDataByBroker add their
		// requests to this queue.
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		// 取到file类中的jsessionid值
		sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		
		tv_broker_center_company = (TextView) findViewById(R.id.tv_broker_center_company);
		rl_broker_center = (RelativeLayout) findViewById(R.id.rl_broker_center);
		rl_broker_center.setOnClickListener(this);

		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		title.setText("账号管理");
		bt_company_all = (Button) findViewById(R.id.bt_company_all);
		bt_company_add = (Button) findViewById(R.id.bt_company_add);
		bt_company_add.setText("股票关联管理员");
		bt_company_add.setOnClickListener(this);
		bt_company_all.setOnClickListener(this);
		
		ib_dongmq_fatie_back.setOnClickListener(this);
		lv_company = (PullToRefreshListView) findViewById(R.id.lv_company);
		lv_company.setMode(PullToRefreshBase.Mode.BOTH);
		// 配置适配器
		lv_company.setAdapter(mBrokerManagerAdapter);
		/**
		 * 获取网络数据
		 */
		new Thread(new Runnable() {
			@Override
			public void run() {
				getData();
			}
		}).start();
		/**
		 * 获取网络数据
		 */
		new Thread(new Runnable() {
			@Override
			public void run() {
				getDataByBroker();
			}
		}).start();
		// 为list view设置刷新事件
		lv_company.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Resetting to 1 makes getData start a fresh list instead of appending to the old
				// one.
				currentPage = 1;
				
				/** 获取网络数据 */
				new Thread(new Runnable() {
					@Override
					public void run() {
						getData();
					}
				}).start();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				
				// Example: after pages 1 and 2 are shown, a pull-up asks for page 3 and its rows
				// are appended to list.
				currentPage += 1;
				/**
				 * 获取网络数据
				 */
				new Thread(new Runnable() {
					@Override
					public void run() {
						getData();
					}
				}).start();
			}
		});
	}
	/**
	 * 获取数据
	 */
	public void getData() {
		// loding动画
		DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {

			@Override
			public void set(LodingActivity lodingActivity) {
				BrokerManagerActivity.this.lodingActivity = lodingActivity;
			}
		});
		// Only the first page starts a new list; later pages add to the current one, so the
		// adapter always receives every page loaded so far.
		if(currentPage == 1){
		list = new ArrayList<Map<String, Object>>();
		}
		String url = "https://www.stockportal.example/newZnxp/newMobileSelectAdminFenPei.html";
		StringRequest mStringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							JSONArray getJivs;
							JSONObject data = json.getJSONObject("data");
							getJivs = data.getJSONArray("list");
							// getString throws if a row lacks one of the three keys; the catch
							// then sends REFRESH_NOMORE, and rows added before the bad one stay in
							// list unshown until the next successful result.
							for (int i = 0; i < getJivs.length(); i++) {
								JSONObject getJivs2 = getJivs
										.getJSONObject(i);
								Map<String, Object> item = new HashMap<String, Object>();
								item.put("SECURITYSNAME",
										getJivs2.getString("SECURITYSNAME"));//股票名称
								item.put("SECURITYCODE",
										getJivs2.getString("SECURITYCODE"));//代码
								item.put("USER_NAME",
										getJivs2.getString("USER_NAME"));//管理人
								list.add(item);
							}
							// 发送数据到适配器
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_RESULT));
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_NOMORE));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_NOMORE));
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileType", "ad");
				params.put("jsessionid", jsessionid);
				params.put("currentPage", currentPage+"");
				if(adminId!=null){
					params.put("adminId", adminId);
				}
				return params;
			}
		};
		Utils.setTimeOutTag(mStringRequest, this);
		// 将Request对象添加到我们建立的队列中
		requestQueue.add(mStringRequest);
	}
	 /**
	  * 确认股票绑定管理员
	  * */
	private void creatAlertDialog() {
		// Shown first and then given its layout, so the custom layout replaces the default alert
		// content in the created window.
		myDialog = new AlertDialog.Builder(this).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
		myDialog.setCanceledOnTouchOutside(false);
		TextView alert_confirm = (TextView) myDialog.getWindow().findViewById(R.id.alert_confirm);
		alert_confirm.setText("确定该股票要绑定管理员?");
		myDialog.getWindow().findViewById(R.id.alert_sure)
		.setOnClickListener(new View.OnClickListener() {
			// Confirming posts the binding, then clears every check and resets the select-all
			// label, so the next selection starts empty.
			public void onClick(View v) {
				bt_company_all.setText("全选");
				mobileAdminAddCode();
				mBrokerManagerAdapter.configCheckMap(false);
				mBrokerManagerAdapter.notifyDataSetChanged();
				
				myDialog.dismiss();
			}
		});
		myDialog
		.getWindow()
		.findViewById(R.id.alert_cancel)
		.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cancelling leaves the checks as they are and labels the toggle for deselecting.
				bt_company_all.setText("全不选");
				myDialog.dismiss();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_company_add:
			//提交关联股票管理
			codes  = mBrokerManagerAdapter.getmStockCodes();
			if(codes != null && codes.size()>0){
				Set<String> key = codes.keySet();
				codeStr = "";
				// Example: values 600000 and 000001 give "600000,000001," and the substring below
				// drops the trailing comma to "600000,000001"; the size check above guarantees
				// there is a character to drop.
				for(String s : key){
					codeStr += codes.get(s)+",";
				}
				codeStr = codeStr.substring(0,codeStr.length()-1);
				creatAlertDialogAdd();
				mBrokerManagerAdapter.notifyDataSetChanged();
			}else{
				ToastUtil.show(this, "请选择要分配的股票");
			}
			break;
		case R.id.bt_company_all:
			// The toggle reads the button's own label: "全选" checks every row and flips the label,
			// and any other label unchecks all rows.
			if(list.size()>0){
				if(bt_company_all.getText().toString().trim().equals("全选")){
					mBrokerManagerAdapter.configCheckMap(true);
					mBrokerManagerAdapter.notifyDataSetChanged();
					bt_company_all.setText("全不选");
				}else{
					mBrokerManagerAdapter.configCheckMap(false);
					mBrokerManagerAdapter.notifyDataSetChanged();
					bt_company_all.setText("全选");
				}
			}
			break;
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.rl_broker_center:
			if(mDatas != null && mDatas.size()>0){
				// Two parallel arrays, so the wheel index picked in SelectDialog maps straight to
				// the manager's ID; for example, index 2 shows left[2] and yields codes[2].
				String[] left=new String[mDatas.size()];
				String[] codes=new String[mDatas.size()];
				for(int i=0;i<mDatas.size();i++){
					left[i]=mDatas.get(i).get("NAME").toString();
					codes[i]=mDatas.get(i).get("ID").toString();
				}
				new SelectDialog(this, left, codes,"请选择管理员", tv_broker_center_company);
			}else if(mDatas != null && mDatas.size() == 0){
				ToastUtil.show(this, "没有管理员");
			}else{
				// When mDatas is null the managers are loaded instead, with the loading dialog
				// shown meanwhile.
				DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {

					@Override
					public void set(LodingActivity lodingActivity) {
						BrokerManagerActivity.this.lodingActivity = lodingActivity;
					}
				});
				getDataByBroker();
			}
			break;
		default:
			break;
		}
	}
	
	 /**
	  * 选择要关联的管理员
	  * */
	private void creatAlertDialogAdd() {
		myDialog2 = new AlertDialog.Builder(this).create();
		myDialog2.show();
		myDialog2.getWindow().setContentView(R.layout.alert_broker_manager);
		myDialog2.setCanceledOnTouchOutside(false);
		ListView lv = (ListView) myDialog2.getWindow().findViewById(R.id.broker_choose_list);
		lv.setAdapter(mBrokerManagerAdapter);
		
		// A new manager adapter is built on mDatas each time, so the dialog lists the managers
		// loaded most recently.
		mBroketManagerAdapter = new BroketManagerAdapter(this);
		mBroketManagerAdapter.setmDatas(mDatas);
		lv.setAdapter(mBroketManagerAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes mDatas directly because the adapter was given that same list.
				glyId = mDatas.get(position).get("ID").toString();
				creatAlertDialog();
				// The list dialog closes once the confirm dialog is open; glyId keeps the choice
				// until confirm or cancel.
				myDialog2.dismiss();
			}
		});
	}

	
	
	
	/**
	 * 股票关联管理员
	 */
	private void mobileAdminAddCode() {
		String url = "https://www.stockportal.example/newZnxp/mobileAdminAddCode.html";
		StringRequest mStringRequest = new StringRequest(Request.Method.POST, url,

		new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {

					System.out.println(response+"关联管理员");
					JSONObject json = new JSONObject(response);
					// The server's info text is shown whatever it says; REFRESH_MANAGER then
					// changes nothing in mHandler, so the stock list keeps its old manager names
					// until the next load.
					ToastUtil.show(BrokerManagerActivity.this, json.getString("info"));
					mHandler.sendMessage(mHandler
							.obtainMessage(REFRESH_MANAGER));
					
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendMessage(mHandler
							.obtainMessage(REFRESH_NOMORE));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error shows the timeout message and sends REFRESH_NOMORE, which also
				// ends any pull refresh and loading dialog.
				ToastUtil.showTwo(BrokerManagerActivity.this,R.string.timeOut, R.drawable.tishi);
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileType", "ad");
				params.put("jsessionid", jsessionid);
				params.put("code", codeStr);
				params.put("glyId", glyId);
				return params;
			}
		};
		Utils.setTimeOutTag(mStringRequest, this);
		// 将Request对象添加到我们建立的队列中
		requestQueue.add(mStringRequest);
	}

	/**
	 * 获取管理员列表
	 */
	private void getDataByBroker() {
		String url = "https://www.stockportal.example/newZnxp/mobileSelectAdmin.html";
		StringRequest mStringRequest = new StringRequest(Request.Method.POST, url,

		new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject json = new JSONObject(response);
					JSONArray getJivs;
					JSONObject data = json.getJSONObject("data");
					// The list is replaced before AdminList is read, so a response whose data
					// lacks AdminList leaves mDatas empty rather than stale.
					mDatas = new ArrayList<Map<String, Object>>();
					getJivs = data.getJSONArray("AdminList");
					Map<String, Object> item;
					for (int i = 0; i < getJivs.length(); i++) {
						item = new HashMap<String, Object>();
						JSONObject getJivs2 = getJivs.getJSONObject(i);
						// optString gives an empty string for a missing field, so a row never
						// fails here; PHONE and POSITION are stored as MOBILE and ZW.
						item.put("ID", getJivs2.optString("ID"));
						item.put("MOBILE", getJivs2.optString("PHONE"));
						item.put("NAME", getJivs2.optString("NAME"));
						item.put("ZW", getJivs2.optString("POSITION"));
						mDatas.add(item);
					}
					mHandler.sendMessage(mHandler
							.obtainMessage(REFRESH_MANAGER));
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendMessage(mHandler
							.obtainMessage(REFRESH_NOMORE));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showTwo(BrokerManagerActivity.this,R.string.timeOut, R.drawable.tishi);
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileType", "ad");
				params.put("jsessionid", jsessionid);
				return params;
			}
		};
		Utils.setTimeOutTag(mStringRequest, this);
		// 将Request对象添加到我们建立的队列中
		requestQueue.add(mStringRequest);
	}

	/** Handler处理界面请求 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_ISLOGIN:
				Intent intent = new Intent(BrokerManagerActivity.this,LoginActivity.class);
				startActivity(intent);
				break;
			case REFRESH_RESULT:
				// Hands the whole accumulated list to the adapter, so paging and refreshing both
				// show their results through this one path.
				mBrokerManagerAdapter.setmDataList(list);
				mBrokerManagerAdapter.notifyDataSetChanged();
				lv_company.onRefreshComplete();
				// 取消Loding
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_MANAGER:
				break;
			// Sent for both parse failures and network errors; it only stops the refresh spinner
			// and loading dialog and leaves the adapter's rows unchanged.
			case REFRESH_NOMORE:
				lv_company.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
			default:
				break;
			}
		}
	};
	
	/**
	 * Bottom wheel picker of manager names; confirming a name filters the stock list to that
	 * manager.
	 */
	class SelectDialog implements View.OnClickListener {
		private WheelView wheelLeft;
		private AlertDialog dialog;
		private String[] left;
		private String[] codes;
		private TextView textView;
		
		
		
		public SelectDialog(Context context, String[] left, String[] codes,
				String string, TextView textView) {
			this.left=left;
			this.codes=codes;
			this.textView=textView;
			initView(context, left,codes,string);
		}

		private void initView(Context context,String[] left,String[] codes,String string) {
			dialog=new AlertDialog.Builder(context).create();
			dialog.show();
			WindowManager mWindowManager=getWindowManager();
			Window mWindow=dialog.getWindow();
			// The dialog window is widened to the full screen width, and the wheel is added below
			// with that same width.
			int width=mWindowManager.getDefaultDisplay().getWidth();//得到屏幕宽度
			WindowManager.LayoutParams layoutParams=dialog.getWindow().getAttributes();
			layoutParams.width=width;
			dialog.getWindow().setAttributes(layoutParams);
			dialog.setCanceledOnTouchOutside(true);
			dialog.getWindow().setContentView(R.layout.wheel_dialog_layout);
			TextView alert_confirm=(TextView) dialog.getWindow().findViewById(R.id.alert_confirm);
			LinearLayout wheel_view=(LinearLayout) dialog.getWindow().findViewById(R.id.wheel_view);
			wheelLeft = new WheelView(context);
			// Shows five names at once and stops at both ends instead of wrapping around.
			wheelLeft.setVisibleItems(5);
			wheelLeft.setCyclic(false);
			wheelLeft.setAdapter(new ArrayWheelAdapter<String>(left));
			alert_confirm.setText(string);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity=Gravity.LEFT;
			wheel_view.addView(wheelLeft, params);
			Button alert_sure=(Button) mWindow.findViewById(R.id.alert_sure);
			Button alert_cancel=(Button) mWindow.findViewById(R.id.alert_cancel);
			alert_sure.setOnClickListener(this);
			alert_cancel.setOnClickListener(this);
			dialog.setView(wheel_view);
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.alert_sure:
				// The wheel index picks the same slot in both arrays, so the displayed name and
				// the stored adminId always belong to one manager.
				int x = wheelLeft.getCurrentItem();
				String key=left[x];
				textView.setText(key);
				String value=codes[x];
				adminId = value;
				// Starting again at page 1 makes getData discard the rows loaded under the
				// previous filter.
				currentPage = 1;
				new Thread(new Runnable() {
					@Override
					public void run() {
						getData();
					}
				}).start();
				
				dialog.dismiss();
				break;
			case R.id.alert_cancel:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	}
}
