package com.example.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.example.gujb_mobile.push.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 文件工具类
 */
public class FileUtil {

	/**
	 * 按质量压缩保存为JPEG，返回文件路径
	 */
	public static String saveBitmapByQuality(Bitmap bitmap, int quality) {
		String path = Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg";
		try {
			FileOutputStream fos = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * 下载文件的本地保存路径：应用的下载目录 + url中的文件名
	 */
	public static String getPath(Context context, String url) {
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName).getPath();
	}

	/**
	 * 文件大小格式化，如 1536 -> 1.50KB
	 */
	public static String FormetFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		} else {
			return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
		}
	}

	/**
	 * 打开文件的Intent，按扩展名确定类型
	 */
	public static Intent openFile(String filePath) {
		File file = new File(filePath);
		String end = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
		String type;
		if ("apk".equals(end)) {
			type = "application/vnd.android.package-archive";
		} else {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
			if (type == null) {
				type = "*/*";
			}
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(file);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(App.getContext(), PhotoUtils.getPackageName() + ".fileprovider", file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		intent.setDataAndType(uri, type);
		return intent;
	}
}
