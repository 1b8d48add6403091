/*
 * One item with id, title, status and a nested Time whose own time field is a string. The time is
 * reached as getTime().getTime(), and the outer time stays null until set.
 */
package com.example.entity.fxcp;

/**
 * 个人消息
 */
public class BUserXxtzInfoItemsEntity {

	private String messagesId;
	private String title;
	private Time time;
	private String status;

	public String getMessagesId() {
		return messagesId;
	}

	public void setMessagesId(String messagesId) {
		this.messagesId = messagesId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Time getTime() {
		return time;
	}

	public void setTime(Time time) {
		this.time = time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * 个人消息的时间是日期对象，time 为毫秒数
	 */
	public static class Time {
		private String time;
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
	}
}
