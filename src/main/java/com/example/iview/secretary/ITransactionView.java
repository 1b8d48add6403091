package com.example.iview.secretary;

import com.example.iview.IBaseView;

/**
 * 关联交易列表页面View
 */
public interface ITransactionView extends IBaseView {
	void refreshAdapter();
}
