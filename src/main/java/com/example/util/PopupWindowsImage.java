/*
 * Shows a full-screen popup offering camera, album or cancel, and makes sure the needed runtime
 * permissions are held before calling back into the IImageView. A click records the chosen action
 * in isCamera and checks each permission. It then either opens at once or asks the Activity for
 * the missing permissions with request code 1. The page's permission result must then be passed to
 * onRequestPermissions, which reads the same isCamera flag, so the flag must not change between
 * the click and that result.
 */
package com.example.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.example.gujb_mobile.R;
import com.example.iview.IImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片弹窗：拍照 / 从相册中选择 / 取消。
 * 缺少权限时以请求码1申请，结果由页面的onRequestPermissionsResult转给onRequestPermissions
 */
public class PopupWindowsImage implements View.OnClickListener {
	private IImageView mView;
	private Context mContext;
	private View mAnchor;
	private Activity mActivity;
	private PopupWindow mPopupWindow;
	/**
	 * 等待权限的操作：true为拍照，false为相册
	 */
	private boolean isCamera;

	public PopupWindowsImage(IImageView view, Context context, View anchor, Activity activity) {
		this.mView = view;
		this.mContext = context;
		this.mAnchor = anchor;
		this.mActivity = activity;
	}

	/**
	 * 显示弹窗
	 */
	public void showPopupWindows() {
		View view = View.inflate(mContext, R.layout.item_popupwindow, null);
		// Both sizes are MATCH_PARENT, so the inflated root covers the whole screen and receives
		// taps that miss the buttons.
		mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(this);
		view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(this);
		view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(this);
		// 点击按钮以外的地方关闭
		view.setOnClickListener(this);
		mPopupWindow.showAtLocation(mAnchor, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_popupwindows_camera:
			isCamera = true;
			request(new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE });
			break;
		case R.id.item_popupwindows_Photo:
			isCamera = false;
			request(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE });
			break;
		// Cancel and taps on the root view both land here and only close the popup.
		default:
			break;
		}
		// Runs for every click, so the popup is gone before any permission dialog or camera screen
		// appears.
		mPopupWindow.dismiss();
	}

	/**
	 * 权限都已授予时直接执行，否则申请缺少的权限
	 */
	private void request(String[] permissions) {
		List<String> permissionList = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
				permissionList.add(permission);
			}
		}
		if (permissionList.isEmpty()) {
			open();
		} else {
			ActivityCompat.requestPermissions(mActivity, permissionList.toArray(new String[permissionList.size()]), 1);
		}
	}

	private void open() {
		if (isCamera) {
			mView.openCamera();
		} else {
			mView.openPic();
		}
	}

	/**
	 * 权限申请结果：全部授予则继续拍照或打开相册，否则提示失败
	 */
	public void onRequestPermissions(int[] grantResults, String[] permissions) {
		// An empty result array, as after an interrupted request, counts as denied, and any single
		// non-granted entry fails the whole request.
		boolean granted = grantResults.length > 0;
		for (int grantResult : grantResults) {
			if (grantResult != PackageManager.PERMISSION_GRANTED) {
				granted = false;
			}
		}
		if (granted) {
			open();
		} else {
			mView.showToastFail();
		}
	}
}
