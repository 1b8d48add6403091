/*
 * Shows a two-pane stock table (fixed left column, horizontally scrolling right columns) filled
 * from one POST request and sortable by tapping a column header. On first view creation, init
 * binds the views and starts getData on a new thread; getData clears the local FinalDb table, then
 * parses the response into KaiyuanSecurities rows that are both saved and added to list. The
 * response callbacks post REFRESH_DEVICE or REFRESH_NOMORE to mHandler, which updates the adapters
 * or the empty-state text and closes the loading dialog. Header taps set orderByStr and reload
 * list from the database in that order, so sorting works on the stored rows.
 */
package com.example.fragment.dataCenter;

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
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.dataCenter.SponsorBrokerLeftAdapter;
import com.example.adapter.dataCenter.SponsorBrokerRightAdapter;
import com.example.entity.dataCenter.KaiyuanSecurities;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.dataCenter.ScreenH5Activity;
import com.example.util.DialogUtil;
import com.example.util.ListViewUtil;
import com.example.util.Utils;
import com.example.view.SyncHorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as both the fragment and the single click listener for the five sortable header
 * TextViews.
 */
public class SponsorBrokerFragment extends Fragment implements View.OnClickListener{

	private View view;

	private PullToRefreshScrollView fragment_sponsor_broker_mySv;

	private SyncHorizontalScrollView fragment_sponsor_broker_hv_top;
	private SyncHorizontalScrollView fragment_sponsor_broker_hv_bot;
	private ListView fragment_sponsor_broker_leftLv;
	private ListView fragment_sponsor_broker_rightLv;

	private RequestQueue requestQueue;
	private SponsorBrokerLeftAdapter leftAdapter;
	private SponsorBrokerRightAdapter rightAdapter;

	private TextView tv2;
	private TextView tv3;
	private TextView tv5;
	private TextView tv6;
	private TextView tv7;
	private TextView tv_sponsor_broker;

	private String url;
	private TextView action;

	/**
	 * Message codes for mHandler: success with parsed rows, or a failed or unparseable response.
	 */
	private final int REFRESH_DEVICE=0x00010011;
	private final int REFRESH_NOMORE=0x00010013;
	private LodingActivity lodingActivity;
	private List<KaiyuanSecurities> list=new ArrayList<KaiyuanSecurities>();

	/**
	 * SQL ORDER BY clause passed to FinalDb.findAll; the column names must match KaiyuanSecurities
	 * fields.
	 */
	private String orderByStr="";
	private FinalDb finalDb=null;

