/*
 * Lets the user find a stock by typed text, a stored history entry or a fixed hot list, then opens
 * whichever screen the caller's mode asks for. onCreate reads the mode (indexSous) and an optional
 * preset keyword (SousGjz). init wires the views, loads history rows of OptionalLocData from
 * FinalDb and, when a keyword came in, starts a search. Each search first GETs a token and then
 * POSTs the typed text with that token; the parsed rows fill shujus, which onItemClick indexes by
 * list position. Picking a search row also records it in history, and in dingxzfSous mode a second
 * token-then-POST chain fetches issue details.
 */
package com.example.gujb_mobile.market;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.market.MarketSearchAdapter;
import com.example.adapter.optional.OptionalLocAdapter;
import com.example.entity.dindxzf.DingxzfDetailContent;
import com.example.entity.dindxzf.DingxzfDetailRepDataIssueDetaileInfo;
import com.example.entity.market.MarketSouContent;
import com.example.entity.market.MarketSouJieGuo;
import com.example.entity.market.MarketSouRepDataJianPanBaoShuChu;
import com.example.entity.market.MarketSouShuJu;
import com.example.entity.optional.OptionalLocData;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.InformationDisclosureActivity;
import com.example.gujb_mobile.index.ReportSearchActivity;
import com.example.gujb_mobile.index.privatePlacement.PrivatePlacementDetailActivity;
import com.example.gujb_mobile.index.report.FinanceActivity;
import com.example.gujb_mobile.index.report.IntelligentReportActivity;
import com.example.gujb_mobile.index.report.ReportToolActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.ListViewForScrollView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONObject;

public class MarketSearchActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, TextWatcher {

	private ImageButton ib_dongmq_fatie_back; // 返回
	private TextView title; // 标题
	private TextView action; // 完成
	/**
	 * Set by the token GET in getData and read by the following POST's getParams, so it holds the
	 * most recently received token.
	 */
	private String token = "";
	private EditText et_market_sou_content;
	private ImageButton ib_market_sou_ss;
	/**
	 * Text sent as the search input; written by afterTextChanged and by the search button, and
	 * read only when the POST builds its parameters.
	 */
	private String contentText;
	private ListView market_sou_listView;

	private MarketSearchAdapter marketsouAdapter;
	/**
	 * Rows of the latest search; onItemClick reads it by position, so it must stay in step with
	 * what market_sou_listView shows.
	 */
	private List<MarketSouShuJu> shujus = new ArrayList<MarketSouShuJu>();
	private RequestQueue requestQueue;
	/**
	 * Preferences file where picks in the marketSous mode and in the fallback mode store the
	 * chosen code and name before MarketDteailActivity opens.
	 */
	private SharedPreferences sp;
	
	private LinearLayout ll_market_sous;
	private ImageButton ib_market_sou_clean;
	
	//名称型  输入搜索
	private String indexSous;
	private LinearLayout ll_market_sou_loc;
	private LinearLayout ll_market_sou_clean;
	private ListView market_sou_loc_listView;
	private FinalDb finalDb = null;
	/**
	 * History rows ordered by position descending; reloaded by selectHistory and by search-row
	 * clicks, and indexed by position when a history row is tapped.
	 */
	private List<OptionalLocData> locDatas;
	private OptionalLocAdapter locAdapter;
	
	private ListViewForScrollView market_sou_hot_listView;
	private MarketSearchAdapter marketHotAdapter;
	//热门搜索集合
	private List<MarketSouShuJu> hotDatas;
	
	private LinearLayout ll_market_search_hot;
	
