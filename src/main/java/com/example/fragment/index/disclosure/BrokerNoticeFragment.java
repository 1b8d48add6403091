/*
 * Shows a paged, pull-to-refresh list of notices for one code from a single endpoint, and opens a
 * chosen document in a web view. init reads the code and session id, wires the list and adapter,
 * and loads page 1. A header pull clears the rows and reloads page 1, and a footer pull fetches
 * the next page until totalPage is passed. getNotice posts code, page and session id with Volley,
 * appends the parsed rows to mDatas and signals mHandler, which switches between the list and the
 * empty text. currentPage and totalPage are shared by the pull listener, getParams and the error
 * callback.
 */
package com.example.fragment.index.disclosure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.disclosure.DongmiNoticeAdapter;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class BrokerNoticeFragment extends Fragment implements AdapterView.OnItemClickListener {

	private View view;
	private PullToRefreshListView lv_fragment_company;
	private TextView tv_fragment_company;
	private LodingActivity lodingActivity;
	private DongmiNoticeAdapter noticeAdapter;
	private RequestQueue requestQueue;
	/**
	 * Message codes for mHandler. REFRESH_RESULT redraws the rows; REFRESH_NOMORE only ends the
	 * spinner and the dialog.
	 */
	private final int REFRESH_RESULT = 0x10012;
	private final int REFRESH_NOMORE = 0x10013;
	/**
	 * Rows from every loaded page. Each map holds ID, TITLE, URL, DISCLOSURE_STATUS,
	 * FEEDBACK_STATUS, STOCK_CODE and CREATE_TIME strings.
	 */
	private List<Map<String, Object>> mDatas = new ArrayList<>();
	private int currentPage = 1;
	/**
	 * Stays 0 until the first response, so an early footer pull reports no more pages.
	 */
	private int totalPage;
	private boolean isRefreshing = false;
	private String jsessionid;
	private SharedPreferences sp;
	private String code;
	
	/**
	 * Bound to the looper of the thread that builds the fragment; every response path ends here to
	 * stop the spinner and close the dialog.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_RESULT:
				// With no rows, the list is hidden and the text view is shown instead.
				if (mDatas.size() > 0) {
					tv_fragment_company.setVisibility(View.GONE);
					lv_fragment_company.setVisibility(View.VISIBLE);
					noticeAdapter.setmDatas(mDatas);
					noticeAdapter.notifyDataSetChanged();
				} else {
					tv_fragment_company.setVisibility(View.VISIBLE);
					lv_fragment_company.setVisibility(View.GONE);
				}
				lv_fragment_company.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			case REFRESH_NOMORE:
				lv_fragment_company.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				break;
			default:
				break;
			}
		}
	};

	public BrokerNoticeFragment() {
	}

	@SuppressLint("ValidFragment")
	public BrokerNoticeFragment(String code) {
		// The code is kept in the arguments Bundle so that a fragment re-created through the empty
		// constructor still has it for init.
		Bundle args = new Bundle();
		args.putString("code", code);
		setArguments(args);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view and its rows are reused, so init runs once per instance.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_company, null);
			init();
		}
		// Detached from any earlier parent, since a view can have only one.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending requests are handed to Utils.cancelAllRequest when the fragment is destroyed.
		Utils.cancelAllRequest(requestQueue, getActivity());
	};

	public void init() {
		code = getArguments().getString("code");
		sp = getActivity().getSharedPreferences("jsessionid", Activity.MODE_PRIVATE);
		// An empty string is posted when no session id is stored.
		jsessionid = sp.getString("jsessionid", "");
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		lv_fragment_company = (PullToRefreshListView) view.findViewById(R.id.lv_fragment_company);
		tv_fragment_company = (TextView) view.findViewById(R.id.tv_fragment_company);
		lv_fragment_company.setOnItemClickListener(BrokerNoticeFragment.this);
		noticeAdapter = new DongmiNoticeAdapter(getActivity());
		// BOTH allows header and footer pulls, which the listener tells apart.
		lv_fragment_company.setMode(PullToRefreshBase.Mode.BOTH);
		lv_fragment_company.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// When isRefreshing is true, the pull is ended without a request.
				if (!isRefreshing) {
					if (lv_fragment_company.isHeaderShown()) {
						// Old rows are cleared before page 1 is reloaded so the response does not
						// append to them.
						mDatas.clear();
						noticeAdapter.notifyDataSetChanged();
						currentPage = 1;
						updateData();
					} else if (lv_fragment_company.isFooterShown()) {
						// Example: with totalPage 2 and currentPage 2, a pull gives 3 > 2, so the
						// no-more toast is shown and no request is sent.
						currentPage++;
						if (currentPage > totalPage) {
							ToastUtil.showTwo(getActivity(),
									R.string.tishi_no_more, R.drawable.tishi);
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_NOMORE));
						} else {
							updateData();
						}
					}
				} else {
					lv_fragment_company.onRefreshComplete();
				}
				
			}
		});
		lv_fragment_company.getRefreshableView().setAdapter(noticeAdapter);
		updateData();
	}

	private void updateData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				getNotice();
			}
		}).start();

	}

	public void getNotice(){
		// The dialog is captured into lodingActivity so that mHandler can dismiss it.
		DialogUtil.showDoalgo(getActivity(), 0, 0,  new DialogUtil.SetLodingActivity() {

			@Override
			public void set(LodingActivity dialog) {
				lodingActivity = dialog;
			}
		});
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://www.app-host.example/zhiNengXinPi/queryGongGao.html",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(
									response);
							jsonObject = jsonObject
									.getJSONObject("data");

							JSONArray jsonArray;
							// optInt gives 0 if totalPage is absent; a missing data or list entry
							// throws into the catch.
							totalPage = jsonObject
									.optInt("totalPage");
							jsonArray = jsonObject
									.getJSONArray("list");
							for (int i = 0; i < jsonArray
									.length(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								JSONObject jo = jsonArray
										.getJSONObject(i);
								map.put("ID", jo.optString("ID"));
								map.put("TITLE",jo.optString("TITLE"));
								map.put("URL", jo.optString("URL"));
								map.put("DISCLOSURE_STATUS",jo.optString("DISCLOSURE_STATUS"));
								map.put("FEEDBACK_STATUS",jo.optString("FEEDBACK_STATUS"));
								map.put("STOCK_CODE",jo.optString("STOCK_CODE"));
								map.put("CREATE_TIME",jo.optString("CREATE_TIME"));
								
								// Appended, so successive pages build up in order.
								mDatas.add(map);
							}
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_RESULT));

						} catch (JSONException e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_NOMORE));

						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Network errors end the refresh and give a footer pull's page back; the
						// existing rows stay as they are.
						if (currentPage > 1) currentPage--;
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_NOMORE));

					}

				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				// Built when the request is sent, so it posts the current page.
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("code", code);
				map.put("currentPage", currentPage + "");
				map.put("jsessionid", jsessionid);
				return map;
			}

		};
		Utils.setTimeOutTag(request, getActivity());
		requestQueue.add(request);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(),PlateWebviewActivity.class);
		// The row is read at position - 1, taking the first list position as a header row; the
		// stored URL is trimmed before it is joined.
		String urlStr = "https://www.app-host.example/"+mDatas.get(position-1).get("URL").toString().trim();
		if (TextUtils.isEmpty(urlStr)) {
			return;
		}
		
		// The extension is the text after the last dot; "x.docx" gives "docx".
		String substr = urlStr.substring(urlStr.lastIndexOf(".")+1);
		// Rows whose URL lacks a listed document extension do nothing when tapped.
		if("doc".equals(substr) || "docx".equals(substr) || "txt".equals(substr) || "ppt".equals(substr) || "pptx".equals(substr)
		  || "xls".equals(substr) || "xlsx".equals(substr) || "pdf".equals(substr)){
			String title = mDatas.get(position-1).get("TITLE").toString();
			intent.putExtra("url", "https://www.app-host.example/dongcaiAPI/showPDF.html?pdfURL="+urlStr+"&title="+title);
		}else{
			return;
		}
		// Besides url, the viewer gets type, title, addPath, content (the title again) and the row
		// ID.
		intent.putExtra("type", "BROKER");
		intent.putExtra("title", mDatas.get(position-1).get("TITLE").toString());
		intent.putExtra("addPath", "zhiNengXinPi/GongGaoYiChaYue.html");
		intent.putExtra("content", mDatas.get(position-1).get("TITLE").toString());
		intent.putExtra("id", mDatas.get(position-1).get("ID").toString());
		startActivity(intent);
	}
}
