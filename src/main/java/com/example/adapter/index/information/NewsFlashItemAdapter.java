/*
 * Binds each IndexInformationList8 to a timeline-style news-flash row showing its title, a clock
 * time cut from the system time, and the connector lines under the dot. Tapping the row opens
 * InformationDetailActivity. The lineshow flag, set through setLineshow, decides only how the
 * final row's line is drawn, so set it before the list is bound.
 */
package com.example.adapter.index.information;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.IndexInformationList8;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.information.InformationDetailActivity;

public class NewsFlashItemAdapter extends MyBaseAdapter<IndexInformationList8> {

	/**
	 * When true, the last row draws the full-height line; when false, the last row draws no line
	 * at all.
	 */
	private boolean lineshow;
	
	public void setLineshow(boolean lineshow) {
		this.lineshow = lineshow;
	}

	public NewsFlashItemAdapter(Context context) {
		super(context, R.layout.newsflash_list_item);

	}

	@Override
	public void holdItem(ViewHolder holder, final IndexInformationList8 item,
			final Context context, int i) {
		 TextView tv_newsflash_item_content = holder.getView(R.id.tv_newsflash_item_content);//内容
		 View view_line_match=holder.getView(R.id.view_line_match);//圆点下面的线
		 View view_line_wrap=holder.getView(R.id.view_line_wrap);//圆点下面的线
		 TextView tv_newsflash_list_item_time = holder.getView(R.id.tv_newsflash_list_item_time);//时间
		 RelativeLayout newsflash_list_item = holder.getView(R.id.newsflash_list_item);//条目
		 tv_newsflash_item_content.setText(item.getTitle());
		 
		 // Takes the characters at indices 11 to 15, which for a yyyy-MM-dd HH:mm:ss value is
		 // HH:mm, so the string must hold at least 16 characters.
		 tv_newsflash_list_item_time.setText(item.getSystemTime().substring(11,16));
		 
		 
		 // Rows other than the last, at position size minus one, always show the short line
		 // whatever lineshow is.
		 if (lineshow) {
			 if (i==getmDatas().size()-1) {
				 view_line_match.setVisibility(View.VISIBLE);
				 view_line_wrap.setVisibility(View.GONE);
			}else {
				view_line_match.setVisibility(View.GONE);
				view_line_wrap.setVisibility(View.VISIBLE);
			}
		}else {
			 if (i==getmDatas().size()-1) {
				 view_line_match.setVisibility(View.GONE);
				 view_line_wrap.setVisibility(View.GONE);
			}else {
				view_line_match.setVisibility(View.GONE);
				view_line_wrap.setVisibility(View.VISIBLE);
			}
		}
		 // The listener captures the item bound here, so a recycled row opens the item it
		 // currently shows.
		 newsflash_list_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(context,InformationDetailActivity.class);
				intent.putExtra("shareTitle", item.getTitle());
				intent.putExtra("informationId", item.getId());
				intent.putExtra("imgUrl",item.getImgurl());
				intent.putExtra("title", "快讯");
				// Content longer than 40 characters is cut to its first 40, so 55 characters are
				// sent as 40 while 40 or fewer are sent whole.
				if(item.getContent().length()>40)
					intent.putExtra("content", item.getContent().substring(0,40));
				else
					intent.putExtra("content", item.getContent());
				context.startActivity(intent);
			}
		});
	}

}
