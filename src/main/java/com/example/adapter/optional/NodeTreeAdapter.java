/*
 * Shows a tree of Node objects as a flat ListView, where nodeLinkedList holds only the rows
 * currently visible, in display order. Tapping a row calls expandOrCollapse, which either inserts
 * a node's children right after it or removes them along with any expanded descendants, then
 * redraws. Tapping a checkbox updates check flags according to singleType through doSingle,
 * itemSingleCheckNode or checkNode. getSeletedNodes later collects every checked node by walking
 * each visible node's full subtree. All state lives in the shared Node objects and the list, so
 * rows are rebuilt from them on every notifyDataSetChanged.
 */
package com.example.adapter.optional;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.entity.optional.node.Node;
import com.example.gujb_mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 我的自选树形图管理
 */
public class NodeTreeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private LinkedList<Node> nodeLinkedList; //list保存的nodes全部元素
    /**
     * Global switch combined with each node's own hasCheckBox; a checkbox shows only when both are
     * true.
     */
    private boolean hasCheckBox = true;
    private int singleType;//0是全单选样式1是同级单选样式2是多节点单选样式
    /**
     * Left padding in pixels per tree level, read from a dimension resource in the constructor.
     */
    private int retract;//缩进

    /**
     * Label text size in dip for level-1 nodes; levelSize2 applies to every other level, and both
     * start at 12.
     */
    private int levelSize1 = 12;
    private int levelSize2 = 12;

    public int getLevelSize1() {
        return levelSize1;
    }

    public void setLevelSize1(int levelSize1) {
        this.levelSize1 = levelSize1;
    }

    public int getLevelSize2() {
        return levelSize2;
    }

    public void setLevelSize2(int levelSize2) {
        this.levelSize2 = levelSize2;
    }

    /**
     * Installs its own item click listener on listView, replacing any earlier one, so this should
     * be the list that shows this adapter. The given list is kept as is and is changed in place
     * when rows expand or collapse.
     */
    public NodeTreeAdapter(Context context, ListView listView, LinkedList<Node> nodeLinkedList, int singleType) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.nodeLinkedList = nodeLinkedList;
        this.singleType = singleType;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                expandOrCollapse(position);
            }
        });
        // getDimension returns pixels for the current density; the cast drops the fraction, so
        // 20.5px becomes 20.
        retract = (int) context.getResources().getDimension(R.dimen.padd_size);

    }

    @Override
    public int getCount() {
        return nodeLinkedList.size();
    }

    @Override
    public Object getItem(int position) {
        return nodeLinkedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever rows are inserted or removed above.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        @SuppressWarnings("unused") ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tree_listview_item, null);
            holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
            holder.chbSelect = (CheckBox) convertView.findViewById(R.id.chbSelect);
            holder.imageView = (ImageView) convertView.findViewById(R.id.id_treenode_icon);

            // The holder is cached on the view so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindItem(position, convertView, holder);
        return convertView;
    }

    //绑定数据
    private void bindItem(int position, View tview, ViewHolder holder) {

        Node node = nodeLinkedList.get(position);
        // A new listener is set on every bind; it reads the node from the checkbox tag instead of
        // capturing it, so a recycled view acts on the node it shows now.
        holder.chbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Node node = (Node) v.getTag();
                if (singleType == 0) {
                    doSingle(((CheckBox) v).isChecked(), node);
                } else if (singleType == 1) {
                    itemSingleCheckNode(node, ((CheckBox) v).isChecked());
                } else if (singleType == 2) {
                    checkNode(node, ((CheckBox) v).isChecked());
                }
                // Redraws all rows, since other nodes' flags may have changed; this also resets a
                // box whose node was left unchanged back to the stored state.
                notifyDataSetChanged();
            }
        });

        if (node != null) {
            holder.label.setText(node.get_label().toString());//设置label
            //设置checkbox的tag
            holder.chbSelect.setTag(node);
            holder.chbSelect.setChecked(node.isChecked());//设置checkbox状态
            //设置checkbox和图标
            if (node.hasCheckBox() && hasCheckBox) {
                holder.chbSelect.setVisibility(View.VISIBLE);
            } else {
                holder.chbSelect.setVisibility(View.GONE);
            }
            // An icon of -1 hides the image but keeps its space, so labels stay aligned with rows
            // that have icons.
            if (node.get_icon() == -1) {
                holder.imageView.setVisibility(View.INVISIBLE);
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageResource(node.get_icon());
            }
            //根据level设置缩进
            tview.setPadding(node.get_level() * retract, 0, 0, 0);
            // The padding set above is level times retract, so level 2 with retract 20 gives 40px.
            // Level 1 then gets levelSize1, and all deeper levels get levelSize2.
            if (node.get_level() == 1) {
                holder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, levelSize1);
            } else {
                holder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, levelSize2);
            }
        }
    }

    /**
     * Single selection across the whole tree. Checking a node unchecks every other visible node
     * and all of their descendants, matching by id, while the checked node's own descendants stay
     * as they are. Unchecking touches only this node.
     */
    private void doSingle(boolean isChecked, Node node) {
        if (isChecked) {
            for (int i = 0; i < nodeLinkedList.size(); i++) {
                Node n1 = nodeLinkedList.get(i);
                if (n1.get_id().equals(node.get_id())) {
                    n1.setChecked(isChecked);
                } else {
                    single(n1, false);
                    n1.setChecked(false);
                }
            }
        } else {
            node.setChecked(isChecked);
        }
    }

    /**
     * Sets the flag on node and, recursively, on its whole subtree, whether expanded or not.
     */
    public void single(Node node, boolean isChecked) {
        node.setChecked(isChecked);
        List<Node> list = node.get_childrenList();
        for (int i = 0; i < list.size(); i++) {
            Node n1 = list.get(i);
            single(n1, isChecked);
        }
    }

    public void setCheckBox(boolean hasCheckBox) {
        this.hasCheckBox = hasCheckBox;
    }

    /**
     * Leaves ignore taps. Collapsing removes each child at position + 1 in turn, first collapsing
     * that child if it is expanded, since its visible descendants sit directly after it. Example:
     * rows root, A, A1, A2, B with A expanded; collapsing root removes A1 and A2, then A, then B,
     * leaving only root.
     */
    private void expandOrCollapse(int position) {
        Node n = nodeLinkedList.get(position);
        if (n != null) {
            if (n.isLeaf()) {
                return;
            }
            // Expanding inserts only the direct children; deeper levels appear only when those
            // children are tapped.
            boolean isCollapse = n.isExpand();
            //isExpand为true则折叠,false则展开
            List<Node> childList = n.get_childrenList();
            int countNum = childList.size();

            if (isCollapse) {
                for (int i = 0; i < countNum; i++) {
                    Node n1 = childList.get(i);
                    if (n1.isExpand()) {
                        collapse(n1, position + 1);
                    }
                    //删除一个孩子结点
                    nodeLinkedList.remove(position + 1);
                }
            } else {
                //把children里的元素都加入到list里
                nodeLinkedList.addAll(position + 1, childList);
            }
            // The flag flips only after the list is updated, because the branches above read the
            // old value.
            n.setIsExpand(!isCollapse);
            notifyDataSetChanged();
        }
    }

    /**
     * Same removal scheme one level down: n sits at position, so each child is at position + 1
     * until removed. n is marked collapsed first.
     */
    private void collapse(Node n, int position) {
        n.setIsExpand(false);
        List<Node> children = n.get_childrenList();
        for (int i = 0; i < children.size(); i++) {
            Node n1 = children.get(i);
            if (n1.isExpand()) {
                collapse(n1, position + 1);
            }

            nodeLinkedList.remove(position + 1);
        }
    }

    static class ViewHolder {
        public TextView label;
        public CheckBox chbSelect;
        public ImageView imageView;
    }

    /**
     * Walks each visible node and its whole subtree. A checked node reached twice, once as a row
     * and once through an ancestor, appears only once because the map is keyed by get_id().
     * Returns a map from id to Node.
     */
    public Map<String, Object> getSeletedNodes() {
        Map<String, Object> map = new HashMap<String, Object>();
        List<Node> retList = new ArrayList<Node>();
        for (int i = 0; i < nodeLinkedList.size(); i++) {
            Node node = nodeLinkedList.get(i);
            seletedNodes(node, map);
        }
        return map;
    }

    public void seletedNodes(Node node, Map<String, Object> map) {
        if (node.isChecked()) {
            map.put(node.get_id(), node);
        }
        List<Node> chlidren = node.get_childrenList();
        for (int i = 0; i < chlidren.size(); i++) {
            Node n = chlidren.get(i);
            seletedNodes(n, map);
        }
    }

    /**
     * Sets node to isChecked, then climbs the tree. The parent gets the same value only when every
     * other child of it is already checked. The climb stops at the first parent with an unchecked
     * other child, or at the root.
     */
    public void unCheckNode(Node node, boolean isChecked) {

        node.setChecked(isChecked);

        if (node.get_parent() != null) {
            boolean isLeftExist = false;
            for (int i = 0; i < node.get_parent().get_childrenList().size(); ++i) {
                if (node.get_parent().get_childrenList().get(i) != node) {
                    if (node.get_parent().get_childrenList().get(i).isChecked() == false) {
                        isLeftExist = true;
                        break;
                    }
                }
            }
            if (isLeftExist == false) {
                unCheckNode(node.get_parent(), isChecked);
            }
        }
    }


    /**
     * Radio behaviour among siblings, applied only to leaves, whose parent must be non-null.
     * Siblings are matched by id, so the tapped leaf is set and all the others are cleared. Taps
     * on non-leaf nodes change nothing.
     */
    private void itemSingleCheckNode(Node node, boolean isChecked) {
        if (node.isLeaf()) {
            node.setChecked(isChecked);
            List<Node> chlidren = node.get_parent().get_childrenList();
            for (int i = 0; i < chlidren.size(); i++) {
                if (node.get_id().equals(chlidren.get(i).get_id())) {
                    chlidren.get(i).setChecked(isChecked);
                } else {
                    chlidren.get(i).setChecked(false);
                }
            }
        }
    }

    /**
     * Applies isChecked to node and its whole subtree, then uses unCheckNode to push the value up
     * through ancestors whose other children are all checked.
     */
    private void checkNode(Node node, boolean isChecked) {

        node.setChecked(isChecked);//先设置本节点

        //递归设置孩子结点
        List<Node> children = node.get_childrenList();
        for (int i = 0; i < children.size(); i++) {
            Node r = children.get(i);
            checkNode(r, isChecked);
        }
        unCheckNode(node, isChecked);
    }
}
