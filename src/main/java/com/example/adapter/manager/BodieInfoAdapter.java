/*
 * Fills a ListView from maps in two layouts chosen by each map's TYPE: a short row showing
 * ACCOUNTINGFIRM only, and a full row adding SECURITYSNAME, SECURITYCODE and market and tier
 * badges. Rows report themselves disabled, so taps go through a listener set on each row view,
 * which forwards the position to the registered ItemOnClickListener.
 */
package com.example.adapter.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BodieInfoAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Empty until setList is called, so getCount starts at 0; setList keeps the caller's list by
	 * reference and does not refresh the view.
	 */
	private List<Map<String, Object>> lists = new ArrayList<>();
	/**
	 * Must be set before a row is tapped, because the row click handler calls it without a check.
	 */
	private ItemOnClickListener mItemOnClickListener;

	public void setmItemOnClickListener(ItemOnClickListener mItemOnClickListener) {
		this.mItemOnClickListener = mItemOnClickListener;
	}

	/**
	 * UP and DOWN are the view types and TYPE_ITEM is their count, which getViewTypeCount returns,
	 * so the types stay within 0 to 1.
	 */
	private int UP = 0;
	private int DOWN = 1;
	private int TYPE_ITEM = 2;

	public BodieInfoAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<Map<String, Object>> lists) {
		this.lists = lists;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_ITEM;
	}

	@Override
	public int getCount() {
		return lists.size();
	}
	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// TYPE must be non-null in every map; "0" gives the short row, and any other value, such
		// as "1", gives the full row.
		if (lists.get(position).get("TYPE").toString().equals("0")) {
			return UP;
		} else {
			return DOWN;
		}
	}

	@Override
	public boolean isEnabled(int position) {
		// Disabled rows skip ListView's own click and selection handling, so the listener set on
		// the row view handles taps.
		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		final Map<String, Object> item = lists.get(position);
		int type = getItemViewType(position);
		HolderView2 holderView2 = null;
		if (type == UP) {
			if (convertView != null && convertView.getTag() == null) {
				holderView = (HolderView) convertView.getTag();
			} else {
				// Inflates the short layout and keeps its holder in the view's tag.
				holderView = new HolderView();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_bodie_search_up,null);				
				holderView.tv_item_bodie_name = (TextView) convertView.findViewById(R.id.tv_item_bodie_name);
				convertView.setTag(holderView);
			}
		} else {
			if (convertView != null && convertView.getTag() == null) {
				holderView2 = (HolderView2) convertView.getTag();
			} else {
				holderView2 = new HolderView2();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_bodie_search_down, null);
				holderView2.tv_item_bodie_name = (TextView) convertView.findViewById(R.id.tv_item_bodie_name);
				holderView2.tv_item_bodie_mname = (TextView) convertView.findViewById(R.id.tv_item_bodie_mname);
				holderView2.tv_item_bodie_code = (TextView) convertView.findViewById(R.id.tv_item_bodie_code);
				holderView2.bt_private_place_zouShiOrXieYi = (Button) convertView.findViewById(R.id.bt_private_place_zouShiOrXieYi);
				holderView2.bt_private_place_fenCeng = (Button) convertView.findViewById(R.id.bt_private_place_fenCeng);
				convertView.setTag(holderView2);
			}
		}
		if (type==UP) {
			// Each row needs ACCOUNTINGFIRM, and full rows also need SECURITYSNAME, SECURITYCODE,
			// SUBLEVEL and MARKET, since each is read with toString.
			holderView.tv_item_bodie_name.setText(item.get("ACCOUNTINGFIRM").toString());
		} else {
			holderView2.tv_item_bodie_name.setText(item.get("ACCOUNTINGFIRM").toString());
			holderView2.tv_item_bodie_mname.setText(item.get("SECURITYSNAME").toString());
			holderView2.tv_item_bodie_code.setText(item.get("SECURITYCODE").toString());
			String SUBLEVEL=Utils.getString(item.get("SUBLEVEL").toString(), "--");
			String MARKET=item.get("MARKET").toString();
			// Only 协议 and 做市 show the market badge, both on the same background; other values hide
			// it. Every branch sets visibility, so a reused view keeps no badge from an earlier
			// row.
			if(MARKET!=null&&"协议".equals(MARKET)){
				holderView2.bt_private_place_zouShiOrXieYi.setText("协议");
				holderView2.bt_private_place_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
				holderView2.bt_private_place_zouShiOrXieYi.setVisibility(View.VISIBLE);
			}else if(MARKET!=null&&"做市".equals(MARKET)){
				holderView2.bt_private_place_zouShiOrXieYi.setText("做市");
				holderView2.bt_private_place_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
				holderView2.bt_private_place_zouShiOrXieYi.setVisibility(View.VISIBLE);
			}else {
				holderView2.bt_private_place_zouShiOrXieYi.setVisibility(View.GONE);
			}
			// The tier badge shows 基 for 基础层 and 创 for 创新层, each with its own background; any
			// other value hides it.
			if("基础层".equals(SUBLEVEL)){
				holderView2.bt_private_place_fenCeng.setText("基");
				holderView2.bt_private_place_fenCeng.setBackgroundResource(R.drawable.jichu_button);
				holderView2.bt_private_place_fenCeng.setVisibility(View.VISIBLE);
			}else if ("创新层".equals(SUBLEVEL)) {
				holderView2.bt_private_place_fenCeng.setText("创");
				holderView2.bt_private_place_fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
				holderView2.bt_private_place_fenCeng.setVisibility(View.VISIBLE);
			}else {
				holderView2.bt_private_place_fenCeng.setVisibility(View.GONE);
			}
		}
		
		// The listener is set again on each bind, so the captured position is the row now shown in
		// this view.
		convertView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				mItemOnClickListener.itemOnClickListener(v, position);
			}
		});
		return convertView;
		
	}
	public interface ItemOnClickListener{
		void itemOnClickListener(View v,int position);
	}
	public class HolderView {
		TextView tv_item_bodie_name;
	}

	public class HolderView2 {
		TextView tv_item_bodie_name, tv_item_bodie_mname, tv_item_bodie_code;
		Button bt_private_place_zouShiOrXieYi,bt_private_place_fenCeng;
	}

}
