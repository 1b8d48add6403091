/*
 * Shows a paged, pull-to-refresh list of news items, filtered by a type argument. updateData
 * starts a thread that enqueues a Volley request. For type "stock" it first asks the server
 * whether the session is logged in, then calls getData or selectData; the latter posts the stock
 * codes stored in the local FinalDb. For any other type it calls getOnekeyData directly. Every
 * response appends to informationList and posts a message to mHandler, which updates the list,
 * ends the pull animation and dismisses the loading dialog. currentPage and loadMoreTag are shared
 * by all loaders. init must run before setTitle or any refresh, because it creates the adapter and
 * the request queue.
 */
package com.example.fragment.index.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import com.example.adapter.index.information.InformationOptionalAdapter;
import com.example.entity.index.IndexInformationList8;
import com.example.entity.index.information.InformationContent;
import com.example.entity.optional.OptionalData;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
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

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自选信息
 */
public class InformationOptionalFragment extends Fragment implements AdapterView.OnItemClickListener {

	private View view;

	private String type;// 接口分类参数

	private String title = "";// 检索条件

	private RequestQueue requestQueue;

	private TextView tv_fragment_information_optional;

	private PullToRefreshListView lv_fragment_information_optional;

	private final int REFRESH_RESULT = 0x00010012;// 下拉刷新成功后的消息

	private final int REFRESH_NOMORE = 0x00010013;// 无数据时的消息

	private final int REFRESH_ISLOGIN = 0x00010010;// 未登录时的消息

	private InformationOptionalAdapter optionalAdapter;

	/**
	 * This is a 1-based page number. A footer pull raises it before the request, and mHandler
	 * lowers it again when a footer load fails.
	 */
	private int currentPage = 1;// 当前页

	/**
	 * Holds the page count as the server sends it, as a string. It is parsed as an integer each
	 * time a response arrives.
	 */
	private String totalPage = "";// 总共页

	private String jsessionid;// Session

	private List<IndexInformationList8> informationList = new ArrayList<IndexInformationList8>();

	private boolean isRefreshing = false;

	private FinalDb finalDb = null;// 数据库操作

	private String codeStr = "";// 保存自选股代码得字符串

	private LodingActivity lodingActivity;// LoadingDialog

	private SharedPreferences sp;

	/**
	 * Holds "str" while a footer (load-more) request is pending and "" otherwise. It starts as
	 * null, which the "str".equals checks treat like "".
	 */
	private String loadMoreTag;// 是否是加载数据

	private List<OptionalData> zixgDatas;

	/**
	 * The type goes into the arguments Bundle rather than a field, so it is restored if the system
	 * re-creates the fragment. init reads it back from there.
	 */
	@SuppressLint("ValidFragment")
	public InformationOptionalFragment(String type) {
		super();
		Bundle args = new Bundle();
		args.putString("type", type);
		setArguments(args);
	}

	public InformationOptionalFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated and init runs only once, on the first call. Later calls return the
		// same view and its loaded list, detached from any old parent.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_information_optional, null);
			init();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/**
	 * Restarts loading from page 1 with a new search title, replacing what is shown. Only getData
	 * sends the title.
	 */
	public void setTitle(String title) {
		this.title = title;
		informationList.clear();
		optionalAdapter.notifyDataSetChanged();
		currentPage = 1;
		loadMoreTag = "";
		this.updateData();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels requests this fragment queued, so their callbacks do not touch views after it is
		// gone.
		Utils.cancelAllRequest(requestQueue, getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();

		/**
		 * 登录信息
		 */
		sp = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		// The session id is read again on every resume. A value stored under this key while the
		// fragment was paused is used by the next request.
		jsessionid = sp.getString("jsessionid", "");
	}

	/**
	 * 初始化
	 */
	public void init() {
		type = getArguments().getString("type");

		view.findViewById(R.id.optional_head).setVisibility(View.GONE);

		if (finalDb == null) {
			finalDb = FinalDb.create(getActivity());
		}

		sp = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");

		// This loading dialog is dismissed by each mHandler case, or by selectData when no stock
		// codes are stored.
		lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);

		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());

		lv_fragment_information_optional = (PullToRefreshListView) view.findViewById(R.id.lv_fragment_information_optional);
		lv_fragment_information_optional.setOnItemClickListener(this);

		tv_fragment_information_optional = (TextView) view.findViewById(R.id.tv_fragment_information_optional);

		optionalAdapter = new InformationOptionalAdapter(getActivity());

		lv_fragment_information_optional.setAdapter(optionalAdapter);

