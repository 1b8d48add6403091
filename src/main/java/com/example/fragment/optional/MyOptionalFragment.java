/*
 * Hosts a market-list child fragment inside R.id.fl_my_optional and uses two buttons as a tab bar.
 * onCreateView inflates the layout once, and init wires the buttons and shows the first child. The
 * first button highlights itself and shows the child through showFragment. The second button opens
 * OnekeyInfromationActivity with extras and does not swap children. showFragment hides every known
 * child in one transaction before adding or showing the requested one, so at most one is visible.
 * getList reads from the market child, so it needs the view to have been created first.
 */
package com.example.fragment.optional;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.entity.optional.OptionalData;
import com.example.fragment.optional.my.MyMarketFragment;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.optional.OnekeyInfromationActivity;

import java.util.ArrayList;
import java.util.List;

public class MyOptionalFragment extends Fragment implements View.OnClickListener {

	private Button fragment_my_optional_hq;
	private Button fragment_my_optional_zx;
	private MyMarketFragment myOption;
	public static final int FRAGMENT_ONE = 0;
	public static final int FRAGMENT_TWO = 1;
	private View view;
	private List<Button> mapBut = new ArrayList<>();
	private FragmentManager fm = null;

	private OptionalInformationFragment onekeyInfromation;

	public List<OptionalData> getList() {
		return myOption.getZixgDatas();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached, so init() and the first showFragment run once per instance;
		// a recreated instance takes up its restored child fragment by tag.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_my_optional, null);
			init();
		}
		// A view that still has a parent cannot be added to a new container, so the cached view is
		// detached from the parent it had during the previous onCreateView.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	public void init() {
		// fm must be assigned before showFragment runs, because showFragment opens its transaction
		// on it.
		fm = getChildFragmentManager();
		showFragment(FRAGMENT_ONE);
		fragment_my_optional_hq = (Button) view.findViewById(R.id.fragment_my_optional_hq);// 行情
		fragment_my_optional_zx = (Button) view.findViewById(R.id.fragment_my_optional_zx);// 自选资讯

		fragment_my_optional_hq.setOnClickListener(this);
		fragment_my_optional_zx.setOnClickListener(this);

		mapBut.clear();
		mapBut.add(fragment_my_optional_hq);
		mapBut.add(fragment_my_optional_zx);
		textSelect(0);
	}

	/**
	 * Resets every button to white and then tints only index i. The index must be in range, 0 or 1
	 * here.
	 */
	public void textSelect(int i) {
		for (int j = 0; j < mapBut.size(); j++) {
			mapBut.get(j).setBackgroundColor(Color.WHITE);
		}
		mapBut.get(i).setBackgroundColor(0xffe5ebef);
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_my_optional_hq:
			// 我的自选
			textSelect(0);
			showFragment(FRAGMENT_ONE);
			break;
		case R.id.fragment_my_optional_zx:
			Intent intent = new Intent(getActivity(), OnekeyInfromationActivity.class);
			intent.putExtra("type", "MYOPTIONAL");
			intent.putExtra("showTitle", "我的自选资讯");
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	// Fragment的显示方式
	public void showFragment(int i) {
		// 隐藏所有的fragment
		// 获取事务
		FragmentTransaction ft = fm.beginTransaction();
		// Hiding first means that showing one child in the same commit leaves the others hidden.
		hideFragment(ft);
		switch (i) {
		case FRAGMENT_ONE:
			// After recreation the child manager already holds the tagged child, so it is reused
			// rather than added a second time.
			if (myOption == null && fm.findFragmentByTag("myOption") instanceof MyMarketFragment) {
				myOption = (MyMarketFragment) fm.findFragmentByTag("myOption");
			}
			if (myOption == null) {
				myOption = new MyMarketFragment();
				ft.add(R.id.fl_my_optional, myOption, "myOption");
			} else {
				ft.show(myOption);
			}
			break;
		case FRAGMENT_TWO:
			if (onekeyInfromation == null) {
				onekeyInfromation = new OptionalInformationFragment();
				ft.add(R.id.fl_my_optional, onekeyInfromation);
			} else {
				ft.show(onekeyInfromation);
			}
			break;
		}
		ft.commit();
	}

	// 隐藏所有的fragment
	public void hideFragment(FragmentTransaction ft) {
		if (myOption != null) {
			ft.hide(myOption);
		}

		if (onekeyInfromation != null) {
			ft.hide(onekeyInfromation);
		}
	}

}
