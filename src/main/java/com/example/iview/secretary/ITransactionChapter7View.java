package com.example.iview.secretary;

import com.example.iview.IBaseView;

/**
 * 关联交易公告第七章页面View
 */
public interface ITransactionChapter7View extends IBaseView {
	void refreshAdapter();
}
