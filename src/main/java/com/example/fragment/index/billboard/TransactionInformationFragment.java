/*
 * Shows the trading-information entries for one security, whose code comes from the host
 * activity's intent. init reads that code and starts a load; getData shows a loading dialog and
 * posts a Volley request whose JSON response Gson maps to TransactionContent. The entries from its
 * map list are handed to the adapter, and mHandler then shows the list or an empty-state text. The
 * loading dialog is dismissed whether the response parses, fails to parse or errors.
 */
package com.example.fragment.index.billboard;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.example.adapter.index.billboard.TransactionInformationAdapter;
import com.example.entity.index.transaction.TransactionContent;
import com.example.entity.index.transaction.TransactionMapList;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionInformationFragment extends Fragment {
	private View view;
	private TextView tv_fragment_transaction_information;
	private ListView lv_fragment_transaction_information;
	private RequestQueue requestQueue;
	private final int REFRESH_DEVICE = 0x00010011;
	private TransactionInformationAdapter transactionInformationAdapter;
	/**
	 * Assigned only when a response parses, and the same list object is given to the adapter, so
	 * it stays null until the first successful load.
	 */
	private List<TransactionMapList> list;
	private LodingActivity lodingActivity;
	/**
	 * Sent as the only filter with each request; replaced in init by the host activity's
	 * "securityCode" extra.
	 */
	private String securityCode = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation and loading happen once per fragment instance; later calls return the cached
		// view.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_transaction_information, null);
			init();
		}
		// The cached view is detached from any earlier container so it can be attached again.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	public void init() {
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		transactionInformationAdapter = new TransactionInformationAdapter(getActivity());
		lv_fragment_transaction_information = (ListView) view.findViewById(R.id.lv_fragment_transaction_information);
		tv_fragment_transaction_information = (TextView) view
				.findViewById(R.id.tv_fragment_transaction_information);
		lv_fragment_transaction_information.setAdapter(transactionInformationAdapter);
		securityCode = getActivity().getIntent().getStringExtra("securityCode");
		updateData();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DEVICE:
				// A non-empty list shows the list and hides the text; an empty one shows the
				// empty-state text instead.
				if (list.size() > 0) {
					transactionInformationAdapter.notifyDataSetChanged();
					tv_fragment_transaction_information.setVisibility(View.GONE);
					lv_fragment_transaction_information.setVisibility(View.VISIBLE);
				} else {
					tv_fragment_transaction_information.setVisibility(View.VISIBLE);
					lv_fragment_transaction_information.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs getData on a new thread; called once from init.
	 */
	public void updateData() {
		new Thread() {

			@Override
			public void run() {
				getData();
			}

		}.start();
	}

	public void getData() {
		DialogUtil.showDoalgo(getActivity(), 0, 0, new DialogUtil.SetLodingActivity() {

			@Override
			public void set(LodingActivity lodingActivity) {
				TransactionInformationFragment.this.lodingActivity = lodingActivity;
			}
		});
		StringRequest requestData = new StringRequest(Request.Method.POST, "https://api.example/dongcaiAPI/yiDongXinXi.html",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							TransactionContent transactionContent = new Gson().fromJson(response,
									TransactionContent.class);
							// The adapter receives the parsed list before mHandler is signalled,
							// so notifyDataSetChanged redraws the new entries.
							list = transactionContent.getData().getMapList();
							transactionInformationAdapter.setmDatas(list);
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
							DialogUtil.dismissDialog(lodingActivity);
						} catch (Exception e) {
							e.printStackTrace();
							// On a parse failure no message is sent, so the list and text keep
							// their current visibility.
							DialogUtil.dismissDialog(lodingActivity);
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error only closes the dialog; the views are left unchanged.
						DialogUtil.dismissDialog(lodingActivity);
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("securityCode", securityCode);
				return map;
			}

		};
		Utils.setTimeOutTag(requestData, getActivity());
		requestQueue.add(requestData);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, getActivity());
	}
}
