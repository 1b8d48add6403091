/*
 * Fetches two groups of five values, one under the 溢价 comment and one under 折价, in a single POST
 * that sends the area and industry given to the constructor. init binds every view and then calls
 * getData. The Volley callback stores the parsed strings in fields and posts a message to
 * mHandler, which copies them into the TextViews and dismisses the loading dialog shown when the
 * request started. Tapping a row opens PriceDetailActivity with a signed type code, the same area
 * and industry, and a title, unless that row currently reads "0".
 */
package com.example.fragment.index.privatePlacement;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.privatePlacement.PriceDetailActivity;
import com.example.util.DialogUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The fragment is its own click listener, so the ten rows share one onClick that tells them apart
 * by view id.
 */
public class PriceFragment extends Fragment implements View.OnClickListener{

	// 溢价
	
	private TextView tv_fragment_price_y3;
	private TextView tv_fragment_price_y2;
	private TextView tv_fragment_price_y1;
	private TextView tv_fragment_price_y0;
	private TextView tv_fragment_price_yz;
	private LinearLayout ll_fragment_price_y3;
	private LinearLayout ll_fragment_price_y2;
	private LinearLayout ll_fragment_price_y1;
	private LinearLayout ll_fragment_price_y0;
	private LinearLayout ll_fragment_price_yz;
	// 折价
	private TextView tv_fragment_price_z3;
	private TextView tv_fragment_price_z2;
	private TextView tv_fragment_price_z1;
	private TextView tv_fragment_price_z0;
	private TextView tv_fragment_price_zz;
	private LinearLayout ll_fragment_price_z3;
	private LinearLayout ll_fragment_price_z2;
	private LinearLayout ll_fragment_price_z1;
	private LinearLayout ll_fragment_price_z0;
	private LinearLayout ll_fragment_price_zz;
	
	private TextView  tv_y0;
	private TextView  tv_y1;
	private TextView  tv_y2;
	private TextView  tv_y3;

	private TextView  tv_z0;
	private TextView  tv_z1;
	private TextView  tv_z2;
	private TextView  tv_z3;
	
	
	/**
	 * Inflated once and kept, so that later onCreateView calls hand back the same tree with its
	 * fetched text instead of refetching.
	 */
	private View view;
	private RequestQueue requestQueue;
	/**
	 * Both default to empty strings when the no-arg constructor is used, and are sent as they are
	 * in the request parameters and in the detail Intent.
	 */
	private String area = "";
	private String industry = "";
	/**
	 * Written in onResponse and read only by mHandler after REFRESH_DEVICE, so they hold the last
	 * successful parse.
	 */
	private String yiJia3;
	private String yiJia2;
	private String yiJia1;
	private String yiJia0;
	private String sumYiJia;
	
	private String zheJia3;
	private String zheJia2;
	private String zheJia1;
	private String zheJia0;
	private String sumZheJia;
	
	private LodingActivity lodingActivity;
	
	/**
	 * REFRESH_DEVICE follows a successful parse; REFRESH_NOMORE follows a parse exception or a
	 * network error. Both end by dismissing the dialog.
	 */
	private final int REFRESH_DEVICE = 0x10011;
	private final int REFRESH_NOMORE = 0x10013;
	
	/**
	 * A fragment with arguments passed through a constructor needs this suppression. When the
	 * framework recreates the fragment it uses the no-arg constructor, and area and industry then
	 * stay "".
	 */
	@SuppressLint("ValidFragment")
	public PriceFragment(String area,String industry){
		this.area = area;
		this.industry = industry;
	}
	
