package com.example.iview.report;

import com.example.iview.IBaseView;

import java.util.List;
import java.util.Map;

/**
 * 智能研报（估值）页面View
 */
public interface IIntelligentReportView extends IBaseView {
	void refreshAdapter(List<Map<String, Object>> leftList, List<List<Map<String, Object>>> rightList, Map<String, Object> dataMap);

	void intentFlag(boolean flag, String code);
}
