/*
 * Builds a two-tab quote screen where each of two buttons swaps its own child fragment into the
 * fl_fragment_quoted_content container and highlights its tab. The inflated view is cached in a
 * field, so later onCreateView calls reuse it. init wires the buttons, fills the parallel lists
 * map and mapBut in tab order (0 for zuixin, 1 for zaishen) and commits the first child.
 * textSelect and onClick both depend on that index order.
 */
package com.example.fragment.index;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.gujb_mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 报价Fragment
 * 
 * @ClassName QuotedFragment
 */
public class QuotedFragment extends Fragment implements OnClickListener {
	private Button bt_fragment_quoted_zuixin;
	private Button bt_fragment_quoted_zaishen;
	private TextView tv_fragment_quoted_1, tv_fragment_quoted_2;
	private QuotedCorporateAnnouncementFragment quotedCorporateAnnouncementFragment;
	private QuotedListedCompaniesFragment quotedListedCompaniesFragment;
	private FragmentManager fm = null;
	private FragmentTransaction ft = null;
	private View view;
	// 存放TextView
	private List<TextView> map = new ArrayList<TextView>();
	/**
	 * mapBut runs parallel to map, so index i in both lists belongs to the same tab; textSelect
	 * walks both with one counter, so they must stay the same length.
	 */
	private List<Button> mapBut = new ArrayList<Button>();

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating only once keeps the button, list and child-fragment fields pointing at the
		// same views across repeated onCreateView calls.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_quoted, null);
			init();
		}
		// A cached view can still be attached to its previous container, and it must be detached
		// before it is returned so the framework can add it again.
		ViewGroup mParent = (ViewGroup) view.getParent();
		if (mParent != null) {
			mParent.removeView(view);
		}
		return view;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 初始化
	 */
	public void init() {
		bt_fragment_quoted_zuixin = (Button) view.findViewById(R.id.bt_fragment_quoted_zuixin);
		bt_fragment_quoted_zaishen = (Button) view.findViewById(R.id.bt_fragment_quoted_zaishen);
		tv_fragment_quoted_1 = (TextView) view.findViewById(R.id.tv_fragment_quoted_1);
		tv_fragment_quoted_2 = (TextView) view.findViewById(R.id.tv_fragment_quoted_2);
		// 点击事件
		bt_fragment_quoted_zuixin.setOnClickListener(this);
		bt_fragment_quoted_zaishen.setOnClickListener(this);
		// Clearing first keeps each list at exactly two entries even if init runs more than once.
		map.clear();
		map.add(tv_fragment_quoted_1);
		map.add(tv_fragment_quoted_2);

		mapBut.clear();
		mapBut.add(bt_fragment_quoted_zuixin);
		mapBut.add(bt_fragment_quoted_zaishen);
		// 初始化Fragment
		fm = getFragmentManager();
		ft = fm.beginTransaction();
		// Both child fragments are created lazily and then reused, so switching tabs keeps the
		// same instances.
		if (quotedCorporateAnnouncementFragment == null) {
			quotedCorporateAnnouncementFragment = new QuotedCorporateAnnouncementFragment();
		}
		if (quotedListedCompaniesFragment == null) {
			quotedListedCompaniesFragment = new QuotedListedCompaniesFragment();
		}

		// 替换
		ft.replace(R.id.fl_fragment_quoted_content, quotedCorporateAnnouncementFragment);
		ft.commit();
		// 刚进来默认显示
		textSelect(0);
	}

	// 选中标记
	public void textSelect(int p) {
		// Resets every tab first by hiding each indicator and turning each button's text black,
		// then marks tab p; p must be 0 or 1 to index both lists.
		for (int i = 0; i < map.size(); i++) {
			map.get(i).setVisibility(View.INVISIBLE);
			mapBut.get(i).setTextColor(Color.BLACK);
		}
		// 出来第几个view
		map.get(p).setVisibility(p);
		mapBut.get(p).setTextColor(0xff003660);
	}

	public void onClick(View v) {
		// A new transaction is begun on each click because a committed transaction cannot be
		// reused; a click on any other id commits an empty transaction.
		ft = fm.beginTransaction();
		switch (v.getId()) {
		case R.id.bt_fragment_quoted_zuixin:
			// 替换
			ft.replace(R.id.fl_fragment_quoted_content, quotedCorporateAnnouncementFragment);
			textSelect(0);
			break;
		case R.id.bt_fragment_quoted_zaishen:
			// 替换
			ft.replace(R.id.fl_fragment_quoted_content, quotedListedCompaniesFragment);
			textSelect(1);
			break;
		default:
			break;
		}
		ft.commit();
	}
}
