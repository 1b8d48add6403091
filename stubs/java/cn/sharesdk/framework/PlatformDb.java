/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb (ShareSDK is not served by any
 * registry): the signed-in account of a platform, filled by Platform.showUser and cleared by
 * Platform.removeAccount.
 */
package cn.sharesdk.framework;

public class PlatformDb {

	private String token;
	private String userId;
	private String userName;

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Only checks that a token is set; ShareSDK's PlatformDb also checks whether it has expired.
	 */
	public boolean isValid() {
		return token != null;
	}

	void fill(String token, String userId, String userName) {
		this.token = token;
		this.userId = userId;
		this.userName = userName;
	}

	void clear() {
		fill(null, null, null);
	}
}
