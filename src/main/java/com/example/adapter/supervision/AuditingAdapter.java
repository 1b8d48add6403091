/*
 * Binds pending-review supervision records to rows whose status label, label colour and button
 * groups depend on the STATUS value. Status 1 shows the first group, statuses 3 and 4 show the
 * second group with tv_tjzg relabelled, and status 2 shows neither. Any other value hides the
 * label and both groups. Every click goes back by row position to the ItemOperateClick set through
 * setItemOperateClick. The tv_tjzg click chooses between submit and remind from the same status
 * that was read when the row was bound.
 */
package com.example.adapter.supervision;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

/**
 * 主持监督事项——待审核数据Adapter
 * 
 */
public class AuditingAdapter extends MyBaseAdapter<Map<String, Object>> {
	private ItemOperateClick mItemOperateClick;

	public AuditingAdapter(Context context) {
		super(context, R.layout.item_supervision_auditing);
	}

	public void setItemOperateClick(ItemOperateClick itemOperateClick) {
		this.mItemOperateClick = itemOperateClick;
	}

	public void setType(int type) {
		this.type = type;
	}

	private int type = 0;

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> map,
			Context context, final int position) {

		TextView tv_id = (TextView) holder.getView(R.id.tv_item_supervision_auditing_id);
		TextView tv_status = (TextView) holder.getView(R.id.tv_item_supervision_auditing_status);
		TextView tv_title = (TextView) holder.getView(R.id.tv_item_supervision_auditing_title);
		TextView tv_company = (TextView) holder.getView(R.id.tv_item_supervision_auditing_company);
		TextView tv_jlts = (TextView) holder.getView(R.id.tv_item_supervision_auditing_jlts);
		TextView tv_time = (TextView) holder.getView(R.id.tv_item_supervision_auditing_time);

		TextView tv_yl = (TextView) holder.getView(R.id.tv_item_supervision_auditing_yl);
		TextView tv_bj = (TextView) holder.getView(R.id.tv_item_supervision_auditing_bj);
		TextView tv_yldtjzgz = (TextView) holder.getView(R.id.tv_item_supervision_auditing_yldtjzgz);
		TextView tv_tjzg = (TextView) holder.getView(R.id.tv_item_supervision_auditing_tjzg);
		LinearLayout ll_tjzg = (LinearLayout) holder.getView(R.id.ll_item_supervision_auditing_optional);
		LinearLayout ll_tjzgz = (LinearLayout) holder.getView(R.id.ll_item_supervision_auditing_optionaldtjzgz);

		tv_id.setText(position + 1 + "");
		// TITLE, SECURITYSNAME, CREATION_TIME and STATUS must all be non-null, or toString throws
		// NullPointerException.
		tv_title.setText(map.get("TITLE").toString());
		tv_company.setText(map.get("SECURITYSNAME").toString());
		// Clears any text a recycled row view still carries.
		tv_jlts.setText("");
		tv_time.setText(map.get("CREATION_TIME").toString());
		// The status is compared as a string, so an Integer 3 gives "3" and matches. A Double 3.0
		// gives "3.0" and falls through to the last branch. It is final so the click listener
		// below uses this bind's value.
		final String status = map.get("STATUS").toString();
		// 1=待审核，2=已打回至董秘，3=待提交至股转系统，4=待董秘盖章

		tv_status.setVisibility(View.VISIBLE);
		// The label is made visible before branching because the last branch sets it INVISIBLE,
		// and a recycled view would otherwise stay hidden.
		if ("1".equals(status)) {
			tv_status.setText("待审核");
			// Views are recycled, so each branch sets the visibility of both button groups.
			ll_tjzg.setVisibility(View.VISIBLE);
			ll_tjzgz.setVisibility(View.GONE);
			tv_status.setBackgroundResource(R.color.black_bg);
		} else if ("2".equals(status)) {
			tv_status.setText("已打回至董秘");
			tv_status.setBackgroundResource(R.color.main_999999);
			ll_tjzg.setVisibility(View.GONE);
			ll_tjzgz.setVisibility(View.GONE);
		} else if ("3".equals(status)) {
			tv_status.setText("待提交至股转系统");
			tv_status.setBackgroundResource(R.color.black_bg);
			ll_tjzg.setVisibility(View.GONE);
			ll_tjzgz.setVisibility(View.VISIBLE);
			// The same view carries different text per status: "提交股转" for 3 and "提醒董秘盖章" for 4.
			// The click handler below branches on the same two codes.
			tv_tjzg.setText("提交股转");
		} else if ("4".equals(status)) {
			tv_status.setText("待董秘盖章");
			tv_status.setBackgroundResource(R.color.main_999999);
			ll_tjzg.setVisibility(View.GONE);
			ll_tjzgz.setVisibility(View.VISIBLE);
			tv_tjzg.setText("提醒董秘盖章");
		} else {
			// An unknown status hides the label but keeps its space, and shows no buttons.
			tv_status.setVisibility(View.INVISIBLE);
			ll_tjzg.setVisibility(View.GONE);
			ll_tjzgz.setVisibility(View.GONE);
		}

		tv_tjzg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For statuses other than 3 and 4 a click on this text does nothing.
				if ("3".equals(status)) {
					mItemOperateClick.submit(position);
				} else if ("4".equals(status)) {
					mItemOperateClick.remind(position);
				}
			}
		});
		tv_yldtjzgz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both the tv_yldtjzgz text and the tv_yl text call preview with the same
				// position.
				mItemOperateClick.preview(position);
			}
		});
		tv_yl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mItemOperateClick.preview(position);
			}
		});
		tv_bj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// setItemOperateClick must have been called before any of these clicks.
				mItemOperateClick.edit(position);
			}
		});
	}

	public interface ItemOperateClick {
		public void preview(int position);

		public void edit(int position);

		public void submit(int position);

		public void remind(int position);
	}

}
