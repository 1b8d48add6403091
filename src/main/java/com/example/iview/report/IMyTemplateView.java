package com.example.iview.report;

import com.example.iview.IBaseView;

import java.util.List;
import java.util.Map;

/**
 * 我的模板页面View
 */
public interface IMyTemplateView extends IBaseView {
	void refreshAdapter(List<Map<String, Object>> list);
}
