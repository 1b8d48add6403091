/*
 * Hosts three tabs that swap broker, account and lawyer lists into one content frame, marking the
 * chosen tab with an indicator and a text color. init looks up the views, builds the index-aligned
 * indicator and button lists, creates the three child fragments and shows the broker tab. onClick
 * then replaces the content with the tapped tab's fragment and calls textSelect with that tab's
 * index.
 */
package com.example.fragment.index;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.gujb_mobile.R;

import java.util.ArrayList;
import java.util.List;

public class MarketInstitutionFragment extends Fragment implements View.OnClickListener  {

	private View view;

	private Button bt_market_institution_js;
	private Button bt_market_institution_ls;
	private Button bt_market_institution_kj;

	private TextView tv_market_institution_1;
	private TextView tv_market_institution_2;
	private TextView tv_market_institution_3;

	private FragmentManager fm = null;
	private FragmentTransaction ft = null;
	/**
	 * Tab indicators in index order 0 to 2; textSelect pairs each one with the button at the same
	 * index in mapBut.
	 */
	private List<TextView> map = new ArrayList<TextView>();
	/**
	 * Buttons ordered so that indices 0, 1 and 2 belong to the broker, account and lawyer
	 * fragments, matching the textSelect calls in onClick.
	 */
	private List<Button> mapBut = new ArrayList<Button>();

	private MarketInstitutionBrokerFragment brokerFragment;
	private MarketInstitutionAccountFragment accountFragment;
	private MarketInstitutionLawyerFragment lawyerFragment;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A fresh view is inflated on every call, so init runs again from onActivityCreated to
		// bind it.
		view = inflater.inflate(R.layout.fragment_market_institution, null);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		init();
	}
	public void init() {
		bt_market_institution_js = (Button) view
				.findViewById(R.id.bt_market_institution_js);
		bt_market_institution_ls = (Button) view
				.findViewById(R.id.bt_market_institution_ls);
		bt_market_institution_kj = (Button) view
				.findViewById(R.id.bt_market_institution_kj);
		tv_market_institution_1 = (TextView) view
				.findViewById(R.id.tv_market_institution_1);
		tv_market_institution_2 = (TextView) view
				.findViewById(R.id.tv_market_institution_2);
		tv_market_institution_3 = (TextView) view
				.findViewById(R.id.tv_market_institution_3);
		bt_market_institution_js.setOnClickListener(this);
		bt_market_institution_ls.setOnClickListener(this);
		bt_market_institution_kj.setOnClickListener(this);
		// Cleared before refilling so that repeated init calls keep both lists at three entries,
		// which the index pairing in textSelect relies on.
		map.clear();
		map.add(tv_market_institution_1);
		map.add(tv_market_institution_2);
		map.add(tv_market_institution_3);
		
		mapBut.clear();
		mapBut.add(bt_market_institution_js);
		mapBut.add(bt_market_institution_kj);
		mapBut.add(bt_market_institution_ls);


		// 获取FragmentManage,开启Fragment的事务
		fm = getFragmentManager();
		ft = fm.beginTransaction();

		// Child fragments are created once and kept in fields, so each tab switch adds the same
		// instance again, together with its rows and cached view.
		if (brokerFragment == null) {
			brokerFragment = new MarketInstitutionBrokerFragment();
		}
		if(accountFragment == null){
			accountFragment = new MarketInstitutionAccountFragment();
		}
		if (lawyerFragment == null){
			lawyerFragment = new MarketInstitutionLawyerFragment();
		}
		ft.replace(R.id.fl_market_institution_content, brokerFragment);
		// 提交事务
		ft.commit();
		
		textSelect(0);
	}

	/**
	 * Sets every indicator to invisible and every button to opaque black, then highlights index i
	 * with 0xFF003660; i has to be 0 to 2, the size of both lists.
	 */
	public void textSelect(int i) {
		for (int j = 0; j < map.size(); j++) {
			map.get(j).setVisibility(View.INVISIBLE);
			mapBut.get(j).setTextColor(0xFF000000);
		}
		map.get(i).setVisibility(i);
		mapBut.get(i).setTextColor(0xFF003660);
	}

	@Override
	public void onClick(View v) {
		// 开启事务
		ft = fm.beginTransaction();
		// 处理点击事件
		switch (v.getId()) {
		case R.id.bt_market_institution_js:
			ft.replace(R.id.fl_market_institution_content, brokerFragment);
			textSelect(0);
			break;
		case R.id.bt_market_institution_kj:
			ft.replace(R.id.fl_market_institution_content, accountFragment);
			textSelect(1);
			break;
		case R.id.bt_market_institution_ls:
			ft.replace(R.id.fl_market_institution_content, lawyerFragment);
			textSelect(2);
			break;

		// Any other id falls through here, and an empty transaction is committed.
		default:
			break;
		}
		// 提交事务
		ft.commit();
	}
	
}
