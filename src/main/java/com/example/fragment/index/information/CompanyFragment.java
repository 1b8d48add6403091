package com.example.fragment.index.information;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.index.information.CompanyAdapter;
import com.example.entity.index.IndexInformationList8;

/**
 * 资讯 挂牌公司：与财务报表同样的分页列表，用公司列表，查询带板块网页给的条件
 */
@SuppressLint("ValidFragment")
public class CompanyFragment extends FinacialReportFragment {

	private String addPath;// 板块网页带来的查询条件

	public CompanyFragment() {
	}

	public CompanyFragment(int type, String addPath) {
		super(type);
		getArguments().putString("addPath", addPath);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPath = getArguments().getString("addPath");
	}

	@Override
	protected MyBaseAdapter<IndexInformationList8> createAdapter() {
		return new CompanyAdapter(getActivity());
	}

	@Override
	protected String url() {
		return super.url() + (TextUtils.isEmpty(addPath) ? "" : "?" + addPath);
	}

	@Override
	protected String detailTitle() {
		return "挂牌公司";
	}
}
