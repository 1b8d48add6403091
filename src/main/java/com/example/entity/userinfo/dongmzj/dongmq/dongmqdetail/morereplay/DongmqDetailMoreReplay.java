/*
 * Holds one page of replies for a comment layer: two lists of DongmqDetailReplyList entries, plus
 * the layer id and paging counters stored as strings. Both lists start empty, so their getters
 * return a usable list until a setter stores something else. The setters keep the reference they
 * are given, so the caller and this object share the same list afterwards.
 */
package com.example.entity.userinfo.dongmzj.dongmq.dongmqdetail.morereplay;

import com.example.entity.userinfo.dongmzj.dongmq.dongmqdetail.DongmqDetailReplyList;

import java.util.ArrayList;
import java.util.List;

public class DongmqDetailMoreReplay {
	/**
	 * Starts as an empty list, so callers can add to it or loop over it without a null check
	 * unless it is replaced with null.
	 */
	private List<DongmqDetailReplyList> postCommentList=new ArrayList<DongmqDetailReplyList>();
	private String commentLayerId;
	/**
	 * Paging values arrive and stay as text; callers must parse them before doing any page
	 * arithmetic.
	 */
	private String currentPage;
	private String totalLine;
	private String totalPage;
	/**
	 * Same element type as postCommentList. Nothing in this class keeps the two lists in step.
	 */
	private List<DongmqDetailReplyList> postCommentArr = new ArrayList<DongmqDetailReplyList>();
	
	public List<DongmqDetailReplyList> getPostCommentList() {
		return postCommentList;
	}
	public void setPostCommentList(List<DongmqDetailReplyList> postCommentList) {
		this.postCommentList = postCommentList;
	}
	public String getCommentLayerId() {
		return commentLayerId;
	}
	public void setCommentLayerId(String commentLayerId) {
		this.commentLayerId = commentLayerId;
	}
	public String getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}
	public String getTotalLine() {
		return totalLine;
	}
	public void setTotalLine(String totalLine) {
		this.totalLine = totalLine;
	}
	public String getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}
	public List<DongmqDetailReplyList> getPostCommentArr() {
		return postCommentArr;
	}
	public void setPostCommentArr(List<DongmqDetailReplyList> postCommentArr) {
		this.postCommentArr = postCommentArr;
	}
	
}
