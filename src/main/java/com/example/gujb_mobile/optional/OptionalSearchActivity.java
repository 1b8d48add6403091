/*
 * Runs a stock search screen with three flows that share the result list and the saved login
 * session. Typing or tapping search (getData) fetches a token, then posts the query to a search
 * endpoint and flattens the returned groups into shujus for zixgsouAdapter. Tapping a result's add
 * button calls isLogin, which routes to addOptional (add on the server, then reload with
 * getDatazx) or addLoca (fetch a quote, save it with FinalDb, then reload with selectData).
 * Tapping a row records search history in FinalDb and writes the chosen code and name to the
 * "MarketCode" preferences. History rows are loaded by selectHistory and shown when the search
 * field is empty.
 */
package com.example.gujb_mobile.optional;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.optional.OptionalLocAdapter;
import com.example.adapter.optional.OptionalSearchAdapter;
import com.example.adapter.optional.OptionalSearchAdapter.ItemOnClickListener;
import com.example.entity.market.MarketSouContent;
import com.example.entity.market.MarketSouJieGuo;
import com.example.entity.market.MarketSouRepDataJianPanBaoShuChu;
import com.example.entity.market.MarketSouShuJu;
import com.example.entity.optional.OptionalContent;
import com.example.entity.optional.OptionalData;
import com.example.entity.optional.OptionalLocData;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click, text-change and item-click listener, so onClick and onItemClick
 * tell sources apart by view id.
 */
