/*
 * Fills the single TextView of each grid cell with the entry's NAME, passing "--" to
 * Utils.getString as the fallback. SecretariesAdapter creates one of these adapters per group row
 * and hands it that group's list.
 */
package com.example.adapter.index.hotCorporate;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.secretaries.SecretariesList;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

public class SecretariesItemAdapter extends MyBaseAdapter<SecretariesList>{

	public SecretariesItemAdapter(Context context){
		super(context, R.layout.item_secretaries_list_item);
	}
	
	@Override
	public void holdItem(ViewHolder holder, final SecretariesList bean, final Context context, int position) {
		TextView tv_secretaries_list_item = (TextView)holder.getView(R.id.tv_secretaries_list_item);
		
		tv_secretaries_list_item.setText(Utils.getString(bean.getNAME(), "--"));
	}
}