    /**
     * Optional preset keyword from the starting intent; when non-empty, init puts it in the field
     * and searches, and the marketSous pick forwards it as the ISHYXF extra.
     */
    private String SousGjz = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market_search);
		Intent intent = getIntent();
		indexSous = intent.getStringExtra("indexSous");
		SousGjz = intent.getStringExtra("SousGjz");
		// Both extras are read first because init branches on indexSous and SousGjz.
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes this activity to Utils.cancelAllRequest; it is the same object that every request
		// in this class is tagged with through Utils.setTimeOutTag.
		Utils.cancelAllRequest(requestQueue, this);
	}
	
	//查询数据
	public void selectHistory(){
		// Newest entries come first: a new row gets a position equal to the count of stored rows,
		// so descending order puts it at the top. The panel is visible only when at least one row
		// exists.
		locDatas = finalDb.findAll(OptionalLocData.class, "position" + " desc");
		if (locDatas.size() != 0) {
			ll_market_sou_loc.setVisibility(View.VISIBLE);
		} else {
			ll_market_sou_loc.setVisibility(View.GONE);
		}
		locAdapter.setShuJus(locDatas);
	}

	public void init() {
		// The adapters, the queue and the database are created before the views are wired, since
		// selectHistory and getData at the end of init depend on them.
		sp = getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
		locAdapter = new OptionalLocAdapter(this);
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		marketsouAdapter = new MarketSearchAdapter(this);
		if (finalDb == null) {
			finalDb = FinalDb.create(this);
		}
		
		ll_market_sou_clean = (LinearLayout) findViewById(R.id.ll_market_sou_clean);
		ll_market_sou_loc = (LinearLayout) findViewById(R.id.ll_market_sou_loc);
		market_sou_loc_listView = (ListView) findViewById(R.id.market_sou_loc_listView);
		
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_market_sou_ss = (ImageButton) findViewById(R.id.ib_market_sou_ss);
		et_market_sou_content = (EditText) findViewById(R.id.et_market_sou_content);
		market_sou_listView = (ListView) findViewById(R.id.market_sou_listView);
		ll_market_sous = (LinearLayout) findViewById(R.id.ll_market_sous);
		ib_market_sou_clean = (ImageButton) findViewById(R.id.ib_market_sou_clean);
		ll_market_search_hot = (LinearLayout) findViewById(R.id.ll_market_search_hot);
		market_sou_hot_listView = (ListViewForScrollView) findViewById(R.id.market_sou_hot_listView);
		ib_market_sou_clean.setOnClickListener(this);
		
		ll_market_sous.setBackgroundColor(0xFF000000);
		
		title = (TextView) findViewById(R.id.title);
		title.setText("股票查询");
		
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		ib_dongmq_fatie_back.setOnClickListener(this);
		ib_market_sou_ss.setOnClickListener(this);
		ll_market_sou_clean.setOnClickListener(this);
		// All three lists share this activity's onItemClick, which tells them apart by the parent
		// view's id.
		market_sou_loc_listView.setOnItemClickListener(this);
		market_sou_hot_listView.setOnItemClickListener(this);
		market_sou_listView.setOnItemClickListener(this);
		et_market_sou_content.addTextChangedListener(this);
		
		market_sou_loc_listView.setAdapter(locAdapter);
		
		// The hot list is shown only in the three report modes, which are also the only modes in
		// which onItemClick acts on hot-list taps.
		if ("REPORTCWYJ".equals(indexSous) || "REPORTYBGJ".equals(indexSous) || "REPORTQYGZ".equals(indexSous)) {
			ll_market_search_hot.setVisibility(View.VISIBLE);
		} else {
			ll_market_search_hot.setVisibility(View.GONE);
		}
		
		marketHotAdapter = new MarketSearchAdapter(this);
		hotDatas = new ArrayList<MarketSouShuJu>();
		// Fixed hot entries; each code keeps its two-letter market prefix, which the report
		// branches strip with substring(2).
		hotDatas.add(new MarketSouShuJu("SO871045", "伊诺环保"));
		hotDatas.add(new MarketSouShuJu("SO430183", "天友设计"));
		hotDatas.add(new MarketSouShuJu("SO833132", "企源科技"));
		hotDatas.add(new MarketSouShuJu("SO831813", "广新信息"));
		hotDatas.add(new MarketSouShuJu("SO835217", "汉唐环保"));
		hotDatas.add(new MarketSouShuJu("SO834451", "奔凯安全"));
		marketHotAdapter.setmDatas(hotDatas);
		market_sou_hot_listView.setAdapter(marketHotAdapter);
		//查询数据
		selectHistory();
		
		if (SousGjz != null && !"".equals(SousGjz)) {
			// The text watcher is already attached, so setText fires afterTextChanged, which hides
			// both panels, copies the text into contentText and calls getData; the explicit call
			// below then starts another request.
			et_market_sou_content.setText(SousGjz);
				getData();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		case R.id.ib_market_sou_clean:
			et_market_sou_content.setText("");
			break;
		case R.id.ib_market_sou_ss:
			// The field is read before getData so that the POST's getParams sends the current
			// text.
			contentText = et_market_sou_content.getText().toString();
			getData();
			break;
		case R.id.ll_market_sou_clean:
			// Removes all stored history rows, then reloads the list and adapter and hides the panel.
			finalDb.deleteAll(OptionalLocData.class);
			selectHistory();
			ll_market_sou_loc.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	public void getData() {
		// Two-step search: the GET returns JSON whose data field is the token, and the POST is
		// built only inside its success callback, so a failed token call ends with a timeout toast
		// and no search request.
		StringRequest strRequest = new StringRequest(Request.Method.GET,
				"https://www.quickreport.example/quickreport/getToken.html?mobileType=ad",
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							// A missing data key throws here and lands in the catch below, so no
							// search is sent for that attempt.
							token = json.getString("data");
							StringRequest strRequest = new StringRequest(
									Request.Method.POST,
									"https://gw.yundzh.com/kbspirit",
									new Listener<String>() {

										@Override
										public void onResponse(String response) {
											try {
												Log.e("---STOCKAPP---TAG---", "kbspirit: " + response.toString());
												Gson gson = new Gson();
												// A parse failure or a null data part throws into
												// the catch, and the previously shown rows remain.
												MarketSouContent fromJson = gson.fromJson(
														response.toString(), MarketSouContent.class);
												List<MarketSouRepDataJianPanBaoShuChu> repDataJianPanBaoShuChu = fromJson.getData()
														.getRepDataJianPanBaoShuChu();
												// Each result group is added to a new list that
												// replaces shujus and resets the adapter, so every
												// group is listed. An empty result leaves the
												// previous list in place.
												List<MarketSouShuJu> found = new ArrayList<MarketSouShuJu>();
												for (MarketSouRepDataJianPanBaoShuChu jpbsc : repDataJianPanBaoShuChu) {
													List<MarketSouJieGuo> jieGuo = jpbsc.getJieGuo();
													for (MarketSouJieGuo guo : jieGuo) {
														found.addAll(guo.getShuJu());
														shujus = found;
														marketsouAdapter.setmDatas(shujus);
														market_sou_listView.setAdapter(marketsouAdapter);
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											} catch (Error e) {
											}

										}
									}, new ErrorListener() {
										@Override
										public void onErrorResponse(VolleyError arg0) {
											// A failed POST shows the same timeout toast as a
											// failed token call.
											ToastUtil.showTwo(MarketSearchActivity.this, R.string.timeOut,
													R.drawable.tishi);
										}
									}) {

								protected Map<String, String> getParams() {
									// Volley calls getParams when it builds the POST body, so
									// contentText and token are read at send time rather than when
									// the request object is created; count is sent as 10 and
									// market as SO.
									Map<String, String> map = new HashMap<String, String>();
									map.put("count", "10");
									map.put("type", "0");
									map.put("market", "SO");
									map.put("token", token);
									map.put("input", contentText);
									return map;
								}
							};
							Utils.setTimeOutTag(strRequest, MarketSearchActivity.this);
							requestQueue.add(strRequest);
						} catch (Exception e) {
							e.printStackTrace();
						} catch (Error e) {
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						ToastUtil.showTwo(MarketSearchActivity.this, R.string.timeOut, R.drawable.tishi);
					}
				});
		Utils.setTimeOutTag(strRequest, this);
		requestQueue.add(strRequest);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//市场行情弹出框搜索数据
		if (parent.getId() == R.id.market_sou_listView) {
			// Each indexSous value picks the destination. The marketSous and fallback branches
			// store the code and name in preferences for MarketDteailActivity instead of passing
			// them as extras, and they close this screen.
			if ("marketSous".equals(indexSous)) {
				Intent intent = new Intent(this, MarketDteailActivity.class);
				intent.putExtra("ISHYXF", SousGjz);
				startActivity(intent);
				Editor editor = sp.edit();
				editor.putString("MarketCode", shujus.get(position).getDaiMa());
				editor.putString("MarketName", shujus.get(position).getMingCheng());
				editor.commit();
				finish();
			} else if ("dingxzfSous".equals(indexSous)) {
				getSetByData(shujus.get(position).getDaiMa());
			} else if ("zuixybSous".equals(indexSous)){
				Intent intent = new Intent(this, ReportSearchActivity.class);
				intent.putExtra("zuixybCode", shujus.get(position).getDaiMa());
				startActivity(intent);
				finish();
			} else if ("informationPl".equals(indexSous)) {
				Intent intent = new Intent(this, InformationDisclosureActivity.class);
				intent.putExtra("informationPl", "informationPl");
				intent.putExtra("MarketCode", shujus.get(position).getDaiMa());
				startActivity(intent);
				finish();
			} else if ("REPORTCWYJ".equals(indexSous)) {
				Intent intent = new Intent(this, FinanceActivity.class);
				// The report modes strip the first two characters of the code, so SO871045 becomes
				// 871045, and they leave this screen open so the user can return and pick again.
				intent.putExtra("MarketCode", shujus.get(position).getDaiMa().substring(2));
				intent.putExtra("MarketName", shujus.get(position).getMingCheng());
				startActivity(intent);
			} else if ("REPORTYBGJ".equals(indexSous)) {
				Intent intent = new Intent(this, ReportToolActivity.class);
				intent.putExtra("MarketCode", shujus.get(position).getDaiMa().substring(2));
				intent.putExtra("MarketName", shujus.get(position).getMingCheng());
				startActivity(intent);
			} else if ("REPORTQYGZ".equals(indexSous)) {
				Intent intent = new Intent(this, IntelligentReportActivity.class);
				intent.putExtra("MarketCode", shujus.get(position).getDaiMa().substring(2));
				intent.putExtra("MarketName", shujus.get(position).getMingCheng());
				startActivity(intent);
			}  
			else{
				Intent intent = new Intent(this, MarketDteailActivity.class);
				startActivity(intent);
				Editor editor = sp.edit();
				editor.putString("MarketCode", shujus.get(position).getDaiMa());
				editor.putString("MarketName", shujus.get(position).getMingCheng());
				editor.commit();
				finish();
			}
			// This runs after every branch above, even those that called finish, because finish
			// does not stop the method. locIndex drops to 0 only when the chosen code is already
			// stored, and in that case nothing is saved.
			int locIndex = 1;
			locDatas = finalDb.findAll(OptionalLocData.class, "position" + " desc");
			if (locDatas.size() > 0) {
				for (OptionalLocData locData : locDatas) {
					if (locData.getStockCode().equals(shujus.get(position).getDaiMa())) {
						locIndex = 0;
						break;
					}
				}
				if (locIndex != 0) {
					OptionalLocData data = new OptionalLocData();
					data.setStockCode(shujus.get(position).getDaiMa());
					data.setStockName(shujus.get(position).getMingCheng());
					// The new row's position equals the current count; with three stored rows it
					// gets 3 and sorts first under descending order.
					data.setPosition(locDatas.size());
					finalDb.save(data);
				}
			} else {
				// With no stored rows, the first entry is saved with position 0.
				OptionalLocData data = new OptionalLocData();
				data.setStockCode(shujus.get(position).getDaiMa());
				data.setStockName(shujus.get(position).getMingCheng());
				data.setPosition(locDatas.size());
				finalDb.save(data);
			}
		}
		//历史记录数据
		if (parent.getId() == R.id.market_sou_loc_listView) {
			// History taps mirror the search-row branches but read the code and name from
			// locDatas. Here the marketSous branch forwards no ISHYXF extra, and history is not
			// rewritten.
			if ("marketSous".equals(indexSous)) {
				Intent intent = new Intent(this, MarketDteailActivity.class);
				startActivity(intent);
				Editor editor = sp.edit();
				editor.putString("MarketCode", locDatas.get(position).getStockCode());
				editor.putString("MarketName", locDatas.get(position).getStockName());
				editor.commit();
				finish();
			} else if ("dingxzfSous".equals(indexSous)) {
				getSetByData(locDatas.get(position).getStockCode());
			} else if ("zuixybSous".equals(indexSous)){
				Intent intent = new Intent(this, ReportSearchActivity.class);
				intent.putExtra("zuixybCode", locDatas.get(position).getStockCode());
				startActivity(intent);
				finish();
			} else if ("informationPl".equals(indexSous)) {
				Intent intent = new Intent(this, InformationDisclosureActivity.class);
				intent.putExtra("informationPl", "informationPl");
				intent.putExtra("MarketCode", locDatas.get(position).getStockCode());
				startActivity(intent);
				finish();
			}  else if ("REPORTCWYJ".equals(indexSous)) {
				Intent intent = new Intent(this, FinanceActivity.class);
				intent.putExtra("MarketCode", locDatas.get(position).getStockCode().substring(2));
				intent.putExtra("MarketName", locDatas.get(position).getStockName());
				startActivity(intent);
			} else if ("REPORTYBGJ".equals(indexSous)) {
				Intent intent = new Intent(this, ReportToolActivity.class);
				intent.putExtra("MarketCode", locDatas.get(position).getStockCode().substring(2));
				intent.putExtra("MarketName", locDatas.get(position).getStockName());
				startActivity(intent);
			} else if ("REPORTQYGZ".equals(indexSous)) {
				Intent intent = new Intent(this, IntelligentReportActivity.class);
				intent.putExtra("MarketCode", locDatas.get(position).getStockCode().substring(2));
				intent.putExtra("MarketName", locDatas.get(position).getStockName());
				startActivity(intent);
			} 
			else{
				Intent intent = new Intent(this, MarketDteailActivity.class);
				startActivity(intent);
				Editor editor = sp.edit();
				editor.putString("MarketCode", locDatas.get(position).getStockCode());
				editor.putString("MarketName", locDatas.get(position).getStockName());
				editor.commit();
				finish();
			}
		}
		//热门搜索
		if (parent.getId() == R.id.market_sou_hot_listView) {
			// Hot taps act only in the three report modes; in any other mode a tap on this list
			// does nothing.
			if ("REPORTCWYJ".equals(indexSous)) {
				Intent intent = new Intent(this, FinanceActivity.class);
				intent.putExtra("MarketCode", hotDatas.get(position).getDaiMa().substring(2));
				intent.putExtra("MarketName", hotDatas.get(position).getMingCheng());
				startActivity(intent);
			} else if ("REPORTYBGJ".equals(indexSous)) {
				Intent intent = new Intent(this, ReportToolActivity.class);
				intent.putExtra("MarketCode", hotDatas.get(position).getDaiMa().substring(2));
				intent.putExtra("MarketName", hotDatas.get(position).getMingCheng());
				startActivity(intent);
			} else if ("REPORTQYGZ".equals(indexSous)) {
				Intent intent = new Intent(this, IntelligentReportActivity.class);
				intent.putExtra("MarketCode", hotDatas.get(position).getDaiMa().substring(2));
				intent.putExtra("MarketName", hotDatas.get(position).getMingCheng());
				startActivity(intent);
			} 
		}
	}
	
	/**
	 * 得到公司三版明细
	 */
	public void getSetByData(final String marketCode) {
		// The loading dialog is dismissed on every exit of the chain below: a token or POST parse
		// failure, either network error, or a handled POST response.
		final LodingActivity lodingActivity = DialogUtil.showDoalgo(this, 0, 0);
		StringRequest strRequest = new StringRequest(Request.Method.GET,
				"https://www.quickreport.example/quickreport/getToken.html?mobileType=ad",
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							// Kept local and final so the inner getParams can capture it; this
							// method leaves the token field untouched.
							final String token = json.getString("data");
							StringRequest strRequest = new StringRequest(Request.Method.POST,
									"https://gw.yundzh.com/sanban/issuedetaileinfo",
									new Listener<String>() {

										@Override
										public void onResponse(String response) {
											try {
												// A response without RepDataIssueDetaileInfo shows
												// the 暂无详细 alert and leaves this screen open.
												if (!response.contains("RepDataIssueDetaileInfo")) {
													Utils.creatAlertDialog(MarketSearchActivity.this, "暂无详细");
												} else {
													Gson gson = new Gson();
													DingxzfDetailContent repReqPublicOfferingIssue = gson
															.fromJson(response.toString(),
																	DingxzfDetailContent.class);
													List<DingxzfDetailRepDataIssueDetaileInfo> repDataIssueDetaileInfos = repReqPublicOfferingIssue
															.getData().getRepDataIssueDetaileInfo();

													// Each returned detail entry starts its own
													// PrivatePlacementDetailActivity with dzType set to
													// sous and then calls finish; an empty list opens
													// nothing and leaves this screen open.
													for (DingxzfDetailRepDataIssueDetaileInfo dr : repDataIssueDetaileInfos) {
														Intent intent = new Intent(MarketSearchActivity.this, PrivatePlacementDetailActivity.class);
														Bundle bundle = new Bundle();
														bundle.putSerializable("dr", dr);
														intent.putExtras(bundle);
														intent.putExtra("dzType", "sous");
														startActivity(intent);
														finish();
													}
												}
												DialogUtil.dismissDialog(lodingActivity);
											} catch (Exception e) {
												e.printStackTrace();
												DialogUtil.dismissDialog(lodingActivity);
											} catch (Error e) {
												DialogUtil.dismissDialog(lodingActivity);
											}

										}
									}, new ErrorListener() {
										@Override
										public void onErrorResponse(VolleyError arg0) {
											// A failed POST here only closes the dialog and shows
											// no toast, while a failed token call also shows the
											// timeout toast.
											DialogUtil.dismissDialog(lodingActivity);
										}
									}) {

								protected Map<String, String> getParams() throws AuthFailureError {
									Map<String, String> map = new HashMap<String, String>();
									// The obj value gets an SO prefix unless SO already appears
									// anywhere in the code: 871045 is sent as SO871045, while
									// SO871045 is sent unchanged.
									map.put("obj", marketCode.indexOf("SO") != -1 ? marketCode : "SO" + marketCode);
									map.put("token", token);
									return map;
								};
							};
							Utils.setTimeOutTag(strRequest, MarketSearchActivity.this);
							requestQueue.add(strRequest);
						} catch (Exception e) {
							e.printStackTrace();
							DialogUtil.dismissDialog(lodingActivity);
						} catch (Error e) {
							DialogUtil.dismissDialog(lodingActivity);
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						DialogUtil.dismissDialog(lodingActivity);
						ToastUtil.showTwo(MarketSearchActivity.this, R.string.timeOut,
								R.drawable.tishi);
					}
				});
		Utils.setTimeOutTag(strRequest, this);
		requestQueue.add(strRequest);
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		// Any edit hides both panels. Non-empty text starts a new search on every change, while
		// empty text clears the results, shows the history panel again when rows exist, and shows
		// the hot panel whatever the mode.
		ll_market_sou_loc.setVisibility(View.GONE);
		ll_market_search_hot.setVisibility(View.GONE);
		contentText = et_market_sou_content.getText().toString();
		if (contentText.length() > 0) {
			getData();
		} else {
			shujus.clear();
			marketsouAdapter.setmDatas(shujus);
			// The adapter is handed the emptied list and refreshed, so the results view goes blank
			// at once instead of waiting for a search.
			marketsouAdapter.notifyDataSetChanged();
			if (locDatas.size() != 0) {
				ll_market_sou_loc.setVisibility(View.VISIBLE);
			} else {
				ll_market_sou_loc.setVisibility(View.GONE);
			}
			ll_market_search_hot.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Required by TextWatcher; no work is done before a change.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The clean button is shown while the field has text and hidden when it is empty.
		if (s.length() > 0) {
			ib_market_sou_clean.setVisibility(View.VISIBLE);
		} else {
			ib_market_sou_clean.setVisibility(View.GONE);
		}
	}

}
