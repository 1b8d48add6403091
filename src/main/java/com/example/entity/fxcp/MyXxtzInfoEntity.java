/*
 * Same state, info and data envelope as the list responses, but data holds a single record of
 * title, time and messages strings. data is created eagerly, so getData does not return null on a
 * fresh instance. The strings inside stay null until set.
 */
package com.example.entity.fxcp;

/**
 * 消息详情总实体
 */
public class MyXxtzInfoEntity {

	private String state;
	private String info;
	private MyXxtzInfoData data = new MyXxtzInfoData();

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

	public MyXxtzInfoData getData() {
		return data;
	}

	public void setData(MyXxtzInfoData data) {
		this.data = data;
	}

	/**
	 * 消息详情
	 */
	public static class MyXxtzInfoData {

		private String title;
		private String time;
		private String messages;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getMessages() {
			return messages;
		}

		public void setMessages(String messages) {
			this.messages = messages;
		}
	}
}
