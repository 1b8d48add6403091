/*
 * Binds one top-level comment per map item and nests a reply list inside it, built by a fresh
 * MicroRoadshowCommentItemAdapter from the item's "mMap" list. The reply button is shown only when
 * the viewing user's id matches the dongmi id, so setUserId and setDongmiId must be called before
 * rows are bound. Taps on that button are passed, with the row position, to the registered
 * ItemOnClickListener.
 */
package com.example.adapter.index;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;
import com.example.view.ListViewForScrollView;

import java.util.List;
import java.util.Map;

/**
 * 微路演公司详情评论Adapter
 */
public class MicroRoadshowCommentAdapter extends MyBaseAdapter<Map<String,Object>>{
    /**
     * Compared with userId on every bind. Changing either value after rows are drawn affects only
     * rows bound afterwards.
     */
    private String dongmiId;
    private String userId;

    public MicroRoadshowCommentAdapter(Context context) {
        super(context, R.layout.item_micro_roadshow_comment);
    }

    public void setDongmiId(String dongmiId) {
        this.dongmiId = dongmiId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    @Override
    public void holdItem(ViewHolder holder, Map<String, Object> map, final Context context, final int position) {

        TextView mTvTime  = (TextView) holder.getView(R.id.tv_item_micro_roadshow_comment_time);
        TextView mTvMc = (TextView) holder.getView(R.id.tv_item_micro_roadshow_comment_mc);
        TextView mTvContent = (TextView) holder.getView(R.id.tv_item_micro_roadshow_comment_content);
        ImageView mIvHead = (ImageView) holder.getView(R.id.iv_item_micro_roadshow_comment_img);
        TextView mTvHf = (TextView) holder.getView(R.id.tv_item_micro_roadshow_comment_hf);
        ListViewForScrollView mLvList = (ListViewForScrollView) holder.getView(R.id.lv_item_micro_roadshow_comment_list);

        // A new nested adapter is created on each bind, so a recycled row never keeps the previous
        // comment's replies.
        MicroRoadshowCommentItemAdapter mAdapter = new MicroRoadshowCommentItemAdapter(context);
        List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("mMap");
        mAdapter.setmDatas(list);
        mLvList.setAdapter(mAdapter);

        // An empty or null userId hides the button, even when dongmiId is empty as well.
        if(!TextUtils.isEmpty(userId) && userId.equals(dongmiId)) {
            mTvHf.setVisibility(View.VISIBLE);
        }else{
            mTvHf.setVisibility(View.GONE);
        }
        String mtvMc = Utils.getString(map.get("COMMENTUSERNAME").toString(),"--");
        mTvMc.setText(mtvMc);
        String time = Utils.getString(map.get("COMMENTTIME").toString(),"--");
        if(time.equals("--")){
            mTvTime.setText(time);
        }else {
            // Keeps the first 16 characters of COMMENTTIME. Any value other than "--" that is
            // shorter than 16 characters throws StringIndexOutOfBoundsException.
            mTvTime.setText(time.substring(0,16));
        }
        String content = Utils.getString(map.get("COMMENT_CONTENT").toString(),"--");
        mTvContent.setText(content);
        String img = Utils.getString(map.get("IMAGE_PATH").toString(),"--");
        // 获取头像
        if(!"--".equals(img)) {
            Utils.getImg(context, "https://www.market-info.example/" + img, mIvHead, "dp");
        }

        mTvHf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set before the button is tapped. position is the row index
                // captured at bind time.
                mItemOnClickListener.itemOnClickListener(view,position);
            }
        });

    }
    private ItemOnClickListener mItemOnClickListener;
    public void setmItemOnClickListener(ItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }
    public interface ItemOnClickListener {
        void itemOnClickListener(View view, int position);
    }
}
