/*
 * Binds forum post rows from SbList items: title, HTML-rendered content, creation time cut to
 * minutes, and read and comment counts in parentheses. Tapping a row opens MarketCommentActivity.
 * It passes the post serialized in a Bundle, plus the bar name, support count, bar id and an
 * "addPost" marker of "sanbToday".
 */
package com.example.adapter.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.market.sb.SbList;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketCommentActivity;
import com.example.util.Utils;

/**
 * 帖子item adapter
 * 
 * 
 */
public class MarketBoardAdapter extends MyBaseAdapter<SbList> {

	

	public MarketBoardAdapter(Context context) {
		super(context, R.layout.fragment_sb_list_item);
		
	}

	@Override
	public void holdItem(ViewHolder holder, final SbList item, final Context context,
			int position) {
		TextView tv_fragment_sb_list_item_name = holder.getView(R.id.tv_fragment_sb_list_item_name);
		TextView tv_fragment_sb_list_item_content = holder.getView(R.id.tv_fragment_sb_list_item_content);
		TextView tv_fragment_sb_list_item_yds = holder.getView(R.id.tv_fragment_sb_list_item_yds);
		TextView tv_fragment_sb_list_item_pls = holder.getView(R.id.tv_fragment_sb_list_item_pls);
		
		TextView tv_fragment_sb_list_time = holder.getView(R.id.tv_fragment_sb_list_time);
		LinearLayout ll_fragment_sb_list_item = holder.getView(R.id.ll_fragment_sb_list_item);
		
		
		// The time view is set here with the raw value, then overwritten below with the trimmed
		// one.
		tv_fragment_sb_list_time.setText(item.getPost().getCreateTime());
		tv_fragment_sb_list_item_name.setText(item.getPost().getTitle());
		
		// Html.fromHtml turns the content markup into styled text instead of showing the tags.
		tv_fragment_sb_list_item_content.setText(Html.fromHtml(item.getPost().getContent()));
		
		//时间
		String time = Utils.getString(item.getPost().getCreateTime(),"--");
		// A "yyyy-MM-dd HH:mm:ss" value (19 characters) is cut to its first 16, "yyyy-MM-dd
		// HH:mm". The "--" fallback and strings of 16 or fewer characters pass through unchanged.
		if(!"--".equals(time) && time.length()>16){
			time = time.substring(0, 16);
		}
		tv_fragment_sb_list_time.setText(time);
		
		// Counts render in parentheses, e.g. 42 reads show "(42)".
		tv_fragment_sb_list_item_yds.setText("("+item.getPost().getReadNum()+")");
		tv_fragment_sb_list_item_pls.setText("("+item.getPost().getCommentNum()+")");
		
		// The item is captured as final, so the click always sends the post this row was bound
		// with.
		ll_fragment_sb_list_item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,MarketCommentActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("post", item.getPost());
				intent.putExtras(bundle);
				intent.putExtra("mingc", item.getBarName());
				intent.putExtra("zs", item.getPost().getSupportNum());
				intent.putExtra("barId", item.getBarId());
				intent.putExtra("addPost", "sanbToday");
				context.startActivity(intent);
			}
		});
		
	}

}
