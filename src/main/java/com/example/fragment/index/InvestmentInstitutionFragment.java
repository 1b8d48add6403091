/*
 * Hosts two child pages that share one container and are switched by two buttons. Each button
 * swaps its page into institution_content through the child fragment manager and shows the
 * indicator view under that button. Both child fragments are created once and reused, and `shown`
 * records the current page so that onCreateView can put it back after the view is reattached. The
 * investment page is shown first.
 */
package com.example.fragment.index;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.fragment.index.institution.FoundationFragment;
import com.example.fragment.index.institution.InvestmentFragment;
import com.example.gujb_mobile.R;

@SuppressLint("CommitTransaction")
public class InvestmentInstitutionFragment extends Fragment {
	private View view;
	private Button bt_investment_zzjg, bt_investment_sbjj;
	private FragmentManager fm = null;
	private FragmentTransaction ft = null;
	private FoundationFragment mFoundationFragment;
	private InvestmentFragment mInvestmentFragment;
	private Fragment shown;
	private View view_01, view_02;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view, the two child fragments and `shown` are set up only once and reused on later
		// calls.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_investment_institution,
					null);
			init();
		}
		// A removed and re-added fragment gets a new child manager, so the shown page is put back.
		fm = getChildFragmentManager();
		// The current page is added only when the container is empty, so a page that is already
		// attached is not replaced again.
		if (fm.findFragmentById(R.id.institution_content) == null) {
			ft = fm.beginTransaction();
			ft.replace(R.id.institution_content, shown);
			ft.commit();
		}
		// The cached view is detached from its old parent, since a View can belong to only one
		// parent.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void init() {
		if (mFoundationFragment == null) {
			mFoundationFragment = new FoundationFragment();
		}
		if (mInvestmentFragment == null) {
			mInvestmentFragment = new InvestmentFragment();
		}
		// The investment page is the default, and onCreateView reads this value when the container
		// is first filled.
		shown = mInvestmentFragment;
		bt_investment_zzjg = (Button) view
				.findViewById(R.id.bt_investment_zzjg);
		bt_investment_sbjj = (Button) view
				.findViewById(R.id.bt_investment_sbjj);
		view_01 = view.findViewById(R.id.view_01);
		view_02 = view.findViewById(R.id.view_02);
		bt_investment_zzjg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ft = fm.beginTransaction();
				// The assignment inside the call records the choice, so a later onCreateView
				// restores this page.
				ft.replace(R.id.institution_content, shown = mInvestmentFragment);
				// view_01 marks the first button as active and view_02 marks the second.
				view_01.setVisibility(View.VISIBLE);
				view_02.setVisibility(View.INVISIBLE);
				ft.commit();
			}
		});
		bt_investment_sbjj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ft = fm.beginTransaction();
				// This records the foundation page as current and moves the indicator to the
				// second button.
				ft.replace(R.id.institution_content, shown = mFoundationFragment);
				view_01.setVisibility(View.INVISIBLE);
				view_02.setVisibility(View.VISIBLE);
				ft.commit();
			}
		});
	}
}
