/*
 * Tree node for industry or region lists. It answers Node's accessors with its own id, parentId
 * and name, so generic tree code can link parents and children by comparing ids.
 */
package com.example.entity.optional.node;

/**
 * 行业 / 地区树节点，根节点 parentId 为 "0"
 */
public class Dept extends Node {

	private String id;
	private String parentId;
	private String name;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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
		return name;
	}

	/*
	 * 判断是否是node的父节点
	 */
	@Override
	public boolean parent(Node node) {
		// True when the other node's parentId equals this id; throws if this id is null.
		return this.id.equals(node.get_parentId());
	}

	/*
	 * 判断是否是node的子节点
	 */
	@Override
	public boolean child(Node node) {
		// True when this parentId equals the other node's id; throws if this parentId is null.
		return this.parentId.equals(node.get_id());
	}

}
