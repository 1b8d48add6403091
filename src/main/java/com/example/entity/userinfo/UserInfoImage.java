/*
 * Holds the signed-in user's profile result: state, info and a nested UserInfoImageData with the
 * user's name, signature, image string and id. The nested object is created eagerly, so getData()
 * is non-null until setData stores null, though its four strings start null.
 */
package com.example.entity.userinfo;

/**
 * 登录用户头像、签名
 */
public class UserInfoImage {

	private String state;
	private String info;
	private UserInfoImageData data = new UserInfoImageData();

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public UserInfoImageData getData() {
		return data;
	}

	public void setData(UserInfoImageData data) {
		this.data = data;
	}

	/**
	 * 用户信息
	 */
	public static class UserInfoImageData {

		private String userName;
		private String userSigned;
		private String userImg;
		/**
		 * The user id is a string like the other fields; nothing here parses or checks it.
		 */
		private String userId;

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getUserSigned() {
			return userSigned;
		}

		public void setUserSigned(String userSigned) {
			this.userSigned = userSigned;
		}

		public String getUserImg() {
			return userImg;
		}

		public void setUserImg(String userImg) {
			this.userImg = userImg;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}
	}
}
