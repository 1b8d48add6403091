/*
 * Builds the rows of a ListView that shows a tree of Node objects, flattening the visible part of
 * the tree into nodeLinkedList. Each node's numeric parent id picks one of eight row layouts: type
 * 0 is a group header with an icon and indentation, and types 1–7 are security rows. getView first
 * inflates a layout or reuses a recycled row through its holder, then fills it from the node's
 * label. A tap on a ListView item runs expandOrCollapse, which splices child nodes into or out of
 * the flat list, and then notifies the registered OnByJRTPClickListener. Rows of types 3 and 6
 * also have checkboxes that record selected codes in maps which callers can read or replace.
 */
package com.example.adapter.index;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.entity.index.IndexCovert;
import com.example.entity.index.IndexDirectional;
import com.example.entity.index.IndexMarket;
import com.example.entity.index.IndexQuoted;
import com.example.entity.index.quoted.ListingInfo;
import com.example.entity.index.quoted.QuotedJRFenHong;
import com.example.entity.index.quoted.QuotedJRTingPai;
import com.example.entity.index.quoted.QuotedJRZhaiPai;
import com.example.entity.index.quoted.QuotedParent;
import com.example.entity.optional.node.Node;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * TreeView的适配器，用以组装需要显示的Node
 */
public class NodeTreeAdapter extends BaseAdapter
{
	/**
	 * Row view types. These values are also the parent ids of nodes, and both switches of getView
	 * use them.
	 */
	private final int ITEMTYPEPARENT = 0;
	private final int ITEMTYCHILDJRGP = 1;
	private final int ITEMTYCHILDJRXZZS = 2;
	private final int ITEMTYCHILDJRXXZZS = 3;
	private final int ITEMTYCHILDJRDZ = 4;
	private final int ITEMTYCHILDJRFH = 5;
	private final int ITEMTYCHILDJRTP = 6;
	private final int ITEMTYCHILDJRZP = 7;

	/**
	 * Indexed by a node's parent id in getItemViewType, so each id maps to the view type of the
	 * same value; the array length has to match getViewTypeCount.
	 */
	private final int ITEMTYPE[] = { 0, 1, 2, 3, 4, 5, 6, 7 };

	/**
	 * 存储所有可见的Node
	 */
	private LinkedList<Node> nodeLinkedList;
	private LayoutInflater inflater;
	/**
	 * 存储所有被选中的Node StockCode
	 */
	private Map<String, String> mStockCodesByJRXYZZS = new HashMap<String, String>();// 今日协议转做市
	/**
	 * Checked codes from the type-6 rows, under keys of the form "stockCode" + code, for example
	 * "stockCode123456" maps to "123456"; an unchecked box removes its entry.
	 */
	private Map<String, String> mStockCodesByJRTP = new HashMap<String, String>();// 今日停牌
	/**
	 * Opened on the "MarketCode" preferences file in the constructor; the row click handlers write
	 * the tapped security's code and name into it.
	 */
	private SharedPreferences sp = null;
	/**
	 * Called from the ListView item-click listener after every expand or collapse; it is invoked
	 * without a null check, so it has to be set before the first tap.
	 */
	public OnByJRTPClickListener mOnByJRTPClickListener;
	private Context context;
	// PADD大小
	private int retract;
	/**
	 * Remembers each stripped code's checkbox state for type-3 rows, so a recycled row shows the
	 * right state when it is bound to a different code.
	 */
	private Map<String, Boolean> isCheckMapByJRXYZZS = new HashMap<String, Boolean>();// 今日协议转做市
	/**
	 * Remembers each code's checkbox state for type-6 rows; an entry is added with false the first
	 * time a code is bound.
	 */
	private Map<String, Boolean> isCheckMapByJRTP = new HashMap<String, Boolean>();// 今日停牌
	/**
	 * Text size in dip for the label of a level-1 header row.
	 */
	private int levelSize1 = 12;
	/**
	 * Text size in dip for the label of a header row at any level other than 1.
	 */
	private int levelSize2 = 12;

	/**
	 * Registers the callback that the item-click listener set up in the constructor notifies after
	 * each tap.
	 */
	public void setOnByJRTPClickListener(
			OnByJRTPClickListener onByJRTPClickListener) {
		this.mOnByJRTPClickListener = onByJRTPClickListener;
	}

	/**
	 * Returns the live map that the type-3 checkbox listeners write into, not a copy, so the
	 * caller sees later changes.
	 */
	public Map<String, String> getmStockCodesByJRXYZZS() {
		return mStockCodesByJRXYZZS;
	}

	/**
	 * Replaces the target map; later type-3 checkbox changes go into the new map, while
	 * isCheckMapByJRXYZZS keeps the displayed states.
	 */
	public void setmStockCodesByJRXYZZS(
			Map<String, String> mStockCodesByJRXYZZS) {
		this.mStockCodesByJRXYZZS = mStockCodesByJRXYZZS;
	}

	public Map<String, String> getmStockCodesByJRTP() {
		return mStockCodesByJRTP;
	}

