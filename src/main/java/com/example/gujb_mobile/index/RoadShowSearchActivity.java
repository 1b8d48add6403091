/*
 * Lets the user type a search text and pick a two-level category, then passes the text and both
 * chosen ids to RoadShowActivity. Every edit that leaves the box non-empty runs getData, which
 * first fetches a token and only inside that response posts the text to the search service,
 * flattening the nested result groups into the list adapter. Tapping the chooser runs initDatas,
 * which loads a category tree into four parallel arrays and hands them to showSelectDialog, whose
 * confirm button sets firstId and secondId. The token, contentText and both ids are fields shared
 * by these callbacks, so each request reads whatever they hold when it runs.
 */
package com.example.gujb_mobile.index;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.RoadShowSearchAdapter;
import com.example.entity.market.MarketSouContent;
import com.example.entity.market.MarketSouJieGuo;
import com.example.entity.market.MarketSouRepDataJianPanBaoShuChu;
import com.example.entity.market.MarketSouShuJu;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.wheels.ArrayWheelAdapter;
import com.example.wheels.OnWheelChangedListener;
import com.example.wheels.WheelView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lyyan-Sous、lyyan-查找首页
 * 1.获取搜索内容，根据内容调用搜索接口
 * 2.根据搜索接口返回数据填充列表
 */
