package com.example.iview.report;

import com.example.iview.IBaseView;

import java.util.Map;

/**
 * 制作研报（内容）页面View
 */
public interface IMarkReportContentView extends IBaseView {
	void refreshAdapter(Map<String, Object> map, boolean flag);
}
