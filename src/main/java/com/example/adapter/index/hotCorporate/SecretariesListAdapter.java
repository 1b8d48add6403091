/*
 * Binds a list of SecretaryList entries by writing each entry's WZNAME into the name TextView of
 * the fragment_market_institution_lawyer_item layout, with "--" passed to Utils.getString as the
 * fallback. No click handling is set here.
 */
package com.example.adapter.index.hotCorporate;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.secretaries.SecretaryList;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

public class SecretariesListAdapter extends MyBaseAdapter<SecretaryList> {

	public SecretariesListAdapter(Context context) {
		super(context, R.layout.fragment_market_institution_lawyer_item);
	}

	@Override
	public void holdItem(ViewHolder holder, final SecretaryList bean, final Context context, final int position) {
		TextView fragment_market_institution_lawyer_name = (TextView)holder.getView(R.id.fragment_market_institution_lawyer_name);
		
		fragment_market_institution_lawyer_name.setText(Utils.getString(bean.getWZNAME(), "--"));
	}
}
