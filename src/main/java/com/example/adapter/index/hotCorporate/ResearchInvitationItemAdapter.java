/*
 * Shows one research guide entry per row and opens its detail screen on tap. holdItem shows the
 * DESCRIPTION text, with "--" as the fallback, and sets a click listener on the row's
 * RelativeLayout.
 */
package com.example.adapter.index.hotCorporate;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.research.ResearchItemObjectParam;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.hotCorporate.ResearchInvitationDetailActivity;
import com.example.util.Utils;

public class ResearchInvitationItemAdapter extends MyBaseAdapter<ResearchItemObjectParam>{

	public ResearchInvitationItemAdapter(Context context){
		super(context, R.layout.item_research_list_item);
	}

	@Override
	public void holdItem(ViewHolder holder, final ResearchItemObjectParam bean, final Context context, int position) {
		TextView item_research_list_item_name = (TextView)holder.getView(R.id.item_research_list_item_name);
		RelativeLayout rl_item_research_list_item = (RelativeLayout)holder.getView(R.id.rl_item_research_list_item);
		
		item_research_list_item_name.setText(Utils.getString(bean.getDESCRIPTION(), "--"));
		
		// The listener is replaced on every bind and captures this bean, so a recycled row opens
		// the entry it currently shows. ResearchInvitationDetailActivity receives the
		// DESCRIPTION_ID as descriptionId and the raw DESCRIPTION, without the fallback, as NAME.
		rl_item_research_list_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ResearchInvitationDetailActivity.class);
				intent.putExtra("descriptionId", bean.getDESCRIPTION_ID());
				intent.putExtra("NAME", bean.getDESCRIPTION());
				context.startActivity(intent);
			}
		});
	}
}