	/**
	 * The no-argument Handler uses the looper of the thread that builds the fragment, so the
	 * adapter and visibility updates run there rather than on the request thread.
	 */
	private Handler mHandler =new Handler(){  
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DEVICE:  
				// An empty result hides the table and shows tv_sponsor_broker instead; both
				// branches still end the refresh and dismiss the dialog.
				if(list.size()>0){
					tv_sponsor_broker.setVisibility(View.GONE);
					fragment_sponsor_broker_mySv.setVisibility(View.VISIBLE);
					leftAdapter.setmDatas(list);
					leftAdapter.notifyDataSetChanged();
					rightAdapter.setmDatas(list);
					rightAdapter.notifyDataSetChanged();
				} else {
					tv_sponsor_broker.setVisibility(View.VISIBLE);
					fragment_sponsor_broker_mySv.setVisibility(View.GONE);
				}
				
				fragment_sponsor_broker_mySv.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_NOMORE:
				fragment_sponsor_broker_mySv.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			default:
				break;
			}
		};
	};

	public SponsorBrokerFragment() {
	}
	
	/**
	 * The action view is kept only when this constructor is used; the no-argument constructor
	 * leaves it null, so init adds no click handler.
	 */
	@SuppressLint("ValidFragment")
	public SponsorBrokerFragment(TextView textview) {
		action = textview;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so init and the network load run once per fragment
		// instance, not on each onCreateView.
		if(view==null) {
			view = inflater.inflate(R.layout.fragment_sponsor_broker, null);
			init();
		}

		// A View can have only one parent, so the cached view is detached from its old container
		// before it is returned for re-adding.
		ViewGroup parent = (ViewGroup) view.getParent();  
		if (parent != null) {  
			parent.removeView(view);  
		}  

		return view;
	}

	public void init() {
		// The database helper is created once and reused by getData and orderByLoc.
		if(finalDb==null) {
			finalDb=FinalDb.create(getActivity());
		}
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		leftAdapter= new SponsorBrokerLeftAdapter(getActivity());
		rightAdapter = new SponsorBrokerRightAdapter(getActivity());

		tv_sponsor_broker = (TextView) view.findViewById(R.id.tv_sponsor_broker);
		tv2 = (TextView) view.findViewById(R.id.fragment_sponsor_broker_tv2);
		tv3 = (TextView) view.findViewById(R.id.fragment_sponsor_broker_tv3);
		tv5 = (TextView) view.findViewById(R.id.fragment_sponsor_broker_tv5);
		tv6 = (TextView) view.findViewById(R.id.fragment_sponsor_broker_tv6);
		tv7 = (TextView) view.findViewById(R.id.fragment_sponsor_broker_tv7);

		fragment_sponsor_broker_hv_top= (SyncHorizontalScrollView) view.findViewById(R.id.fragment_sponsor_broker_hv_top);
		fragment_sponsor_broker_hv_bot= (SyncHorizontalScrollView) view.findViewById(R.id.fragment_sponsor_broker_hv_bot);
		// Each horizontal scroller is given the other, pairing the header row with the body.
		fragment_sponsor_broker_hv_bot.setScrollView(fragment_sponsor_broker_hv_top);
		fragment_sponsor_broker_hv_top.setScrollView(fragment_sponsor_broker_hv_bot);
		fragment_sponsor_broker_leftLv=(ListView) view.findViewById(R.id.fragment_sponsor_broker_leftLv);
		fragment_sponsor_broker_rightLv=(ListView) view.findViewById(R.id.fragment_sponsor_broker_rightLv);
		ListViewUtil.setListViewOnTouchAndScrollListener(fragment_sponsor_broker_leftLv, fragment_sponsor_broker_rightLv);
		fragment_sponsor_broker_mySv = (PullToRefreshScrollView) view.findViewById(R.id.fragment_sponsor_broker_mySv);
		// Pull-to-refresh gestures are turned off; the widget is used here for its scroll view and
		// onRefreshComplete.
		fragment_sponsor_broker_mySv.setMode(PullToRefreshBase.Mode.DISABLED);
		fragment_sponsor_broker_mySv.setOutsideView(fragment_sponsor_broker_leftLv);

		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv5.setOnClickListener(this);
		tv6.setOnClickListener(this);
		tv7.setOnClickListener(this);

		fragment_sponsor_broker_leftLv.setAdapter(leftAdapter);
		fragment_sponsor_broker_rightLv.setAdapter(rightAdapter);

		// Started only after every view and adapter is bound, because the handler messages it
		// leads to touch them.
		updateData();
		
		if(action!=null) action.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// url is set only from a parsed response, so taps before a successful load do
				// nothing.
				if(!TextUtils.isEmpty(url)){
					Intent intent=new Intent(getActivity(),ScreenH5Activity.class);
					intent.putExtra("url","https://www.stockdata.example/" + url);
					startActivity(intent);
				}
			}
		});
	}

	public void updateData() {

		// getData runs on a new thread; the Volley callbacks then report back through mHandler.
		new Thread(){
			public void run() {
				getData();
			};

		}.start();

	}

	public void getData() {
		// Clears all stored rows first so the table holds only this response, which the header
		// sorts later read.
		finalDb.deleteAll(KaiyuanSecurities.class);
		DialogUtil.showDoalgo(getActivity(), 0,0,new DialogUtil.SetLodingActivity() {

			@Override
			public void set(LodingActivity lodingActivity) {
				SponsorBrokerFragment.this.lodingActivity=lodingActivity;
			}
		});

		StringRequest request=new StringRequest(Request.Method.POST, "https://www.stockdata.example/strategyStock/kaiyuan_securities.html", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {  
					JSONObject tempJsonObject = new JSONObject(response);
					JSONObject dataJsonObject=tempJsonObject.getJSONObject("data");
					// getString throws if data.action is missing, which sends the flow to the
					// catch block and REFRESH_NOMORE.
					url = dataJsonObject.getString("action");			
					dataJsonObject=dataJsonObject.getJSONObject("list");
					JSONArray jsonArray = dataJsonObject.getJSONArray("data");
					if(jsonArray.length() > 0){
						for (int i=0; i<jsonArray.length(); i++) {
							 dataJsonObject = jsonArray.getJSONObject(i);
							KaiyuanSecurities kaiyuanSecurities=new KaiyuanSecurities();
							// Numeric fields use optInt and optDouble with 0 as the default, while
							// the string fields use getString and throw when a key is absent. A
							// row missing STOCK_NAME ends parsing, and the rows saved before it
							// stay in the database and in list.
							kaiyuanSecurities.setRN(dataJsonObject.optInt("RN"));
							kaiyuanSecurities.setSTOCK_CODE(dataJsonObject.getString("STOCK_CODE").toString());
							kaiyuanSecurities.setROEWEIGHTED(dataJsonObject.optDouble("ROEWEIGHTED",0));
							kaiyuanSecurities.setSTOCK_NAME(dataJsonObject.getString("STOCK_NAME").toString());
							kaiyuanSecurities.setSUBLEVEL(dataJsonObject.getString("SUBLEVEL").toString());
							kaiyuanSecurities.setTRANSFER(dataJsonObject.optInt("TRANSFER",0));
							kaiyuanSecurities.setYYSRTTM(dataJsonObject.optDouble("YYSRTTM",0));
							// Net assets are not read from the response; every row stores 0.
							kaiyuanSecurities.setNETASSETS(0);
							kaiyuanSecurities.setKCFJCXSYJLR(dataJsonObject.optDouble("KCFJCXSYJLR",0));
							// Server keys SUMASSET and ZCFZL map to the TOTALASSETS and
							// ASSETLIABILITYRATIO columns that the sort clauses name.
							kaiyuanSecurities.setTOTALASSETS(dataJsonObject.optDouble("SUMASSET",0));
							kaiyuanSecurities.setASSETLIABILITYRATIO(dataJsonObject.optDouble("ZCFZL",0));
							kaiyuanSecurities.setINDUSTRY(dataJsonObject.getString("PARAMCHNAME_ONE").toString());
							kaiyuanSecurities.setREGION(dataJsonObject.getString("PARAMCHNAME_AREA").toString());
							finalDb.save(kaiyuanSecurities);
							// Rows are appended to list, which the handler then gives to both
							// adapters.
							list.add(kaiyuanSecurities);
						}
					} 
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network errors and timeouts only end the refresh and close the dialog; the table
				// is left as it was.
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
			}
		}) 
		{ 
			@Override 
			protected Map<String, String> getParams() throws AuthFailureError { 
				// Sent as the POST form body: mobileType=ad and type=2.
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("type", "2");
				return map; 
			} 
		}; 

		Utils.setTimeOutTag(request, getActivity());
		requestQueue.add(request);

	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the requests still queued for this activity so their callbacks do not run after
		// the fragment is destroyed.
		Utils.cancelAllRequest(requestQueue, getActivity());
	}

	/**
	 * Reloads the list in the current sort order and shows the sort arrows
	 * in the column headers.
	 */
	private void updateList(String tv1img,String tv2img,String tv3img,String tv4img,String tv5img,String tv6img,String tv7img){
		// Each tv*img argument is appended to its header label as the arrow for that column.
		list.clear();
		orderByLoc();
		
		tv2.setText("营业收入"+tv2img);
		tv3.setText("净利润"+tv3img);
		tv5.setText("净资产收益率"+tv5img);
		tv6.setText("总资产"+tv6img);
		tv7.setText("总资产负债率"+tv7img);
	}

	public void orderByLoc(){
		list.clear();
		// Replaces list with a new list read from the database in orderByStr order, then gives it
		// to both adapters so the two panes stay row-aligned.
		list = finalDb.findAll(KaiyuanSecurities.class,orderByStr);
		leftAdapter.setmDatas(list);
		rightAdapter.setmDatas(list);
		leftAdapter.notifyDataSetChanged();
		rightAdapter.notifyDataSetChanged();
	}
	
	/**
	 * One toggle per sortable header; true means the next tap sorts descending.
	 */
	private boolean tv_2 = true;
	private boolean tv_3 = true;
	private boolean tv_5 = true;
	private boolean tv_6 = true;
	private boolean tv_7 = true;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fragment_sponsor_broker_tv2:
				// First tap: orderByStr becomes "YYSRTTM desc" and tv2 shows ↑, while all other
				// headers show ↓. Second tap: the order becomes ascending, tv2 returns to ↓, and
				// tv_2 is reset. The other headers' toggles are not touched, so each header keeps
				// its own state.
				if(tv_2){
					orderByStr="YYSRTTM desc";
					updateList("↓", "↑", "↓", "↓", "↓", "↓", "↓");
					tv_2=false;
				}
				else {
					orderByStr="YYSRTTM asc";
					updateList("↓", "↓", "↓", "↓", "↓", "↓", "↓");
					tv_2=true;
				}
				
				break;
			case R.id.fragment_sponsor_broker_tv3:
				// Sorts by net profit, KCFJCXSYJLR, with the same two-tap cycle as tv2.
				if(tv_3){
					orderByStr="KCFJCXSYJLR desc";
					updateList("↓", "↓", "↑", "↓", "↓", "↓", "↓");
					tv_3=false;
				}
				else {
					orderByStr="KCFJCXSYJLR asc";
					updateList("↓", "↓", "↓", "↓", "↓", "↓", "↓");
					tv_3=true;
				}
				
				break;
			case R.id.fragment_sponsor_broker_tv5:
				// Sorts by weighted return on equity, ROEWEIGHTED, with the same two-tap cycle.
				if(tv_5){
					orderByStr="ROEWEIGHTED desc";
					updateList("↓", "↓", "↓", "↓", "↑", "↓", "↓");
					tv_5=false;
				}
				else {
					orderByStr="ROEWEIGHTED asc";
					updateList("↓", "↓", "↓", "↓", "↓", "↓", "↓");
					tv_5=true;
				}
				
				break;
			case R.id.fragment_sponsor_broker_tv6:
				// Sorts by the TOTALASSETS column, which is filled from SUMASSET.
				if(tv_6){
					orderByStr="TOTALASSETS desc";
					updateList("↓", "↓", "↓", "↓", "↓", "↑", "↓");
					tv_6=false;
				}
				else {
					orderByStr="TOTALASSETS asc";
					updateList("↓", "↓", "↓", "↓", "↓", "↓", "↓");
					tv_6=true;
				}
				
				break;
			case R.id.fragment_sponsor_broker_tv7:
				// Sorts by the ASSETLIABILITYRATIO column, which is filled from ZCFZL.
				if(tv_7){
					orderByStr="ASSETLIABILITYRATIO desc";
					updateList("↓", "↓", "↓", "↓", "↓", "↓", "↑");
					tv_7=false;
				}
				else {
					orderByStr="ASSETLIABILITYRATIO asc";
					updateList("↓", "↓", "↓", "↓", "↓", "↓", "↓");
					tv_7=true;
				}
				
				break;

			default:
				break;
		}
		
	}


}
