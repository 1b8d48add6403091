/*
 * Shows hot comments on an information detail page, one item_market_comment row per comment with
 * avatar, nickname, time and text. The count given to the constructor caps how many rows the list
 * reports.
 */
package com.example.adapter.index.information;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.information.InformationCommentList;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

/**
 * @Description 网页详情 热门评论 adapter
 */
public class InformationCommentAdapter extends
        MyBaseAdapter<InformationCommentList> {
    /**
     * Row cap set at construction; 0 means no cap.
     */
    private int conut;

    public InformationCommentAdapter(Context context, int conut) {
        super(context, R.layout.item_market_comment);
        this.conut = conut;
    }

    @Override
    public int getCount() {
        // The count is the list size limited by conut. With conut 3, ten comments give 3 rows and
        // two comments give 2. With conut 0 every comment shows, and a null list gives 0.
        if (getmDatas() == null) {
            return 0;
        } else if (conut == 0) {
            return getmDatas().size();
        } else if (getmDatas().size() > conut) {
            return conut;
        } else {
            return getmDatas().size();
        }

    }

    @Override
    public void holdItem(ViewHolder holder, InformationCommentList list,
                         Context context, int index) {
        TextView tv_market_list_item_time = (TextView) holder
                .getView(R.id.tv_market_list_item_time);//评论时间
        TextView tv_market_list_item_mc = (TextView) holder
                .getView(R.id.tv_market_list_item_mc);//用户昵称
        TextView tv_market_list_item_content = (TextView) holder
                .getView(R.id.tv_market_list_item_content);//评论内容
        ImageView iv_market_comment_list_item_img = (ImageView) holder
                .getView(R.id.iv_market_comment_list_item_img);//用户头像
        tv_market_list_item_mc.setText(Utils.getString(list.getUser_name(),"--"));
        String time = Utils.getString(list.getCreatetime(), "--");
        // Times longer than 16 characters keep only their first 16, which drops the seconds of a
        // yyyy-MM-dd HH:mm:ss value.
        if (!"--".equals(time) && time.length() > 16) {
            time = time.substring(0, 16);
        }
        tv_market_list_item_time.setText(time);
        tv_market_list_item_content.setText(Utils.getString(list.getContent(),"--"));
        // The avatar passes "dp" as the last getImg argument, where the news rows pass an empty
        // string.
        Utils.getImg(context, list.getUser_img(),
                iv_market_comment_list_item_img, "dp");
    }

}
