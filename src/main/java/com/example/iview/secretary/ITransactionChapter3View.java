package com.example.iview.secretary;

import com.example.iview.IBaseView;

/**
 * 关联交易公告第三章页面View
 */
public interface ITransactionChapter3View extends IBaseView {
	void refreshAdapter();
}
