/*
 * Binds related-party records, given as string-keyed maps, to rows showing name, address, type and
 * legal representative. A delete mode, switched by setDeteleFlg, shows or hides each row's delete
 * icon and its companion view. Taps on the icon are forwarded with the row position to an
 * ItemClickEvent that must be set beforehand.
 */
package com.example.adapter.secretary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

public class TransactionChapter3Adapter extends MyBaseAdapter<Map<String, Object>> {
	/**
	 * Read on every bind, so changing it only affects rows as they are next drawn.
	 */
	private boolean mDeteleFlg = false;
	private ItemClickEvent mItemClickEvent;

	public TransactionChapter3Adapter(Context context) {
		super(context, R.layout.item_catalog_transaction_chapter3);
	}

	public void setDeteleFlg(boolean mDeteleFlg) {
		this.mDeteleFlg = mDeteleFlg;
	}

	public void setItemClickEvent(ItemClickEvent mItemClickEvent) {
		this.mItemClickEvent = mItemClickEvent;
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> model, Context context,
			final int position) {
		ImageView item_im_catalog_chapter3_detele = holder
				.getView(R.id.item_im_catalog_chapter3_detele);
		TextView item_tv_catalog_chapter3_name = holder
				.getView(R.id.item_tv_catalog_chapter3_name);
		TextView item_tv_catalog_chapter3_address = holder
				.getView(R.id.item_tv_catalog_chapter3_address);
		TextView item_tv_catalog_chapter3_type = holder
				.getView(R.id.item_tv_catalog_chapter3_type);
		TextView item_tv_catalog_chapter3_frdb = holder
				.getView(R.id.item_tv_catalog_chapter3_frdb);
		View view_detele = holder.getView(R.id.view_detele);
		// Each model needs non-null "glf_name", "zs", "qy_type" and "fddb" entries before
		// toString; Utils.getString then supplies "--" as the fallback text.
		String glfName = Utils.getString(model.get("glf_name").toString(), "--");
		String zs = Utils.getString(model.get("zs").toString(), "--");
		String qyType = Utils.getString(model.get("qy_type").toString(), "--");
		String fddb = Utils.getString(model.get("fddb").toString(), "--");
		item_tv_catalog_chapter3_name.setText(glfName);
		item_tv_catalog_chapter3_address.setText(zs);
		item_tv_catalog_chapter3_type.setText(qyType);
		item_tv_catalog_chapter3_frdb.setText(fddb);
		// Both branches set visibility, so recycled rows always match the current mode.
		if(mDeteleFlg){
			item_im_catalog_chapter3_detele.setVisibility(View.VISIBLE);
			view_detele.setVisibility(View.VISIBLE);
		}else{
			item_im_catalog_chapter3_detele.setVisibility(View.GONE);
			view_detele.setVisibility(View.GONE);
		}
		// The listener is attached even when the icon is hidden; it forwards the captured position
		// and calls mItemClickEvent without a null check.
		item_im_catalog_chapter3_detele.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mItemClickEvent.detele(position);
			}
		});
	}

	public interface ItemClickEvent {
		void detele(int position);
	}
}