	/**
	 * Replaces the map that later type-6 checkbox changes write into; the displayed states come
	 * from isCheckMapByJRTP and do not change.
	 */
	public void setmStockCodesByJRTP(Map<String, String> mStockCodesByJRTP) {
		this.mStockCodesByJRTP = mStockCodesByJRTP;
	}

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
	 * The adapter keeps and edits the given list itself, so the list the caller passes becomes the
	 * visible row model; it also takes over the ListView's item-click listener.
	 */
	public NodeTreeAdapter(Context context, ListView mTree,
			LinkedList<Node> nodeLinkedList) {
		inflater = LayoutInflater.from(context);
		sp = context.getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
		this.context = context;
		this.nodeLinkedList = nodeLinkedList;

		// 为TreeView查添加点击展开监听
		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tree is changed before the callback runs, so the callback sees the list
				// after the expand or collapse.
				expandOrCollapse(position);
				mOnByJRTPClickListener.itemOnClickListener(view, position);
			}
		});
		// getDimension gives pixels, and the int cast drops the fraction; this is the indent step
		// multiplied by a node's level in getView.
		retract = (int) context.getResources().getDimension(R.dimen.padd_size);
	}

	@Override
	public int getCount() {
		// One row for each visible node; collapsed children are not in the list, so they are not
		// counted.
		return nodeLinkedList.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the Node at that position; getView casts the same object to ListingInfo, so the
		// list holds objects of that type.
		return nodeLinkedList.get(position);
	}
	@Override
	public int getItemViewType(int position) {
		// The parent id string has to parse to an integer from 0 to 7; text that is not a number
		// throws NumberFormatException, and a number out of that range throws
		// ArrayIndexOutOfBoundsException.
		int parentId = Integer.parseInt(nodeLinkedList.get(position).get_parentId());
		return ITEMTYPE[parentId];
	}
	@Override
	public int getViewTypeCount() {
		// Eight types, 0 through 7, one per row layout, to match ITEMTYPE and the getView
		// switches.
		return 8;
	}
	@Override
	public long getItemId(int position) {
		// The position itself is used as the id, so ids change whenever expandOrCollapse inserts
		// or removes rows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// Because the ListView recycles rows by this type, a convertView passed in for a given
		// type was built by the same case below.
		int type = getItemViewType(position);
		ViewHolder viewHolder = null;
		ViewHolder1 viewHolder1 = null;
		ViewHolder2 viewHolder2 = null;
		ViewHolder3 viewHolder3 = null;
		ViewHolder4 viewHolder4 = null;
		ViewHolder5 viewHolder5 = null;
		ViewHolder6 viewHolder6 = null;
		ViewHolder7 viewHolder7 = null;
		// First pass: get a view holder for the row's layout. Only the holder matching the type is
		// set; the others stay null and the second switch reads only that one.
		switch (type) {
		case ITEMTYPEPARENT:
			// The if branch reads the holder from convertView's tag; the else branch inflates the
			// layout, looks up its child views once and stores the holder as the tag for later
			// reuse.
			if (convertView != null && convertView.getTag() == null) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				// Inflated with a null root, so the list does not supply layout params at
				// inflation time.
				convertView = inflater.inflate(R.layout.item_quotedinfo_parent, null);
				viewHolder = new ViewHolder();
				viewHolder.label = (TextView) convertView.findViewById(R.id.tv_quoted_info_jrgp);
				viewHolder.tv_quoted_count_jrgp = (TextView) convertView.findViewById(R.id.tv_quoted_count_jrgp);
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
				convertView.setTag(viewHolder);
			}
			break;
		case ITEMTYCHILDJRGP:
			if (convertView != null && convertView.getTag() == null) {
				viewHolder1 = (ViewHolder1) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.activity_index_quoted, null);
				viewHolder1 = new ViewHolder1();
				viewHolder1.rl_tv_index_quoted_item=(RelativeLayout)convertView.findViewById(R.id.rl_tv_index_quoted_item);
				viewHolder1.tv_index_quoted_name=(TextView)convertView.findViewById(R.id.tv_index_quoted_name);
				viewHolder1.tv_index_quoted_code=(TextView)convertView.findViewById(R.id.tv_index_quoted_code);
				viewHolder1.tv_index_quoted_zq=(TextView)convertView.findViewById(R.id.tv_index_quoted_zq);
				viewHolder1.tv_index_quoted_hy=(TextView)convertView.findViewById(R.id.tv_index_quoted_hy);
				viewHolder1.bt_index_quoted_zouShiOrXieYi=(Button)convertView.findViewById(R.id.bt_index_quoted_zouShiOrXieYi);
				viewHolder1.bt_index_quoted_fenCeng=(Button)convertView.findViewById(R.id.bt_index_quoted_fenCeng);
				convertView.setTag(viewHolder1);
			}
			break;
		case ITEMTYCHILDJRXZZS:
			if (convertView != null && convertView.getTag() == null) {
				viewHolder2 = (ViewHolder2) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.activity_index_new_market, null);
				viewHolder2 = new ViewHolder2();
				viewHolder2.rl_index_new_market=(RelativeLayout)convertView.findViewById(R.id.rl_index_new_market);
				viewHolder2.tv_index_new_market_name=(TextView)convertView.findViewById(R.id.tv_index_new_market_name);
				viewHolder2.tv_index_new_market_code=(TextView)convertView.findViewById(R.id.tv_index_new_market_code);
				viewHolder2.tv_index_new_market_zsnum=(TextView)convertView.findViewById(R.id.tv_index_new_market_zsnum);
				viewHolder2.tv_index_new_market_newnum=(TextView)convertView.findViewById(R.id.tv_index_new_market_newnum);
				viewHolder2.bt_index_new_market_zouShiOrXieYi=(Button)convertView.findViewById(R.id.bt_index_new_market_zouShiOrXieYi);
				viewHolder2.bt_index_new_market_fenCeng=(Button)convertView.findViewById(R.id.bt_index_new_market_fenCeng);
				convertView.setTag(viewHolder2);
			}
			break;
		case ITEMTYCHILDJRXXZZS:
			if (convertView != null && convertView.getTag() == null) {
				viewHolder3 = (ViewHolder3) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.activity_index_market, null);
				viewHolder3 = new ViewHolder3();
				viewHolder3.rl_index_market=(RelativeLayout)convertView.findViewById(R.id.rl_index_market);
				viewHolder3.tv_index_market_name=(TextView)convertView.findViewById(R.id.tv_index_market_name);
				viewHolder3.tv_index_market_code=(TextView)convertView.findViewById(R.id.tv_index_market_code);
				viewHolder3.tv_index_market_xjandzf=(TextView)convertView.findViewById(R.id.tv_index_market_xjandzf);
				viewHolder3.tv_index_market_zsnum=(TextView)convertView.findViewById(R.id.tv_index_market_zsnum);
				viewHolder3.bt_index_market_zouShiOrXieYi=(TextView)convertView.findViewById(R.id.bt_index_market_zouShiOrXieYi);
				viewHolder3.bt_index_market_fenCeng=(TextView)convertView.findViewById(R.id.bt_index_market_fenCeng);
				viewHolder3.tv_index_market_zsnum=(TextView)convertView.findViewById(R.id.tv_index_market_zsnum);
				viewHolder3.chbSelect=(CheckBox)convertView.findViewById(R.id.index_market_item_chbSelect);
				convertView.setTag(viewHolder3);
			}
			break;
		case ITEMTYCHILDJRDZ:
			if (convertView != null && convertView.getTag() == null) {
				viewHolder4 = (ViewHolder4) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.activity_index_setby, null);
				viewHolder4 = new ViewHolder4();
				viewHolder4.rl_index_setby=(RelativeLayout)convertView.findViewById(R.id.rl_index_setby);
				viewHolder4.tv_index_setby_name=(TextView)convertView.findViewById(R.id.tv_index_setby_name);
				viewHolder4.tv_index_setby_code=(TextView)convertView.findViewById(R.id.tv_index_setby_code);
				viewHolder4.tv_index_setby_jd=(TextView)convertView.findViewById(R.id.tv_index_setby_jd);
				viewHolder4.tv_index_setby_jg=(TextView)convertView.findViewById(R.id.tv_index_setby_jg);
				viewHolder4.bt_index_setby_zouShiOrXieYi=(Button)convertView.findViewById(R.id.bt_index_setby_zouShiOrXieYi);
				viewHolder4.bt_index_setby_fenCeng=(Button)convertView.findViewById(R.id.bt_index_setby_fenCeng);
				convertView.setTag(viewHolder4);
			}
			break;
		case ITEMTYCHILDJRFH:
			if (convertView != null && convertView.getTag() == null) {
				viewHolder5 = (ViewHolder5) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.activity_quoted_info_bonus, null);
				viewHolder5 = new ViewHolder5();
				viewHolder5.rl_quoted_info_bonus=(RelativeLayout)convertView.findViewById(R.id.rl_quoted_info_bonus);
				viewHolder5.tv_quoted_info_bonus_name=(TextView)convertView.findViewById(R.id.tv_quoted_info_bonus_name);
				viewHolder5.tv_quoted_info_bonus_type=(TextView)convertView.findViewById(R.id.tv_quoted_info_bonus_type);
				viewHolder5.tv_quoted_info_bonus_fa=(TextView)convertView.findViewById(R.id.tv_quoted_info_bonus_fa);
				viewHolder5.tv_quoted_info_bonus_code=(TextView)convertView.findViewById(R.id.tv_quoted_info_bonus_code);
				viewHolder5.bt_quoted_info_bonus_zouShiOrXieYi=(Button)convertView.findViewById(R.id.bt_quoted_info_bonus_zouShiOrXieYi);
				viewHolder5.bt_quoted_info_bonus_fenCeng=(Button)convertView.findViewById(R.id.bt_quoted_info_bonus_fenCeng);
				convertView.setTag(viewHolder5);
			}
			break;
		case ITEMTYCHILDJRTP:
			if (convertView != null && convertView.getTag() == null) {
				viewHolder6 = (ViewHolder6) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.activity_quoted_info_suspended, null);
				viewHolder6 = new ViewHolder6();
				viewHolder6.rl_quoted_info_suspended=(RelativeLayout)convertView.findViewById(R.id.rl_quoted_info_suspended);
				viewHolder6.tv_quoted_info_suspended_name=(TextView)convertView.findViewById(R.id.tv_quoted_info_suspended_name);
				viewHolder6.tv_quoted_info_suspended_code=(TextView)convertView.findViewById(R.id.tv_quoted_info_suspended_code);
				viewHolder6.tv_quoted_info_suspended_yuany=(TextView)convertView.findViewById(R.id.tv_quoted_info_suspended_yuany);
				viewHolder6.tv_quoted_info_suspended_time=(TextView)convertView.findViewById(R.id.tv_quoted_info_suspended_time);
				viewHolder6.chbSelect=(CheckBox)convertView.findViewById(R.id.quoted_info_suspended_chbSelect);
				viewHolder6.bt_quoted_info_suspended_zouShiOrXieYi=(Button)convertView.findViewById(R.id.bt_quoted_info_suspended_zouShiOrXieYi);
				viewHolder6.bt_quoted_info_suspended_fenCeng=(Button)convertView.findViewById(R.id.bt_quoted_info_suspended_fenCeng);
				convertView.setTag(viewHolder6);
			}
			break;
		case ITEMTYCHILDJRZP:
			if (convertView != null && convertView.getTag() == null) {
				viewHolder7 = (ViewHolder7) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.activity_quoted_info_delist, null);
				viewHolder7 = new ViewHolder7();
				viewHolder7.rl_quoted_info_market=(RelativeLayout)convertView.findViewById(R.id.rl_quoted_info_market);
				viewHolder7.tv_quoted_info_market_name=(TextView)convertView.findViewById(R.id.tv_quoted_info_market_name);
				viewHolder7.tv_quoted_info_market_code=(TextView)convertView.findViewById(R.id.tv_quoted_info_market_code);
				viewHolder7.bt_quoted_info_market_zouShiOrXieYi=(Button)convertView.findViewById(R.id.bt_quoted_info_market_zouShiOrXieYi);
				viewHolder7.bt_quoted_info_market_fenCeng=(Button)convertView.findViewById(R.id.bt_quoted_info_market_fenCeng);
				convertView.setTag(viewHolder7);
			}
			break;
		default:
			break;
		}

		// 获取list中指定的position位置的数据
		Node node = nodeLinkedList.get(position);
		// The same node is used as a ListingInfo so that isShowTitle can decide whether a child
		// row shows its title block.
		ListingInfo treeNode = (ListingInfo) nodeLinkedList.get(position);
		// 处理Node数据
		switch (type) {
		// Second pass: bind the node's data. For each case the label object has to be of the class
		// the case casts to, or a ClassCastException is thrown.
		case ITEMTYPEPARENT:
			QuotedParent quotedParent = (QuotedParent) node.get_label();
			viewHolder.label.setText(quotedParent.getParentName());
			viewHolder.tv_quoted_count_jrgp.setText(quotedParent.getChildCount());

			// The header icon comes from the node, so it shows the expanded or collapsed state
			// that expandOrCollapse last set.
			viewHolder.imageView.setVisibility(View.VISIBLE);
			// 设置图标与展开、收缩状态的显示
			viewHolder.imageView.setImageResource(node.get_icon());

			// 设置布局的缩进
			convertView.setPadding(node.get_level() * retract, 0, 0, 0);

			// For example, with the default sizes of 12 both branches give 12dip; after
			// setLevelSize1(16), level-1 headers become larger and deeper levels stay at
			// levelSize2.
			if (node.get_level() == 1) {
				viewHolder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, levelSize1);
			} else {
				viewHolder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, levelSize2);
			}
			break;
		case ITEMTYCHILDJRGP:
			// Makes the title block visible when the node asks for it; the same check is repeated
			// for each child type in the cases below.
			if (treeNode.isShowTitle()) {
				viewHolder1.rl_tv_index_quoted_item.setVisibility(View.VISIBLE);
			}
			IndexQuoted indexQuoted=(IndexQuoted) node.get_label();
			getJRGPView(viewHolder1, indexQuoted, position,convertView);
			break;
		case ITEMTYCHILDJRXZZS:
			if (treeNode.isShowTitle()) {
				viewHolder2.rl_index_new_market.setVisibility(View.VISIBLE);
			}
			IndexMarket indexMarket=(IndexMarket) node.get_label();
			getJRXZZSView(viewHolder2, indexMarket,position,convertView);
			break;
		case ITEMTYCHILDJRXXZZS:
			if (treeNode.isShowTitle()) {
				viewHolder3.rl_index_market.setVisibility(View.VISIBLE);
			}
			IndexCovert indexCovert=(IndexCovert) node.get_label();
			getJRXYZZSView(viewHolder3, indexCovert,position,convertView);
			break;
		case ITEMTYCHILDJRDZ:
			if (treeNode.isShowTitle()) {
				viewHolder4.rl_index_setby.setVisibility(View.VISIBLE);
			}
			IndexDirectional indexDirectional=(IndexDirectional) node.get_label();
			getJRDZView(viewHolder4, indexDirectional,position,convertView);
			break;
		case ITEMTYCHILDJRFH:
			if (treeNode.isShowTitle()) {
				viewHolder5.rl_quoted_info_bonus.setVisibility(View.VISIBLE);
			}
			QuotedJRFenHong quotedJRFenHong=(QuotedJRFenHong) node.get_label();
			getJRFHView(viewHolder5, quotedJRFenHong,position);
			break;
		case ITEMTYCHILDJRTP:
			if (treeNode.isShowTitle()) {
				viewHolder6.rl_quoted_info_suspended.setVisibility(View.VISIBLE);
			}
			QuotedJRTingPai quotedJRTingPai=(QuotedJRTingPai) node.get_label();
			getJRTPView(viewHolder6, quotedJRTingPai,position,convertView);
			break;
		case ITEMTYCHILDJRZP:
			if (treeNode.isShowTitle()) {
				viewHolder7.rl_quoted_info_market.setVisibility(View.VISIBLE);
			}
			QuotedJRZhaiPai quotedJRZhaiPai=(QuotedJRZhaiPai) node.get_label();
			getJRZPView(viewHolder7, quotedJRZhaiPai,position);
			break;

		default:
			break;
		}
		// Returns the inflated or reused row; for types 1, 2, 3, 4 and 6 the helper has also
		// attached a click listener to this view.
		return convertView;
	}

	/**
	 * 单选或全选
	 *
	 * @param node
	 * @param isChecked
	 */
	public void single(Node node, boolean isChecked) {
		// Sets the state on this node, then recurses into every child, so the whole subtree ends
		// up with the same checked value. An empty child list ends the recursion.
		node.setChecked(isChecked);
		List<Node> nodes = node.get_childrenList();
		for (int i = 0; i < nodes.size(); i++) {
			single(nodes.get(i), isChecked);
		}
	}

	/**
	 * 响应点击事件，判断展开还是收缩，如果展开则将全部的子节点添加在正在显示的Node之后
	 *
	 * @param position
	 */
	public void expandOrCollapse(int position) {
		// Works on the flat visible list: a node's visible descendants always sit directly after
		// it, and this method and collapse rely on that order.
		Node n = nodeLinkedList.get(position);
		if (n != null) {
			// Leaves have nothing to show or hide, so the tap changes nothing and
			// notifyDataSetChanged is not called.
			if (n.isLeaf()) {
				return;
			}
			// 展开还是收缩
			boolean isExpand = n.isExpand();
			// The node's direct child list; if it is empty, the loop and addAll below change
			// nothing and only the expand flag flips.
			List<Node> nlist = n.get_childrenList();
			int size = nlist.size();
			// Collapse: each child sits at position + 1 once the entries before it are gone. For
			// example, with P at 3 and rows A(expanded; a1, a2), B: collapse(A, 4) removes a1 and
			// a2 at index 5, then index 4 removes A, and then index 4 removes B.
			if (isExpand) {
				for (int i = 0; i < size; i++) {
					Node nodeInfo = nlist.get(i);
					// An expanded child's own visible descendants follow it, so they must be
					// removed first; otherwise index position + 1 would still be that child when
					// the loop removes it.
					if (nodeInfo.isExpand()) {
						collapse(nodeInfo, position + 1);
					}
					nodeLinkedList.remove(position + 1);
				}
			} else {
				// Expand: only the direct children are inserted, so grandchildren stay hidden
				// until their own parent is tapped.
				nodeLinkedList.addAll(position + 1, nlist);
			}
			// 反转
			n.setIsExpand(!isExpand);
			// Tells the ListView that rows were inserted or removed so it rebuilds the visible
			// rows.
			notifyDataSetChanged();
		}
	}

	/**
	 * 递归收缩节点
	 *
	 * @param position
	 */
	private void collapse(Node nodeInfo, int position) {
		// position is nodeInfo's own index. The flag is cleared so that expanding it again later
		// shows only its direct children.
		nodeInfo.setIsExpand(false);
		List<Node> nlist = nodeInfo.get_childrenList();
		int size = nlist.size();
		// Removes each child at position + 1 after first collapsing that child's expanded subtree,
		// which sits right after it; this is the same pattern expandOrCollapse uses one level up.
		for (int i = 0; i < size; i++) {
			Node n = nlist.get(i);
			if (n.isExpand()) {
				collapse(n, position + 1);
			}
			nodeLinkedList.remove(position + 1);
		}
	}

	/**
	 * Holds the views of a type-0 header row: the label, the count text and the expand icon.
	 */
	static class ViewHolder {
		/**
		 * 标签文本
		 */
		private TextView label;
		private ImageView imageView;
		private TextView tv_quoted_count_jrgp;


	}

	/**
	 * Holds the views of a type-1 row: the title block, name, code, the two text fields filled by
	 * getJRGPView, and the two badge buttons.
	 */
	static class ViewHolder1 {


		private Button bt_index_quoted_fenCeng;
		private Button bt_index_quoted_zouShiOrXieYi;

		private RelativeLayout rl_tv_index_quoted_item;
		private TextView tv_index_quoted_name;
		private TextView tv_index_quoted_code;
		private TextView tv_index_quoted_zq;
		private TextView tv_index_quoted_hy;
	}

	/**
	 * Holds the views of a type-2 row, including the two count fields filled by getJRXZZSView.
	 */
	static class ViewHolder2 {
		private Button bt_index_new_market_fenCeng;
		private Button bt_index_new_market_zouShiOrXieYi;

		private RelativeLayout rl_index_new_market;

		private TextView tv_index_new_market_name;
		private TextView tv_index_new_market_code;
		private TextView tv_index_new_market_zsnum;
		private TextView tv_index_new_market_newnum;
	}

	/**
	 * Holds the views of a type-3 row; this holder types its badge views as TextView and also
	 * holds the selection checkbox.
	 */
	static class ViewHolder3 {
		private TextView bt_index_market_fenCeng;
		private TextView bt_index_market_zouShiOrXieYi;
		private CheckBox chbSelect;
		private RelativeLayout rl_index_market;
		private TextView tv_index_market_name;
		private TextView tv_index_market_code;
		private TextView tv_index_market_xjandzf;
		private TextView tv_index_market_zsnum;
	}

	/**
	 * Holds the views of a type-4 row, including the progress and price fields filled by
	 * getJRDZView.
	 */
	static class ViewHolder4 {
		private Button bt_index_setby_fenCeng;
		private Button bt_index_setby_zouShiOrXieYi;

		private RelativeLayout rl_index_setby;

		private TextView tv_index_setby_name;
		private TextView tv_index_setby_code;
		private TextView tv_index_setby_jd;
		private TextView tv_index_setby_jg;
	}

	/**
	 * Holds the views of a type-5 row, including the type and scheme fields filled by getJRFHView.
	 */
	static class ViewHolder5 {
		private RelativeLayout rl_quoted_info_bonus;
		private Button bt_quoted_info_bonus_zouShiOrXieYi;
		private Button bt_quoted_info_bonus_fenCeng;

		private TextView tv_quoted_info_bonus_name;
		private TextView tv_quoted_info_bonus_type;
		private TextView tv_quoted_info_bonus_fa;
		private TextView tv_quoted_info_bonus_code;
	}

	/**
	 * Holds the views of a type-6 row, including the reason and time fields and the selection
	 * checkbox.
	 */
	static class ViewHolder6 {
		private RelativeLayout rl_quoted_info_suspended;
		private Button bt_quoted_info_suspended_zouShiOrXieYi;
		private Button bt_quoted_info_suspended_fenCeng;

		private TextView tv_quoted_info_suspended_name;
		private TextView tv_quoted_info_suspended_code;
		private TextView tv_quoted_info_suspended_yuany;
		private TextView tv_quoted_info_suspended_time;
		private CheckBox chbSelect;
	}

	/**
	 * Holds the views of a type-7 row: the title block, name, code and the two badge buttons.
	 */
	static class ViewHolder7 {
		private RelativeLayout rl_quoted_info_market;
		private Button bt_quoted_info_market_zouShiOrXieYi;
		private Button bt_quoted_info_market_fenCeng;
		private TextView tv_quoted_info_market_name;
		private TextView tv_quoted_info_market_code;
	}

	/**
	 * Callback for taps on ListView items, called with the tapped view and its position after the
	 * tree has been expanded or collapsed.
	 */
	public interface OnByJRTPClickListener {
		void itemOnClickListener(View view, int position);
	}

	/**
	 * 设置今日摘牌的数据
	 * @param viewHolder7
	 * @param quotedJRZhaiPai
	 */
	private void getJRZPView(ViewHolder7 viewHolder7, QuotedJRZhaiPai quotedJRZhaiPai,int position) {
		// "--" stands for no value. When the value equals 创新层 the badge reads 创 on
		// chuangxin_button; any other value reads 基 on jichu_button. Each branch sets visibility
		// explicitly, because a recycled row may still have the badge hidden from an earlier bind.
		String fenCengType = Utils.getString(quotedJRZhaiPai.getFenCengType(),"--");
		if (!"--".equals(fenCengType)) {
			if ("创新层".equals(fenCengType)) {

				viewHolder7.bt_quoted_info_market_fenCeng.setText("创");
				viewHolder7.bt_quoted_info_market_fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
				viewHolder7.bt_quoted_info_market_fenCeng.setVisibility(View.VISIBLE);
			}
			else {

				viewHolder7.bt_quoted_info_market_fenCeng.setText("基");
				viewHolder7.bt_quoted_info_market_fenCeng.setBackgroundResource(R.drawable.jichu_button);
				viewHolder7.bt_quoted_info_market_fenCeng.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder7.bt_quoted_info_market_fenCeng.setVisibility(View.GONE);
		}
		// "true" gives 做市, any other value except "--" gives 协议, and "--" hides the badge; the
		// same rules are used in every child-row helper below.
		String zouShiOrXieYi = Utils.getString(quotedJRZhaiPai.getZouShiOrXieYi(), "--");
		if (!"--".equals(zouShiOrXieYi)) {
			if ("true".equals(zouShiOrXieYi)) {
				viewHolder7.bt_quoted_info_market_zouShiOrXieYi.setText("做市");
			} else {
				viewHolder7.bt_quoted_info_market_zouShiOrXieYi.setText("协议");
			}
			viewHolder7.bt_quoted_info_market_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			viewHolder7.bt_quoted_info_market_zouShiOrXieYi.setVisibility(View.VISIBLE);
		} else {
			viewHolder7.bt_quoted_info_market_zouShiOrXieYi.setVisibility(View.GONE);

		}
		// Type-7 rows get no row click listener here, unlike the type 1, 2, 3, 4 and 6 helpers.
		viewHolder7.tv_quoted_info_market_name.setText(quotedJRZhaiPai.getSecurityName());
		viewHolder7.tv_quoted_info_market_code.setText(quotedJRZhaiPai.getSecurityCode());
	}

	/**
	 * 设置今日停牌的数据
	 * @param viewHolder6
	 * @param quotedJRTingPai
	 */
	private void getJRTPView(ViewHolder6 viewHolder6, QuotedJRTingPai quotedJRTingPai,int position,View convertView) {
		// The tier badge follows the same rules as in getJRZPView.
		String fenCengType = Utils.getString(quotedJRTingPai.getFenCengType(),"--");
		if (!"--".equals(fenCengType)) {
			if ("创新层".equals(fenCengType)) {

				viewHolder6.bt_quoted_info_suspended_fenCeng.setText("创");
				viewHolder6.bt_quoted_info_suspended_fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
				viewHolder6.bt_quoted_info_suspended_fenCeng.setVisibility(View.VISIBLE);
			}
			else {

				viewHolder6.bt_quoted_info_suspended_fenCeng.setText("基");
				viewHolder6.bt_quoted_info_suspended_fenCeng.setBackgroundResource(R.drawable.jichu_button);
				viewHolder6.bt_quoted_info_suspended_fenCeng.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder6.bt_quoted_info_suspended_fenCeng.setVisibility(View.GONE);
		}
		// The market-mode badge follows the same rules as in getJRZPView.
		String zouShiOrXieYi = Utils.getString(quotedJRTingPai.getZouShiOrXieYi(), "--");
		if (!"--".equals(zouShiOrXieYi)) {
			if ("true".equals(zouShiOrXieYi)) {
				viewHolder6.bt_quoted_info_suspended_zouShiOrXieYi.setText("做市");
			} else {
				viewHolder6.bt_quoted_info_suspended_zouShiOrXieYi.setText("协议");
			}
			viewHolder6.bt_quoted_info_suspended_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			viewHolder6.bt_quoted_info_suspended_zouShiOrXieYi.setVisibility(View.VISIBLE);
		} else {
			viewHolder6.bt_quoted_info_suspended_zouShiOrXieYi.setVisibility(View.GONE);
		}
		// The security name must not be null, since its length is read directly.
		String name = quotedJRTingPai.getSecurityName();
		// Names longer than four characters are cut to four plus an ellipsis, for example
		// "ABCDEFG" becomes "ABCD..."; names of four characters or fewer are shown as they are.
		if(name.length()>4){
			name = name.substring(0, 4)+"...";
		}
		viewHolder6.tv_quoted_info_suspended_name.setText(name);
		viewHolder6.tv_quoted_info_suspended_code.setText(quotedJRTingPai.getSecurityCode());
		viewHolder6.tv_quoted_info_suspended_yuany.setText(quotedJRTingPai.getSuspendReason());
		viewHolder6.tv_quoted_info_suspended_time.setText(quotedJRTingPai.getSuspencTime());
		// This code is the full security code, without the two-character strip that type-3 rows
		// apply; it keys both isCheckMapByJRTP and mStockCodesByJRTP.
		final String code=quotedJRTingPai.getSecurityCode();
		// The listener is replaced before setChecked below. If setChecked changes the state of a
		// recycled checkbox, the change is then recorded under this row's code and not under the
		// code the view showed before.
		viewHolder6.chbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isCheckMapByJRTP.put(code,isChecked);
				if(isChecked) {
					mStockCodesByJRTP.put("stockCode"+code,code);
				} else {
					mStockCodesByJRTP.remove("stockCode"+code);
				}

			}
		});
		viewHolder6.chbSelect.setVisibility(View.VISIBLE);
		// The first time a code is bound it is stored as unchecked, so the Boolean read on the
		// next line is never null and unboxes without error.
		if(isCheckMapByJRTP.get(code)==null){
			isCheckMapByJRTP.put(code,false);
		}
		// Restores the remembered state; if it differs from the recycled view's state, the
		// listener fires and writes the same value back for this code.
		viewHolder6.chbSelect.setChecked(isCheckMapByJRTP.get(code));
		// Tapping the row starts MarketDteailActivity and then saves the full security code and
		// name into the "MarketCode" preferences.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MarketDteailActivity.class);
				context.startActivity(intent);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("MarketCode", quotedJRTingPai.getSecurityCode());
				editor.putString("MarketName", quotedJRTingPai.getSecurityName());
				// commit writes the preferences synchronously before the handler returns.
				editor.commit();
			}
		});
	}

	/**
	 * 设置今日分红的数据
	 * @param viewHolder5
	 * @param quotedJRFenHong
	 */
	private void getJRFHView(ViewHolder5 viewHolder5, QuotedJRFenHong quotedJRFenHong,int position) {
		// The tier badge and the market-mode badge below follow the same rules as in getJRZPView.
		String fenCengType = Utils.getString(quotedJRFenHong.getFenCengType(),"--");
		if (!"--".equals(fenCengType)) {
			if ("创新层".equals(fenCengType)) {

				viewHolder5.bt_quoted_info_bonus_fenCeng.setText("创");
				viewHolder5.bt_quoted_info_bonus_fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
				viewHolder5.bt_quoted_info_bonus_fenCeng.setVisibility(View.VISIBLE);
			}
			else {

				viewHolder5.bt_quoted_info_bonus_fenCeng.setText("基");
				viewHolder5.bt_quoted_info_bonus_fenCeng.setBackgroundResource(R.drawable.jichu_button);
				viewHolder5.bt_quoted_info_bonus_fenCeng.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder5.bt_quoted_info_bonus_fenCeng.setVisibility(View.GONE);
		}
		String zouShiOrXieYi = Utils.getString(quotedJRFenHong.getZouShiOrXieYi(), "--");
		if (!"--".equals(zouShiOrXieYi)) {
			if ("true".equals(zouShiOrXieYi)) {
				viewHolder5.bt_quoted_info_bonus_zouShiOrXieYi.setText("做市");
			} else {
				viewHolder5.bt_quoted_info_bonus_zouShiOrXieYi.setText("协议");
			}
			viewHolder5.bt_quoted_info_bonus_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			viewHolder5.bt_quoted_info_bonus_zouShiOrXieYi.setVisibility(View.VISIBLE);
		} else {
			viewHolder5.bt_quoted_info_bonus_zouShiOrXieYi.setVisibility(View.GONE);
		}
		// Type-5 rows are filled from company fields only and, like type 7, get no row click
		// listener.
		viewHolder5.tv_quoted_info_bonus_name.setText(quotedJRFenHong.getCompanyName());
		viewHolder5.tv_quoted_info_bonus_type.setText(quotedJRFenHong.getAssignee());
		viewHolder5.tv_quoted_info_bonus_code.setText(quotedJRFenHong.getCompanycode());
		viewHolder5.tv_quoted_info_bonus_fa.setText(quotedJRFenHong.getSchemetype());
	}

	/**
	 * 设置今日定增的数据
	 * @param viewHolder4
	 * @param indexDirectional
	 */
	private void getJRDZView(ViewHolder4 viewHolder4, IndexDirectional indexDirectional,int position,View convertView) {
		// The two badges follow the same rules as in getJRZPView.
		String fenCengType = Utils.getString(indexDirectional.getFenCengType(),"--");
		if (!"--".equals(fenCengType)) {
			if ("创新层".equals(fenCengType)) {

				viewHolder4.bt_index_setby_fenCeng.setText("创");
				viewHolder4.bt_index_setby_fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
				viewHolder4.bt_index_setby_fenCeng.setVisibility(View.VISIBLE);
			}
			else {

				viewHolder4.bt_index_setby_fenCeng.setText("基");
				viewHolder4.bt_index_setby_fenCeng.setBackgroundResource(R.drawable.jichu_button);
				viewHolder4.bt_index_setby_fenCeng.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder4.bt_index_setby_fenCeng.setVisibility(View.GONE);
		}
		String zouShiOrXieYi = Utils.getString(indexDirectional.getZouShiOrXieYi(), "--");
		if (!"--".equals(zouShiOrXieYi)) {
			if ("true".equals(zouShiOrXieYi)) {
				viewHolder4.bt_index_setby_zouShiOrXieYi.setText("做市");
			} else {
				viewHolder4.bt_index_setby_zouShiOrXieYi.setText("协议");
			}
			viewHolder4.bt_index_setby_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			viewHolder4.bt_index_setby_zouShiOrXieYi.setVisibility(View.VISIBLE);
		} else {
			viewHolder4.bt_index_setby_zouShiOrXieYi.setVisibility(View.GONE);
		}
		viewHolder4.tv_index_setby_name.setText(indexDirectional.getStockName());
		// Drops the first two characters of the stock code, for example "XY123456" is shown as
		// "123456"; the code must be at least two characters long or substring throws.
		viewHolder4.tv_index_setby_code.setText(indexDirectional.getStockCode().substring(2));
		viewHolder4.tv_index_setby_jd.setText(indexDirectional.getProjectAdvance());
		viewHolder4.tv_index_setby_jg.setText(indexDirectional.getIssuePrice());
		// The tap handler stores the full, unstripped stock code, while the row shows the stripped
		// one.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MarketDteailActivity.class);
				context.startActivity(intent);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("MarketCode", indexDirectional.getStockCode());
				editor.putString("MarketName", indexDirectional.getStockName());
				editor.commit();
			}
		});
	}

	/**
	 * 设置今日协议转做市的数据
	 * @param viewHolder3
	 * @param indexCovert
	 */
	private void getJRXYZZSView(ViewHolder3 viewHolder3, IndexCovert indexCovert,int position,View convertView) {
		// The stock code below must have at least two characters, since the first two are dropped
		// for display.
		viewHolder3.tv_index_market_name.setText(indexCovert.getStockName());
		viewHolder3.tv_index_market_code.setText(indexCovert.getStockCode().substring(2));
		viewHolder3.tv_index_market_zsnum.setText(indexCovert.getBrokerNum());
		// A "--" result is kept as "--"; any other value is formatted through Utils.getDouble with
		// the pattern ######0.00.
		String zuiXinJia =Utils.getString(indexCovert.getZuiXinJia(),"--");
		if (zuiXinJia.equals("--")) {
			zuiXinJia = "--";
		} else {
			zuiXinJia = Utils.getDouble(indexCovert.getZuiXinJia(),"######0.00");
		}
		// Here the default is "0.00" and not "--", so a missing change value is shown as 0.00;
		// when both values are missing the combined text reads "--/0.00%".
		String zhangFu =Utils.getString(indexCovert.getZhangFu(),"0.00");
		if (zhangFu.equals("0.00")) {
			zhangFu = "0.00";
		} else {
			zhangFu = Utils.getDouble(indexCovert.getZhangFu(),"######0.00");
		}
		// Builds the text as price, slash, change, percent sign, for example "12.30/1.50%".
		viewHolder3.tv_index_market_xjandzf.setText(zuiXinJia + "/" + zhangFu + "%");
		String fenCengType = Utils.getString(indexCovert.getFenCengType(),"--");
		if (!"--".equals(fenCengType)) {
			if ("创新层".equals(fenCengType)) {

				viewHolder3.bt_index_market_fenCeng.setText("创");
				viewHolder3.bt_index_market_fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
				viewHolder3.bt_index_market_fenCeng.setVisibility(View.VISIBLE);
			}
			else {

				viewHolder3.bt_index_market_fenCeng.setText("基");
				viewHolder3.bt_index_market_fenCeng.setBackgroundResource(R.drawable.jichu_button);
				viewHolder3.bt_index_market_fenCeng.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder3.bt_index_market_fenCeng.setVisibility(View.GONE);
		}
		String zouShiOrXieYi = Utils.getString(indexCovert.getZouShiOrXieYi(), "--");
		if (!"--".equals(zouShiOrXieYi)) {
			if ("true".equals(zouShiOrXieYi)) {
				viewHolder3.bt_index_market_zouShiOrXieYi.setText("做市");
			} else {
				viewHolder3.bt_index_market_zouShiOrXieYi.setText("协议");
			}
			viewHolder3.bt_index_market_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			viewHolder3.bt_index_market_zouShiOrXieYi.setVisibility(View.VISIBLE);
		} else {
			viewHolder3.bt_index_market_zouShiOrXieYi.setVisibility(View.GONE);
		}
		// The checkbox maps for this row type use the stripped code, so they hold different keys
		// from the full code the click handler stores.
		final String code=indexCovert.getStockCode().substring(2);
		// The listener is replaced before setChecked for the same reason as in getJRTPView, so a
		// recycled checkbox records its change under this row's code.
		viewHolder3.chbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isCheckMapByJRXYZZS.put(code,isChecked);
				if(isChecked) {
					mStockCodesByJRXYZZS.put("stockCode"+code,code);
				} else {
					mStockCodesByJRXYZZS.remove("stockCode"+code);
				}

			}
		});
		viewHolder3.chbSelect.setVisibility(View.VISIBLE);
		// Adds an unchecked default the first time a code is seen, so the unboxing in setChecked
		// below always has a value.
		if(isCheckMapByJRXYZZS.get(code)==null){
			isCheckMapByJRXYZZS.put(code,false);
		}
		// Restores this code's remembered state on the possibly recycled checkbox.
		viewHolder3.chbSelect.setChecked(isCheckMapByJRXYZZS.get(code));
		// Saves the full stock code and name for the detail screen, as the other row handlers do.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MarketDteailActivity.class);
				context.startActivity(intent);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("MarketCode", indexCovert.getStockCode());
				editor.putString("MarketName", indexCovert.getStockName());
				editor.commit();
			}
		});
	}

	/**
	 * 设置今日新增做市的数据
	 * @param viewHolder2
	 * @param indexMarket
	 */
	private void getJRXZZSView(ViewHolder2 viewHolder2, IndexMarket indexMarket,int position,View convertView) {
		// The two badges follow the same rules as in getJRZPView.
		String fenCengType = Utils.getString(indexMarket.getFenCengType(),"--");
		if (!"--".equals(fenCengType)) {
			if ("创新层".equals(fenCengType)) {

				viewHolder2.bt_index_new_market_fenCeng.setText("创");
				viewHolder2.bt_index_new_market_fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
				viewHolder2.bt_index_new_market_fenCeng.setVisibility(View.VISIBLE);
			}
			else {

				viewHolder2.bt_index_new_market_fenCeng.setText("基");
				viewHolder2.bt_index_new_market_fenCeng.setBackgroundResource(R.drawable.jichu_button);
				viewHolder2.bt_index_new_market_fenCeng.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder2.bt_index_new_market_fenCeng.setVisibility(View.GONE);
		}
		String zouShiOrXieYi = Utils.getString(indexMarket.getZouShiOrXieYi(), "--");
		if (!"--".equals(zouShiOrXieYi)) {
			if ("true".equals(zouShiOrXieYi)) {
				viewHolder2.bt_index_new_market_zouShiOrXieYi.setText("做市");
			} else {
				viewHolder2.bt_index_new_market_zouShiOrXieYi.setText("协议");
			}
			viewHolder2.bt_index_new_market_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			viewHolder2.bt_index_new_market_zouShiOrXieYi.setVisibility(View.VISIBLE);
		} else {
			viewHolder2.bt_index_new_market_zouShiOrXieYi.setVisibility(View.GONE);
		}
		viewHolder2.tv_index_new_market_name.setText(indexMarket.getStockName());
		// Shows the code without its first two characters; the code must be at least two
		// characters long.
		viewHolder2.tv_index_new_market_code.setText(indexMarket.getStockCode().substring(2));
		viewHolder2.tv_index_new_market_zsnum.setText(indexMarket.getBrokerNum());
		viewHolder2.tv_index_new_market_newnum.setText(indexMarket.getNewAddNum());
		// Like the other handlers, starts the detail activity and then commits the full code and
		// name to the shared preferences.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MarketDteailActivity.class);
				context.startActivity(intent);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("MarketCode", indexMarket.getStockCode());
				editor.putString("MarketName", indexMarket.getStockName());
				editor.commit();
			}
		});
	}

	/**
	 * 设置今日挂牌的数据
	 * @param viewHolder1
	 * @param indexQuoted
	 */
	private void getJRGPView(ViewHolder1 viewHolder1, IndexQuoted indexQuoted, int position, View convertView) {
		// The two badges follow the same rules as in getJRZPView.
		String fenCengType = Utils.getString(indexQuoted.getFenCengType(),"--");
		if (!"--".equals(fenCengType)) {
			if ("创新层".equals(fenCengType)) {

				viewHolder1.bt_index_quoted_fenCeng.setText("创");
				viewHolder1.bt_index_quoted_fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
				viewHolder1.bt_index_quoted_fenCeng.setVisibility(View.VISIBLE);
			}
			else {

				viewHolder1.bt_index_quoted_fenCeng.setText("基");
				viewHolder1.bt_index_quoted_fenCeng.setBackgroundResource(R.drawable.jichu_button);
				viewHolder1.bt_index_quoted_fenCeng.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder1.bt_index_quoted_fenCeng.setVisibility(View.GONE);
		}
		String zouShiOrXieYi = Utils.getString(indexQuoted.getZouShiOrXieYi(), "--");
		if (!"--".equals(zouShiOrXieYi)) {
			if ("true".equals(zouShiOrXieYi)) {
				viewHolder1.bt_index_quoted_zouShiOrXieYi.setText("做市");
			} else {
				viewHolder1.bt_index_quoted_zouShiOrXieYi.setText("协议");
			}
			viewHolder1.bt_index_quoted_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			viewHolder1.bt_index_quoted_zouShiOrXieYi.setVisibility(View.VISIBLE);
		} else {
			viewHolder1.bt_index_quoted_zouShiOrXieYi.setVisibility(View.GONE);
		}
		viewHolder1.tv_index_quoted_name.setText(indexQuoted.getStockName());
		// Shows the code without its first two characters, while the click handler below stores it
		// whole.
		viewHolder1.tv_index_quoted_code.setText(indexQuoted.getStockCode().substring(2));
		viewHolder1.tv_index_quoted_hy.setText(indexQuoted.getIndustry());
		viewHolder1.tv_index_quoted_zq.setText(indexQuoted.getMainBroker());
		// The last child-row handler of this kind: it opens MarketDteailActivity and records this
		// row's full code and name under the MarketCode and MarketName keys.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MarketDteailActivity.class);
				context.startActivity(intent);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("MarketCode", indexQuoted.getStockCode());
				editor.putString("MarketName", indexQuoted.getStockName());
				editor.commit();
			}
		});
	}
}