public class RoadShowSearchActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton ib_dongmq_fatie_back; //返回按钮
    private EditText et_market_sou_content; //搜索内容输入框
    private ListView market_sou_listView; //搜索内容显示
    private RelativeLayout rl_lyyan_sous_choose; //选择内容
    private TextView title, action,tv_lyyan_sous_1, tv_lyyan_sous_2; //标题、action
    private Button seach; //搜索
    private RequestQueue requestQueue;
    private RoadShowSearchAdapter marketsouAdapter;
    private LodingActivity lodingActivity;
    private AlertDialog dialog;
    /**
     * Written by each token response in getData and read when the inner POST builds its form
     * fields.
     */
    private String token = ""; //调用jb动数据接口所需token
    /**
     * Parallel arrays rebuilt by initDatas: category3[i] is the label whose id is category3_id[i],
     * and category3_1[i] with category3_1_id[i] hold that entry's sub-entries in the same order.
     */
    private String[] category3;
    private String[][] category3_1;
    private String[] category3_id;
    private String[][] category3_1_id;
    /**
     * Both ids stay empty until a category is confirmed in the dialog, and they are passed
     * unchanged to RoadShowActivity, so a search without choosing sends empty ids.
     */
    private String firstId = ""; 
    private String secondId ="";
    
    /**
     * Null until the first edit, then refreshed by the text watcher on every change, including a
     * change to empty. Both the POST form and the search button read it.
     */
    private String contentText; //搜索内容
    
   

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_show_search);
       
        init();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Every request in this class goes through Utils.setTimeOutTag with this activity before
    	// it is queued. Here the same queue and activity are handed to Utils.cancelAllRequest when
    	// the screen is destroyed.
    	Utils.cancelAllRequest(requestQueue, this);
    }
   
    /**
     * 数据初始化
     */
    public void init(){
    	// One dialog instance is created here and reused by every showSelectDialog call.
    	dialog = new AlertDialog.Builder(this).create();
    	requestQueue = Utils.getRequestQueue(requestQueue, this);
    	ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
    	et_market_sou_content = (EditText) findViewById(R.id.et_lyyan_sou_content);
    	market_sou_listView = (ListView) findViewById(R.id.lyyan_sou_listView);
    	rl_lyyan_sous_choose = (RelativeLayout) findViewById(R.id.rl_lyyan_sous_choose);
    	seach = (Button) findViewById(R.id.seach);
    	title = (TextView) findViewById(R.id.title);
    	action = (TextView) findViewById(R.id.action);
    	title.setText("查找");
    	action.setVisibility(View.GONE);
    	tv_lyyan_sous_1 = (TextView) findViewById(R.id.tv_lyyan_sous_1);
    	tv_lyyan_sous_2 = (TextView) findViewById(R.id.tv_lyyan_sous_2);
    	ib_dongmq_fatie_back.setOnClickListener(this);
    	rl_lyyan_sous_choose.setOnClickListener(this);
    	seach.setOnClickListener(this);
    	//实例化适配器
    	marketsouAdapter = new RoadShowSearchAdapter(this);
    	//将编辑框传给适配器处理
    	marketsouAdapter.setEt_market_sou_content(et_market_sou_content);
    	//编辑框监听，若编辑框发生变化，立即调用获取token接口，token获取成功之后调用jb动数据接口
    	et_market_sou_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The field is updated even when the box is cleared, but a request goes out only
				// for non-empty text, so clearing the box leaves the last result rows on screen.
				contentText = et_market_sou_content.getText().toString();
		
				if(!TextUtils.isEmpty(contentText)){
					getData();
				}
			
			}
		});
    }


	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back: //页面返回
			finish();
			break;
		case R.id.rl_lyyan_sous_choose: //页面选择，获取二级类目
			// The loading dialog is kept in a field so that the initDatas callbacks can close it
			// on success, on a parse failure or on a network error.
			lodingActivity = DialogUtil.showDoalgo(this, 0, 0);
			initDatas();
			break;
		case R.id.seach: //点击搜索，跳转到搜索结果页面
			// The search button has no input check: contentText may still be null or empty, and
			// the ids are empty if nothing was chosen.
			Intent showIntent = new Intent(this,RoadShowActivity.class);
			showIntent.putExtra("firstId", firstId);
			showIntent.putExtra("secondId", secondId);
			showIntent.putExtra("lyyanCode",contentText);
			startActivity(showIntent);
			finish();
			break;
		}
	}
	
	
	/**
	 * 获取token，请求返回jb动数据
	 */
	public void getData(){
		// Each call sends a fresh token request, and the search POST is built only inside its
		// response. Two quick edits can therefore give two POSTs, each using the token and text
		// held when Volley builds its form.
		StringRequest getDatasRequest = new StringRequest(
				Method.GET,
				"https://www.portal.example/quickreport/getToken.html?mobileType=ad",
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						
						try {
							JSONObject object =  new JSONObject(response);
							// The token is the string under "data". If that key is absent,
							// getString throws, the catch below logs it, and no search request is
							// sent.
							token =object.getString("data");
						
							/**
							 * 请求jb动数据
							 */
							StringRequest getDatasRequest = new StringRequest(Method.POST,
									"https://gw.yundzh.com/kbspirit",
											new Listener<String>() {

												@Override
												public void onResponse(String response) {
													try {

														String responseOne = response.toString();
														Gson gson = new Gson();
														// Gson maps the whole body into MarketSouContent,
														// and the rows are reached through data, then each
														// RepDataJianPanBaoShuChu entry, then each JieGuo
														// group's ShuJu list.
														MarketSouContent masterCont = gson.fromJson(responseOne,MarketSouContent.class);
														List<MarketSouRepDataJianPanBaoShuChu> dataJianPanList = masterCont.getData().getRepDataJianPanBaoShuChu();
														// The list starts empty for each response, so rows
														// from an earlier search are replaced on the
														// adapter, not merged with the new ones.
														List<MarketSouShuJu> allShuJu = new ArrayList<MarketSouShuJu>();
														for(MarketSouRepDataJianPanBaoShuChu jianpan:dataJianPanList){
															List<MarketSouJieGuo> jieguo = jianpan.getJieGuo();
															for(MarketSouJieGuo shuju : jieguo){
																List<MarketSouShuJu> shuJu = shuju.getShuJu();
																// Each result group is added to the rows of the
																// groups before it, so all groups stay visible.
																allShuJu.addAll(shuJu);
																marketsouAdapter.setmDatas(allShuJu);
																market_sou_listView.setAdapter(marketsouAdapter);
															}
														}
														
													} catch (Exception e) {
														e.printStackTrace();
													}catch(Error e){
														
													}
												}
									}, new Response.ErrorListener() {

										@Override
										public void onErrorResponse(
												VolleyError error) {
											// A failed search POST only shows the time-out toast.
											// The list keeps its previous rows.
											ToastUtil.showTwo(RoadShowSearchActivity.this, R.string.timeOut, R.drawable.tishi);
										}
									}) {

										// Fixed form fields plus the token and the current text.
										// Both are read from the fields when Volley asks for the
										// body, not when the request is created.
										protected Map<String, String> getParams() {

											Map<String, String> params = new HashMap<String, String>();
											params.put("count", "10");
											params.put("type", "0");
											params.put("market", "SO");
											params.put("token", token);
											params.put("input", contentText);

											return params;
										}
									};
							// The inner request is tagged like the outer one, so the cancel in
							// onDestroy also covers it.
							Utils.setTimeOutTag(getDatasRequest, RoadShowSearchActivity.this);
							requestQueue.add(getDatasRequest);
						} catch (Exception e) {
							e.printStackTrace();
						}
					
						
					}
		}, null);
		Utils.setTimeOutTag(getDatasRequest, this);
		requestQueue.add(getDatasRequest);
		
	}
	
	
	/**
	 * 弹出选择框，选择二级分类
	 * @param context
	 */
	 private void showSelectDialog(Context context,
				final String[] left, final String[][] right,final String[] leftId,final String[][] rightId) {

			final WheelView wheelLeft;
			final WheelView wheelRight;
			// The dialog is shown before its window is sized and its content is set. The show call
			// at the end runs only if the dialog is no longer showing by then.
			dialog.show();
			// Uses the full display width for the dialog, and each wheel then gets half of it with
			// an equal weight of 1.
			int mWidth = getWindowManager().getDefaultDisplay().getWidth();
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.width = mWidth;
			dialog.getWindow().setAttributes(params);
			dialog.setCanceledOnTouchOutside(false);
			dialog.getWindow().setContentView(R.layout.wheel_dialog_layout);

			LinearLayout layout = (LinearLayout) dialog.getWindow().findViewById(R.id.wheel_view);

			wheelLeft = new WheelView(context);
			wheelLeft.setVisibleItems(5);
			wheelLeft.setCyclic(true);
			wheelLeft.setAdapter(new ArrayWheelAdapter<String>(left));

			wheelRight = new WheelView(context);
			wheelRight.setVisibleItems(5);
			wheelRight.setCyclic(true);
			// Needs at least one top-level entry, because with an empty tree right[0] is out of
			// bounds. The right wheel starts on the first entry's sub-list.
			wheelRight.setAdapter(new ArrayWheelAdapter<String>(right[0]));

			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(mWidth / 2,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			llParams.gravity = Gravity.LEFT;
			llParams.setMargins(0, 10, 0, 10);

			LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(mWidth / 2,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			rlParams.gravity = Gravity.RIGHT;
			rlParams.setMargins(0, 10, 0, 10);

			layout.addView(wheelLeft, llParams);
			layout.addView(wheelRight, rlParams);

			wheelLeft.addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// Each change of the left wheel swaps in that entry's sub-list and centres the
					// right wheel on it. For example, 7 sub-entries start at index 3 (7 / 2), and
					// an empty sub-list starts at index 0.
					wheelRight.setAdapter(new ArrayWheelAdapter<String>(right[newValue]));
					wheelRight.setCurrentItem(right[newValue].length / 2);
				}
			});

			dialog.getWindow().findViewById(R.id.alert_sure).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// The wheel positions index straight into the parallel arrays, so a
							// label and its id always come from the same position.
							int mLeftIndex = wheelLeft.getCurrentItem();
							String mLeft = left[mLeftIndex];
							// The right index is read against the left item's own sub-array. With
							// an empty sub-array the second level is left empty.
							int mRightIndex = wheelRight.getCurrentItem();
							boolean hasRight = mRightIndex < right[mLeftIndex].length;
							String mRight = hasRight ? right[mLeftIndex][mRightIndex] : "";
							
							tv_lyyan_sous_1.setText(mLeft);
							tv_lyyan_sous_2.setText(mRight);
							firstId = leftId[mLeftIndex];
							secondId = hasRight ? rightId[mLeftIndex][mRightIndex] : "";
							dialog.dismiss();
						}
					});

			dialog.getWindow().findViewById(R.id.alert_cancel).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Cancel closes the dialog without touching the labels or the ids, so
							// the previous choice stays.
							dialog.dismiss();
						}
					});

			dialog.setView(layout);
			if (!dialog.isShowing()) {
				dialog.show();
			}

		}
	
	
	/**
	 * 处理二级类目
	 */
	public void initDatas(){
		// Fetches the category tree as a JSON array of objects that have NAME, id and a SUB array
		// of the same shape. All four arrays are rebuilt from scratch each time the chooser is
		// tapped.
		StringRequest getDatasRequest = new StringRequest(
				Method.GET,
				"https://www.portal.example/strategyStock/industry.html?mobileType=ad",
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						
						JSONArray array;
						try {
							array = new JSONArray(response);
							// Each array is sized to the response length, and each sub-array is
							// sized to its own SUB list, so the rows can have different lengths.
							category3 =new String[array.length()];
							category3_id =new String[array.length()];
							category3_1 = new String[array.length()][];
				    	    category3_1_id = new String[array.length()][];
				        	for(int i=0;i<array.length();i++)
				    		{
				    			JSONObject obj = array.getJSONObject(i);
				    			// A name longer than 6 characters is cut to its first 6 characters
				    			// plus "...", so a 9-character name shows 6 characters and the
				    			// dots. Ids are kept whole, so a shortened label still maps to its
				    			// full id.
				    			if (obj.getString("NAME").length() > 6) {
				    				category3[i] = obj.getString("NAME").substring(0,6) + "...";
								} else {
									category3[i] = obj.getString("NAME");
								}
				    			category3_id[i] = obj.getString("id");
				    			JSONArray sub_array=obj.getJSONArray("SUB");
				    			category3_1[i]=new String[sub_array.length()];
				    			category3_1_id[i]=new String[sub_array.length()];
				    			for(int j=0;j<sub_array.length();j++)
				    			{
				    				JSONObject sub_obj=sub_array.getJSONObject(j);
				    				if (sub_obj.getString("NAME").length() > 6) {
				    					category3_1[i][j] = sub_obj.getString("NAME").substring(0,6) + "...";
				    				} else {
				    					category3_1[i][j] = sub_obj.getString("NAME");
				    				}
				    			    category3_1_id[i][j] = sub_obj.getString("id");
								}
				    		 }
				        	// On a parse failure this is skipped; the catch below and the error
				        	// listener close the loading dialog opened in onClick instead.
				        	DialogUtil.dismissDialog(lodingActivity);
				        	showSelectDialog(RoadShowSearchActivity.this, category3,category3_1,category3_id,category3_1_id);
						} catch (Exception e) {
							e.printStackTrace();
							DialogUtil.dismissDialog(lodingActivity);
						}
						
					
						
					}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				DialogUtil.dismissDialog(lodingActivity);
				ToastUtil.showTwo(RoadShowSearchActivity.this, R.string.timeOut, R.drawable.tishi);
			}
		});
		Utils.setTimeOutTag(getDatasRequest, this);
		requestQueue.add(getDatasRequest);
		
	}
	

}
