package com.example.iview.secretary;

import android.os.Bundle;

import com.example.iview.IBaseView;

import org.json.JSONException;

/**
 * 关联交易公告详情页面View
 */
public interface ITransactionDetailView extends IBaseView {
	Bundle getBundleValues() throws JSONException;

	void creatAlertDialog(String url);
}
