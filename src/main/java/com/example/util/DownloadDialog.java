/*
 * A dialog that downloads the file at url to a local path on a worker thread and reports progress
 * to the UI through a Handler. The worker sends PREPARE, WORK, OK or ERROR messages, and the
 * handler updates the progress bar, percent text, size label and button state. The first press of
 * the download button starts the worker. After OK, a press opens the file with FileUtil.openFile
 * and closes the dialog. ERROR resets the flags and counters, so the next press retries. fileSize
 * and downloadSize are written by the worker and read by the handler.
 */
package com.example.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.gujb_mobile.R;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

@SuppressLint("HandlerLeak")
public class DownloadDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private Button bt;
	private Button bt1;
	/**
	 * Starts true, is cleared when a download thread starts, and is set back to true on ERROR so
	 * another press can retry.
	 */
	private boolean isClick = true;// 是否第一次执行下载
	/**
	 * Set to true only when the download succeeds, so a later press opens the file.
	 */
	private boolean downloadOk = false;
	private TextView tv;
	private TextView tv1;
	private TextView bt2;
	private TextView bt3;
	private ProgressBar pb;
	private String url = null;
	/**
	 * fileSize comes from Content-Length and downloadSize counts bytes written so far; both return
	 * to 0 after OK or ERROR.
	 */
	int fileSize = 0;
	int downloadSize = 0;
	private final static int DOWNLOAD_PREPARE = 0;
	private final static int DOWNLOAD_WORK = 1;
	private final static int DOWNLOAD_OK = 2;
	private final static int DOWNLOAD_ERROR = 3;
	private static final String TAG = "IndexActivity";
	private String filePath;

	public DownloadDialog(Context context) {
		super(context, R.style.Dialog);
		mContext = context;
	}

	public DownloadDialog(Context context, String url) {
		super(context, R.style.Dialog);
		mContext = context;
		this.url = url;
		// filePath is derived from url; setUrl recomputes it the same way.
		filePath = FileUtil.getPath(mContext, url);
	}

	@Override
	public void cancel() {
		super.cancel();
	}

	private void downloadFile() {
		try {
			URL myFileUrl = new URL(url);
			URLConnection conn = myFileUrl.openConnection();
			InputStream is = conn.getInputStream();
			fileSize = conn.getContentLength();// 根据响应获取文件大小
			// A Content-Length of zero or -1 (unknown length) counts as failure before any local
			// file is created.
			if (fileSize < 1 || is == null) {
				sendMessage(DOWNLOAD_ERROR);
				return;
			}
			sendMessage(DOWNLOAD_PREPARE);
			FileOutputStream fos = new FileOutputStream(filePath);
			byte[] buf = new byte[1024];

			int ch = -1;
			while ((ch = is.read(buf)) != -1) {
				fos.write(buf, 0, ch);
				// Each read, at most 1024 bytes, is flushed and sends one WORK message, so the
				// handler receives one update per chunk.
				fos.flush();
				downloadSize += ch;
				sendMessage(DOWNLOAD_WORK);
			}
			// Queued after the last WORK message, so the handler resets the counters only after
			// every progress update has been handled.
			sendMessage(DOWNLOAD_OK);

			is.close();
			fos.close();
		} catch (Exception e) {
			sendMessage(DOWNLOAD_ERROR);
			e.printStackTrace();
		}
	}

	public String getFilePath() {
		return filePath;
	}

	private void init() {
		bt = (Button) findViewById(R.id.down_bt);
		bt1 = (Button) findViewById(R.id.down_bt1);
		bt.setOnClickListener(this);
		bt1.setOnClickListener(this);
		tv = (TextView) findViewById(R.id.down_tv);
		tv1 = (TextView) findViewById(R.id.down_tv1);
		bt2 = (TextView) findViewById(R.id.down_bt2);
		bt3 = (TextView) findViewById(R.id.down_bt3);
		pb = (ProgressBar) findViewById(R.id.down_pb);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init looks up the buttons and text views in
		// it.
		setContentView(R.layout.download_layuot);
		init();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.down_bt:
			// isClick is cleared right after the thread starts, so further presses during the
			// download do not start a second thread.
			if (isClick) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							downloadFile();
						} catch (Exception e) {
							e.getStackTrace();
						}
					}
				}).start();
				isClick = false;
			}
			// Checked in the same press; during a download this is still false, so the press has
			// no further effect.
			if (downloadOk) {
				Intent file = FileUtil.openFile(filePath);
				mContext.startActivity(file);
				cancel();
			}
			break;
		case R.id.down_bt1:
			cancel();
			break;
		default:
			break;
		}
	}

	private void sendMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_PREPARE:
				pb.setVisibility(View.VISIBLE);
				Log.e(TAG, "文件大小:" + fileSize);
				pb.setMax(fileSize);
				break;
			case DOWNLOAD_WORK:
				Log.e(TAG, "已经下载:" + downloadSize);
				pb.setProgress(downloadSize);
				// The 100L makes the multiplication use long. For example, 30,000,000 bytes times
				// 100 exceeds the int range, while 512 of 2048 bytes gives 51200 / 2048 = 25%.
				int percent = (int) (downloadSize * 100L / fileSize);
				tv.setText(percent + "%");
				bt2.setVisibility(View.VISIBLE);
				bt2.setText(FileUtil.FormetFileSize(downloadSize) + "/"
						+ FileUtil.FormetFileSize(fileSize));
				break;
			case DOWNLOAD_OK:
				downloadOk = true;
				bt.setText("打开文件");
				bt3.setVisibility(View.VISIBLE);
				bt3.setText("存储路径：" + filePath);
				tv1.setText("已下载成功");
				downloadSize = 0;
				fileSize = 0;
				break;
			case DOWNLOAD_ERROR:
				downloadOk = false;
				isClick = true;
				downloadSize = 0;
				fileSize = 0;
				ToastUtil.showTwo(mContext, "下载失败，请检查网络设置!!!", R.drawable.tishi);
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void show() {
		super.show();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
		filePath = FileUtil.getPath(mContext, url);
	}

}
