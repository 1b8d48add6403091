/*
 * Turns a flat list of nodes into a forest: each pair is tested once with the nodes' parent and
 * child predicates, matched nodes are linked both ways, and the roots are returned after every
 * node gets its icon.
 */
package com.example.entity.optional.node;

import com.example.gujb_mobile.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 数据解析的帮助类
 */
public class NodeHelper {

	/*
	 * 对集合中的元素进行整理
	 */
	public static List<Node> sortNodes(List<Node> nodes) {
		List<Node> rootNodes = new ArrayList<Node>();
		for (int i = 0, len1 = nodes.size(); i < len1; i++) {
			Node n = nodes.get(i);
			// Starting j at i + 1 tests each pair once, which is why both directions are checked
			// here.
			for (int j = i + 1, len2 = nodes.size(); j < len2; j++) {
				Node m = nodes.get(j);
				if (n.parent(m)) // 判断n是否是m的父亲
				{
					n.get_childrenList().add(m);
					m.set_parent(n);
				} else if (n.child(m)) // 判断n是否是m的子
				{
					m.get_childrenList().add(n);
					n.set_parent(m);
				}
			}
		}

		for (Node n : nodes) {
			if (n.isRoot()) {
				rootNodes.add(n);
			}
			setNodeIcon(n);
		}
		// Empties the caller's list, so it must be mutable; the non-root nodes stay reachable only
		// through the roots' children lists.
		nodes.clear();
		return rootNodes;
	}

	/**
	 * 设置节点图标的显示和隐藏状态
	 * 
	 * @param node
	 */
	private static void setNodeIcon(Node node) {

		if (!node.isLeaf()) {
			if (node.isExpand()) {
				node.set_icon(R.drawable.up);
			} else {
				node.set_icon(R.drawable.down);
			}
		} else {

			// Leaves get -1 instead of a drawable id; a parent never expanded gets the down icon.
			node.set_icon(-1);
		}
	}

}
