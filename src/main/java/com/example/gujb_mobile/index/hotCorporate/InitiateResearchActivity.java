/*
 * Lets a user request a survey of a company and lists the surveys they have already requested.
 * Each edit of the auto-complete field calls getSearchData, which first fetches a token from the
 * portal and then posts the typed text with that token to a search endpoint. The search results
 * feed the suggestion adapter, and picking a suggestion writes "name code" back into the field.
 * Submit sends the four input fields through applyResearch. On success, mHandler clears the inputs
 * and findMyData reloads the list, which mHandler then shows or replaces with empty text. The
 * session id is read from SharedPreferences on create and again on every resume, and both
 * applyResearch and findMyData send it.
 */
package com.example.gujb_mobile.index.hotCorporate;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.hotCorporate.AutoCompleteAdapter;
import com.example.adapter.hotCorporate.FinadMyDataAdapter;
import com.example.entity.market.MarketSouContent;
import com.example.entity.market.MarketSouJieGuo;
import com.example.entity.market.MarketSouRepDataJianPanBaoShuChu;
import com.example.entity.market.MarketSouShuJu;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.ListViewForScrollView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发起调研页
 */
public class InitiateResearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher{

    //请求队列
    private RequestQueue requestQueue;
    
    //自动补全公司简称|代码Text
    private AutoCompleteTextView act_initiate_research_nameCode;
    
    /**
     * Contact name, sent as the "name" parameter.
     */
    private EditText et_initiate_research_name;
    
    /**
     * Sent as the "enterprise" parameter.
     */
    private EditText et_initiate_research_dw;
    
    /**
     * Sent as the "phone" parameter.
     */
    private EditText et_initiate_research_tel;
    
    //填写Button
    private Button bt_initiate_research_submit;
    
    /**
     * Suggestion rows for the auto-complete field, replaced by each search response.
     */
    private AutoCompleteAdapter marketsouAdapter;//建议列表
    
    /**
     * Adapter for the already-requested list. It receives mapList when REFRESH_RERULT is handled.
     */
    private FinadMyDataAdapter finadMyDataAdapter;//已发起调研列表
    
    //返回Button
    private ImageButton ib_dongmq_fatie_back;
    
    private TextView title;
    private TextView action;
    
    //已发起调研无内容时显示的内容
    private TextView tv_initiate_research;
    //已发起调研列表
    private ListViewForScrollView lvs_initiate_research_list;
    
    /**
     * Preferences file "jsessionid", which holds the session id under the key of the same name.
     */
    private SharedPreferences sp;
    
    //智能搜索返回的数据
    private List<MarketSouShuJu> shujus;
    //已发起公司
    private List<Map<String, Object>> mapList = null;
    
    /**
     * REFRESH_DEVICE clears the four inputs, and REFRESH_RERULT applies mapList to the list or to
     * the empty text.
     */
    private final int REFRESH_DEVICE = 0x10011;
    private final int REFRESH_RERULT = 0x10012;
    
    /**
     * Empty string when no session id is stored. It is sent as-is with both session-bound
     * requests.
     */
    private String jsessionid;
    
