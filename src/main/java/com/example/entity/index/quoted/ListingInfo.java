/*
 * Adapts a listing row to the Node tree contract by returning id, parentId and obj from the
 * overridden accessors. Group rows and stock rows share this one type, and callers must cast obj
 * to the right class for the row's level.
 */
package com.example.entity.index.quoted;

import com.example.entity.optional.node.Node;

/**
 * 挂牌信息树节点：分组行 parentId 为 "0"，obj 为 QuotedParent；股票行 obj 为该分组的实体
 */
public class ListingInfo extends Node {

	private String id;
	private String parentId;
	private Object obj;
	private boolean showTitle;	// 分组下第一行显示表头

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public boolean isShowTitle() {
		return showTitle;
	}

	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}

	@Override
	public String get_id() {
		return id;
	}

	@Override
	public String get_parentId() {
		return parentId;
	}

	@Override
	public Object get_label() {
		return obj;
	}

	/*
	 * 判断是否是node的父节点
	 */
	@Override
	public boolean parent(Node node) {
		// Matches when this id equals the other node's parent id. id must be set before the call,
		// and a node whose parent id is null gives false.
		return this.id.equals(node.get_parentId());
	}

	/*
	 * 判断是否是node的子节点
	 */
	@Override
	public boolean child(Node node) {
		// Runs the same test the other way, on this parentId, which must be non-null. A group row
		// with parentId "0" matches only a node whose id is "0".
		return this.parentId.equals(node.get_id());
	}

}
