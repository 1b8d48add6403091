/*
 * Holds one road show record for the afinal SQLite layer, keyed by showId, and it is also
 * Serializable. It mixes text fields with int fields for image size, ordering, status, contract
 * month and contract status. Unlike the text fields, the int fields can never be null. Instances
 * are the elements of the lyList in IndexData.
 */
package com.example.entity.index;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="gjb_roadShow")
public class IndexLy implements Serializable{ 

	/**
	 * With the id fixed at 1, serialized data from any field layout with that id is accepted;
	 * fields missing from the data read back as null or 0.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The afinal row key. Lookups, updates and deletes go through this value, so it must be set
	 * and unique.
	 */
	@Id(column="showId")
	private String showId;//路演ID
	private String userId;//用户ID
	private String showPic;//上传的图片
	/**
	 * As ints, picPx and picPy read 0 when never set, so 0 can mean either unknown or a real zero.
	 * A caller computing picPy divided by picPx, for example 600 / 800 = 0.75, must check for a
	 * zero width first.
	 */
	private int picPx;//上传的图片宽度
	private int picPy;//上传的图片高度
	private String jianJie;//路演简介
	/**
	 * This is kept as a separate column from jianJie; nothing in the code links or syncs the two.
	 */
	private String jianJie2;//路演简介
	private String voiceUrl;//语音URL
	private String cateId;//类别
	private String code;
	private String name;
	private String href;
	private String typeCode;
	private String cate;
	private String title;
	/**
	 * As ints, showIndex and status cannot be null; an unset value reads as 0, which cannot be
	 * told apart from a stored 0.
	 */
	private int showIndex;
	private int status;
	private String moblieUrl;//手机网页上的路演URL
	private int contractMonth;
	/**
	 * A plain string column; nothing here ties it to the showId key.
	 */
	private String specialShowId;
	private String creator;
	private String updator;
	private String updateTime;
	/**
	 * userSum is a string, so any counting or totalling requires parsing it first.
	 */
	private String userSum;
	private String userSumId;
	private String dongmiId;
	private int contractStatus;  //活动合约状态
	
	public String getMoblieUrl() {
		return moblieUrl;
	}
	public void setMoblieUrl(String moblieUrl) {
		this.moblieUrl = moblieUrl;
	}
	/**
	 * getUserId and setUserId are separated by several other accessors, but both still read and
	 * write the same userId field.
	 */
	public String getUserId() {
		return userId;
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
	public String getVoiceUrl() {
		return voiceUrl;
	}
	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}
	public String getDongmiId() {
		return dongmiId;
	}
	public void setDongmiId(String dongmiId) {
		this.dongmiId = dongmiId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserSum() {
		return userSum;
	}
	public void setUserSum(String userSum) {
		this.userSum = userSum;
	}
	public String getUserSumId() {
		return userSumId;
	}
	public void setUserSumId(String userSumId) {
		this.userSumId = userSumId;
	}
	public String getShowId() {
		return showId;
	}
	public void setShowId(String showId) {
		this.showId = showId;
	}
	public String getShowPic() {
		return showPic;
	}
	public void setShowPic(String showPic) {
		this.showPic = showPic;
	}
	public int getPicPx() {
		return picPx;
	}
	public void setPicPx(int picPx) {
		this.picPx = picPx;
	}
	public int getPicPy() {
		return picPy;
	}
	public void setPicPy(int picPy) {
		this.picPy = picPy;
	}
	public String getCateId() {
		return cateId;
	}
	public void setCateId(String cateId) {
		this.cateId = cateId;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getShowIndex() {
		return showIndex;
	}
	public void setShowIndex(int showIndex) {
		this.showIndex = showIndex;
	}
	public String getHref() {
		return href;
	}
	public void setHref(String href) {
		this.href = href;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getContractMonth() {
		return contractMonth;
	}
	public void setContractMonth(int contractMonth) {
		this.contractMonth = contractMonth;
	}
	public String getCreator() {
		return creator;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public String getUpdator() {
		return updator;
	}
	public void setUpdator(String updator) {
		this.updator = updator;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	} 
	public String getSpecialShowId() {
		return specialShowId;
	}
	public void setSpecialShowId(String specialShowId) {
		this.specialShowId = specialShowId;
	}
	public String getTypeCode() {
		return typeCode;
	}
	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}
	public String getCate() {
		return cate;
	}
	public void setCate(String cate) {
		this.cate = cate;
	}
	public int getContractStatus() {
		return contractStatus;
	}
	public void setContractStatus(int contractStatus) {
		this.contractStatus = contractStatus;
	}
	
}