    /**
     * Set by the first search response and read by the nested request's getParams, so it always
     * holds the token fetched most recently.
     */
    private String token;
    //转圈圈
    private LodingActivity lodingActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initiate_research);
        
        init();
    }

	public void init(){
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        
        finadMyDataAdapter = new FinadMyDataAdapter(this, this);
        
    	// Read once here. onResume reads it again, so a session obtained in LoginActivity is used
    	// after the user comes back.
    	sp = getSharedPreferences("jsessionid",MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
        
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        
        ib_dongmq_fatie_back.setOnClickListener(this);
        action.setVisibility(View.GONE);
        title.setText("发起调研");
        
        tv_initiate_research = (TextView) findViewById(R.id.tv_initiate_research);
        
        act_initiate_research_nameCode = (AutoCompleteTextView) findViewById(R.id.act_initiate_research_nameCode);
        marketsouAdapter = new AutoCompleteAdapter(this);
        act_initiate_research_nameCode.setAdapter(marketsouAdapter);
        
        // The auto-complete and the research list share this listener. onItemClick tells them
        // apart by the view id.
        act_initiate_research_nameCode.setOnItemClickListener(this);
        
        // Every change to the text starts a search, including the setText calls in onItemClick and
        // in REFRESH_DEVICE.
        act_initiate_research_nameCode.addTextChangedListener(this);
        
        et_initiate_research_name = (EditText) findViewById(R.id.et_initiate_research_name);
        
        et_initiate_research_dw = (EditText) findViewById(R.id.et_initiate_research_dw);
        
        et_initiate_research_tel = (EditText) findViewById(R.id.et_initiate_research_tel);
        
        bt_initiate_research_submit = (Button) findViewById(R.id.bt_initiate_research_submit);
        bt_initiate_research_submit.setOnClickListener(this);
        
        lvs_initiate_research_list = (ListViewForScrollView) findViewById(R.id.lvs_initiate_research_list);
        
        lvs_initiate_research_list.setAdapter(finadMyDataAdapter);
        
        lvs_initiate_research_list.setOnItemClickListener(this);
        
        // Loads the already-requested list as soon as the screen opens. findMyData itself only
        // queues the request.
        new Thread(){
			public void run() {
				findMyData();
			};
		}.start();
        
    }
    
    /**
     * 智能搜索
     * @param name 股票名称
     */
    public void getSearchData(final String name){
    	// Step one fetches a token. The search request is built inside this callback, so it is
    	// only sent once a token is present.
    	StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.stockportal.example/quickreport/getToken.html?mobileType=ad",
    	        new Response.Listener<String>() {
    	            @Override
    	            public void onResponse(String response) {
    	            	try {
    	    				JSONObject obj = new JSONObject(response);
    	    				// The token is the string under "data". If that key is missing, the
    	    				// catch below swallows the JSONException and no search is sent.
    	    				token = obj.getString("data");
    	    				
    	    				StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://gw.yundzh.com/kbspirit",
    	    				        new Response.Listener<String>() {
    	    				            @Override
    	    				            public void onResponse(String response) {

    	    				            	try {
    	    									//解析数据
    	    									Gson gson = new Gson();
    	    									// Parses MarketSouContent and walks every output
    	    									// block and every result group inside it, collecting
    	    									// their data rows.
    	    									List<MarketSouRepDataJianPanBaoShuChu> repDataJianPanBaoShuChus = gson.fromJson(response.toString(), MarketSouContent.class).getData().getRepDataJianPanBaoShuChu();
    	    									Iterator<MarketSouRepDataJianPanBaoShuChu> iterator = repDataJianPanBaoShuChus.iterator();
    	    									List<MarketSouShuJu> results = new ArrayList<MarketSouShuJu>();
    	    									while (iterator.hasNext()) {
    	    										 MarketSouRepDataJianPanBaoShuChu s = iterator.next();
    	    										 List<MarketSouJieGuo> jiGuos = s.getJieGuo();
    	    										
    	    										// Each result group is added to the rows of the
    	    										// groups before it, so all groups stay listed.
    	    										for (MarketSouJieGuo guo : jiGuos) {
    	    											   results.addAll(guo.getShuJu());
    	    											   // shujus and the adapter share the one results list,
    	    											   // which grows per group. Example: groups of 3 and 2
    	    											   // rows leave 5 suggestions, indexed 0 to 4.
    	    											   shujus = results;
    	    											   
    	    											   marketsouAdapter.setmList(shujus);
    	    											
    	    											   marketsouAdapter.notifyDataSetChanged();
    	    										}
    	    									}
    	    								} catch (Exception e) {
    	    									e.printStackTrace();
    	    								}
    	    				            }
    	    				        }, new Response.ErrorListener() {
    	    				            @Override
    	    				            public void onErrorResponse(VolleyError error) {
    	    				            	ToastUtil.showTwo(InitiateResearchActivity.this, R.string.timeOut, R.drawable.tishi);	
    	    				            }
    	    				        }) {
    	    				    @Override
    	    				    protected Map<String, String> getParams() {
    	    				        Map<String, String> params = new HashMap<String, String>();

    	    				        params.put("count", "10");
    	    				        params.put("type", "0");
    	    				        params.put("market", "SO");
    	    						params.put("token",token);
    	    						// The raw field text goes in as the query, including an empty
    	    						// string after the inputs are cleared.
    	    						params.put("input",name);// 股票名称
    	    				        
    	    				        return params;
    	    				    }
    	    				};
    	    				Utils.setTimeOutTag(stringRequest, InitiateResearchActivity.this);
    	    				requestQueue.add(stringRequest);
    	    			} catch (Exception e) {
    	    				e.printStackTrace();
    	    			} catch (Error e) {
    	    			}
    	            }
    	        }, new Response.ErrorListener() {
    	            @Override
    	            public void onErrorResponse(VolleyError error) {
    	            	ToastUtil.showTwo(InitiateResearchActivity.this, R.string.timeOut, R.drawable.tishi);
    	            }
    	        });
    	Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
    }
    /**
     * 点击填写发起调研
     */
    public void applyResearch(final String code, final String name,
    		final String dw, final String tel){
    	
    	// This call returns the dialog handle directly, unlike findMyData, which receives it
    	// through a callback.
    	lodingActivity = DialogUtil.showDoalgo(this, 0, 0);
    	
    	StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.stockportal.example/investigate/joinInvestigate.html",
    	        new Response.Listener<String>() {
    	            @Override
    	            public void onResponse(String response) {
    	            	try {
    					    JSONObject json = new JSONObject(response);
    					    String status = json.getString("state");
    					    
    					    // This state sends the user to LoginActivity. When they return,
    					    // onResume rereads the session id for the next submit.
    					    if("200027".equals(status)){//sessionId 过期
    					    	
    					    	Intent intent = new Intent(InitiateResearchActivity.this, LoginActivity.class);
	    	    				startActivity(intent);//登录
	    	    				
	    	    				DialogUtil.dismissDialog(lodingActivity);
    					    	
    					    }else if("100000".equals(status)){
    					    	DialogUtil.dismissDialog(lodingActivity);
    					    	
    					    	JSONObject jsonObject = json.getJSONObject("data");
    					    	
    					    	String result = jsonObject.getString("result");
    					    	ToastUtil.show(InitiateResearchActivity.this, result);
    					    	
    					    	if("发起调研成功".equals(result)){
    					    		
    								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));	//清空输入框
    								
    								new Thread(){//刷新列表
    									public void run() {
    										findMyData();
    									};
    								}.start();
    							}
    				    	}else {
    				    		DialogUtil.dismissDialog(lodingActivity);
    				    		ToastUtil.showTwo(InitiateResearchActivity.this, R.string.timeOut, R.drawable.tishi);
    				    	}
    				    	
    			        } catch (Exception e) {
    			            e.printStackTrace();
    			            
    			            DialogUtil.dismissDialog(lodingActivity);
    			        }
    	            }
    	        }, new Response.ErrorListener() {
    	            @Override
    	            public void onErrorResponse(VolleyError error) {
    	            	ToastUtil.showTwo(InitiateResearchActivity.this, R.string.timeOut, R.drawable.tishi);
    	            	DialogUtil.dismissDialog(lodingActivity);
    	            }
    	        }) {
    	    @Override
    	    protected Map<String, String> getParams() throws AuthFailureError {
    	        Map<String, String> params = new HashMap<String, String>();
    	        
    	        params.put("mobileType", "ad");
    	        // Uses the session id read by the most recent onCreate or onResume.
    	        params.put("jsessionid", jsessionid);
    	        
    	        params.put("code", code);
    	        params.put("name", name);
    	        params.put("enterprise", dw);
    	        params.put("phone", tel);
    	        
    	        return params;
    	    }
    	};
    	Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
    }
    /**
     * 已发起调研
     */
    public void findMyData(){
    	
    	// The dialog handle arrives through the callback, and mHandler or the error paths close
    	// it.
    	DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity l) {
            	lodingActivity = l;
            }
        });
    	
    	StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.stockportal.example/investigate/queryMyInvestigate.html",
    	        new Response.Listener<String>() {
    	            @Override
    	            public void onResponse(String response) {
    	            	try {
    	    				JSONObject json = new JSONObject(response);
    	    				
    	    				// A fresh list is created for each response, so the earlier rows are
    	    				// dropped even if parsing fails later.
    	    				mapList = new ArrayList<Map<String, Object>>();
    	    				
    	    				JSONObject jsonObject = json.getJSONObject("data");
    	    				
    	    				JSONArray jsonArray = jsonObject.getJSONArray("list");
    	    				
    	    				// A missing ID, ENTERPRISE_NAME or TYPE throws inside the loop; the
    	    				// catch then skips the handler message and only closes the dialog.
    	    				if(jsonArray.length() > 0){
    	    					for (int i = 0; i < jsonArray.length(); i++) {
    	    						
    	    						Map<String, Object> map = new HashMap<String, Object>();
    	    						
    	    						JSONObject jsob = jsonArray.getJSONObject(i);
    	    						String ID = jsob.getString("ID");
    	    						String ENTERPRISE_NAME = jsob.getString("ENTERPRISE_NAME");
    	    						String TYPE = jsob.getString("TYPE");
    	    						map.put("ID", ID);
    	    						map.put("ENTERPRISE_NAME", ENTERPRISE_NAME);
    	    						map.put("TYPE", TYPE);
    	    						mapList.add(map);
    	    					}
    	    				}
    	    				
    	    				// Sent even when the array is empty, so the handler can switch to the
    	    				// empty text.
    	    				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RERULT));
    	    				
    	    			} catch (Exception e) {
    	    				e.printStackTrace();
    	    				
    	    				DialogUtil.dismissDialog(lodingActivity);
    	    			}
    	            }
    	        }, new Response.ErrorListener() {
    	            @Override
    	            public void onErrorResponse(VolleyError error) {
    	            	ToastUtil.showTwo(InitiateResearchActivity.this, R.string.timeOut, R.drawable.tishi);
    	            	DialogUtil.dismissDialog(lodingActivity);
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
    	Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	  
    	// Pairs with the Utils.setTimeOutTag(request, this) calls above, which give each request
    	// this activity.
    	Utils.cancelAllRequest(requestQueue, this);
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// Rereads the session id so that requests after a return from LoginActivity carry the new
		// value.
		sp = getSharedPreferences("jsessionid",MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
	}

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
    	case R.id.ib_dongmq_fatie_back:
    		finish();
    		break;
    	case R.id.bt_initiate_research_submit://填写
    		
    		String factionNameCode = act_initiate_research_nameCode.getText().toString();
    		String name = et_initiate_research_name.getText().toString();
    		String dw = et_initiate_research_dw.getText().toString();
    		String tel = et_initiate_research_tel.getText().toString();
    		
    		// Submission is refused only when all four fields are empty. Example: with only tel
    		// filled, the request goes out with three empty strings.
    		if(TextUtils.isEmpty(factionNameCode) && TextUtils.isEmpty(name)
    				&& TextUtils.isEmpty(dw) && TextUtils.isEmpty(tel)){
    			ToastUtil.show(InitiateResearchActivity.this, "请完善信息!");
    		}else {
    			applyResearch(factionNameCode, name, dw, tel);
			}
    		
    		break;
		}
    }
    private Handler mHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case REFRESH_RERULT:
    			
    			//判断是否有数据
    			if(mapList.size() > 0){
    				
    				tv_initiate_research.setVisibility(View.GONE);
    				lvs_initiate_research_list.setVisibility(View.VISIBLE);

    				finadMyDataAdapter.setmDatas(mapList);
    				
    				finadMyDataAdapter.notifyDataSetChanged();
    				
    			}else {
    				tv_initiate_research.setVisibility(View.VISIBLE);
    				lvs_initiate_research_list.setVisibility(View.GONE);
    			}
    			DialogUtil.dismissDialog(lodingActivity);
    			
    			break;
    			
    		// Clearing the auto-complete field fires afterTextChanged, which runs one more search
    		// with empty input.
    		case REFRESH_DEVICE:
    			act_initiate_research_nameCode.setText("");
    			et_initiate_research_name.setText("");
    			et_initiate_research_dw.setText("");
    			et_initiate_research_tel.setText("");
    			
    			break;
			}
    	}
    };

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
		if (arg0.getId()==R.id.lvs_initiate_research_list) {
			Intent intent = new Intent(this, AlreadyJoinActivity.class);
			// The position is used without an offset. The row's ID is passed as the "Id" extra.
			intent.putExtra("Id", mapList.get(arg2).get("ID").toString());
			startActivity(intent);
		}else {
			
			//获取智能搜索返回的数据
			MarketSouShuJu marketSouShuJu = shujus.get(arg2);
			
			// Drops the first two characters of the code. Example: "XX123456" becomes "123456".
			String admd = marketSouShuJu.getDaiMa().substring(2);//股票代码
			String adming = marketSouShuJu.getMingCheng();//股票名称
			
			// Setting this text fires afterTextChanged, so a new search runs for "name code".
			act_initiate_research_nameCode.setText(adming + " " + admd);
			
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable e) {

		// Each change runs both requests, the token fetch and then the search.
		String s = e.toString();
		getSearchData(s);
	}
}
