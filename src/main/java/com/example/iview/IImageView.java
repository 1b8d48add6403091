package com.example.iview;

/**
 * 选择图片（拍照/相册）的View接口，供PopupWindowsImage回调
 */
public interface IImageView {
	/**
	 * 打开照相机
	 */
	void openCamera();

	/**
	 * 打开相册
	 */
	void openPic();

	/**
	 * 权限被拒绝
	 */
	void showToastFail();
}
