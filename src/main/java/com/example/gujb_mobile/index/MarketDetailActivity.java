/*
 * Shows one broker's summary figures and holdings list for the broker name passed in the launching
 * Intent under "zuossName". onCreate calls init, which binds the views and request queue and then
 * calls getData. getData queues a token GET; its success handler stores the token in a field and
 * queues a POST whose form parameters are that token and the broker name. The POST response is
 * parsed with Gson: its detail entries fill the summary TextViews, and the last entry's data list
 * is sorted and handed to MraketDetailAdapter. Every path closes the shared loading dialog, and
 * onDestroy cancels requests tagged with this activity.
 */
package com.example.gujb_mobile.index;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.MraketDetailAdapter;
import com.example.entity.zuoss.ZuossDetailContent;
import com.example.entity.zuoss.ZuossDetailRepDataBrokerDetaileInfo;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MarketDetailActivity extends BaseActivity implements OnClickListener{
	private ListView lv_zuoss_detail_listViewDown;
	private ImageButton ib_dongmq_fatie_back;
	private MraketDetailAdapter zddAdapter;
	private RequestQueue requestQueue;
	private String zuossName;
	/**
	 * Set by the token response before the POST is built, and read later in getParams, so on the
	 * success path the empty initial value is not what gets posted.
	 */
	private String token="";
	TextView tv_zuoss_detail_listup_item_gps,tv_zuoss_detail_listup_item_sp;
	TextView tv_zuoss_detail_listup_item_zss,tv_zuoss_detail_listup_item_syl;
	TextView tv_zuoss_detail_listup_item_sjl,tv_zuoss_detail_listup_item_zsz;
	TextView tv_zuoss_detail_listup_item_zsz_dw;
	private TextView title,action;
	private LodingActivity lodingActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zuoss_detail);
		init();
	}
	public void init() {
		lv_zuoss_detail_listViewDown=(ListView) findViewById(R.id.lv_zuoss_detail_listViewDown);
		ib_dongmq_fatie_back=(ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title=(TextView) findViewById(R.id.title);
		action=(TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		// Read once here; the same value is both the screen title and the broker parameter of the
		// POST.
		zuossName=this.getIntent().getStringExtra("zuossName");
		title.setText(zuossName);
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		zddAdapter=new MraketDetailAdapter(this);
		tv_zuoss_detail_listup_item_gps=(TextView) findViewById(R.id.tv_zuoss_detail_listup_item_gps);
		tv_zuoss_detail_listup_item_sp=(TextView) findViewById(R.id.tv_zuoss_detail_listup_item_sp);     
		tv_zuoss_detail_listup_item_zss=(TextView) findViewById(R.id.tv_zuoss_detail_listup_item_zss);   
		tv_zuoss_detail_listup_item_syl=(TextView) findViewById(R.id.tv_zuoss_detail_listup_item_syl);   
		tv_zuoss_detail_listup_item_sjl=(TextView) findViewById(R.id.tv_zuoss_detail_listup_item_sjl); 
		tv_zuoss_detail_listup_item_zsz=(TextView) findViewById(R.id.tv_zuoss_detail_listup_item_zsz); 
		tv_zuoss_detail_listup_item_zsz_dw=(TextView) findViewById(R.id.tv_zuoss_detail_listup_item_zsz_dw);
		// getData needs the request queue, the adapter and every summary TextView, so it must stay
		// the last step of init.
		getData();
	}
	public void getData() {
		lodingActivity=DialogUtil.showDoalgo(MarketDetailActivity.this, 0, 0);
		// fetch a token first, then post it with the broker name for the details
		StringRequest stringRequest= new StringRequest(Request.Method.GET, "https://www.stockboard.example/quickreport/getToken.html?mobileType=ad", new Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject=new JSONObject(response);
					// Stored in the field rather than in a local variable because getParams in the
					// anonymous POST subclass reads it later.
					token=jsonObject.getString("data");
					StringRequest	stringRequest= new StringRequest(Request.Method.POST, "https://gw.yundzh.com/sanban/brokerdetaileinfo", new Listener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								ZuossDetailContent hotNewsContent=new Gson().fromJson(response.toString(), ZuossDetailContent.class);
								List<ZuossDetailRepDataBrokerDetaileInfo> repDataBrokerDetaileInfo=hotNewsContent.getData().getRepDataBrokerDetaileInfo();
								// Each entry overwrites the same summary TextViews, so with two
								// entries only the second one's numbers stay visible; with none,
								// the layout's initial texts remain.
								for (int i = 0; i < repDataBrokerDetaileInfo.size(); i++) {
									tv_zuoss_detail_listup_item_gps.setText(repDataBrokerDetaileInfo.get(i).getLastStockNum()+"");
									tv_zuoss_detail_listup_item_sp.setText(repDataBrokerDetaileInfo.get(i).getFirstStockNum()+"");
									tv_zuoss_detail_listup_item_zss.setText(repDataBrokerDetaileInfo.get(i).getMainStockNum()+"");
									// getString is given "0.00" as its fallback, and the result is
									// formatted with the pattern ######0.00, which has two
									// decimals.
									tv_zuoss_detail_listup_item_syl.setText(Utils.getDouble(Utils.getString(repDataBrokerDetaileInfo.get(i).getAvgPE(), "0.00"), "######0.00"));
									tv_zuoss_detail_listup_item_sjl.setText(Utils.getDouble(Utils.getString(repDataBrokerDetaileInfo.get(i).getAvgPB(), "0.00"), "######0.00"));
									// If the formatted value ends in the unit character tested
									// below, that character is cut off and the unit label is shown
									// with a different unit; otherwise the label is hidden. An
									// empty string here makes substring throw, which ends in the
									// catch below.
									String sjl=Utils.integerChangeString1(Utils.getString(repDataBrokerDetaileInfo.get(i).getTotalValue(), "0.00"), "######0.00");
									if (sjl.substring(sjl.length()-1).equals("万")) {
										tv_zuoss_detail_listup_item_zsz.setText(sjl.substring(0, sjl.length()-1));
										tv_zuoss_detail_listup_item_zsz_dw.setVisibility(View.VISIBLE);
										tv_zuoss_detail_listup_item_zsz_dw.setText("(亿)");
									}else {
										tv_zuoss_detail_listup_item_zsz.setText(sjl);
										tv_zuoss_detail_listup_item_zsz_dw.setVisibility(View.GONE);
									}
								}
								// Collections.sort uses the elements' natural ordering, so they
								// must be Comparable; otherwise the ClassCastException is caught
								// below and the adapter is left without data.
								List list=new ArrayList();
								for (ZuossDetailRepDataBrokerDetaileInfo hotnewslist :repDataBrokerDetaileInfo) {
									// As in the summary loop, only the last entry's data list is
									// kept to be sorted and shown.
									list=hotnewslist.getData();
								}
								//股票集合排序
								Collections.sort(list);
								zddAdapter.setmDatas(list);
								lv_zuoss_detail_listViewDown.setAdapter(zddAdapter);
								DialogUtil.dismissDialog(lodingActivity);
							} catch (Exception e) {
								e.printStackTrace();
								DialogUtil.dismissDialog(lodingActivity);
							}catch (Error e) {
								DialogUtil.dismissDialog(lodingActivity);
							}
						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// A failed detail POST closes the dialog without a message, while a
							// failed token request also shows the timeout toast.
							DialogUtil.dismissDialog(lodingActivity);
						}
					}){
						@Override
						protected Map<String, String> getParams() {
							Map<String,String> map=new HashMap<String,String>();
							map.put("broker",zuossName);
							map.put("token", token);
							return map;
						}
					};
					Utils.setTimeOutTag(stringRequest, MarketDetailActivity.this);
					requestQueue.add(stringRequest);
				} catch (Exception e) {
					e.printStackTrace();
					DialogUtil.dismissDialog(lodingActivity);
				}catch (Error e) {
					DialogUtil.dismissDialog(lodingActivity);
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DialogUtil.dismissDialog(lodingActivity);
				ToastUtil.showTwo(MarketDetailActivity.this, R.string.timeOut, R.drawable.tishi);
			}
		});
		Utils.setTimeOutTag(stringRequest, MarketDetailActivity.this);
		requestQueue.add(stringRequest);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Uses the same activity object passed to setTimeOutTag for both requests.
		Utils.cancelAllRequest(requestQueue, this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled, and it finishes the activity.
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		default:
			break;
		}

	}
}
