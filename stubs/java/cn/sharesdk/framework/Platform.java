/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform (ShareSDK is not served by any registry).
 * No network: showUser signs in at once as signInUserId (a test may set it) and reports onComplete
 * with signInResult; share records the parameters in lastShare and reports onComplete. Both report
 * on the main thread to the listener the code set.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	/** The last Platform.share: its platform name and parameters. */
	public static String lastSharePlatform;
	public static ShareParams lastShare;

	/** The user id the next sign-in on this platform returns, and the user data given to onComplete. */
	public String signInUserId;
	public HashMap<String, Object> signInResult = new HashMap<String, Object>();

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
		signInUserId = name + "-user-0001";
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isAuthValid() {
		return db.isValid();
	}

	/**
	 * removeCookie is ignored here; in ShareSDK, true also clears the platform's web cookies.
	 */
	public void removeAccount(boolean removeCookie) {
		db.clear();
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Ignored here; in ShareSDK, true turns off sign-in through the platform's client app so the
	 * web page is used.
	 */
	public void SSOSetting(boolean disabled) {
	}

	/**
	 * Never fails or is cancelled here, so onError and onCancel are never called; ShareSDK can
	 * report either.
	 */
	public void showUser(String account) {
		String userName = name + "用户";
		db.fill(name + "-token-0001", signInUserId, userName);
		HashMap<String, Object> res = new HashMap<String, Object>(signInResult);
		res.put("nickname", userName);
		complete(listener, this, ACTION_USER_INFOR, res);
	}

	public void share(ShareParams params) {
		lastSharePlatform = name;
		lastShare = params;
		complete(listener, this, ACTION_SHARE, new HashMap<String, Object>());
	}

	/** Reports onComplete to the listener (if any) on the main thread. */
	public static void complete(final PlatformActionListener listener, final Platform platform, final int action,
			final HashMap<String, Object> res) {
		if (listener == null) {
			return;
		}
		// ShareSDK itself calls the listener on a worker thread, not the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, action, res);
			}
		});
	}

	/** Keeps the image path, url and site (what a test reads back); the other parameters are dropped. */
	public static class ShareParams {

		private String imagePath;
		private String url;
		private String site;

		public void setShareType(int shareType) {
		}

		public void setTitle(String title) {
		}

		public void setTitleUrl(String titleUrl) {
		}

		public void setText(String text) {
		}

		public void setImageUrl(String imageUrl) {
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public String getImagePath() {
			return imagePath;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}

		public void setComment(String comment) {
		}

		public void setSite(String site) {
			this.site = site;
		}

		public String getSite() {
			return site;
		}

		public void setSiteUrl(String siteUrl) {
		}
	}
}