	/**
	 * Required by the framework to re-instantiate the fragment.
	 */
	public PriceFragment(){
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the first call inflates and starts the fetch; later calls reuse the cached tree.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_price, null);
			init();
		}
		// The cached view may still be attached to a previous container, and returning it while it
		// has a parent would make the new container throw when it adds the view.
		ViewGroup vg = (ViewGroup) view.getParent();
		if (vg != null) {
			vg.removeView(view);
		}
		return view;
	}
	
	public void init(){
		requestQueue = Utils.getRequestQueue(requestQueue,getActivity());
		
		tv_fragment_price_y3 = (TextView) view.findViewById(R.id.tv_fragment_price_y3);// y3
		tv_fragment_price_y2 = (TextView) view.findViewById(R.id.tv_fragment_price_y2);// y2
		tv_fragment_price_y1 = (TextView) view.findViewById(R.id.tv_fragment_price_y1);// y1
		tv_fragment_price_y0 = (TextView) view.findViewById(R.id.tv_fragment_price_y0);// y0
		tv_fragment_price_yz = (TextView) view.findViewById(R.id.tv_fragment_price_yz);// yz
		ll_fragment_price_y3 = (LinearLayout) view.findViewById(R.id.ll_fragment_price_y3);// y3
		ll_fragment_price_y2 = (LinearLayout) view.findViewById(R.id.ll_fragment_price_y2);// y2
		ll_fragment_price_y1 = (LinearLayout) view.findViewById(R.id.ll_fragment_price_y1);// y1
		ll_fragment_price_y0 = (LinearLayout) view.findViewById(R.id.ll_fragment_price_y0);// y0
		ll_fragment_price_yz = (LinearLayout) view.findViewById(R.id.ll_fragment_price_yz);// yz
		// All five rows route to onClick below; the five 折价 rows are wired the same way further
		// down.
		ll_fragment_price_y3.setOnClickListener(this);
		ll_fragment_price_y2.setOnClickListener(this);
		ll_fragment_price_y1.setOnClickListener(this);
		ll_fragment_price_y0.setOnClickListener(this);
		ll_fragment_price_yz.setOnClickListener(this);
		
		// 折价
		tv_fragment_price_z3 = (TextView) view.findViewById(R.id.tv_fragment_price_z3);// z3
		tv_fragment_price_z2 = (TextView) view.findViewById(R.id.tv_fragment_price_z2);// z2
		tv_fragment_price_z1 = (TextView) view.findViewById(R.id.tv_fragment_price_z1);// z1
		tv_fragment_price_z0 = (TextView) view.findViewById(R.id.tv_fragment_price_z0);// z0
		tv_fragment_price_zz = (TextView) view.findViewById(R.id.tv_fragment_price_zz);// zz
		ll_fragment_price_z3 = (LinearLayout) view.findViewById(R.id.ll_fragment_price_z3);// z3
		ll_fragment_price_z2 = (LinearLayout) view.findViewById(R.id.ll_fragment_price_z2);// z2
		ll_fragment_price_z1 = (LinearLayout) view.findViewById(R.id.ll_fragment_price_z1);// z1
		ll_fragment_price_z0 = (LinearLayout) view.findViewById(R.id.ll_fragment_price_z0);// z0
		ll_fragment_price_zz = (LinearLayout) view.findViewById(R.id.ll_fragment_price_zz);// zz
		ll_fragment_price_z3.setOnClickListener(this);
		ll_fragment_price_z2.setOnClickListener(this);
		ll_fragment_price_z1.setOnClickListener(this);
		ll_fragment_price_z0.setOnClickListener(this);
		ll_fragment_price_zz.setOnClickListener(this);
		
		tv_y3 = (TextView)view.findViewById(R.id.tv_y3);
		tv_y2 = (TextView)view.findViewById(R.id.tv_y2);
		tv_y1 = (TextView)view.findViewById(R.id.tv_y1);
		tv_y0 = (TextView)view.findViewById(R.id.tv_y0);
		
		tv_z3 = (TextView)view.findViewById(R.id.tv_z3);
		tv_z2 = (TextView)view.findViewById(R.id.tv_z2);
		tv_z1 = (TextView)view.findViewById(R.id.tv_z1);
		tv_z0 = (TextView)view.findViewById(R.id.tv_z0);
		
		
		// Called last because mHandler writes to the TextViews bound above, and they must be
		// non-null by the time a response arrives.
		getData();
	}
	
	public void getData(){
		// Shown before the request is queued; every message mHandler handles dismisses it, so each
		// outcome closes it.
		lodingActivity=DialogUtil.showDoalgo(getActivity(), 0, 0);
		
		StringRequest sr = new StringRequest(Request.Method.POST, "https://www.stockapp.example/dongcaiAPI/dZCeLueIndex.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				try {
					// A missing "gjbData" object or any missing key throws a JSONException, which
					// is caught below. That sends REFRESH_NOMORE and leaves the old text on
					// screen.
					JSONObject j = new JSONObject(s);
					JSONObject object = j.getJSONObject("gjbData");
					yiJia3 = Utils.getString(object.getString("yiJia3"), "--");
					yiJia2 = Utils.getString(object.getString("yiJia2"), "--");
					yiJia1 = Utils.getString(object.getString("yiJia1"), "--");
					yiJia0 = Utils.getString(object.getString("yiJia0"), "--");
					sumYiJia = Utils.getString(object.getString("sumYiJia"), "--");
					zheJia3 = Utils.getString(object.getString("zheJia3"), "--");
					zheJia2 = Utils.getString(object.getString("zheJia2"), "--");
					zheJia1 = Utils.getString(object.getString("zheJia1"), "--");
					zheJia0 = Utils.getString(object.getString("zheJia0"), "--");
					sumZheJia = Utils.getString(object.getString("sumZheJia"), "--");
					// Updates go through the handler rather than touching views from this
					// callback; the handler only reads the fields after all ten are assigned.
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("ind", industry);
				map.put("area", area);
				return map;
			}
		};
		Utils.setTimeOutTag(sr, getActivity());
		requestQueue.add(sr);
	}
	
	/**
	 * A Handler built without a Looper binds to the Looper of the thread that constructs the
	 * fragment, and handleMessage runs there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DEVICE:

				// The ten TextViews are filled only when sumZheJia is non-empty; otherwise all of
				// them keep their current text, but the dialog is still dismissed.
				if(!TextUtils.isEmpty(sumZheJia)){
					tv_fragment_price_y3.setText(yiJia3);
					tv_fragment_price_y2.setText(yiJia2);
					tv_fragment_price_y1.setText(yiJia1);
					tv_fragment_price_y0.setText(yiJia0);
					tv_fragment_price_yz.setText(sumYiJia);

					tv_fragment_price_z3.setText(zheJia3);
					tv_fragment_price_z2.setText(zheJia2);
					tv_fragment_price_z1.setText(zheJia1);
					tv_fragment_price_z0.setText(zheJia0);
					tv_fragment_price_zz.setText(sumZheJia);
				}
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_NOMORE:
				DialogUtil.dismissDialog(lodingActivity);
				break;
			}
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();;
		// Pending requests are cancelled through Utils when the fragment is destroyed.
		Utils.cancelAllRequest(requestQueue,getActivity());
	}
	
	/**
	 * Returns without navigating when the row's text equals num; for example, y2 showing "0" does
	 * nothing, while y2 showing "12" opens the detail with type "3". The row's value itself is not
	 * passed to the detail screen.
	 */
	public void jumpText(TextView tv,String num,String type,String headTitle){
		if(num.equals(tv.getText().toString()))
			return;
		Intent f = new Intent(getActivity(), PriceDetailActivity.class);
		f.putExtra("type", type);
		f.putExtra("area", area);
		f.putExtra("industry", industry);
		f.putExtra("headTitle", headTitle);
		startActivity(f);
	}

	@Override
	public void onClick(View v) {
		// The 溢价 rows y0 to y3 map to types "1" to "4" and their total to "5"; the 折价 rows use the
		// negatives "-1" to "-5". Single rows take their titles from the label TextViews, and the
		// totals use fixed titles.
		switch(v.getId()){
			case R.id.ll_fragment_price_y0:
				jumpText(tv_fragment_price_y0,"0","1",tv_y0.getText().toString());
				break;
			case R.id.ll_fragment_price_y1:
				jumpText(tv_fragment_price_y1,"0","2",tv_y1.getText().toString());
				break;
			case R.id.ll_fragment_price_y2:
				jumpText(tv_fragment_price_y2,"0","3",tv_y2.getText().toString());
				break;
			case R.id.ll_fragment_price_y3:
				jumpText(tv_fragment_price_y3,"0","4",tv_y3.getText().toString());
				break;
			case R.id.ll_fragment_price_yz:
				jumpText(tv_fragment_price_yz,"0","5","溢价总计");
				break;
			case R.id.ll_fragment_price_z0:
				jumpText(tv_fragment_price_z0,"0","-1",tv_z0.getText().toString());
				break;
			case R.id.ll_fragment_price_z1:
				jumpText(tv_fragment_price_z1,"0","-2",tv_z1.getText().toString());
				break;
			case R.id.ll_fragment_price_z2:
				jumpText(tv_fragment_price_z2,"0","-3",tv_z2.getText().toString());
				break;
			case R.id.ll_fragment_price_z3:
				jumpText(tv_fragment_price_z3,"0","-4",tv_z3.getText().toString());
				break;
			case R.id.ll_fragment_price_zz:
				jumpText(tv_fragment_price_zz,"0","-5","折价总计");
				break;
		}
	}
}
