/*
 * Shows industry tags in a four-column grid, grouped by first-level category, with a leading
 * "我的关注" group that holds the followed tags, and lets the user toggle follows and save them. On
 * every resume it reads the stored jsessionid and starts isLogin from a new thread. isLogin shows
 * a loading dialog and posts a check; its response or error calls getData, which parses the tag
 * lists and posts a message to mHandler, and mHandler fills the adapter and dismisses the dialog.
 * Item clicks either open a detail screen or, in edit mode, flip a tag's STATUS and move it into
 * or out of group 0. Leaving edit mode, or confirming the save dialog, joins group 0's ERJI names
 * into hangYe and posts them through mUpdateData, with allTagsList, flag, isEdit and contentChange
 * shared across these paths.
 */
package com.example.gujb_mobile.dataCenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.dataCenter.IndustryAdapter;
import com.example.entity.dataCenter.IndustryInfo;
import com.example.entity.dataCenter.IndustryInfo.TagInfo;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketSearchActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndustrySegmentationActivity  extends BaseActivity implements OnClickListener ,IndustryAdapter.ItemOnClickListener{

	private ImageButton ib_dongmq_fatie_back;
	
	private TextView title,action,tv_industry;
	/**
	 * Index 0 is always the followed group built by getData, and each later entry is one category
	 * whose erji array was non-empty; the list is replaced on each successful getData response.
	 */
	private List<IndustryInfo> allTagsList;
	private RecyclerView lv_industry;
	private IndustryAdapter adapter;
	private RequestQueue requestQueue;
	private LodingActivity lodingActivity;
	/**
	 * Message codes for mHandler: REFRESH_RESULT after a successful parse, REFRESH_NOMORE after a
	 * parse exception or network error; both dismiss the loading dialog.
	 */
	private final int REFRESH_RESULT = 0x10012;
	private final int REFRESH_NOMORE = 0x10013;
	/**
	 * Comma-joined ERJI names of group 0, for example tags "A" and "B" give "A,B"; sent as the
	 * "hangyes" parameter.
	 */
	private String hangYe = "";
	private EditText et_industry;
	private boolean isEdit = false;/**点击是否可编辑*/
	/**
	 * Set only from the isLogin response; it decides whether jsessionid is sent with getData and
	 * mUpdateData and whether the action button may enter edit mode.
	 */
	private boolean flag = false;/**是否登入*/
	private GridLayoutManager mLayoutManager;
	/**
	 * Becomes true on any toggle in edit mode, even one that is later undone; mUpdateData finishes
	 * the activity on success only while this is still true.
	 */
	private boolean contentChange = false;/**若有变化弹出框*/
	private AlertDialog myDialog;
	private SharedPreferences sp;
	private String jsessionid = "";
	private TextView mTv_industry_count;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so a session stored by another screen is used once the user
		// returns here.
		sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		// The login check and the data load it triggers rerun on each resume, so the grid and
		// follow states are rebuilt after returning from other screens.
		new Thread(){
			public void run() {
				IndustrySegmentationActivity.this.isLogin();
			};
		}.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, IndustrySegmentationActivity.this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_industry_segmentation);
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		initView();
	}
	private void initView() {
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		tv_industry = (TextView) findViewById(R.id.tv_industry);
		et_industry = (EditText) findViewById(R.id.et_industry);
		mTv_industry_count = (TextView) findViewById(R.id.tv_industry_count);
		
		title.setText("行业细分");
		action.setText("编辑");
		action.setVisibility(View.VISIBLE);
		ib_dongmq_fatie_back.setOnClickListener(this);
		action.setOnClickListener(this);
		tv_industry.setOnClickListener(this);
		
		// Tags take one cell each, so a category with 6 tags fills one row of four and two cells
		// of the next; headers and footers span all four.
		mLayoutManager = new GridLayoutManager(this, 4);
		lv_industry = (RecyclerView)findViewById(R.id.lv_industry);
		adapter = new IndustryAdapter(this);
		
		mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

			@Override
			public int getSpanSize(int position) {
				//头、尾占满整行，其余占1列
				return adapter.isSectionHeaderPosition(position)||adapter.isSectionFooterPosition(position) ? mLayoutManager.getSpanCount() : 1;
			}
		});
		
		lv_industry.setLayoutManager(mLayoutManager);
		// isEdit is false at creation, so the adapter starts in browse mode.
		adapter.setEdit(isEdit);
		adapter.setmOnItemClickListener(this);
		lv_industry.setAdapter(adapter);
		
	}
	
	/**
	 * 获取全部标签数据的方法
	 */
	public void getData() {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://www.app-server.example/IntelligenceResearchReportData/cxxxsyhy.html",
				 new Listener<String>() {
					
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							// A new list is built here rather than cleared, so the adapter's
							// previous list is left untouched if parsing fails part way.
							allTagsList = new ArrayList<IndustryInfo>();
							JSONArray array = object.optJSONObject("data").optJSONArray("list");
							// Kept as a string and inserted into the banner text by mHandler.
							mHangYeCount = object.optJSONObject("data").optString("hangYeCount");
							JSONArray arrayFollow = object.optJSONObject("data").optJSONArray("listFollow");
							// Group 0 is added even when listFollow is empty; setTagInfoList is
							// then never called for it, which itemOnClickListener handles by
							// creating the list on the first follow.
							IndustryInfo info1 = new IndustryInfo();
							info1.setYIJI("我的关注");
							if(arrayFollow.length() > 0){
								List<IndustryInfo.TagInfo> tagInfo = new ArrayList<IndustryInfo.TagInfo>(); 
								
								for (int i = 0; i < arrayFollow.length(); i++) {
									JSONObject jsonObject = arrayFollow.getJSONObject(i);
									IndustryInfo.TagInfo taginfo = info1.new TagInfo();
									taginfo.setERJI(jsonObject.optString("ERJI"));
									taginfo.setIMGURL(jsonObject.optString("IMGURL"));
									taginfo.setCOUNT(jsonObject.optString("COUNT"));
									// Followed tags are marked STATUS "1"; unfollowed category
									// tags get "0" below.
									taginfo.setSTATUS("1");
									tagInfo.add(taginfo);
								}
								info1.setTagInfoList((ArrayList<TagInfo>)tagInfo);
							}
							allTagsList.add(info1);

							
							for (int i = 0; i < array.length(); i++) {
								IndustryInfo industryInfo = new IndustryInfo();
								
								JSONObject jsonObject = array.optJSONObject(i);
								JSONArray array2 = jsonObject.optJSONArray("erji");
								List<IndustryInfo.TagInfo> listErji = new ArrayList<IndustryInfo.TagInfo>();
								// A category with an empty erji array is skipped entirely and gets
								// no entry in allTagsList.
								if(array2.length() > 0){
									for (int j = 0; j < array2.length(); j++) {
										JSONObject jsonObject2 = array2.optJSONObject(j);
										boolean flag2 = false;
										// If this ERJI matches a followed tag, the same TagInfo
										// object from group 0 is added to the category, so a later
										// STATUS change on either cell shows in both and removing
										// it from group 0 removes that shared object.
										if(arrayFollow.length() > 0){
											for (int j2 = 0; j2 < allTagsList.get(0).getTagInfoList().size(); j2++) {
												if(allTagsList.get(0).getTagInfoList().get(j2).getERJI().equals(jsonObject2.optString("ERJI"))){
													flag2 = true;
													listErji.add(allTagsList.get(0).getTagInfoList().get(j2));
												}
											}
										}else {
											flag2 = false;
										}
										
										
										// Tags not found among the follows become new objects with
										// STATUS "0".
										if(!flag2){
											IndustryInfo.TagInfo info = industryInfo.new TagInfo();
											info.setERJI(jsonObject2.optString("ERJI"));
											info.setIMGURL(jsonObject2.optString("IMGURL"));
											info.setCOUNT(jsonObject2.optString("COUNT"));
											info.setSTATUS("0");
											listErji.add(info);
										}

									}
									String yiji = jsonObject.optString("YIJI");
									// Category titles carry the tag count, e.g. YIJI "制造" with 12
									// erji becomes "制造(12)".
									industryInfo.setYIJI(yiji + "(" + array2.length() + ")");
									industryInfo.setTagInfoList((ArrayList<TagInfo>) listErji);
									allTagsList.add(industryInfo);
								}
								
							}
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						}
						
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError e) {
						ToastUtil.showTwo(IndustrySegmentationActivity.this,R.string.timeOut, R.drawable.tishi);
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
					}
				}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> map = new HashMap<String, String>();		
				map.put("mobileType", "ad");
				if(flag){
					map.put("jsessionid", jsessionid);
				}
				return map;
			}
 
		};
		Utils.setTimeOutTag(stringRequest, IndustrySegmentationActivity.this);
		requestQueue.add(stringRequest);		
	}
	
	/**
	 * 判断是否登陆
	 */
	public void isLogin() {
		// The loading dialog opened here is stored in lodingActivity through the callback and
		// dismissed later by mHandler.
		DialogUtil.showDoalgo(IndustrySegmentationActivity.this, 0, 0, new DialogUtil.SetLodingActivity() {
			
			@Override
			public void set(LodingActivity activity) {
				lodingActivity = activity;
			}
		});
		StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://www.app-server.example/userinfo/appIsLogin.html",
				 new Listener<String>() {
					
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							// Reset before checking, so a state that no longer matches clears a
							// true value left from an earlier resume.
							flag = false;
						    // Only state "101101" sets flag; getData is called for any parsed
						    // response, and also on a network error, so tags load either way.
						    if ("101101".equals(object.getString("state"))) {
						    	flag = true;
						     }
						    getData();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError e) {
						getData();
					}
				}){
			@Override
			protected Map<String, String> getParams() {
				Map<String,String> map = new HashMap<String, String>();		
				// jsessionid is sent only when a non-empty value was stored.
				if (!TextUtils.isEmpty(jsessionid)) {
					map.put("jsessionid", jsessionid);
				}
				map.put("mobileType", "ad");
				return map;
			}
 
		};
		Utils.setTimeOutTag(stringRequest,IndustrySegmentationActivity.this);
		requestQueue.add(stringRequest);
	}
	/**
	 * Shown as "0" in the banner until a response supplies hangYeCount.
	 */
	private String mHangYeCount = "0";
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_RESULT:
				// After a successful parse the list always holds at least group 0, so this branch
				// runs for every REFRESH_RESULT.
				if(allTagsList.size() > 0){
					adapter.setData((ArrayList<IndustryInfo>)allTagsList);
					adapter.notifyDataSetChanged();			
				}
				DialogUtil.dismissDialog(lodingActivity);
				// The count is rendered bold and red through Html.fromHtml.
				String mTvstr = "智研通已将新三板市场中<br/>11,000+ 家企业划分入<font color=\"#E80000\"><b>" + mHangYeCount + "</b></font>个细分行业";
				mTv_industry_count.setText(Html.fromHtml(mTvstr));
				break;
			case REFRESH_NOMORE:
				DialogUtil.dismissDialog(lodingActivity);
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Posts hangYe as the full follow list. On state "100000" it finishes only if contentChange is
	 * true: the action button resets contentChange before calling, so the screen stays open, while
	 * the dialog's save leaves it true, so the screen closes.
	 */
	private void mUpdateData() {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://www.app-server.example/IntelligenceResearchReportData/updateHangyeFollow.html",
				 new Listener<String>() {
					
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							if("100000".equals(object.optString("state"))){
								if(contentChange){
									IndustrySegmentationActivity.this.finish();
								}
							}else if("200027".equals(object.optString("state"))){
								ToastUtil.showTwo(IndustrySegmentationActivity.this,R.string.nologin, R.drawable.tishi);
								Intent intent = new Intent(IndustrySegmentationActivity.this, LoginActivity.class);
								startActivity(intent);
							}else {
								ToastUtil.showTwo(IndustrySegmentationActivity.this,object.optString("info"), R.drawable.tishi);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError e) {
						System.out.println(e.toString());
						ToastUtil.showTwo(IndustrySegmentationActivity.this,R.string.timeOut, R.drawable.tishi);
					}
				}){
			@Override
			protected Map<String, String> getParams() {
				Map<String,String> map = new HashMap<String, String>();		
				map.put("mobileType", "ad");
				if(flag){
					map.put("jsessionid", jsessionid);
				}
				map.put("hangyes", hangYe);
				return map;
			}
 
		};
		Utils.setTimeOutTag(stringRequest, IndustrySegmentationActivity.this);
		requestQueue.add(stringRequest);	
	}
	/**
	 * 二级标签点击事件回调方法
	 */
	@Override
	public void itemOnClickListener(View v, int groupPosition, int childPosition) {
		// In browse mode a click opens the detail screen with the tag's ERJI as industryName.
		if(!isEdit){
			Intent intent = new Intent(IndustrySegmentationActivity.this,  IndustrySegmentationDetailActivity.class);
			String erji = allTagsList.get(groupPosition).getTagInfoList().get(childPosition).getERJI();
			intent.putExtra("industryName", erji);
			startActivity(intent);
		}else {/**若是进入编辑状态*/
			contentChange = true;
			IndustryInfo.TagInfo tagInfo = allTagsList.get(groupPosition).getTagInfoList().get(childPosition);
			// STATUS "0" becomes "1" and the tag is appended to group 0, whose list is created if
			// unset; "1" becomes "0" and the tag is removed from group 0.
			if(tagInfo.getSTATUS().equals("0")){
				tagInfo.setSTATUS("1");
				if(allTagsList.get(0).getTagInfoList() == null){
					List<TagInfo> list = new ArrayList<IndustryInfo.TagInfo>();
					list.add(tagInfo);
					allTagsList.get(0).setTagInfoList((ArrayList<TagInfo>)list);
				}else {
					allTagsList.get(0).getTagInfoList().add(tagInfo);
				}
						
			}else {
				tagInfo.setSTATUS("0");
				allTagsList.get(0).getTagInfoList().remove(tagInfo);
			}
			// A full refresh redraws both the followed group and the category cells that share the
			// changed object.
			adapter.notifyDataSetChanged();			
		}
	}
	
	/**
	 * 返回键响应
	 */
	@Override
	public void onBackPressed() {
		// Unsaved toggles bring up the save dialog instead of leaving.
		if(contentChange){
			creatAlertDialog();			
		}else {
			super.onBackPressed();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			if(contentChange){
				creatAlertDialog();			
			}else {
				finish();
			}
			break;
		case R.id.action:
			// Editing requires flag; otherwise a toast asks the user to log in first.
			if (flag) {
				// Leaving edit mode saves: with group 0 holding "A" then "B", i=0 appends "A" and
				// i=1 appends ",B", giving "A,B".
				if(isEdit){
					contentChange = false;
					isEdit = false;
					action.setText("编辑");
					hangYe = "";
					if(allTagsList.get(0).tagInfoList != null && allTagsList.get(0).tagInfoList.size() > 0){
						for (int i = 0; i < allTagsList.get(0).tagInfoList.size(); i++) {							
							if(i != 0){
								hangYe +=  "," + allTagsList.get(0).tagInfoList.get(i).getERJI();
							}else {
								hangYe +=  allTagsList.get(0).tagInfoList.get(i).getERJI();
							}
							
							
						}			
					}					
					mUpdateData();
				}else {
					// Entering edit mode only switches the label and flag; nothing is sent yet.
					action.setText("完成");
					isEdit = true;					
				}
				// The adapter gets the new mode after either branch so the cells redraw for it.
				adapter.setEdit(isEdit);
				adapter.notifyDataSetChanged();
			}else {
				ToastUtil.showTwo(IndustrySegmentationActivity.this, "请先登录,再执行操作!", R.drawable.tishi);
			}
			
			break;
		case R.id.tv_industry:
			// Opens market search with the typed keyword and the "marketSous" index marker.
			Intent intent = new Intent(IndustrySegmentationActivity.this, MarketSearchActivity.class);
			intent.putExtra("indexSous", "marketSous");
			intent.putExtra("SousGjz", et_industry.getText().toString());
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	/**
	 * 创建Dialog
	 */
	private void creatAlertDialog() {
		// The dialog is shown first, then its window content is replaced with alert_dialog_layout
		// and its views are looked up from that window.
		myDialog = new AlertDialog.Builder(IndustrySegmentationActivity.this).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
		myDialog.setCanceledOnTouchOutside(false);// 点击Dialog外部区域不关闭Dialog
		
		TextView tv = (TextView) myDialog.getWindow().findViewById(R.id.alert_confirm);
		tv.setText("是否保存已编辑的内容?");
		myDialog.getWindow().findViewById(R.id.alert_sure).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//保存操作
				isEdit = false;
				action.setText("编辑");
				hangYe = "";
				if(allTagsList.get(0).tagInfoList.size() > 0){
					for (int i = 0; i < allTagsList.get(0).tagInfoList.size(); i++) {							
						if(i != 0){
							hangYe +=  "," + allTagsList.get(0).tagInfoList.get(i).getERJI();
						}else {
							hangYe +=  allTagsList.get(0).tagInfoList.get(i).getERJI();
						}
						
						
					}
				}	
				mUpdateData();
				myDialog.dismiss();
			}
		});
		
		myDialog.getWindow().findViewById(R.id.alert_cancel).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Cancel discards the toggles and closes the screen without sending anything.
				myDialog.dismiss();
				IndustrySegmentationActivity.this.finish();				
			}
		});
	}
	
}
