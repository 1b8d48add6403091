package com.example.entity.fxcp;

/**
 * 个人消息
 */
public class BUserXxtzInfoItemsEntity {

	private String messagesId;
	private String title;
	private String time;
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
