/*
 * Shows one roadshow card for the saved market code and opens its detail screen when the card is
 * tapped. init reads the code, binds the card views, shows a loading dialog and calls getData,
 * which POSTs the code with any "SO" prefix stripped. A state of "100001" stores the response's
 * info text and posts REFRESH_NOMORE, which toasts it and hides the card. Any other state maps
 * "data" into datas with Gson and posts REFRESH_DEVICE to fill the card. Parse exceptions and
 * network errors do not use the handler; they dismiss the dialog directly. datas stays null until
 * a successful parse, and onClick ignores taps until then.
 */
package com.example.fragment.market;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.index.road.RoadShowList;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.WebviewActivity;
import com.example.gujb_mobile.index.MicroRoadshowDetailActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 行情 路演厅 
 *
 */
public class Fragment_RoadShow extends Fragment implements View.OnClickListener{

	private RequestQueue requestQueue;// 网络请求对像
	private static final int REFRESH_DEVICE = 65553;// 显示路演厅信息
	private static final int REFRESH_NOMORE = 65555;// 加载错误
	private View view;
	private LinearLayout ll_fragment_ly_list_item;
	private ImageView fragment_ly_list_item_image;
	private TextView fragment_ly_list_item_name,fragment_ly_list_item_time;
	/**
	 * info starts empty and is only filled in the state branch, which is also the only sender of
	 * REFRESH_NOMORE.
	 */
	private String marketCode,info="";
	private LodingActivity lodingActivity;
	/**
	 * Remains null until a response is parsed; onClick and the REFRESH_DEVICE case both check it.
	 */
	private RoadShowList datas;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated and init runs once per fragment instance; later calls reuse the
		// cached view.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_road_show, null);
			init();
		}
		// Detached from a previous parent first, because adding a view that already has a parent
		// throws.
		ViewGroup parent=(ViewGroup)view.getParent();
		if (null!=parent) 
		{
			parent.removeView(view);
		}
		return view;
	}
	
	/**
	 * 初始化参数
	 */
	public void init() {
		requestQueue =Utils.getRequestQueue(requestQueue, getActivity());
		//获取行情代码；
		SharedPreferences sp1=getActivity().getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
		marketCode=sp1.getString("MarketCode","");		
		//初始化路演厅item
		fragment_ly_list_item_name=(TextView)view.findViewById(R.id.fragment_ly_list_item_name);
		fragment_ly_list_item_image=(ImageView)view.findViewById(R.id.fragment_ly_list_item_image);
		fragment_ly_list_item_time=(TextView)view.findViewById(R.id.fragment_ly_list_item_time);
		ll_fragment_ly_list_item=(LinearLayout)view.findViewById(R.id.ll_fragment_ly_list_item);
		ll_fragment_ly_list_item.setOnClickListener(this);
		//显示加载状态
		lodingActivity=DialogUtil.showDoalgo(getActivity(), 0, 0);
		getData();// 获取数据
	}
	

	/**
	 * 请求路演厅数据
	 */
	public void getData() {
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://www.stockinfo.example/mobile/getRoadshowByCode.html", 
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							if (object.getString("state").equals("100001")) {
								info = object.getString("info");
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
							} else {
								Gson gson = new Gson();
								// Only the "data" object is converted, so its keys must match
								// RoadShowList's fields.
								datas=gson.fromJson(object.getJSONObject("data").toString(), RoadShowList.class);
								mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
							}
						} catch (Exception e) {
							e.printStackTrace();
							// The card is neither filled nor hidden here, so it keeps its layout
							// defaults.
							DialogUtil.dismissDialog(lodingActivity);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error shows a toast and dismisses the dialog.
						ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
						DialogUtil.dismissDialog(lodingActivity);

					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				// Stripping happens at send time; the marketCode field keeps any prefix, e.g.
				// "SO123" is sent as "123".
				map.put("code", marketCode.indexOf("SO") != (-1) ? marketCode.substring(2) : marketCode);
				return map;
			};
		};

		Utils.setTimeOutTag(request, getActivity());
		requestQueue.add(request);
	}

	/**
	 * 退出页面，清楚请求队列
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, getActivity());
	}
	/**
	 * 路演厅item点击事件
	 */
	@Override
	public void onClick(View v) {
		// Taps before a successful load, or on other views, do nothing.
		if(v.getId()==R.id.ll_fragment_ly_list_item && datas!=null){
			// typeCode "10003" opens MicroRoadshowDetailActivity; any other value, including null,
			// opens WebviewActivity.
			if ("10003".equals(datas.getTypeCode())) {
				Intent intentmickroshow=new Intent(getActivity(), MicroRoadshowDetailActivity.class);
				// The returned voice path is prefixed with the fixed host string before being
				// passed on.
				intentmickroshow.putExtra("voiceUrl", "https://www.stockinfo.example/"+datas.getVoiceUrl());
				intentmickroshow.putExtra("showId", datas.getShowId());
				intentmickroshow.putExtra("dongmiId", datas.getDongmiId());
				intentmickroshow.putExtra("shareTitle", datas.getTitle());
				intentmickroshow.putExtra("imgUrl", datas.getShowPic());
				intentmickroshow.putExtra("content", datas.getJianJie2());
				intentmickroshow.putExtra("name", datas.getName());
				startActivity(intentmickroshow);
			}else {
				//普通路演厅
				Intent intent = new Intent(getActivity(), WebviewActivity.class);
				intent.putExtra("title", datas.getTitle());
				intent.putExtra("ziXunId", datas.getShowId());
				intent.putExtra("url", datas.getHref());
				intent.putExtra("Code",datas.getCode() );
				intent.putExtra("Name",datas.getName());
				startActivity(intent);
			}
		}
		
	}
	
	@SuppressLint("ShowToast") 
		Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DEVICE:
				if (datas!=null) {
					fragment_ly_list_item_name.setText(datas.getName());
					String time=datas.getUpdateTime();
					// Long update times are cut to their first 16 characters, e.g. a 19-character
					// value loses its last 3; shorter or empty values pass through unchanged.
					if(!TextUtils.isEmpty(time)&&time.length()>16){
						time=datas.getUpdateTime().substring(0, 16);
					}
					fragment_ly_list_item_time.setText(time);
					Utils.getImg(getActivity(),datas.getShowPic(), fragment_ly_list_item_image, "");
					// Reached only when datas is non-null, which holds after the assignment that
					// precedes this message.
					DialogUtil.dismissDialog(lodingActivity);
				}

				break;
			case REFRESH_NOMORE: // 展示错误信息
				ToastUtil.showTwo(getActivity(), info, R.drawable.tishi);
				// Hides the card so an error state shows no stale or default item.
				ll_fragment_ly_list_item.setVisibility(View.GONE);
				DialogUtil.dismissDialog(lodingActivity);
				break;
			}
		};  
	};
}
