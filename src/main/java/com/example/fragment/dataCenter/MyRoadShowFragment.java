/*
 * Lists road show entries supplied at construction, without fetching them itself, in a list whose
 * pull-to-refresh is disabled. init wires the list and posts REFRESH_RESULT to mHandler, which
 * hands mDatas to the adapter or shows the empty text. A tapped row opens RoadShowDetailActivity
 * for that row's SHOWID.
 */
package com.example.fragment.dataCenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.example.adapter.dataCenter.RoadShowAdapter;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.dataCenter.roadshow.RoadShowDetailActivity;
import com.example.util.DialogUtil;
import com.example.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Map;

/**
 * The data list comes in through the constructor rather than arguments, so a version rebuilt by
 * the system has a null mDatas and shows the empty view.
 */
@SuppressLint("ValidFragment")
public class MyRoadShowFragment extends Fragment implements AdapterView.OnItemClickListener {

	/*数据加载完成*/
	private final int REFRESH_RESULT = 0X10012;

	/*结束刷新*/
	private final int REFRESH_NOMORE = 0X10013;

	/**
	 * Cached layout, inflated once in onCreateView, which runs init only on that first call.
	 */
	private View view;

	/*下拉刷新的ListView*/
	private PullToRefreshListView lv_fragment_company;

	private TextView tv_fragment_company;

	private LodingActivity lodingActivity;

	/**
	 * Obtained in init and cancelled in onDestroy; no request is added to it in this class.
	 */
	private RequestQueue requestQueue;

	private RoadShowAdapter roadShowAdapter;

	/**
	 * Rows of key-value maps; the adapter displays them and onItemClick reads each row's SHOWID
	 * entry.
	 */
	List<Map<String, Object>> mDatas;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_RESULT:
				// Null or empty data shows tv_fragment_company instead of the list.
				if (mDatas != null && mDatas.size() > 0) {
					tv_fragment_company.setVisibility(View.GONE);
					lv_fragment_company.setVisibility(View.VISIBLE);
					roadShowAdapter.setmDatas(mDatas);
					roadShowAdapter.notifyDataSetChanged();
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
			}
		};
	};

	public MyRoadShowFragment() {
		super();
	}

	@SuppressLint("ValidFragment")
	public MyRoadShowFragment(List<Map<String, Object>> mDatas) {
		super();
		this.mDatas = mDatas;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_company, null);
			init();
		}
		// Detaches a reused view from its previous parent so it can be returned and attached
		// again.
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

	/*
	 * 初始化控件
	 * */
	public void init() {
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		/*下拉刷新的ListView*/
		lv_fragment_company = (PullToRefreshListView) view.findViewById(R.id.lv_fragment_company);
		tv_fragment_company = (TextView) view.findViewById(R.id.tv_fragment_company);
		lv_fragment_company.setOnItemClickListener(this);
		roadShowAdapter = new RoadShowAdapter(getActivity(), 0);
		lv_fragment_company.setAdapter(roadShowAdapter);
		lv_fragment_company.setMode(PullToRefreshBase.Mode.DISABLED);
		lv_fragment_company.getRefreshableView().setAdapter(roadShowAdapter);
		// Posting instead of filling the adapter directly defers the update until the handler's
		// looper processes it, after init returns.
		mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), RoadShowDetailActivity.class);
		// The refresh list counts its pull header as row 0, so click position 1 maps to mDatas
		// index 0.
		intent.putExtra("SHOWID", mDatas.get(position - 1).get("SHOWID").toString());
		startActivity(intent);
	}
}
