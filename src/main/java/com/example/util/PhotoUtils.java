package com.example.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.FileNotFoundException;

/**
 * 拍照、相册选图、裁剪工具类（Activity和Fragment中均可调用，结果在onActivityResult中返回）
 */
public class PhotoUtils {

	/**
	 * 应用包名，FileProvider的authority为 包名 + ".fileprovider"
	 */
	public static String getPackageName() {
		return "com.example.gujb_mobile";
	}

	/**
	 * 打开相册
	 */
	public static void openPic(Activity activity, int requestCode) {
		activity.startActivityForResult(picIntent(), requestCode);
	}

	public static void openPic(Fragment fragment, int requestCode) {
		fragment.startActivityForResult(picIntent(), requestCode);
	}

	private static Intent picIntent() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		return intent;
	}

	/**
	 * 拍照，照片写入imageUri
	 */
	public static void takePicture(Activity activity, Uri imageUri, int requestCode) {
		activity.startActivityForResult(cameraIntent(imageUri), requestCode);
	}

	public static void takePicture(Fragment fragment, Uri imageUri, int requestCode) {
		fragment.startActivityForResult(cameraIntent(imageUri), requestCode);
	}

	private static Intent cameraIntent(Uri imageUri) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		return intent;
	}

	/**
	 * 裁剪图片
	 *
	 * @param orgUri  原图
	 * @param desUri  裁剪结果写入的位置
	 * @param aspectX 宽高比例
	 * @param aspectY
	 * @param width   输出宽度
	 * @param height  输出高度
	 */
	public static void cropImageUri(Activity activity, Uri orgUri, Uri desUri, int aspectX, int aspectY, int width, int height, int requestCode) {
		activity.startActivityForResult(cropIntent(orgUri, desUri, aspectX, aspectY, width, height), requestCode);
	}

	public static void cropImageUri(Fragment fragment, Uri orgUri, Uri desUri, int aspectX, int aspectY, int width, int height, int requestCode) {
		fragment.startActivityForResult(cropIntent(orgUri, desUri, aspectX, aspectY, width, height), requestCode);
	}

	private static Intent cropIntent(Uri orgUri, Uri desUri, int aspectX, int aspectY, int width, int height) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		intent.setDataAndType(orgUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, desUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		return intent;
	}

	/**
	 * 读取图片，读取失败返回null
	 */
	public static Bitmap getBitmapFromUri(Uri uri, Context context) {
		try {
			return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 按控件尺寸缩小采样解码图片，控件尚未测量时按屏幕尺寸
	 */
	public static Bitmap decodePreview(String path, ImageView imageView) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		DisplayMetrics screen = imageView.getResources().getDisplayMetrics();
		int reqWidth = imageView.getWidth() > 0 ? imageView.getWidth() : screen.widthPixels;
		int reqHeight = imageView.getHeight() > 0 ? imageView.getHeight() : screen.heightPixels;
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 相册返回的Uri转为文件路径
	 */
	public static String getPath(Context context, Uri uri) {
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			} else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
		} finally {
			cursor.close();
		}
	}
}
