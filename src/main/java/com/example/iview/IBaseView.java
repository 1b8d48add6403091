package com.example.iview;

/**
 * MVP中所有View的基础接口
 */
public interface IBaseView {
	/**
	 * 显示加载框
	 */
	void showDialog();

	/**
	 * 关闭加载框
	 */
	void dismissDialog();

	/**
	 * 提示信息
	 */
	void showToast(String msg);
}
