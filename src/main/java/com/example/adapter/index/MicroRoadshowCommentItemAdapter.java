/*
 * Renders one reply as a single styled line, built as an HTML string and turned into colored spans
 * by Html.fromHtml.
 */
package com.example.adapter.index;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

/**
 * 微路演公司详情评论回复的Adapter
 */
public class MicroRoadshowCommentItemAdapter extends MyBaseAdapter<Map<String,Object>>{
    public MicroRoadshowCommentItemAdapter(Context context) {
        super(context, R.layout.item_micro_roadshow_comment_item);
    }

    @Override
    public void holdItem(ViewHolder holder, Map<String, Object> map, Context context, int position) {

        TextView mTvContent  = (TextView) holder.getView(R.id.tv_item_micro_roadshow_comment_item_content);

        String replyUserName = Utils.getString(map.get("REPLYUSERNAME").toString(), "--");
        // With a reply target, the line reads USERNAME, the word 回复 padded with non-breaking
        // spaces, REPLYUSERNAME, then the content. Names are colored #4c90f9 and the content
        // #666666.
        if(!"--".equals(replyUserName)){
            mTvContent.setText(Html.fromHtml("<font color=\"#4c90f9\">" + map.get("USERNAME").toString() + "</font>"
                    + "<font color=\"black\">&nbsp;&nbsp;回复&nbsp;&nbsp;</font>"
                    + "<font color=\"#4c90f9\">" + map.get("REPLYUSERNAME").toString() + "</font>"
                    + "<font color=\"#666666\">：" + map.get("COMMENT_CONTENT").toString() + "</font>"));
        }else{
            // Without a reply target, the line is just USERNAME followed by the content. USERNAME
            // and COMMENT_CONTENT must be present in both branches, since toString is called on
            // them directly.
            mTvContent.setText(Html.fromHtml("<font color=\"#4c90f9\">" + map.get("USERNAME").toString() + "</font>"
                    + "<font color=\"#666666\">：" + map.get("COMMENT_CONTENT").toString() + "</font>"));
        }

    }
}