		// BOTH enables both the pull-down header and the pull-up footer. onRefresh tells them
		// apart with isHeaderShown and isFooterShown.
		lv_fragment_information_optional.setMode(PullToRefreshBase.Mode.BOTH);

		lv_fragment_information_optional.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				if (!isRefreshing) {

					// A header pull clears the list and resets to page 1, so the response replaces
					// the old items. A footer pull sets the tag to "str" and asks for the next
					// page, so the response is appended and a failure can be rolled back.
					if (lv_fragment_information_optional.isHeaderShown()) {

						informationList.clear();

						optionalAdapter.notifyDataSetChanged();

						currentPage = 1;

						loadMoreTag = "";

						updateData();

					} else if (lv_fragment_information_optional.isFooterShown()) {
						currentPage++;
						loadMoreTag = "str";
						updateData();
					}

				} else {
					// While a refresh is flagged, the gesture only ends the pull animation and no
					// request is made.
					lv_fragment_information_optional.onRefreshComplete();
				}

			}
		});

		ListView actualListView = lv_fragment_information_optional.getRefreshableView();
		actualListView.setAdapter(optionalAdapter);

		// Starts the first load as soon as the views exist.
		updateData();
	}

	/**
	 * 开始线程，调数据
	 */
	public void updateData() {
		new Thread() {

			@Override
			public void run() {

				// The "stock" type goes through the login check first, and every other type calls
				// the one-key endpoint directly.
				if ("stock".equals(type)) {
					isLogin();
				} else {
					getOnekeyData();
				}
			}

		}.start();

	}

	/**
	 * Posts the session id, type and page to the one-key endpoint. A "not logged in" message
	 * inside data sends REFRESH_ISLOGIN instead of loading items.
	 */
	public void getOnekeyData() {

		// 获取数据
		StringRequest request = new StringRequest(Request.Method.POST, "https://www.stockinfo.example/information/onekeYoptionalInformation.html", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				try {
					JSONObject obj = new JSONObject(response);
					if ("未登录".equals(obj.getJSONObject("data").getString("msg"))) {
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_ISLOGIN));
					} else {
						InformationContent entity = new Gson().fromJson(response, InformationContent.class);

						totalPage = entity.getData().getTotalPage();

						// Reports no more data only on a footer load that asks past the last page.
						// For example, with totalPage "3" a footer request for page 4 gives
						// REFRESH_NOMORE. A page-1 header load always takes the append branch.
						if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage && "str".equals(loadMoreTag)) {// 没有更多数据

							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));

							ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);

							loadMoreTag = "";

						} else {

							// The list was cleared before a header load, so appending here
							// replaces the content; for a footer load it extends it.
							informationList.addAll(entity.getData().getInformations());// 下拉刷新,新数据添加到旧数据后面

							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));// 加载数据

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure sends the same message as no more data, so a pending footer
				// page is rolled back and the spinner stops.
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));

				ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);

			}
		}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> param = new HashMap<>();
				param.put("mobileType", "ad");
				param.put("jsessionid", jsessionid);
				param.put("optionalId", type);
				param.put("currentPage", currentPage + "");

				return param;
			}

		};

		Utils.setTimeOutTag(request, getActivity());

		requestQueue.add(request);
	}

	/**
	 * This is the branch taken when the login check returns the expected state. It sends the
	 * session, type, search title and page.
	 */
	public void getData() {

		// 获取数据
		StringRequest request = new StringRequest(Request.Method.POST, "https://www.stockinfo.example/information/showByTypes.html", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				InformationContent entity = new Gson().fromJson(response, InformationContent.class);

				totalPage = entity.getData().getTotalPage();

				if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage && "str".equals(loadMoreTag)) {// 没有更多数据

					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));

					ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);

					loadMoreTag = "";

				} else {

					informationList.addAll(entity.getData().getInformations());// 下拉刷新,新数据添加到旧数据后面

					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));// 加载数据

				}

			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));

				ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);

			}
		}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> param = new HashMap<>();
				param.put("mobileType", "ad");
				param.put("jsessionid", jsessionid);
				param.put("type", type);
				param.put("title", title);
				param.put("currentPage", currentPage + "");

				return param;
			}

		};

		Utils.setTimeOutTag(request, getActivity());

		requestQueue.add(request);
	}

	/**
	 * 查询自选股
	 */
	public void selectData() {

		// Joins the codes of every stored OptionalData row with commas. For example, rows "600000"
		// and "000001" give "600000,000001" once the trailing comma is removed.
		zixgDatas = finalDb.findAll(OptionalData.class);

		codeStr = "";
		if (zixgDatas.size() > 0) {
			for (OptionalData date : zixgDatas) {
				codeStr += date.getStockCode() + ",";
			}

			// Removes the trailing comma, so a single code "600000," becomes "600000".
			if (codeStr.length() > 1) {
				codeStr = codeStr.substring(0, codeStr.length() - 1);
			}
		} else {
			// With no stored stocks there is nothing to request, so the empty text is shown and
			// the dialog is closed here.
			tv_fragment_information_optional.setVisibility(View.VISIBLE);
			lv_fragment_information_optional.setVisibility(View.GONE);
			DialogUtil.dismissDialog(lodingActivity);
			return;
		}

		// 获取数据
		StringRequest request = new StringRequest(Request.Method.POST, "https://www.stockinfo.example/information/showByTypes.html", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				InformationContent entity = new Gson().fromJson(response, InformationContent.class);

				totalPage = entity.getData().getTotalPage();

				if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage && "str".equals(loadMoreTag)) {// 没有更多数据

					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));

					ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);

					loadMoreTag = "";

				} else {

					informationList.addAll(entity.getData().getInformations());// 下拉刷新,新数据添加到旧数据后面

					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));// 加载数据

				}

			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));

				ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);

			}
		}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> param = new HashMap<>();
				param.put("mobileType", "ad");
				// This request sends the stock list instead of the session id or title.
				param.put("type", type);
				param.put("stockList", codeStr);
				param.put("currentPage", currentPage + "");

				return param;
			}

		};

		Utils.setTimeOutTag(request, getActivity());

		requestQueue.add(request);
	}

	/**
	 * 判断登录
	 */
	public void isLogin() {
		// 检测是否登录
		StringRequest request = new StringRequest(Request.Method.POST, "https://www.stockinfo.example/userinfo/appIsLogin.html", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					JSONObject obj = new JSONObject(response);
					if ("101101".equals(obj.getString("state"))) {

						getData();

					} else {

						selectData();
					}

				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
				}

			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
			}
		}) {
			@Override
			protected Map<String, String> getParams() {

				Map<String, String> params = new HashMap<String, String>();
				params.put("jsessionid", jsessionid);
				params.put("mobileType", "ad");
				return params;
			}

		};

		Utils.setTimeOutTag(request, getActivity());

		requestQueue.add(request);

	}

	/**
	 * 加载数据
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case REFRESH_RESULT:

				// An empty result shows the empty-state text instead of the list. isRefreshing is
				// reset only when items exist.
				if (informationList.size() > 0) {
					tv_fragment_information_optional.setVisibility(View.GONE);
					lv_fragment_information_optional.setVisibility(View.VISIBLE);
					optionalAdapter.setmDatas(informationList);
					optionalAdapter.notifyDataSetChanged();

					isRefreshing = false;// 设置没有在刷新
				} else {
					tv_fragment_information_optional.setVisibility(View.VISIBLE);
					lv_fragment_information_optional.setVisibility(View.GONE);
				}
				lv_fragment_information_optional.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);

				break;

			case REFRESH_NOMORE:// 没有更多数据

				// "No more" has already cleared the tag; a failed footer load asks for its page again.
				if ("str".equals(loadMoreTag)) {
					currentPage = currentPage - 1;
					loadMoreTag = "";
				}
				lv_fragment_information_optional.onRefreshComplete();

				DialogUtil.dismissDialog(lodingActivity);

				break;

			// Rolls back a pending footer page the same way a failure does, then opens the login
			// screen.
			case REFRESH_ISLOGIN:// 未登录的情况下
			{
				if ("str".equals(loadMoreTag)) {
					currentPage = currentPage - 1;
					loadMoreTag = "";
				}
				lv_fragment_information_optional.onRefreshComplete();
				DialogUtil.dismissDialog(lodingActivity);
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}

				break;

			default:
				break;
			}

		}

	};

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

		// Positions in the list are offset by one from informationList, so position 1 maps to
		// index 0.
		Intent intent = new Intent(getActivity(), InformationDetailActivity.class);

		intent.putExtra("shareTitle", informationList.get(position - 1).getTitle());

		intent.putExtra("informationId", informationList.get(position - 1).getId());

		intent.putExtra("imgUrl", informationList.get(position - 1).getImgurl());

		intent.putExtra("title", "自选");

		// The content extra is cut to at most 40 characters. For example, 100 characters of
		// content send only the first 40.
		if (informationList.get(position - 1).getContent().length() > 40) {
			intent.putExtra("content", informationList.get(position - 1).getContent().substring(0, 40));
		} else {
			intent.putExtra("content", informationList.get(position - 1).getContent());
		}

		startActivity(intent);
	}

}
