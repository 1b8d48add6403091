package com.example.fragment.index.information;

import android.annotation.SuppressLint;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.index.information.FinacialReportAdapter;
import com.example.entity.index.IndexInformationList8;

/**
 * 资讯 财务报表：与热点行业同样的分页列表，用财务报表的列表(挂牌公司CompanyFragment再换列表和查询条件)
 */
@SuppressLint("ValidFragment")
public class FinacialReportFragment extends IndustryFragment {

	public FinacialReportFragment() {
	}

	public FinacialReportFragment(int type) {
		super(type);
	}

	@Override
	protected MyBaseAdapter<IndexInformationList8> createAdapter() {
		return new FinacialReportAdapter(getActivity());
	}

	/** 详情页标题 */
	@Override
	protected String detailTitle() {
		return "财务报表";
	}
}
