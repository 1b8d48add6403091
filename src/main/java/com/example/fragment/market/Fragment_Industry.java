/*
 * Lists the securities in the same industry as the stored market code, with the industry title
 * above the list and paged loading. getData posts the code and currentPage, started from a
 * background thread. Its callback appends rows to datas (a fresh list on page 1), sets the title,
 * industryName and totalPage, then sends REFRESH_RESULT to mHandler. The handler updates the
 * adapter and views and dismisses the loading dialog. On failure currentPage is stepped back and
 * REFRESH_NOMORE only dismisses the dialog. Tapping a row saves its code and name into the same
 * preferences and opens the detail screen, and tapping the title opens the industry detail screen.
 */
package com.example.fragment.market;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.market.MarketIndustryAdapter;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.dataCenter.IndustrySegmentationDetailActivity;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_Industry extends Fragment implements AdapterView.OnItemClickListener,
	XListView.IXListViewListener {

	private XListView lv_fragment_xw_listView;
	private MarketIndustryAdapter mMarketIndustryAdapter;
	/**
	 * Each row maps RN, SECURITYNAME and CODE to strings; the list is replaced on page 1 and
	 * appended to on later pages.
	 */
	private List<Map<String, Object>> datas;               // 板块信息
	private View 		  view;
	private RequestQueue  requestQueue;
	private SharedPreferences	 sp;
	
	private TextView tv_industry_title;
	private String marketCode,title,totalPage,industryName;

	//分页
	private final int REFRESH_RESULT = 0x10012;     //刷新结果
	private final int REFRESH_NOMORE = 0x10013;     //没有更多的说
	private int currentPage = 1;                // 当前页数,加载分页数据
	private Handler mHandler;
	
	private LodingActivity	lodingActivity;  // 加载Loding对话框

	public  Fragment_Industry(){
		// Created in the constructor without a Looper argument, the Handler binds to the thread
		// that constructs the fragment; both its messages and the postDelayed work in onLoadMore
		// run there.
		mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REFRESH_RESULT:
					// An empty result hides the list, but the title is still set and shown.
					if (datas.size() > 0) {
						mMarketIndustryAdapter.setmDatas(datas);
						mMarketIndustryAdapter.notifyDataSetChanged();
						lv_fragment_xw_listView.setVisibility(View.VISIBLE);
					}else{
						lv_fragment_xw_listView.setVisibility(View.GONE);
					}
					tv_industry_title.setText(title);
					tv_industry_title.setVisibility(View.VISIBLE);
					lv_fragment_xw_listView.stopLoadMore();
					DialogUtil.dismissDialog(lodingActivity);
					break;
				case REFRESH_NOMORE:
					DialogUtil.dismissDialog(lodingActivity);
					break;
				}
			}
		};
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		// The view is inflated and initialised once; later calls reuse it after detaching it from
		// its old parent.
		if(view == null){
			view = inflater.inflate(R.layout.fragment_xw,null);
			initView();
		}
		ViewGroup parent = (ViewGroup) view.getParent();  
		if (parent != null) {  
			parent.removeView(view);  
		}  
		return view;
	}
	
	/**
	* @Description : 初始化
	*/
	 private void initView() { 
			requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
			mMarketIndustryAdapter = new MarketIndustryAdapter(getActivity());
			
			tv_industry_title = (TextView) view.findViewById(R.id.tv_industry_title);
			lv_fragment_xw_listView = (XListView) view.findViewById(R.id.lv_fragment_xw_listView);
			lv_fragment_xw_listView.setOnItemClickListener(this);
			
			lv_fragment_xw_listView.setFocusable(false);
			lv_fragment_xw_listView.setPullLoadEnable(true);
			lv_fragment_xw_listView.setXListViewListener(this);
			lv_fragment_xw_listView.setAdapter(mMarketIndustryAdapter);
			
			//获取个股代码跳页面
			sp = getActivity().getSharedPreferences("MarketCode",
					Context.MODE_PRIVATE);
			marketCode = sp.getString("MarketCode", "");
			
			// The dialog shown here is dismissed by either handler message, and every outcome of
			// getData sends one of them: success, parse failure or request error.
			lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
			// getData only builds the request and adds it to the queue, so this thread ends right
			// after enqueueing.
			new Thread(new Runnable() {
				@Override
				public void run() {
					getData();
				}
			}).start();
			
			tv_industry_title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(), IndustrySegmentationDetailActivity.class);
					intent.putExtra("industryName", industryName);
					getActivity().startActivity(intent);
				}
			});
	 }
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			Utils.cancelAllRequest(requestQueue, getActivity()) ;
		}
		
		/**
		* @Description : 请求数据
		*/
		public void getData(){
			StringRequest request = new StringRequest(Request.Method.POST,
					"https://www.market-app.example/industry/getCodeListByindustry.html",new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								// When currentPage is 1, datas is recreated so a first page
								// replaces earlier rows; later pages append to the existing list.
								System.out.println("-----"+response);
								//判断是否刷新
								if (currentPage == 1) {
									datas = new ArrayList<Map<String,Object>>();
								}
								JSONObject obj=new JSONObject(response).optJSONObject("data");
								JSONObject InderData=obj.optJSONObject("industry");
								JSONArray jArray=obj.optJSONArray("list");
								Map<String, Object> map;
								JSONObject objs;
								for (int i = 0; i < jArray.length(); i++) {
									map=new HashMap<String, Object>();
									objs=jArray.optJSONObject(i);
									map.put("RN", objs.optString("RN").toString()); 
									map.put("SECURITYNAME", objs.optString("SECURITYNAME").toString());
									map.put("CODE", objs.optString("CODE").toString());
									datas.add(map);
								}
								industryName=InderData.optString("ERJI");
								// The title joins the two industry levels: YIJI "A" and ERJI "B"
								// give "A/B". industryName keeps only ERJI, which the title's
								// click handler passes on.
								title=InderData.optString("YIJI")+"/"+InderData.getString("ERJI");
								totalPage = obj.optString("totalPage");
								//发消息
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
							} catch (Exception e) {
								System.out.println("--------------"+e.toString());
								e.printStackTrace();
								// A parse failure steps a load-more page back and dismisses the
								// loading dialog; the list and title are left unchanged.
								if (currentPage > 1) {
									currentPage -= 1;
								}
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							System.out.println(error.toString());
							// A request error steps a load-more page back the same way a parse
							// failure does; the toast uses the timeOut string for every error.
							if (currentPage > 1) {
								currentPage -= 1;
							}
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
							ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
						}
					}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					map.put("mobileType", "ad" );
					// A code containing "SO" is sent without its first two characters, e.g.
					// "SO123456" becomes "123456".
					map.put("code",marketCode.indexOf("SO") != -1 ? marketCode.substring(2):marketCode);
					map.put("currentPage",currentPage+"");
					return map;
				}
			};
			Utils.setTimeOutTag(request, getActivity()) ;
			requestQueue.add(request);
	   }

		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			startActivity(new Intent(getActivity(),MarketDteailActivity.class));
			SharedPreferences.Editor editor = sp.edit();
			// position is reduced by one before indexing datas, so position 1 maps to the first
			// row; commit writes synchronously, so the code and name are saved when this method
			// returns.
			editor.putString("MarketCode", datas.get(position-1).get("CODE").toString());
			editor.putString("MarketName", datas.get(position-1).get("SECURITYNAME").toString());
			editor.commit();
		}
		
		/**
		 * Pull-to-refresh does nothing here, so the list changes only through load-more.
		 */
		@Override
		public void onRefresh() {
			
		}
		@Override
		public void onLoadMore() {
			mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// With totalPage "2" and currentPage 2, the increment gives 3, 2 < 3
							// holds, and only the toast shows; currentPage remains 3 afterwards.
							currentPage += 1;
							//判断是否还有更多的数据
							if (Integer.parseInt(Utils.getString(Utils.getString(totalPage,"0"),"0")) < currentPage) {
								ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
							}else{
								new Thread(new Runnable() {
									@Override
									public void run() {
										getData();
									}
								}).start();
							}
			                // stopLoadMore runs on both branches after the four-second delay
			                // without waiting for the request; REFRESH_RESULT calls it again when
			                // the page arrives.
			                lv_fragment_xw_listView.stopLoadMore();
			              }
					}, 4000);
			
		}
	}
