/*
 * Binds each hot question row from a map. The ISSUE and USER_NAME values go into two TextViews,
 * and the USER_IMG value is loaded into a RoundImageView through Utils.getImg.
 */
package com.example.adapter.index.hotCorporate;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;
import com.example.view.RoundImageView;

import java.util.Map;

public class HotQuestionAdapter extends MyBaseAdapter<Map<Object, String>>{

	public HotQuestionAdapter(Context context) {
		super(context, R.layout.item_hot_question);
	}

	@Override
	public void holdItem(ViewHolder holder, final Map<Object, String> bean, final Context context, final int position) {
		TextView tv_hot_question_title = (TextView)holder.getView(R.id.tv_hot_question_title);
		TextView tv_hot_question_name = (TextView)holder.getView(R.id.tv_hot_question_name);
		RoundImageView riv_hot_question_img = (RoundImageView)holder.getView(R.id.riv_hot_question_img);
		
		
		// Values are bound as stored, so a missing ISSUE, USER_NAME or USER_IMG key
		// binds as empty text.
		tv_hot_question_title.setText(bean.get("ISSUE"));
		tv_hot_question_name.setText(bean.get("USER_NAME"));
		// A missing image key becomes an empty string before the call, so Utils.getImg never
		// receives null from this adapter.
		String userImg = bean.get("USER_IMG");
		Utils.getImg(context, userImg == null ? "" : userImg, riv_hot_question_img, "");
	}
}
