package com.example.iview.report;

import com.example.iview.IBaseView;

import java.util.Map;

/**
 * 首页研报页面View
 */
public interface IGujbReportView extends IBaseView {
	void initWebView(String url);

	void refreshAdapter(Map<String, Object> data);

	/**
	 * 是否已加自选
	 */
	void changeTextZX(boolean isOptional);
}
