/*
 * Binds catalog sections to rows showing a "第…节" heading built from the row position, the TITLE
 * text, an edit control and a marker icon. setShowEdit switches the edit control for every row at
 * once, while SHOWPOINT decides the icon per row. No click handling is set here.
 */
package com.example.adapter.supervision;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

/**
 * 
 * 项目申报——信息报送--首次信息报送-相关文件
 * 
 */
public class CatalogAdapter extends MyBaseAdapter<Map<String, Object>> {
	public CatalogAdapter(Context context) {
		super(context, R.layout.item_catalog);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> map,
			Context context, final int position) {
		TextView no = (TextView) holder.getView(R.id.tv_supervision_catalog_no);
		TextView title = (TextView) holder
				.getView(R.id.tv_supervision_catalog_title);
		ImageView have = (ImageView) holder
				.getView(R.id.iv_supervision_catalog_have);
		TextView edit = (TextView) holder
				.getView(R.id.tv_supervision_catalog_edit);

		// For position 0 the string "1" goes to Utils.toChinese, and its result is wrapped between
		// 第 and 节.
		no.setText("第" + Utils.toChinese((position + 1) + "") + "节");
		title.setText(map.get("TITLE").toString());
		// The flag is read on each bind, so after setShowEdit only rows bound afterwards change.
		if (isShowEdit) {
			edit.setVisibility(View.VISIBLE);
		} else {
			edit.setVisibility(View.GONE);
		}

		// SHOWPOINT must be non-null. Only the exact string "1" shows the icon, so any other value
		// hides it.
		if (map.get("SHOWPOINT").toString().equals("1")) {
			have.setVisibility(View.VISIBLE);
		} else {
			have.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否显示编辑
	 */
	private boolean isShowEdit = false;

	public void setShowEdit(boolean isShow) {
		this.isShowEdit = isShow;
	}

}
