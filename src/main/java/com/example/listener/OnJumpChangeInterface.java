package com.example.listener;

/**
 * 分步页面跳转回调
 */
public interface OnJumpChangeInterface {
	/**
	 * 跳转到第step步
	 */
	void jump(int step);
}
