package com.example.iview.report;

import com.example.iview.IBaseView;

/**
 * 制作研报（输入代码）页面View
 */
public interface IMarkReportCodeView extends IBaseView {
	void refreshAdapter(String string);

	void getState(boolean isVote, String code);
}
