/*
 * Backs a contact list: each row shows a one-character avatar, a name and either a phone number
 * with an invite button (state "0") or a label plus the item's getGjb_name. Rows are grouped by
 * the first character of getSortLetters. getSectionForPosition maps a row to that character, and
 * getPositionForSection finds the first row that carries it, so only that row shows the group
 * header. The header of non-"0" rows includes the size of phoneNumberModels, which stays 0 until
 * setPhoneNumberModels supplies a list. Tapping invite opens an SMS screen for the row's number.
 */
package com.example.adapter.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.example.entity.userinfo.wdrm.PhoneModel;
import com.example.entity.userinfo.wdrm.PhoneNumberModel;
import com.example.gujb_mobile.R;

import java.util.ArrayList;
import java.util.List;

public class MywdrmAdapter extends BaseAdapter implements SectionIndexer, View.OnClickListener {
	/**
	 * Rows to display, replaced by reference through updateListView or setList. If it is null,
	 * getCount reports 0, so getView is never asked for a row.
	 */
	private List<PhoneModel> list = new ArrayList<PhoneModel>();
	/**
	 * Only its size is read, in the header text of non-"0" rows.
	 */
	private List<PhoneNumberModel> phoneNumberModels = new ArrayList<PhoneNumberModel>();
	private Context mContext;

	public MywdrmAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Redraws at once. setList swaps the list without notifying, so the screen waits for the next
	 * notifyDataSetChanged.
	 */
	public void updateListView(List<PhoneModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void setPhoneNumberModels(List<PhoneNumberModel> phoneNumberModels) {
		this.phoneNumberModels = phoneNumberModels;
	}

	public List<PhoneModel> getList() {
		return list;
	}

	public List<PhoneNumberModel> getPhoneNumberModels() {
		return phoneNumberModels;
	}

	public void setList(List<PhoneModel> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		if (list == null) {
			return 0;
		} else {
			return (list.size());
		}
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Held as final so the invite handler below sends to the number of the row bound now. The
		// listener is set again on every bind, so a recycled view never keeps an earlier row's
		// number.
		final 	PhoneModel mContent = list.get(position);
		// Inflates and looks up the children only for a new view. A recycled view gets the cached
		// references back from its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wodrm, null);
			viewHolder.tvHead = (TextView) convertView.findViewById(R.id.head_img);
			viewHolder.tvTitle = (TextView) convertView.findViewById(android.support.v4.R.id.title);
			viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.phone);
			viewHolder.tvYaoqing = (TextView) convertView.findViewById(R.id.yaoqing);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 获得position所在区域
		int section = getSectionForPosition(position);
		
		if("0".equals(list.get(position).getState())){
			// Only the first row of a group shows the header. For sort letters A, B, B, positions
			// 0 and 1 show it and position 2 hides it, because a recycled view may still have it
			// visible.
			if (position == getPositionForSection(section)) {
				viewHolder.tvLetter.setVisibility(View.VISIBLE);
				viewHolder.tvLetter.setText(mContent.getSortLetters());
			} else {
				viewHolder.tvLetter.setVisibility(View.GONE);
			}
			viewHolder.tvYaoqing.setVisibility(View.VISIBLE);
			viewHolder.tvTitle.setText(list.get(position).getName());
			viewHolder.tvPhone.setText(list.get(position).getPhoneNumber());
			// The name must not be empty, or substring(0, 1) throws.
			viewHolder.tvHead.setText(list.get(position).getName().substring(0, 1));
			// 按位置轮流使用8种头像背景色
			for (int j = 0; j < 8; j++) {
				if (position % 8 == j) {
					viewHolder.tvHead.setBackgroundResource(2131165457 + j);
				}
			}
		}else{
			// Same first-in-group rule, but the header is a fixed label followed by the count of
			// phoneNumberModels, e.g. "（3人）".
			if (position == getPositionForSection(section)) {
				viewHolder.tvLetter.setVisibility(View.VISIBLE);
				viewHolder.tvLetter.setText(mContext.getString(R.string.show_gjbrenm)+"（"+phoneNumberModels.size()+"人）");
			} else {
				viewHolder.tvLetter.setVisibility(View.GONE);
			}
			// Hidden for non-"0" rows; the listener below is still attached but cannot be tapped.
			viewHolder.tvYaoqing.setVisibility(View.GONE);
			viewHolder.tvTitle.setText(list.get(position).getName());
			viewHolder.tvPhone.setText(mContext.getResources().getString(R.string.show_gjbnic) +list.get(position).getGjb_name());
			viewHolder.tvHead.setText(list.get(position).getName().substring(0, 1));
			for (int j = 0; j < 8; j++) {
				if (position % 8 == j) {
					viewHolder.tvHead.setBackgroundResource(2131165457 + j);
				}
			}
		}
		viewHolder.tvYaoqing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//邀请
				Uri uri = Uri.parse("smsto:" + "123456");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.putExtra("address", mContent.getPhoneNumber());// 直接传一个电话号码字符窜
																// 或表示号码的
				intent.putExtra("sms_body", mContext.getResources().getString(R.string.send_message));
				// Intent.setType clears the data URI given to the constructor, so the recipient
				// reaches the SMS screen only through the "address" extra.
				intent.setType("vnd.android-dir/mms-sms");
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	static final class ViewHolder {
		TextView tvHead;
		TextView tvTitle;
		TextView tvLetter;
		TextView tvPhone;
		TextView tvYaoqing;
	}

	@Override
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Compares the upper-cased first sort character with section and returns the first match.
		// It returns -1 when no row matches, and then no row shows a header.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public void onClick(View v) {
	}

}
