/*
 * Shows a list of brokers loaded by two chained HTTP GETs: a token request, whose JSON "data"
 * field is added as a query parameter to the broker-list request. onCreate wires the views, opens
 * a loading dialog and queues the first request. That request's success handler builds and queues
 * the second, whose success handler parses the body with Gson and hands the data to MarketAdapter.
 * Every success, error and parse-failure path closes the same loading dialog, and onDestroy
 * cancels requests tagged with this activity.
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
import com.example.adapter.index.MarketAdapter;
import com.example.entity.zuoss.ZuossContent;
import com.example.entity.zuoss.ZuossData;
import com.example.entity.zuoss.ZuossList;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MarketActivity extends BaseActivity implements OnClickListener{
	private ListView lv_zuoss_listView;
	private ImageButton ib_dongmq_fatie_back;
	private RequestQueue requestQueue;
	private MarketAdapter zuossAdapter;
	/**
	 * Starts as an empty list, so if the response has no broker entries the adapter gets an empty
	 * list rather than null.
	 */
	private List<ZuossData> zuossDatas=new ArrayList<ZuossData>();
	private TextView title,action;
	private LodingActivity lodingActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zuoss);
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		zuossAdapter=new MarketAdapter(this);
		lv_zuoss_listView=(ListView) findViewById(R.id.lv_zuoss_listView);
		ib_dongmq_fatie_back=(ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title=(TextView) findViewById(R.id.title);
		action=(TextView) findViewById(R.id.action);
		title.setText("做市商");
		action.setVisibility(View.GONE);
		// Kept in a field so each nested callback below can dismiss the same dialog.
		lodingActivity=DialogUtil.showDoalgo(MarketActivity.this, 0, 0);
		// fetch a token first, then load the broker list with it
		StringRequest stringRequest= new StringRequest(Request.Method.GET, "https://www.stockboard.example/quickreport/getToken.html?mobileType=ad", new Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject=new JSONObject(response);
					// getString throws JSONException when "data" is missing; the catch below then
					// closes the dialog and no list request is sent.
					String token=jsonObject.getString("data");
					final String path="https://gw.yundzh.com/sanban/brokerlist"+"?token="+token;
					StringRequest	stringRequest= new StringRequest(Request.Method.GET, path, new Listener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								ZuossContent hotNewsContent=new Gson().fromJson(response.toString(), ZuossContent.class);
								// Each pass replaces zuossDatas, so with entries A and B only B's
								// data reaches the adapter.
								for (ZuossList hotnewslist : hotNewsContent.getData().getRepDataBrokerList()) {
									zuossDatas=hotnewslist.getData();
								}
								zuossAdapter.setmDatas(zuossDatas);
								// The adapter is attached only once its data is set, so the list
								// stays blank until the second response parses.
								lv_zuoss_listView.setAdapter(zuossAdapter);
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
							DialogUtil.dismissDialog(lodingActivity);
							ToastUtil.showTwo(MarketActivity.this, "加载失败，请检查网络设置!", R.drawable.tishi);
						}
					});
					// Tagged with the same activity object that onDestroy passes to
					// Utils.cancelAllRequest.
					Utils.setTimeOutTag(stringRequest, MarketActivity.this);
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
				// Unlike a failed list request, a failed token request closes the dialog without a
				// toast.
				DialogUtil.dismissDialog(lodingActivity);
			}
		});
		Utils.setTimeOutTag(stringRequest, MarketActivity.this);
		requestQueue.add(stringRequest);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled, and it closes the screen.
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:
			finish();
			break;
		default:
			break;
		}

	}
}
