/*
 * Fills item_my_message rows with personal messages through MyBaseAdapter's holdItem hook, showing
 * title, formatted time and a read/unread marker. Status "0" gets the unread icon and a red title.
 * Tapping a row switches it to the read look at once and opens MyMessageDetailActivity with the
 * item's messagesId.
 */
package com.example.adapter.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.fxcp.BUserXxtzInfoItemsEntity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.userInfo.MyMessageDetailActivity;
import com.example.util.Utils;

public class PersonalNewsAdapter extends MyBaseAdapter<BUserXxtzInfoItemsEntity> {
	
	private Activity activity;

	public PersonalNewsAdapter(Context context, Activity activity) {
		super(context, R.layout.item_my_message);
		this.activity = activity;
	}

	@Override
	public void holdItem(ViewHolder viewHolder,
			final BUserXxtzInfoItemsEntity item, Context mContext, int position) {
		final TextView tv_my_xxtz_list_item_title =  (TextView)viewHolder.getView(R.id.tv_my_xxtz_list_item_title);
		TextView tv_my_xxtz_list_item_time =  (TextView)viewHolder.getView(R.id.tv_my_xxtz_list_item_time);
		LinearLayout ll_my_xxtz_list_item  =  (LinearLayout)viewHolder.getView(R.id.ll_my_xxtz_list_item);
		final ImageView yc_image_is =  (ImageView)viewHolder.getView(R.id.yc_image_is);
		
		tv_my_xxtz_list_item_title.setText(item.getTitle());
		// Drops the last three characters of the time string before formatting it with
		// Utils.TimeStamp2Date, e.g. a 13-character value keeps its first 10. The string needs at
		// least three characters.
		tv_my_xxtz_list_item_time.setText(Utils.TimeStamp2Date(item.getTime().getTime().substring(0, item.getTime().getTime().length()-3), "yyyy-MM-dd HH:mm"));
		if(item.getStatus().equals("0")){
			yc_image_is.setImageResource(R.drawable.weidu);
			tv_my_xxtz_list_item_title.setTextColor(0xFFFF0000);
		}else{
			yc_image_is.setImageResource(R.drawable.pinglun_b);
			tv_my_xxtz_list_item_title.setTextColor(Color.BLACK);
		}
		
		ll_my_xxtz_list_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the row's views change here, not the item's status. Rebinding the same
				// unchanged item shows the unread look again.
				yc_image_is.setImageResource(R.drawable.pinglun_b);
				tv_my_xxtz_list_item_title.setTextColor(Color.BLACK);
				Intent intent = new Intent(activity,MyMessageDetailActivity.class);
				intent.putExtra("messagesId", item.getMessagesId());
				activity.startActivity(intent);
			}
		});
	}
}
