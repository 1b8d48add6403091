/*
 * Shows a list of rows handed in at construction and, when a row is clicked, opens a web viewer
 * for it if its URL ends in a document extension. The inflated view is cached in a field, so init
 * runs once per instance. init wires the list to the adapter and posts a REFRESH_RESULT message.
 * The handler for that message either fills the adapter or shows the empty-state text. A click
 * builds an absolute URL from the row's "URL" entry and, for the listed file types, wraps it in a
 * viewer page URL before starting PlateWebviewActivity.
 */
package com.example.fragment.index.disclosure;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.example.adapter.index.disclosure.DongmiWordAdapter;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class DongmiWordFragment extends Fragment implements AdapterView.OnItemClickListener {
	private View view;
	private DongmiWordAdapter wordAdapter;
	private PullToRefreshListView lv_fragment_company;
	private TextView tv_fragment_company;
	private RequestQueue requestQueue;
	private final int REFRESH_RESULT = 65554;
	private List<Map<String, Object>> mDatas;

	/**
	 * The no-arg constructor supplies an empty list, so the handler will show the empty-state text
	 * and hide the list.
	 */
	public DongmiWordFragment() {
		this(new ArrayList<Map<String, Object>>());
	}

	public DongmiWordFragment(List<Map<String, Object>> mDatas) {
		super();
		this.mDatas = mDatas;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Keeping view across calls means a fragment that comes back reuses the same list and
		// adapter instead of rebuilding them.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_company, null);
			init();
		}
		// The cached view may still be attached to the container from an earlier creation, and
		// returning a view that already has a parent would fail when it is added again.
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
	}

	public void init() {
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		lv_fragment_company = (PullToRefreshListView) view
				.findViewById(R.id.lv_fragment_company);
		tv_fragment_company = (TextView) view
				.findViewById(R.id.tv_fragment_company);
		lv_fragment_company.setOnItemClickListener(this);
		wordAdapter = new DongmiWordAdapter(getActivity(), "dongmi");
		// Pull-to-refresh is turned off because the rows come only from the constructor list, so
		// there is nothing to reload.
		lv_fragment_company.setMode(PullToRefreshBase.Mode.DISABLED);
		lv_fragment_company.getRefreshableView().setAdapter(wordAdapter);
		// Posting through the handler defers the visibility and adapter update to a later pass of
		// the thread's message loop.
		mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REFRESH_RESULT:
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
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(getActivity(), PlateWebviewActivity.class);
		// The pull-to-refresh list counts its header row as position 0, so arg2 - 1 maps the
		// clicked position back to an index in mDatas.
		String tempUrl = "https://www.app-host.example/"
				+ mDatas.get(arg2 - 1).get("URL").toString().trim();
		if (!TextUtils.isEmpty(tempUrl)) {
			// The extension is the text after the last dot, so "files/a.report.pdf" gives "pdf".
			// With no dot, lastIndexOf returns -1 and the whole URL is compared, which matches
			// none of the types. A click on a row with any other type does nothing.
			String fileType = tempUrl.substring(tempUrl.lastIndexOf(".")+ 1);
			// doc docx txt ppt pptx xls xlsx pdf
			if ("doc".equals(fileType) || "docx".equals(fileType)
					|| "txt".equals(fileType) || "ppt".equals(fileType)
					|| "pptx".equals(fileType) || "xls".equals(fileType)
					|| "xlsx".equals(fileType) || "pdf".equals(fileType)) {
				String title = mDatas.get(arg2 - 1).get("TITLE").toString();
				// The viewer page receives the document URL and the title as query parameters. The
				// "title" and "content" extras both carry the row's TITLE value.
				String newURL = "https://www.app-host.example/dongcaiAPI/showPDF.html" +"?pdfURL="+ tempUrl + "&title="+ title;
				intent.putExtra("url", newURL);
				intent.putExtra("type", "StockForecastFragment");
				intent.putExtra("title", title);
				intent.putExtra("content", mDatas.get(arg2 - 1).get("TITLE").toString());
				intent.putExtra("id", mDatas.get(arg2 - 1).get("ID").toString());
				startActivity(intent);
			}
		}
	}
}
