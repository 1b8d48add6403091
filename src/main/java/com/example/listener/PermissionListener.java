package com.example.listener;

import java.util.List;

/**
 * 运行时权限申请结果回调
 */
public interface PermissionListener {
	/**
	 * 全部权限已授予
	 */
	void onGranted();

	/**
	 * 有权限被拒绝
	 */
	void onDenied(List<String> deniedPermissions);
}
