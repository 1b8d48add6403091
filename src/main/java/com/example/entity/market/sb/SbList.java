/*
 * Carries one bar entry: its ids, code, name, picture, status and title as strings, plus one
 * IndexPost and a post count. Every value stays text, so ids that look numeric, such as barClassId
 * "81400", must be parsed by the caller before any arithmetic or numeric comparison. There are
 * only accessors; nothing is checked or converted on the way in or out.
 */
package com.example.entity.market.sb;

import com.example.entity.index.IndexPost;

public class SbList {

	private String auth;// ": "",
	private String barBc;// ": "",
	private String barClassId;// ": "81400",
	private String barCode;// ": "000001",
	private String barId;// ": "8371",
	private String barName;// ": "步行街",
	private String barPic;
	private String barStatus;// ": "0",
	private String barTitle;

	/**
	 * Starts as a fresh IndexPost, so getPost returns a non-null object unless setPost is given
	 * null.
	 */
	private IndexPost post = new IndexPost();;
	/**
	 * The count is held as a String, not a number, so parse it before comparing or adding.
	 */
	private String postNum;

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getBarBc() {
		return barBc;
	}

	public void setBarBc(String barBc) {
		this.barBc = barBc;
	}

	public String getBarClassId() {
		return barClassId;
	}

	public void setBarClassId(String barClassId) {
		this.barClassId = barClassId;
	}

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public String getBarId() {
		return barId;
	}

	public void setBarId(String barId) {
		this.barId = barId;
	}

	public String getBarName() {
		return barName;
	}

	public void setBarName(String barName) {
		this.barName = barName;
	}

	public String getBarPic() {
		return barPic;
	}

	public void setBarPic(String barPic) {
		this.barPic = barPic;
	}

	public String getBarStatus() {
		return barStatus;
	}

	public void setBarStatus(String barStatus) {
		this.barStatus = barStatus;
	}

	public String getBarTitle() {
		return barTitle;
	}

	public void setBarTitle(String barTitle) {
		this.barTitle = barTitle;
	}

	public IndexPost getPost() {
		return post;
	}

	public void setPost(IndexPost post) {
		this.post = post;
	}

	public String getPostNum() {
		return postNum;
	}

	public void setPostNum(String postNum) {
		this.postNum = postNum;
	}

}
