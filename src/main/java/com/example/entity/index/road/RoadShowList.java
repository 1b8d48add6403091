/*
 * Holds one roadshow entry as thirteen plain string fields with getters and setters, shared by the
 * list and search responses. Nothing is parsed, defaulted or checked.
 */
package com.example.entity.index.road;

/**
 * 路演
 */
public class RoadShowList {

	private String showId;
	private String title;
	private String name;
	private String code;
	/**
	 * updateTime is raw text; nothing here parses it or orders rows by it.
	 */
	private String updateTime;
	/**
	 * jianJie and jianJie2 are independent fields; neither falls back to the other when empty.
	 */
	private String jianJie;
	private String jianJie2;
	private String dongmiId;
	private String showPic;
	/**
	 * href, moblieUrl and voiceUrl are separate address fields kept as given; the misspelled
	 * moblieUrl name carries through to its accessors.
	 */
	private String href;
	private String moblieUrl;
	/**
	 * typeCode is stored as text with no set of allowed values enforced here.
	 */
	private String typeCode;
	private String voiceUrl;

	public String getShowId() {
		return showId;
	}

	public void setShowId(String showId) {
		this.showId = showId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getJianJie() {
		return jianJie;
	}

	public void setJianJie(String jianJie) {
		this.jianJie = jianJie;
	}

	public String getJianJie2() {
		return jianJie2;
	}

	public void setJianJie2(String jianJie2) {
		this.jianJie2 = jianJie2;
	}

	public String getDongmiId() {
		return dongmiId;
	}

	public void setDongmiId(String dongmiId) {
		this.dongmiId = dongmiId;
	}

	public String getShowPic() {
		return showPic;
	}

	public void setShowPic(String showPic) {
		this.showPic = showPic;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getMoblieUrl() {
		return moblieUrl;
	}

	public void setMoblieUrl(String moblieUrl) {
		this.moblieUrl = moblieUrl;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}
}
