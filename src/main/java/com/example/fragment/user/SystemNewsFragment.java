/*
 * Shows a paged list of messages fetched from the server, with pull-to-refresh at both ends. Each
 * request is a form POST that carries the saved session id and `currentPage`. Pulling down clears
 * the list and reloads page 1. Pulling up moves to the next page and appends its items. A
 * successful response is parsed with Gson and its items are appended to `entities`, which is then
 * handed to the adapter. Two state codes take other paths: one opens `LoginActivity`, the other
 * shows a "no more" toast. The inflated view and all loaded rows are kept in fields, so they
 * survive `onCreateView` being called again.
 */
package com.example.fragment.user;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.user.SystemNewsAdapter;
import com.example.entity.fxcp.UserXxtzEntity;
import com.example.entity.fxcp.UserXxtzInfoItemsEntity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SystemNewsFragment extends Fragment {
	/**
	 * Cached root view, so `init` and the first load run only once per fragment instance.
	 */
	private View view;
	private PullToRefreshListView lxv_ccfa_listview;
	private SystemNewsAdapter systemNewsAdapter;
	private RequestQueue requestQueue;
	private LodingActivity lodingActivity;
	private SharedPreferences sp;
	private String jsessionid;
	/**
	 * Page number sent as `pageNumber`, starting at 1. It is reset to 1 on pull-down and
	 * incremented on pull-up, so after two pull-ups it is 3.
	 */
	private int currentPage = 1;
	/**
	 * Holds every row loaded so far across pages. The same list object is passed to the adapter
	 * after each load.
	 */
	private List<UserXxtzInfoItemsEntity> entities;
	/**
	 * While true, a pull only ends the refresh animation and sends no request. It is set to false
	 * after a successful load.
	 */
	private boolean isRefreshing = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.activity_my_message_list, null);
			init();
		}

		// A view can have only one parent, so the cached view is detached from its previous
		// container before being returned for reuse.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}

		return view;
	}

	public void init() {
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		sp = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		// Read once when the fragment is initialised, with an empty string when nothing is stored.
		// It is sent with every page request.
		jsessionid = sp.getString("jsessionid", "");
		lxv_ccfa_listview = (PullToRefreshListView) view
				.findViewById(R.id.lv_my_xxtz_list);
		systemNewsAdapter = new SystemNewsAdapter(getActivity(), getActivity());
		entities = new ArrayList<UserXxtzInfoItemsEntity>();

		// The first page is requested here, so `entities` and the adapter must already exist: the
		// response callback uses both.
		getData();

		// `BOTH` enables pull-down (header) and pull-up (footer), which the listener tells apart.
		lxv_ccfa_listview.setMode(Mode.BOTH);
		lxv_ccfa_listview
		.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新的时间
				String label = DateUtils.formatDateTime(
						getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
				// 更新标签
				refreshView.getLoadingLayoutProxy()
				.setLastUpdatedLabel(label);
				if (isRefreshing) {
					lxv_ccfa_listview.onRefreshComplete();

				} else {
					// Pull-down clears the rows and returns to page 1, so the response replaces
					// the list. Pull-up advances the page, so the response is appended.
					if (lxv_ccfa_listview.isHeaderShown()) {
						// 下拉刷新操作
						entities.clear();
						currentPage = 1;
						getData();
					} else if (lxv_ccfa_listview.isFooterShown()) {
						// 上拉加载操作
						currentPage++;
						getData();
					}
				}
			}
		});
		lxv_ccfa_listview.getRefreshableView().setAdapter(systemNewsAdapter);

	}

	public void getData() {
		// A loading dialog is shown for each request. The response paths below dismiss it,
		// including the error paths.
		lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.app-server.example/sysmessages/messagesList.html", new Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject obj = new JSONObject(response);
					String state = obj.getString("state");
					// Neither special state code adds rows. The first opens `LoginActivity`; the
					// second shows the "no more" toast and stops the refresh indicator.
					if ("200027".equals(state)) {
						Intent intent = new Intent(getActivity(),
								LoginActivity.class);
						startActivity(intent);
					} else if ("200072".equals(state)) {
						ToastUtil.showTwo(getActivity(),
								R.string.tishi_no_more, R.drawable.tishi);
						lxv_ccfa_listview.onRefreshComplete();
					} else {
						// Any other state is treated as a data page: the whole response is mapped
						// to `UserXxtzEntity` and its items are appended.
						Gson gson = new Gson();
						UserXxtzEntity entity = gson.fromJson(response,
								UserXxtzEntity.class);

						entities.addAll(entity.getData().getItems());

						systemNewsAdapter.setmDatas(entities);
						systemNewsAdapter.notifyDataSetChanged();

						lxv_ccfa_listview.onRefreshComplete();
						isRefreshing = false;
					}
					DialogUtil.dismissDialog(lodingActivity);
				} catch (Exception e) {
					DialogUtil.dismissDialog(lodingActivity);
					lxv_ccfa_listview.onRefreshComplete();
				} catch (Error e) {
					DialogUtil.dismissDialog(lodingActivity);
					lxv_ccfa_listview.onRefreshComplete();
					ToastUtil.showTwo(getActivity(), "加载失败，请检查网络设置!",
							R.drawable.tishi);
				}
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network or timeout failures leave the list as it was and just end the loading
				// UI.
				DialogUtil.dismissDialog(lodingActivity);
				lxv_ccfa_listview.onRefreshComplete();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				map.put("pageNumber", "" + currentPage);
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
	}

}
