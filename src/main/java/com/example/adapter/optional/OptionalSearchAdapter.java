/*
 * Binds stock search results and marks each one as already in the watch list or not. Each result's
 * code, minus its first two characters, is compared with the stock codes in optionalList. The
 * outcome sets the add icon and is passed, along with the row position, to the registered
 * ItemOnClickListener when the add button is tapped.
 */
package com.example.adapter.optional;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.market.MarketSouShuJu;
import com.example.entity.optional.OptionalData;
import com.example.gujb_mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选搜索适配器
 */
public class OptionalSearchAdapter extends MyBaseAdapter<MarketSouShuJu> {

	private ItemOnClickListener mItemOnClickListener;
	private List<OptionalData> optionalList = new ArrayList<OptionalData>();

	public OptionalSearchAdapter(Context context) {
		super(context, R.layout.item_optional_search);
	}

	public void setOptionalList(List<OptionalData> optionalList) {
		this.optionalList = optionalList;
	}
	/**
	 *  查找此数据是否已经是自选
	 * @param stockCode
	 * @param final_zixg_sou_item_add
	 * @return
	 */
	public boolean finadStockCode(String stockCode,ImageButton final_zixg_sou_item_add) {
		// true means the code was not found. With an empty list, the loop and the icon update are
		// skipped, so the icon is left as the row already had it and true is returned.
		boolean flag = true;
		if (optionalList.size() > 0) {
			for (OptionalData data : optionalList) {
				if (data.getStockCode().equals(stockCode)) {
					flag = false;
					break;
				}
			}
			if (!flag) {
				final_zixg_sou_item_add.setImageResource(R.drawable.optional_add);
			}else {
				final_zixg_sou_item_add.setImageResource(R.drawable.add);
			}
		}
		return flag;
	}
	/**
	 * 设置添加按钮的点击监听
	 * 
	 * @param mItemOnClickListener
	 */
	public void setmItemOnClickListener(ItemOnClickListener mItemOnClickListener) {
		this.mItemOnClickListener = mItemOnClickListener;
	}

	public interface ItemOnClickListener {

		public void itemOnClickListener(View view, int position, boolean flag);
	}

	@Override
	public void holdItem(ViewHolder holder, final MarketSouShuJu ju, Context context,
			final int position) {
		final TextView tv_zixg_sou_item_code = (TextView) holder.getView(R.id.tv_zixg_sou_item_code);
		TextView tv_zixg_sou_item_name = (TextView) holder.getView(R.id.tv_zixg_sou_item_name);
		final ImageButton zixg_sou_item_add = (ImageButton) holder.getView(R.id.zixg_sou_item_add);
		// The code is trimmed the same way for display and for the lookup, so it must match the
		// stored codes without that prefix.
		tv_zixg_sou_item_code.setText(ju.getDaiMa().substring(2));
		tv_zixg_sou_item_name.setText(ju.getMingCheng());
		// Computed once at bind time; the click handler passes this value, not a fresh lookup.
		final boolean flag = finadStockCode(ju.getDaiMa().substring(2), zixg_sou_item_add);
		zixg_sou_item_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mItemOnClickListener.itemOnClickListener(v, position,flag);
				// After a tap, the button shows the added icon and stops taking clicks until the
				// row is bound again.
				zixg_sou_item_add.setImageResource(R.drawable.optional_add);
				zixg_sou_item_add.setClickable(false);
			}
		});
		
	}

}
