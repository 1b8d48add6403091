/*
 * Shows a paged news list for the saved market code and opens a tapped item in the detail screen.
 * getData is started from a new thread but only queues a Volley request; its response appends each
 * Gson-parsed item to informationList and posts a message to mHandler. mHandler then binds the
 * list to the adapter, stops the load-more footer and closes the dialog. onLoadMore advances
 * currentPage after a delay and fetches again until totalPage is passed, and the loading dialog is
 * shown once, in initView.
 */
package com.example.fragment.market;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.market.MarketNewsAdapter;
import com.example.entity.index.IndexInformationList8;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.XListView;
import com.example.view.XListView.IXListViewListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Fragment_News extends Fragment implements OnItemClickListener,
		IXListViewListener {

	private MarketNewsAdapter marketXwAdapter;
	private View view;
	private RequestQueue requestQueue;
	private XListView lv_fragment_xw_listView;
	private String marketCode;

	private LodingActivity lodingActivity;
	/**
	 * Accumulates items across pages; the adapter and onItemClick both work on this same list.
	 */
	private List<IndexInformationList8> informationList = new ArrayList<IndexInformationList8>();
	/**
	 * Two distinct message codes for mHandler: one for data added, one for every other outcome.
	 */
	private final int REFRESH_RESULT = 65554;
	private final int REFRESH_NOMORE = 65555;
	private int currentPage = 1;
	/**
	 * Kept as the string from the last response; null until the first response parses.
	 */
	private String totalPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_xw, null);
			initView();
		}
		ViewGroup vg = (ViewGroup) view.getParent();
		if (vg != null) {
			vg.removeView(view);
		}
		return view;
	}

	private void initView() {
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		marketXwAdapter = new MarketNewsAdapter(getActivity());
		lv_fragment_xw_listView = (XListView) view
				.findViewById(R.id.lv_fragment_xw_listView);
		lv_fragment_xw_listView.setOnItemClickListener(this);
		lv_fragment_xw_listView.setFocusable(false);
		lv_fragment_xw_listView.setPullLoadEnable(true);
		lv_fragment_xw_listView.setXListViewListener(this);
		lv_fragment_xw_listView.setAdapter(marketXwAdapter);
		marketCode = getActivity().getSharedPreferences("MarketCode",
				Context.MODE_PRIVATE).getString("MarketCode", "");
		lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);

		// getData runs on a separate thread even though it only builds and queues a request.
		new Thread(new Runnable() {

			@Override
			public void run() {
				getData();
			}
		}).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, getActivity());
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_RESULT:
				// An empty list is not handed to the adapter, but the footer and dialog are still
				// closed.
				if (informationList.size() > 0) {
					marketXwAdapter.setmDatas(informationList);
					marketXwAdapter.notifyDataSetChanged();
				}
				lv_fragment_xw_listView.stopLoadMore();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			// Only the dialog is closed; the list and footer stay as they were.
			case REFRESH_NOMORE:
				DialogUtil.dismissDialog(lodingActivity);
				break;
			}
		}
	};

	public void getData() {
		StringRequest gujbStringRequest = new StringRequest(Method.POST,
				"https://www.stockapp.example/quickreport/getNewsListNew.html",
				new Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						try {
							Gson gson = new Gson();

							JSONObject jsonObject = new JSONObject(arg0);
							JSONObject dataJsonObject = jsonObject
									.getJSONObject("data");
							JSONArray jsonArray = dataJsonObject
									.getJSONArray("list");
							// totalPage is stored before the emptiness check, so an empty page
							// still updates the limit used by onLoadMore.
							totalPage = dataJsonObject.getString("totalPage");
							// An empty page yields a no-data toast and the NOMORE message; parse
							// errors and network errors also send NOMORE, so the dialog closes on
							// every path.
							if (jsonArray.length() != 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									IndexInformationList8 information = gson
											.fromJson(jsonArray.getJSONObject(i)
													.toString(),
													IndexInformationList8.class);
									informationList.add(information);
								}
								mHandler.sendMessage(mHandler
										.obtainMessage(REFRESH_RESULT));
							} else {
								ToastUtil.showTwo(getActivity(), "暂无数据",
										R.drawable.tishi);
								mHandler.sendMessage(mHandler
										.obtainMessage(REFRESH_NOMORE));
							}
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_NOMORE));
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_NOMORE));
						ToastUtil.showTwo(getActivity(), R.string.timeOut,
								R.drawable.tishi);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileType", "ad");
				// A code containing SO anywhere loses its first two characters before being sent
				// as CODE, matching the list fragment's rule.
				params.put("CODE", marketCode.indexOf("SO") != -1 ? marketCode
						.substring(2) : marketCode);
				params.put("currentPage", currentPage + "");
				return params;
			}
		};
		Utils.setTimeOutTag(gujbStringRequest, getActivity());
		requestQueue.add(gujbStringRequest);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(),
				InformationDetailActivity.class);
		// position - 1 maps the row to its list index, so position 1 reads the first item.
		intent.putExtra("shareTitle", informationList.get(position - 1)
				.getTitle());
		intent.putExtra("informationId", informationList.get(position - 1)
				.getId());
		intent.putExtra("imgUrl", informationList.get(position - 1).getImgurl());
		intent.putExtra("title", "个股新闻");
		// Content over 40 characters is cut to its first 40: a 100-character text sends 40, while
		// a 40-character text is sent whole.
		if (informationList.get(position - 1).getContent().length() > 40) {
			intent.putExtra("content", informationList.get(position - 1)
					.getContent().substring(0, 40));
		} else {
			intent.putExtra("content", informationList.get(position - 1)
					.getContent());
		}

		startActivity(intent);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Waits 4000 ms, then advances the page. With totalPage 2, the first load-more moves to
		// page 2 and fetches it; the second moves to 3, which exceeds 2, so the no-more toast
		// shows instead, and currentPage stays advanced.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				currentPage = currentPage + 1;
				if (Integer.parseInt(Utils.getString(
						Utils.getString(totalPage, "0"), "0")) < currentPage) {
					ToastUtil.showTwo(getActivity(), R.string.tishi_no_more,
							R.drawable.tishi);
				} else {
					new Thread(new Runnable() {

						@Override
						public void run() {
							getData();
						}
					}).start();
				}
				// The footer is stopped right away in both branches; REFRESH_RESULT stops it again
				// once data arrives.
				lv_fragment_xw_listView.stopLoadMore();
			}
		}, 4000);
	}
}
