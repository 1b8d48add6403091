/*
 * Builds a three-tab screen. onCreate wires the back button and the three tab buttons to this
 * listener, marks the middle tab as selected and shows a BodieInfoFragment in jigcb_content. Each
 * tab click restyles all three buttons and replaces that container's fragment inside one fresh
 * transaction. The two tab fragments kept in fields are built once and reused on every switch,
 * while the third tab builds a new fragment on each click.
 */
package com.example.gujb_mobile.index;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.example.fragment.index.BodieInfoFragment;
import com.example.fragment.index.InvestmentInstitutionFragment;
import com.example.fragment.index.MarketInstitutionFragment;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;

public class AgencyCostActivity extends BaseActivity implements OnClickListener {
	// 返回按钮
	private ImageButton ib_jigcb_back;
	// 主体布局的三个按钮
	private Button bt_jigcb_sanbj, bt_jigcb_jgcb, bt_jigcb_scjg;
	// 下划线要移动的布局参数
	private LinearLayout.LayoutParams bottomLp, normalLp;
	// 机构成本 三板机构 两个按钮对应的fragment
	private BodieInfoFragment bodieInfoFragment;
	private InvestmentInstitutionFragment mInvestmentInstitutionFragment;
	/**
	 * fm lasts for the whole activity, but ft is replaced before each use, because a committed
	 * transaction cannot be committed a second time.
	 */
	private FragmentManager fm = null;
	private FragmentTransaction ft = null;

	// 按钮选择时的颜色
	private static final int UPCOLOR = 0xffffffff;
	// 按钮正常时的颜色
	private static final int MORMALCOLOR = 0xffccd6df;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agency_cost);
		ib_jigcb_back = (ImageButton) findViewById(R.id.ib_jigcb_back);
		bt_jigcb_sanbj = (Button) findViewById(R.id.bt_jigcb_sanbj);
		bt_jigcb_jgcb = (Button) findViewById(R.id.bt_jigcb_jgcb);
		bt_jigcb_scjg = (Button) findViewById(R.id.bt_jigcb_scjg);
		ib_jigcb_back.setOnClickListener(this);
		bt_jigcb_sanbj.setOnClickListener(this);
		bt_jigcb_jgcb.setOnClickListener(this);
		bt_jigcb_scjg.setOnClickListener(this);
		fm = getFragmentManager();
		ft = fm.beginTransaction();
		// Both params give the same width, height and weight of 1.0, so the three buttons split
		// the row evenly. They differ only in bottom margin: 10 px for the selected button and 0
		// for the others, which is how the code moves the underline.
		bottomLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		normalLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		bottomLp.setMargins(0, 0, 0, 10);
		normalLp.setMargins(0, 0, 0, 0);
		// Several buttons share one params object at once, so every state change reassigns all
		// three buttons and no old margin is left behind.
		bt_jigcb_sanbj.setLayoutParams(normalLp);
		bt_jigcb_jgcb.setLayoutParams(bottomLp);
		bt_jigcb_scjg.setLayoutParams(normalLp);
		bt_jigcb_jgcb.setTextColor(UPCOLOR);
		bt_jigcb_sanbj.setTextColor(MORMALCOLOR);
		bt_jigcb_scjg.setTextColor(MORMALCOLOR);

		// On a fresh onCreate both fields are null, so each fragment is created here once and then
		// reused by onClick.
		if (null == bodieInfoFragment) {
			bodieInfoFragment = new BodieInfoFragment();
		}
		if (null == mInvestmentInstitutionFragment) {
			mInvestmentInstitutionFragment = new InvestmentInstitutionFragment();
		}
		// The middle tab, which was just styled as selected, is the one whose fragment is shown
		// first.
		ft.replace(R.id.jigcb_content, bodieInfoFragment);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		// A new transaction begins on every click because the one from onCreate or an earlier
		// click is already committed. It is committed at the end even for the back button and the
		// default case.
		ft = fm.beginTransaction();
		switch (v.getId()) {
		case R.id.ib_jigcb_back:
			finish();
			break;
		case R.id.bt_jigcb_sanbj:
			bt_jigcb_sanbj.setLayoutParams(bottomLp);
			bt_jigcb_jgcb.setLayoutParams(normalLp);
			bt_jigcb_scjg.setLayoutParams(normalLp);
			bt_jigcb_sanbj.setTextColor(UPCOLOR);
			bt_jigcb_jgcb.setTextColor(MORMALCOLOR);
			bt_jigcb_scjg.setTextColor(MORMALCOLOR);
			// The sanbj button maps to InvestmentInstitutionFragment, while jgcb maps to
			// BodieInfoFragment.
			ft.replace(R.id.jigcb_content, mInvestmentInstitutionFragment);
			break;
		case R.id.bt_jigcb_jgcb:
			bt_jigcb_sanbj.setLayoutParams(normalLp);
			bt_jigcb_jgcb.setLayoutParams(bottomLp);
			bt_jigcb_scjg.setLayoutParams(normalLp);
			bt_jigcb_jgcb.setTextColor(UPCOLOR);
			bt_jigcb_sanbj.setTextColor(MORMALCOLOR);
			bt_jigcb_scjg.setTextColor(MORMALCOLOR);
			ft.replace(R.id.jigcb_content, bodieInfoFragment);
			break;
		case R.id.bt_jigcb_scjg:
			// 市场机构每次新建fragment
			MarketInstitutionFragment market = new MarketInstitutionFragment();
			ft.replace(R.id.jigcb_content, market);
			bt_jigcb_sanbj.setLayoutParams(normalLp);
			bt_jigcb_jgcb.setLayoutParams(normalLp);
			bt_jigcb_scjg.setLayoutParams(bottomLp);
			bt_jigcb_scjg.setTextColor(UPCOLOR);
			bt_jigcb_sanbj.setTextColor(MORMALCOLOR);
			bt_jigcb_jgcb.setTextColor(MORMALCOLOR);
			break;
		default:
			break;
		}
		ft.commit();
	}

}
