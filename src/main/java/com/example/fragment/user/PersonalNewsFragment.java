/*
 * Shows the user's notifications as a paged pull-to-refresh list. getData posts the session id and
 * currentPage, then appends the returned items to one shared list that the adapter displays.
 * Pulling down clears the list and restarts at page 1; pulling up asks for the next page. Two
 * response states get their own handling: one opens the login screen, the other reports that
 * nothing more is available. Tapping a row opens the message detail screen with that item's id.
 */
package com.example.fragment.user;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.user.PersonalNewsAdapter;
import com.example.entity.fxcp.BUserXxtzEntity;
import com.example.entity.fxcp.BUserXxtzInfoItemsEntity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.userInfo.MyMessageDetailActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** 个人通知 */
public class PersonalNewsFragment extends Fragment implements AdapterView.OnItemClickListener {
	private View view;
	private PullToRefreshListView lxv_ccfa_listview;
	private PersonalNewsAdapter personalNewsAdapter;
	/**
	 * One-based page number, read by getParams when the request body is built.
	 */
	private int currentPage = 1;
	/**
	 * Items of every page loaded so far; the adapter is handed this same list after each load.
	 */
	private List<BUserXxtzInfoItemsEntity> list;
	private RequestQueue requestQueue;
	private SharedPreferences sp;
	private String jsessionid;
	private LodingActivity lodingActivity;
	private boolean isRefreshing = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.activity_my_message_list, null);
			init();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	public void init() {
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		sp = getActivity().getSharedPreferences("jsessionid", getActivity().MODE_PRIVATE);
		// Read only here, so a session id stored later is not picked up by this fragment.
		jsessionid = sp.getString("jsessionid", "");
		lxv_ccfa_listview = (PullToRefreshListView) view.findViewById(R.id.lv_my_xxtz_list);
		lxv_ccfa_listview.setOnItemClickListener(this);
		personalNewsAdapter = new PersonalNewsAdapter(getActivity(), getActivity());
		list = new ArrayList<BUserXxtzInfoItemsEntity>();
		lxv_ccfa_listview.setAdapter(personalNewsAdapter);
		// The first page is requested before the pull modes and refresh listener are installed.
		getData();// 获取消息数据
		lxv_ccfa_listview.setMode(PullToRefreshBase.Mode.BOTH);
		lxv_ccfa_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// While isRefreshing is true, the gesture is only ended and no request is sent.
				if (!isRefreshing) {
					// 向下拉，下拉刷新
					if (lxv_ccfa_listview.isHeaderShown()) {
						// Clearing before resetting the page keeps a reload from appending page 1
						// after the old items.
						list.clear();
						currentPage = 1;
						getData();
					}
					// 上啦，加载更多
					else if (lxv_ccfa_listview.isFooterShown()) {
						// Example: after the first page, pulling up sets currentPage to 2, and the
						// next request asks for page 2.
						currentPage++;
						getData();
					}
				} else {
					lxv_ccfa_listview.onRefreshComplete();
				}
			}
		});
		lxv_ccfa_listview.getRefreshableView().setAdapter(personalNewsAdapter);
	}

	/** 获取我的消息数据 */
	public void getData() {
		// Each call opens a new loading dialog and overwrites this field, and every callback path
		// below dismisses the dialog held in it.
		lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.finportal.example/sysmessages/myMessagesList.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					String states = jsonObject.getString("state");
					// This state opens the login screen without changing the list.
					if ("200027".equals(states)) {
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						startActivity(intent);
					} else if ("200072".equals(states)) {
						ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
						lxv_ccfa_listview.onRefreshComplete();
					} else {
						BUserXxtzEntity entity = new Gson().fromJson(response, BUserXxtzEntity.class);
						// Items are appended, so the list grows by one page per successful load
						// until a pull-down clears it.
						list.addAll(entity.getData().getItems());
						personalNewsAdapter.setmDatas(list);
						personalNewsAdapter.notifyDataSetChanged();
						lxv_ccfa_listview.onRefreshComplete();
						isRefreshing = false;
					}
					DialogUtil.dismissDialog(lodingActivity);
				} catch (Exception e) {
					e.printStackTrace();
					DialogUtil.dismissDialog(lodingActivity);
					lxv_ccfa_listview.onRefreshComplete();
				} catch (Error e) {
					DialogUtil.dismissDialog(lodingActivity);
					lxv_ccfa_listview.onRefreshComplete();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DialogUtil.dismissDialog(lodingActivity);
				lxv_ccfa_listview.onRefreshComplete();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				map.put("pageNumber", currentPage + "");
				return map;
			}
		};
		// 指定请求标签
		Utils.setTimeOutTag(stringRequest, getActivity());
		// 讲刚新建的请求添加到请求队列里面
		requestQueue.add(stringRequest);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ToastUtil.show(getActivity(), position + "");
		Intent intent = new Intent(getActivity(), MyMessageDetailActivity.class);
		// The position is offset by the header rows the list view adds before the data items.
		int index = position - lxv_ccfa_listview.getRefreshableView().getHeaderViewsCount();
		// Taps on header or footer rows fall outside the data range and are ignored; with one
		// header, position 1 maps to item 0.
		if (index < 0 || index >= list.size()) {
			return;
		}
		intent.putExtra("messagesId", list.get(index).getMessagesId());
		startActivity(intent);
	}
}
