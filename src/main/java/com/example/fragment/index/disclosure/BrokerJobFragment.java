/*
 * Shows a paged, pull-to-refresh list of documents for one code and one document type, and opens a
 * chosen document in a web view. init reads the arguments and the stored session id, wires up the
 * list and adapter, and loads page 1. A header pull clears the rows and reloads page 1, and a
 * footer pull asks for the next page. updateData picks the endpoint by type on a worker thread,
 * and getData posts code, page and session id with Volley, appends the parsed rows to mDatas and
 * signals mHandler, which updates the views. currentPage and totalPage are shared by the pull
 * listener, the request parameters and the error callback.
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
import com.example.adapter.index.disclosure.DongmiWordAdapter;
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
public class BrokerJobFragment extends Fragment implements AdapterView.OnItemClickListener {

	private View view;
	private PullToRefreshListView lv_fragment_company;
	private TextView tv_fragment_company;
	private LodingActivity lodingActivity;
	private DongmiWordAdapter wordAdapter;
	private RequestQueue requestQueue;
	private SharedPreferences sp;
	private String jsessionid;
	/**
	 * Message codes for mHandler. REFRESH_RESULT redraws the rows; REFRESH_NOMORE only ends the
	 * spinner and the dialog.
	 */
	private final int REFRESH_RESULT = 0x10012;
	private final int REFRESH_NOMORE = 0x10013;
	/**
	 * One-based page number, read by getParams when the request body is built.
	 */
	private int currentPage = 1;
	/**
	 * Page count from the last response. It stays 0 until a response arrives, so a footer pull
	 * before then goes to the no-more branch.
	 */
	private int totalPage;
	private String code;
	private int type;

	/**
	 * Rows from every loaded page, in order. Each map holds ID, TITLE, URL, FEEDBACK_STATUS and
	 * CREATE_TIME strings, and onItemClick reads them back by position.
	 */
	private List<Map<String, Object>> mDatas = new ArrayList<>();

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this fragment, so the
	 * network callbacks reach the views through it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_RESULT:
				// An empty list hides the ListView and shows the text view in its place.
				if (mDatas.size() > 0) {
					tv_fragment_company.setVisibility(View.GONE);
					lv_fragment_company.setVisibility(View.VISIBLE);
					wordAdapter.setmDatas(mDatas);
					wordAdapter.notifyDataSetChanged();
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

	private boolean isRefreshing = false;

	public BrokerJobFragment() {
	}

	/**
	 * @param code 代码
	 * @param type 1是工作日志  2是会议纪要  3是其它文档
	 */
	@SuppressLint("ValidFragment")
	public BrokerJobFragment(String code,int type) {
		// code and type go into the arguments Bundle rather than fields, so they survive the
		// system re-creating the fragment with the empty constructor; init reads them back.
		Bundle args = new Bundle();
		args.putString("code", code);
		args.putInt("type", type);
		setArguments(args);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept, so init and the first load run once per instance even when
		// the view is requested again.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_company, null);
			init();
		}
		// A view can have only one parent, so it is detached from the previous container before it
		// is returned.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, getActivity());
	};

	public void init() {
		code = getArguments().getString("code");
		type = getArguments().getInt("type");
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		sp = getActivity().getSharedPreferences("jsessionid", Activity.MODE_PRIVATE);
		// Read once at init; an empty string is sent when nothing is stored.
		jsessionid = sp.getString("jsessionid", "");
		lv_fragment_company = (PullToRefreshListView) view
				.findViewById(R.id.lv_fragment_company);
		tv_fragment_company = (TextView) view
				.findViewById(R.id.tv_fragment_company);
		lv_fragment_company.setOnItemClickListener(BrokerJobFragment.this);
		wordAdapter = new DongmiWordAdapter(getActivity(),"broker");
		// BOTH enables header and footer pulls, which onRefresh tells apart with isHeaderShown and
		// isFooterShown.
		lv_fragment_company.setMode(PullToRefreshBase.Mode.BOTH);
		lv_fragment_company.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// While isRefreshing is true, a pull is ended at once with no request.
				if (!isRefreshing) {
					if (lv_fragment_company.isHeaderShown()) {
						// Rows are cleared first so that the page-1 response replaces the list
						// instead of appending to it.
						mDatas.clear();
						wordAdapter.notifyDataSetChanged();
						currentPage = 1;
						updateData();
					} else if (lv_fragment_company.isFooterShown()) {
						// The page is bumped before the bound check and undone only when the
						// request fails, so each extra pull past the last page raises it again; a
						// later header pull resets it to 1.
						currentPage++;
						// Example: with totalPage 3 and currentPage 3, a footer pull makes 4 > 3,
						// so a toast is shown and no request is sent.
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
		lv_fragment_company.getRefreshableView().setAdapter(wordAdapter);
		updateData();
	}

	private void updateData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A type other than 1, 2 or 3 sends no request, shows no dialog and posts no
				// message.
				if (type == 1) {
					getData("zhiNengXinPi/queryGongZuoRiZhi.html");	
				}else if(type == 2){
					getData("zhiNengXinPi/queryHuiYiJiYao.html");	
				}else if(type == 3){
					getData("zhiNengXinPi/queryqtwd.html");
				}
			}
		}).start();

	}
	
	
	public void getData(String path){
		// The dialog reaches this fragment through the callback and is stored so that mHandler can
		// dismiss it later.
		DialogUtil.showDoalgo(getActivity(),0,0,new DialogUtil.SetLodingActivity() {

			@Override
			public void set(LodingActivity dialog) {
				lodingActivity = dialog;
			}
		});
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://www.app-host.example/" + path, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							jsonObject = jsonObject.getJSONObject("data");

							JSONArray jsonArray;
							// optInt yields 0 when totalPage is absent; a missing data or list
							// entry throws and goes to the catch.
							totalPage = jsonObject.optInt("totalPage");
							jsonArray = jsonObject.getJSONArray("list");
							for (int i = 0; i < jsonArray.length(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								JSONObject jo = jsonArray.getJSONObject(i);
								map.put("ID", jo.optString("ID"));
								map.put("TITLE", jo.optString("TITLE"));
								map.put("URL", jo.optString("URL"));
								// The response field SHIFOUFANKUI is stored under the key
								// FEEDBACK_STATUS.
								map.put("FEEDBACK_STATUS",jo.optString("SHIFOUFANKUI"));
								map.put("CREATE_TIME",jo.optString("CREATE_TIME"));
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
						// Gives back the footer pull's increment, never going below 1.
						if (currentPage > 1) currentPage--;
						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_NOMORE));

					}

				}) {
					@Override
					protected Map<String, String> getParams()
							throws AuthFailureError {
						// Built when Volley sends the request, so the page value in effect at that
						// moment is posted.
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(),PlateWebviewActivity.class);
		// The row is read at position - 1, taking the first list position as a header row before
		// the data.
		String urlStr = "https://www.app-host.example/"+mDatas.get(position-1).get("URL").toString();
		if (TextUtils.isEmpty(urlStr)) {
			return;
		}
		// Takes the text after the last dot, e.g. ".../a.pdf" gives "pdf"; with no dot,
		// lastIndexOf is -1 and the whole string is taken.
		String substr = urlStr.substring(urlStr.lastIndexOf(".")+1);
		// Only these extensions open the viewer; any other row returns without starting an
		// activity.
		if("doc".equals(substr) || "docx".equals(substr) || "txt".equals(substr) || "ppt".equals(substr) || "pptx".equals(substr)
		  || "xls".equals(substr) || "xlsx".equals(substr) || "pdf".equals(substr)){
			String title = mDatas.get(position-1).get("TITLE").toString();
			intent.putExtra("url", "https://www.app-host.example/dongcaiAPI/showPDF.html?pdfURL="+urlStr+"&title="+title);
		}else{
			return;
		}
		
		// The viewer also receives type, addPath, title, the title again as content, and the row
		// ID.
		intent.putExtra("type", "BROKER");
		intent.putExtra("addPath", "zhiNengXinPi/FanKui.html");
		intent.putExtra("title", mDatas.get(position-1).get("TITLE").toString());
		intent.putExtra("content", mDatas.get(position-1).get("TITLE").toString());
		intent.putExtra("id", mDatas.get(position-1).get("ID").toString());
		startActivity(intent);
	}
}
