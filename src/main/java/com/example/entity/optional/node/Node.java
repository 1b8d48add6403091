/*
 * Abstract tree node: subclasses supply ids, a label and the parent/child tests, and NodeHelper
 * links nodes by filling each node's children list and parent reference. Depth is offered twice:
 * get_level caches a 1-based depth on its first call, while getLevel recomputes a 0-based one on
 * each call. Expansion state drives both the parent-chain walk in isParentCollapsed and the
 * up/down icon set in setIsExpand.
 */
package com.example.entity.optional.node;

import com.example.gujb_mobile.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 数节点的抽象类
 */
public abstract class Node {

	/**
	 * -1 means not yet computed; get_level fills it once and never recomputes it, so a parent set
	 * after the first call does not change it.
	 */
	private int _level = -1; // 该元素在树中的级别
	private List<Node> _childrenList = new ArrayList<Node>(); // 该元素的所有子元素
	private Node _parent; // 该元素的父元素
	private int _icon;
	private boolean isExpand = false; // 是否展开
	private boolean isChecked = false; // 是否被选中
	private boolean hasCheckBox = true; // 是否需要显示checkBox

	public Node() {}

	public abstract String get_id();

	public abstract String get_parentId();

	public abstract Object get_label();

	/**
	 * Subclasses decide the relation; NodeHelper.sortNodes asks parent first and only tries child
	 * when parent returns false.
	 */
	public abstract boolean child(Node node);

	public abstract boolean parent(Node node);

	/*
	 * 判断该节点在树中级别
	 */
	public int get_level() {

		// Example: root R, child C, grandchild G; G.get_level() recurses up to R, which caches 1,
		// then C caches 2 and G caches 3.
		if (_level == -1) {
			return _parent != null ? _level = _parent.get_level() + 1 : (_level = 1);
		} else {
			return _level;
		}

	}

	public void set_level(int _level) {
		this._level = _level;
	}

	public List<Node> get_childrenList() {
		return _childrenList;
	}

	public void set_childrenList(List<Node> _childrenList) {
		this._childrenList = _childrenList;
	}

	public Node get_parent() {
		return _parent;
	}

	public void set_parent(Node _parent) {
		this._parent = _parent;
	}

	public int get_icon() {
		return _icon;
	}

	public void set_icon(int _icon) {
		this._icon = _icon;
	}

	public boolean isExpand() {
		return isExpand;
	}

	/*
	 * 判断该节点的父节点是否折叠
	 */
	public boolean isParentCollapsed() {
		// For a root this reports its own collapsed state; for any other node it is true as soon
		// as one ancestor is collapsed, e.g. A expanded, B collapsed, C under B gives true for C.
		if (_parent == null) {
			return !isExpand; // 如果有根节点,查看了根节点是否折叠
		}
		if (!_parent.isExpand()) {

			return true; // 表示父节点已经关闭,这里只用判断父节点
		}
		// 递归判断祖先节点
		return _parent.isParentCollapsed();
	}

	/*
	 * 是否展开
	 */
	public void setIsExpand(boolean isExpand) {
		this.isExpand = isExpand;
		// The icon follows the state even on a leaf, replacing the -1 that NodeHelper gives
		// leaves.
		if (isExpand)
			_icon = R.drawable.up;
		else
			_icon = R.drawable.down;

	}

	/*
	 * 是否被选中
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isChecked() {
		return this.isChecked;
	}

	/*
	 * 是否显示选择框
	 */
	public void setCheckBox(boolean hasCheckBox) {
		this.hasCheckBox = hasCheckBox;
	}

	public boolean hasCheckBox() {
		return this.hasCheckBox;
	}

	/*
	 * 是否为根
	 */
	public boolean isRoot() {
		return _parent == null;
	}

	/*
	 * 是否为叶子
	 */
	public boolean isLeaf() {
		return get_childrenList().size() < 1;
	}

	/*
	 * 获取级别
	 */
	public int getLevel() {
		// Unlike get_level this is 0-based and uncached, so the grandchild G above gets 2.
		return _parent == null ? 0 : _parent.getLevel() + 1;
	}

}