public class OptionalSearchActivity extends BaseActivity implements OnClickListener, TextWatcher,OnItemClickListener {
	private ImageButton ib_dongmq_fatie_back;
	private TextView title;
	private TextView action;
	/**
	 * Overwritten by every token fetch in getData and addLoca, and read later inside the follow-up
	 * request's getParams.
	 */
	private String token="";
	private EditText et_zixg_sou_content;
	private ImageButton ib_zixg_sou_clean;
	private ImageButton ib_zixg_sou_ss;
	private ListView zixg_sou_listView;
	private ListView zixg_sou_loc_listView;
	private LinearLayout ll_zixg_sou_clean;
	private LinearLayout ll_zixg_sou;
	private LinearLayout ll_zixg_sou_loc;
	private OptionalSearchAdapter zixgsouAdapter;
	private OptionalLocAdapter locAdapter;
	/**
	 * Current query text, set by the search button and by afterTextChanged; getData captures it
	 * and the search request's getParams reads it when the request is sent.
	 */
	private String contentText;
	/**
	 * The same list instance is handed to zixgsouAdapter, so the positions used by isLogin,
	 * addLoca, addOptional and onItemClick index into whatever this list holds at that moment.
	 */
	private List<MarketSouShuJu> shujus=new ArrayList<MarketSouShuJu>();
	/**
	 * Increases once per getData call so late responses can be dropped: typing "6" then "60" gives
	 * seq 1 and 2, and a reply for seq 1 that arrives after the second call no longer equals
	 * searchSeq and is ignored.
	 */
	private int searchSeq;
	private RequestQueue requestQueue;
	private SharedPreferences sp2;
	private String jsessionid;
	private FinalDb finalDb = null;
	/**
	 * History rows loaded only by selectHistory, newest position first; onItemClick and
	 * afterTextChanged read this list without reloading it.
	 */
	private List<OptionalLocData> locDatas;
	/**
	 * Comes from the intent extra; selectData and getDatazx call clear() on it first, so they need
	 * that extra to be present.
	 */
	private  List<OptionalData> optionalList=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_optional_search);
		
		// Unchecked cast of the serialized extra; the result is null when the caller passed no
		// "optionalList".
		optionalList=(List<OptionalData>) getIntent().getSerializableExtra("optionalList");
		requestQueue= Utils.getRequestQueue(requestQueue, this);
		// 获取SharedPreferences对象
		sp2 = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		// Falls back to an empty string when no session was stored; the value is sent with the
		// login check and both optional-stock requests.
		jsessionid = sp2.getString("jsessionid", "");
		if (finalDb == null) {
			finalDb = FinalDb.create(this);
		}
		ll_zixg_sou_clean=(LinearLayout) findViewById(R.id.ll_zixg_sou_clean);
		ll_zixg_sou_loc=(LinearLayout) findViewById(R.id.ll_zixg_sou_loc);
		zixg_sou_listView = (ListView) findViewById(R.id.zixg_sou_listView);
		zixg_sou_loc_listView=(ListView) findViewById(R.id.zixg_sou_loc_listView);
		et_zixg_sou_content = (EditText) findViewById(R.id.et_zixg_sou_content);
		ib_zixg_sou_clean = (ImageButton) findViewById(R.id.ib_zixg_sou_clean);
		ib_zixg_sou_ss = (ImageButton) findViewById(R.id.ib_zixg_sou_ss);
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ll_zixg_sou=(LinearLayout) findViewById(R.id.ll_zixg_sou);
		ll_zixg_sou.setBackgroundColor(Color.BLACK);
		title = (TextView) findViewById(R.id.title);
		et_zixg_sou_content.setTextColor(Color.GRAY);
		action = (TextView) findViewById(R.id.action);
		title.setText("股票查询");
		action.setVisibility(View.GONE);
		zixgsouAdapter = new OptionalSearchAdapter(this);
		// The adapter gets the followed-stock list before any search results exist.
		zixgsouAdapter.setOptionalList(optionalList);
		zixg_sou_listView.setAdapter(zixgsouAdapter);
		locAdapter = new OptionalLocAdapter(this);
		zixg_sou_loc_listView.setAdapter(locAdapter);
		
		ll_zixg_sou_clean.setOnClickListener(this);
		zixg_sou_loc_listView.setOnItemClickListener(this);
		ib_dongmq_fatie_back.setOnClickListener(this);
		ib_zixg_sou_clean.setOnClickListener(this);
		et_zixg_sou_content.addTextChangedListener(this);
		ib_zixg_sou_ss.setOnClickListener(this);
		zixg_sou_listView.setOnItemClickListener(this);
		// Only a callback with positionFlag true starts the login check for that result position;
		// other taps on the item button do nothing here.
		zixgsouAdapter.setmItemOnClickListener(new ItemOnClickListener() {
			public void itemOnClickListener(View v, int position, boolean positionFlag) {
				if (positionFlag) {
					isLogin(position);
				}
			}});
		  // Fills the history panel before the user types anything.
		  selectHistory();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes the same activity that every request below is tagged with through
		// Utils.setTimeOutTag.
		Utils.cancelAllRequest(requestQueue,this);
	}
	public void selectHistory() {
		// Sorting by "position desc" puts the entry with the highest position, the latest one
		// added, at the top.
		locDatas=finalDb.findAll(OptionalLocData.class, "position desc");
		if (locDatas.size()!=0) {
			ll_zixg_sou_loc.setVisibility(View.VISIBLE);
		}else {
			ll_zixg_sou_loc.setVisibility(View.GONE);
		}
		locAdapter.setShuJus(locDatas);
		locAdapter.notifyDataSetChanged();
	}
	/**
	 * Two chained requests: a GET for a token, then in its callback a POST to the search endpoint
	 * that uses that token.
	 */
	public void getData() {
		// Results are appended in the second callback, so old results are removed here before the
		// new search runs.
		shujus.clear();
		// The sequence number and query text are captured now so the callback can compare them
		// with the fields once it fires.
		final int seq = ++searchSeq;
		final String query = contentText;
		String url = "https://www.stock-app.example/quickreport/getToken.html?mobileType=ad"; 
		StringRequest request = new StringRequest(Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The do/while(false) wrapper lets the break below skip the whole parse.
						do{									
							try {
								JSONObject object = new JSONObject(response);
								token = object.getString("data");
								String stkdata = "https://gw.yundzh.com/kbspirit";
								StringRequest request1 = new StringRequest(
										Method.POST, stkdata,
										new Response.Listener<String>() {
											@Override
											public void onResponse(String response) {
												do{			
													try {
														// Drops the response when a newer search has started
														// or the text has changed since this call.
														if (seq != searchSeq || !query.equals(contentText)) {
															break;
														}
														Gson gson = new Gson();
														MarketSouContent sou = gson.fromJson(
																response.toString(),
																MarketSouContent.class);
														// Flattens the nested groups: every ShuJu list of
														// every JieGuo in every group is appended to shujus,
														// and the adapter is notified after each append.
														List<MarketSouRepDataJianPanBaoShuChu> souDabaos = sou.getData()
																.getRepDataJianPanBaoShuChu();

														for (MarketSouRepDataJianPanBaoShuChu souDatas : souDabaos) {
															List<MarketSouJieGuo> jieguos = souDatas.getJieGuo();
															for (MarketSouJieGuo jieguo : jieguos) {
																shujus.addAll(jieguo.getShuJu());
																zixgsouAdapter.setmDatas(shujus);
																zixgsouAdapter.notifyDataSetChanged();
															}
														}

													} catch (Exception e) {
														e.printStackTrace();
													}catch(Error e){}
												}while(false);
											}
										}, new Response.ErrorListener() {
											@Override
											public void onErrorResponse(VolleyError error) {
												ToastUtil.showTwo(OptionalSearchActivity.this,
														"加载失败，请检查网络设置!", R.drawable.tishi);
											}
										}) {
									@Override
									protected Map<String, String> getParams() {
										Map<String, String> map = new HashMap<String, String>();
										map.put("count",10+"");
										map.put("type", "0");
										map.put("market", "SO");
										map.put("token", token);
										map.put("input", contentText);
										return map;
									}
								};
								Utils.setTimeOutTag(request1, OptionalSearchActivity.this);
								requestQueue.add(request1);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}while(false);
					}
				}, null);
		Utils.setTimeOutTag(request, OptionalSearchActivity.this);
		requestQueue.add(request);
	}
	// 判断登录状态：已登录则添加到服务器自选股，否则保存到本地
	public void isLogin(final int pos) {
		String url = "https://www.stock-app.example/userinfo/appIsLogin.html";
		StringRequest request = new StringRequest(Method.POST, url,
				new Listener<String>() {
					@Override
					public void onResponse(String str) {
						try {
							JSONObject jsonObj = new JSONObject(str);
							String state = jsonObj.getString("state");
							// Any state other than these two codes does nothing, and a network
							// error in the listener below is also ignored.
							if ("101101".equals(state)) {// 已经登陆
								addOptional(pos);
							} else if ("100002".equals(state)) {
								addLoca(pos);	
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("jsessionid", jsessionid);
				params.put("mobileType", "ad");
				return params;
			}
		};
		Utils.setTimeOutTag(request, OptionalSearchActivity.this);
		requestQueue.add(request);
	}
	/**
	 * Saves a search result locally when no one is logged in: fetch a token, request the quote
	 * fields for that result's code, then store an OptionalData row unless its code is already
	 * stored.
	 */
	public void addLoca(final int pos) {
		String url = "https://www.stock-app.example/quickreport/getToken.html?mobileType=ad"; 
		StringRequest requestToken = new StringRequest(Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							token = object.getString("data");
							String stkdata = "https://gw.yundzh.com/stkdata";
							StringRequest request1 = new StringRequest(
									Method.POST, stkdata,
									new Response.Listener<String>() {
										@Override
										public void onResponse(String str) {
											try {
												JSONObject json = new JSONObject(str);
												JSONObject data = json
														.getJSONObject("Data");
												JSONArray array = data
														.getJSONArray("RepDataStkData");
												JSONObject jsonObject = array
														.getJSONObject(0);
												String ZuiXinJia = jsonObject
														.getString("ZuiXinJia");
												String ZhangDie = jsonObject
														.getString("ZhangDie");
												String ZhangFu = jsonObject
														.getString("ZhangFu");
												// Obj holds the full code; the first two characters
												// are cut off before comparing and saving, so
												// "XY123456" is stored as "123456".
												String Obj = jsonObject.getString("Obj");
												String ZhongWenJianCheng = jsonObject
														.getString("ZhongWenJianCheng");
												List<OptionalData> listAll = finalDb
														.findAll(OptionalData.class);
												// The duplicate scan checks every stored row; a
												// single match stops the save, and the refresh below
												// still runs.
												if (listAll.size()!=0) {
													boolean flags=true;
													for (OptionalData f : listAll) {
														if (f.getStockCode().equals(Obj.subSequence(2, Obj.length()))) {		
															flags=false; 
														}
													}
													if (flags) {
														OptionalData mMyFund =new OptionalData();
														mMyFund.setStockCode(Obj.subSequence(
																2, Obj.length()) + "");
														mMyFund.setStockName(ZhongWenJianCheng);
														mMyFund.setJrzd(ZhangFu);
														mMyFund.setZxjg(ZuiXinJia);
														mMyFund.setZhangdie(ZhangDie);
														// sortId continues from the row count: with three
														// rows stored the new one gets "3", and an empty
														// table gets "0" below.
														mMyFund.setSortId(listAll.size() + "");
														finalDb.save(mMyFund);
													}
												}else {
													OptionalData mMyFund=new OptionalData();
													mMyFund.setStockCode(Obj.subSequence(2,Obj.length()) + "");
													mMyFund.setStockName(ZhongWenJianCheng);
													mMyFund.setZxjg(ZuiXinJia);
													mMyFund.setJrzd(ZhangFu);
													mMyFund.setZhangdie(ZhangDie);
													mMyFund.setSortId(0 + "");
													finalDb.save(mMyFund);
												}
												// Reloads the followed list from the database so the
												// adapter reflects the new row.
												selectData();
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
									map.put("field",
											"ZuiXinJia,ZhangDie,ZhangFu,ChengJiaoLiang,HuanShou,ZuiGaoJia,ZuiDiJia,ZhongWenJianCheng");
									// pos is resolved against shujus when this request is sent,
									// not when the add button was tapped.
									map.put("obj", shujus.get(pos)
											.getDaiMa());
									map.put("token", token);
									return map;
								}
							};
							Utils.setTimeOutTag(request1, OptionalSearchActivity.this);
							requestQueue.add(request1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				});
		Utils.setTimeOutTag(requestToken, OptionalSearchActivity.this);
		requestQueue.add(requestToken);
	}
	/**
	 * Adds the result to the server-side list; the response body is not inspected, and any reply
	 * just triggers a reload through getDatazx.
	 */
	public void addOptional(final int pos) { 
		// 添加自选股接口
		String url = "https://www.stock-app.example/sy/addOptional.html"; 
		StringRequest request = new StringRequest(Method.POST, url,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						do{
							try {
								getDatazx();
							} catch (Exception e) {
								e.printStackTrace();
							}catch(Error e){}
						}while(false);
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileType", "ad");
				// replace removes every "SO" in the code, so "SO123456" is sent as "123456".
				params.put("code", shujus.get(pos).getDaiMa().replace("SO",""));
				params.put("jsessionid",jsessionid);
				return params;
			}
		};
		Utils.setTimeOutTag(request, OptionalSearchActivity.this);
		requestQueue.add(request);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:// 退出此界面
			OptionalSearchActivity.this.finish();
			break;
		case R.id.ib_zixg_sou_clean:// 清空搜索框
			// Setting empty text also fires afterTextChanged, which clears the results and may
			// show the history panel again.
			et_zixg_sou_content.setText("");
			shujus.clear();
			zixgsouAdapter.setmDatas(shujus);
			zixgsouAdapter.notifyDataSetChanged();
			break;
		case R.id.ib_zixg_sou_ss:// 搜索
			contentText = et_zixg_sou_content.getText().toString();
			// An empty field sends no search.
			if (contentText.length() > 0) {
				getData();
			}
			break;
		case R.id.ll_zixg_sou_clean:// 清除历史记录
			// Removes all history rows from the database and only hides the panel; locDatas and
			// the adapter keep the old rows.
			finalDb.deleteAll(OptionalLocData.class);
			ll_zixg_sou_loc.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	@Override
	public void afterTextChanged(Editable s) {
		// Every edit hides the history panel and starts a new search, so each keystroke issues its
		// own request chain.
		ll_zixg_sou_loc.setVisibility(View.GONE);
		contentText = et_zixg_sou_content.getText().toString();
		if (contentText.length() > 0) {
			getData();
		} else {
			shujus.clear();
			zixgsouAdapter.setmDatas(shujus);
			zixgsouAdapter.notifyDataSetChanged();
			// History comes back only when the field is emptied and the list loaded by
			// selectHistory has rows.
			if (locDatas.size()!=0) {
				ll_zixg_sou_loc.setVisibility(View.VISIBLE);
			}else {
				ll_zixg_sou_loc.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		// finish() does not stop this method, so the history row and preferences below are still
		// written after the detail screen is started.
		startActivity(new Intent(this, MarketDteailActivity.class));
		OptionalSearchActivity.this.finish();
		if (parent.getId() == R.id.zixg_sou_listView) {
			// A row is added only when no loaded history entry has the same code; with two entries
			// loaded the new one gets position 2, which sorts first under "position desc".
			boolean flags=true;
			if (locDatas.size()>0) {	
				for (OptionalLocData f : locDatas) {
					if (f.getStockCode().equals(shujus.get(position).getDaiMa())) {	
						flags=false; 
					}
				}
				if (flags) {
					OptionalLocData mMarketCode=new OptionalLocData();
					mMarketCode.setStockCode(shujus.get(position).getDaiMa());
					mMarketCode.setStockName(shujus.get(position).getMingCheng());
					mMarketCode.setPosition(locDatas.size());
					finalDb.save(mMarketCode);
				}
			}else {
				OptionalLocData mMarketCode=new OptionalLocData();
				mMarketCode.setStockCode(shujus.get(position).getDaiMa());
				mMarketCode.setStockName(shujus.get(position).getMingCheng());
				mMarketCode.setPosition(locDatas.size());
				finalDb.save(mMarketCode);
			}	
			// Writes the selected code and name under keys MarketCode and MarketName in the
			// "MarketCode" preferences file; commit writes synchronously.
			SharedPreferences.Editor editor = getSharedPreferences(
					"MarketCode", Context.MODE_PRIVATE).edit();
			editor.putString("MarketCode", shujus.get(position).getDaiMa());
			editor.putString("MarketName", shujus.get(position).getMingCheng());
			editor.commit();
		}
		// A history row writes the same two keys from the stored entry and records no new history.
		if (parent.getId() == R.id.zixg_sou_loc_listView) {		
			SharedPreferences.Editor editor = getSharedPreferences(
					"MarketCode", Context.MODE_PRIVATE).edit();
			editor.putString("MarketCode", locDatas.get(position).getStockCode());
			editor.putString("MarketName", locDatas.get(position).getStockName());
			editor.commit();	
		}	
	}
	/**
	 * Empties the current list object, which the adapter may still hold, then gives the adapter a
	 * fresh list ordered by sortId descending.
	 */
	public void selectData() {
		optionalList.clear();
		optionalList = finalDb.findAll(OptionalData.class,"sortId desc");//查询数据
		zixgsouAdapter.setOptionalList(optionalList);
	}
	// 自选股查询
	public void getDatazx() {
		optionalList.clear();
		String url = "https://www.stock-app.example/sy/showOptional.html";
		StringRequest getStr = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {
					public void onResponse(String response) {
						do{
							try {
								Gson gson = new Gson();
								OptionalContent opContent = gson.fromJson(
										response.toString(),
										OptionalContent.class);
								// 从对象中显示所需内容
								if (opContent.getData().size() != 0) {
									optionalList = opContent.getData();
									zixgsouAdapter.setOptionalList(optionalList);
								} 
							} catch (Exception e) {
								e.printStackTrace();
							}catch(Error e){}
						}while(false);
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
					}
				}) { // 在这里设置需要post的参数
					protected Map<String, String> getParams() throws AuthFailureError {
						Map<String, String> params = new HashMap<String, String>();
						params.put("mobileType", "ad");// 参数一
						params.put("jsessionid", jsessionid);// 参数二
						return params;
					}
				};
		Utils.setTimeOutTag(getStr, OptionalSearchActivity.this);
		requestQueue.add(getStr);
	}
}
