/*
 * Fills item_my_message rows with system messages through MyBaseAdapter's holdItem hook: title,
 * trimmed time text and a fixed icon. Tapping a row opens MyMessageDetailActivity with the item's
 * messagesId. Unlike PersonalNewsAdapter, status does not change how a row looks here.
 */
package com.example.adapter.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.fxcp.UserXxtzInfoItemsEntity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.userInfo.MyMessageDetailActivity;

public class SystemNewsAdapter extends MyBaseAdapter<UserXxtzInfoItemsEntity> {
	
	private Activity activity;

	public SystemNewsAdapter(Context context, Activity activity) {
		super(context, R.layout.item_my_message);
		this.activity = activity;
	}

	@Override
	public void holdItem(ViewHolder viewHolder,
			final UserXxtzInfoItemsEntity item, Context mContext, int position) {
		TextView tv_my_xxtz_list_item_title =  (TextView)viewHolder.getView(R.id.tv_my_xxtz_list_item_title);
		TextView tv_my_xxtz_list_item_time =  (TextView)viewHolder.getView(R.id.tv_my_xxtz_list_item_time);
		LinearLayout ll_my_xxtz_list_item  =  (LinearLayout)viewHolder.getView(R.id.ll_my_xxtz_list_item);
		ImageView yc_image_is =  (ImageView)viewHolder.getView(R.id.yc_image_is);
		
		tv_my_xxtz_list_item_title.setText(item.getTitle());
		//截取时间
		tv_my_xxtz_list_item_time.setText(item.getTime().substring(0, item.getTime().length()-5));
		if(item.getStatus().equals("0")){
		}else{
		}
		
		// Every row gets this icon whatever its status.
		yc_image_is.setImageResource(R.drawable.pinglun_b);
		
		// The listener is replaced on each bind, so a recycled row opens the item bound now.
		ll_my_xxtz_list_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,MyMessageDetailActivity.class);
				intent.putExtra("messagesId", item.getMessagesId());
				activity.startActivity(intent);
			}
		});
	}
}
