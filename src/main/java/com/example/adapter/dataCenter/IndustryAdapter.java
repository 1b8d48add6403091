package com.example.adapter.dataCenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adapter.SectionedRecyclerView.SectionedRecyclerViewAdapter;
import com.example.entity.dataCenter.IndustryInfo;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.ArrayList;

/**
 * <p>行业详情</p>
 */
public class IndustryAdapter extends SectionedRecyclerViewAdapter<IndustryAdapter.ViewHolderOne, IndustryAdapter.ViewHolderTwo, RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Expanded state per section index. Section 0 is always forced open. Every other section
     * starts collapsed because SparseBooleanArray.get returns false for missing keys.
     */
    private SparseBooleanArray mBooleanMap;
    /**
     * Public and can be null until setData is called. getSectionCount treats null as zero
     * sections.
     */
    public ArrayList<IndustryInfo> allTagList;
    private boolean isEdit = false;
    private ItemOnClickListener mOnItemClickListener;

    public IndustryAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        mBooleanMap = new SparseBooleanArray();
    }

    public void setEdit(boolean isEdit){
        this.isEdit = isEdit;
    }

    public void setmOnItemClickListener(ItemOnClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setData(ArrayList<IndustryInfo> tagList){
        this.allTagList = tagList;
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionCount() {
        return allTagList == null?0:allTagList.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        int itemCount = 0;
        ArrayList<IndustryInfo.TagInfo> tagInfos;
        // Runs before the null check on allTagList further down, but it is only reached when
        // getSectionCount returned more than zero.
        tagInfos = allTagList.get(section).getTagInfoList();
        if (tagInfos != null && tagInfos.size() > 0){
            itemCount = tagInfos.size();
        }
        if(section==0){
            mBooleanMap.put(section,true);
        }
        // A collapsed section reports zero items, so only its header is drawn. The tags stay in
        // allTagList.
        if (!mBooleanMap.get(section)) {
            itemCount = 0;
        }
        return allTagList == null?0:itemCount;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected ViewHolderOne onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_industry_item, parent, false);
        return new ViewHolderOne(view);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected ViewHolderTwo onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_item_grid, parent, false);
        return new ViewHolderTwo(view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(final ViewHolderOne holder, final int section) {
        holder.tv_industry_titile.setText(allTagList.get(section).getYIJI());
        // The "我的关注" section at index 0 hides its expand arrow. It can still be toggled by a tap,
        // but it reopens on the next count because section 0 is forced open.
        if (section==0 && allTagList.get(section).getYIJI().equals("我的关注")){
            holder.iv_industry.setVisibility(View.GONE);
        }else {
            holder.iv_industry.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips this section's expand state and rebinds everything. The arrow is redrawn
                // from the new state on that rebind.
                boolean expand = mBooleanMap.get(section);
                holder.iv_industry.setImageResource(expand? R.drawable.up : R.drawable.down);
                mBooleanMap.put(section, !expand);
                IndustryAdapter.this.notifyDataSetChanged();
            }
        });
        holder.iv_industry.setImageResource(mBooleanMap.get(section)? R.drawable.up : R.drawable.down);
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {
    }

    @Override
    protected void onBindItemViewHolder(ViewHolderTwo viewHolderTwo, final int section, final int position) {
        // position is the index inside the section's own tag list, not the adapter position.
        final IndustryInfo.TagInfo info = allTagList.get(section).getTagInfoList().get(position);

        if (!isEdit){
            viewHolderTwo.iv_item_manager_delete.setVisibility(View.GONE);
        }else {
            viewHolderTwo.iv_item_manager_delete.setVisibility(View.VISIBLE);
            // In edit mode, STATUS "0" shows an add icon and any other value shows a delete icon.
            // A null STATUS throws here.
            if (info.getSTATUS().equals("0")){
                viewHolderTwo.iv_item_manager_delete.setImageResource(R.drawable.manager_add);
            }else {
                viewHolderTwo.iv_item_manager_delete.setImageResource(R.drawable.manager_delete);
            }
        }

        viewHolderTwo.tv_item_manager_content.setText(info.getERJI());

        viewHolderTwo.tv_item_manager_count.setText("(" + info.getCOUNT() + ")");
        viewHolderTwo.tv_item_manager_count.setText("(" + info.getCOUNT() + ")");
        viewHolderTwo.tv_item_manager_count.setVisibility(View.VISIBLE);

        Utils.getImg(mContext, info.getIMGURL(), viewHolderTwo.iv_item_manager_icon, "tx");

        viewHolderTwo.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Throws if no listener was set with setmOnItemClickListener.
                mOnItemClickListener.itemOnClickListener(view,section,position);
            }
        });
    }

    public static class ViewHolderTwo extends RecyclerView.ViewHolder {

        private TextView tv_item_manager_content;
        private ImageView iv_item_manager_icon;
        private TextView tv_item_manager_count;
        private ImageView iv_item_manager_delete;

        public ViewHolderTwo(View view) {
            super(view);

            tv_item_manager_content = view.findViewById(R.id.tv_item_manager_content);
            tv_item_manager_count = view.findViewById(R.id.tv_item_manager_count);
            iv_item_manager_icon = view.findViewById(R.id.iv_item_manager_icon);
            iv_item_manager_delete = view.findViewById(R.id.iv_item_manager_delete);
        }
    }

    /**
     * header
     */
    public static class ViewHolderOne extends RecyclerView.ViewHolder {
        private TextView tv_industry_titile;
        private ImageView iv_industry;

        public ViewHolderOne(View itemView) {
            super(itemView);
            this.tv_industry_titile = (TextView) itemView.findViewById(R.id.tv_industry_titile);
            iv_industry = (ImageView) itemView.findViewById(R.id.iv_industry);
        }
    }

    public interface ItemOnClickListener {
        void itemOnClickListener(View view, int section,int position);
    }
}
