/*
 * Binds the right-hand columns of the merge list from row maps: progress, stock code, the two
 * company names with their industries, and the amount, each defaulting to "--". The type field,
 * set by the owning screen through setType, decides whether the amount cell acts as a link. When
 * type is CorporateDebt and the amount text is 详情, tapping the cell opens CorporateDebtActivity
 * for that row's SECURITYCODE.
 */
package com.example.adapter.index.merge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.finance.CorporateDebtActivity;
import com.example.util.Utils;

import java.util.Map;

/**
 * 重组
 * 
 *
 */
public class MergeRightAdapter extends MyBaseAdapter<Map<String, Object>> {

	/**
	 * Read on every bind, so it should be set before rows are shown. A later change only reaches
	 * rows bound after it.
	 */
	private String type;// 类型

	public MergeRightAdapter(Context context) {
		super(context, R.layout.item_merge_right);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public void holdItem(ViewHolder holder, final Map<String, Object> itemT,
			Context context, int position) {
		
		TextView tv_merge_right_jd = (TextView) holder.getView(R.id.tv_merge_right_jd);
		TextView tv_merge_right_code = (TextView) holder
				.getView(R.id.tv_merge_right_code);
		TextView tv_merge_right_bdy = (TextView) holder
				.getView(R.id.tv_merge_right_bdy);
		TextView tv_merge_right_bdh = (TextView) holder
				.getView(R.id.tv_merge_right_bdh);
		TextView tv_merge_right_mfy = (TextView) holder
				.getView(R.id.tv_merge_right_mfy);
		TextView tv_merge_right_mfh = (TextView) holder
				.getView(R.id.tv_merge_right_mfh);
		TextView tv_merge_right_je = (TextView) holder
				.getView(R.id.tv_merge_right_je);

		tv_merge_right_jd.setText(Utils.getString(itemT.get("LATEST_PROGRESS")
				, "--"));
		tv_merge_right_code.setText(Utils.getString(itemT.get("STOCK_CODE")
				, "--"));
		tv_merge_right_bdy.setText(Utils.getString(itemT.get("LISTED_COMPANY_NAME")
				, "--"));
		tv_merge_right_bdh.setText(Utils.getString(itemT.get("LISTED_INDUSTRY")
				, "--"));
		tv_merge_right_mfy.setText(Utils.getString(itemT.get("COMPANY_NAME")
				, "--"));
		tv_merge_right_mfh.setText(Utils.getString(itemT.get("INDUSTRY")
				, "--"));
		final String amount = Utils.getString(itemT.get("AMOUNT")
				, "--");
		tv_merge_right_je.setText(amount);
		if ("CorporateDebt".equals(type)
				&& "详情".equals(amount)) {
			tv_merge_right_je.setTextColor(Color.BLUE);
			// The listener captures this row's map, so the code it sends belongs to the item most
			// recently bound to this view.
			tv_merge_right_je.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							CorporateDebtActivity.class);
					intent.putExtra("code", itemT.get("SECURITYCODE")
							.toString());
					mContext.startActivity(intent);
				}
			});
		} else {
			// Both the listener and the colour are reset here. Otherwise a row view reused from a
			// linked row could stay blue and clickable.
			tv_merge_right_je.setOnClickListener(null);
			tv_merge_right_je.setTextColor(Color.BLACK);
		}

	}
}
