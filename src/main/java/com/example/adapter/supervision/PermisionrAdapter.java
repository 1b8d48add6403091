/*
 * Renders one flat list of maps as three row kinds, chosen by the string value of ParentId. Type
 * "0" is a title header. Type "1" is a title with a count, and tapping the whole row reports to
 * OnRecycleItemClickListener. Type "2" is an applicant with name, phone and time plus no/yes
 * controls that report to ClickEvent.disagree and ClickEvent.agree. getItemViewType picks the
 * kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder applies the same
 * rule again to cast the holder and fill it. The caller supplies the list with setmDatas and both
 * listeners before any tap; the click handlers call the listeners directly.
 */
package com.example.adapter.supervision;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.listener.OnRecycleItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PermisionrAdapter extends RecyclerView.Adapter {
    /**
     * The three view-type values act as case labels in both onCreateViewHolder and
     * onBindViewHolder, so they must stay distinct.
     */
    private static final int VIEW_TYPE_ONE = 0;
    private static final int VIEW_TYPE_TWO = 1;
    private static final int VIEW_TYPE_THTEE = 2;

    private Context mContext;
    /**
     * Starts as an empty list so the adapter reports zero rows before any data arrives.
     */
    private List<Map<String,Object>> mDatas = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnRecycleItemClickListener mOnItemClickListener;
    private ClickEvent mClickEvent;

    public void setClickEvent(ClickEvent clickEvent){
        this.mClickEvent = clickEvent;
    }

    public interface ClickEvent{
        void agree(int posistion);
        void disagree(int posistion);
    }

    public PermisionrAdapter(Context context){
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference, so later edits the caller makes to that list are what
     * gets bound. This method does not notify RecyclerView, so the caller must call a notify
     * method afterwards.
     */
    public void setmDatas(List<Map<String, Object>> mDatas) {
        this.mDatas = mDatas;
    }

    public void setmOnItemClickListener(OnRecycleItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // ParentId is compared as a string, and a missing key throws. For example "1" gives
        // VIEW_TYPE_TWO, and any unmatched value such as "3" falls through to the header type.
        if (mDatas.get(position).get("ParentId").toString().equals("0")){
            return VIEW_TYPE_ONE;
        }else if (mDatas.get(position).get("ParentId").toString().equals("1")){
            return VIEW_TYPE_TWO;
        }else if (mDatas.get(position).get("ParentId").toString().equals("2")){
            return VIEW_TYPE_THTEE;
        }
        return VIEW_TYPE_ONE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each value getItemViewType can return has a case below, so a holder is always built.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType){
            case VIEW_TYPE_ONE:
                viewHolder = new ViewHolderOne(mInflater.inflate(R.layout.item_supervision_permision_01,parent,false));
                break;
            case VIEW_TYPE_TWO:
                viewHolder = new ViewHolderTwo(mInflater.inflate(R.layout.item_supervision_permision_02,parent,false));
                break;
            case VIEW_TYPE_THTEE:
                viewHolder = new ViewHolderThree(mInflater.inflate(R.layout.item_supervision_permision_03,parent,false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Map<String,Object> map = mDatas.get(position);
        // The same ParentId rule is applied again here, so each case casts to the holder class
        // that was inflated for that type.
        switch (getItemViewType(position)){
            case VIEW_TYPE_ONE:
                ((ViewHolderOne)holder).tv_item_supervision_permision_01.setText(map.get("TITLE").toString());
                break;
            case VIEW_TYPE_TWO:
                ViewHolderTwo vh2 = ((ViewHolderTwo)holder);
                vh2.tv_item_supervision_permision_01.setText(map.get("TITLE").toString());
                // The count is shown through toString; for example an Integer 5 displays as "5".
                vh2.tv_item_supervision_permision_more.setText(map.get("count").toString());
                // The whole row is the tap target, and it passes the position captured at bind
                // time.
                vh2.rl_supervision_permision_02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(v,position);
                    }
                });
                break;
            case VIEW_TYPE_THTEE:
                ViewHolderThree vh3 = ((ViewHolderThree)holder);
                vh3.tv_item_supervision_permision_03_name.setText(map.get("REAL_NAME").toString());
                vh3.tv_item_supervision_permision_03_phone.setText(map.get("PHONE").toString());
                vh3.tv_item_supervision_permision_03_time.setText(map.get("TIME").toString());
                // Both controls pass the bind-time position, and the caller looks the row up in
                // its own list.
                vh3.tv_item_supervision_permision_03_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mClickEvent.disagree(position);
                    }
                });
                vh3.tv_item_supervision_permision_03_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mClickEvent.agree(position);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list set through setmDatas is treated as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Holder for header rows, which carry only a title.
     */
    public static class ViewHolderOne extends RecyclerView.ViewHolder{
        private TextView tv_item_supervision_permision_01;
        public ViewHolderOne(View itemView) {
            super(itemView);
            tv_item_supervision_permision_01 = (TextView) itemView.findViewById(R.id.tv_item_supervision_permision_01);
        }
    }

    /**
     * Holder for count rows. The RelativeLayout receives the click, and the two TextViews show the
     * title and the count.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder{
        private RelativeLayout rl_supervision_permision_02;
        private TextView tv_item_supervision_permision_01;
        private TextView tv_item_supervision_permision_more;
        public ViewHolderTwo(View itemView) {
            super(itemView);
            rl_supervision_permision_02 = (RelativeLayout) itemView.findViewById(R.id.rl_supervision_permision_02);
            tv_item_supervision_permision_01 = (TextView) itemView.findViewById(R.id.tv_item_supervision_permision_01);
            tv_item_supervision_permision_more = (TextView) itemView.findViewById(R.id.tv_item_supervision_permision_more);
        }
    }

    /**
     * Holder for applicant rows: three text fields plus the disagree (no) and agree (yes)
     * controls.
     */
    public static class ViewHolderThree extends RecyclerView.ViewHolder{
        private TextView tv_item_supervision_permision_03_name;
        private TextView tv_item_supervision_permision_03_phone;
        private TextView tv_item_supervision_permision_03_time;
        private TextView tv_item_supervision_permision_03_no;
        private TextView tv_item_supervision_permision_03_yes;
        public ViewHolderThree(View itemView) {
            super(itemView);
            tv_item_supervision_permision_03_name = (TextView) itemView.findViewById(R.id.tv_item_supervision_permision_03_name);
            tv_item_supervision_permision_03_time = (TextView) itemView.findViewById(R.id.tv_item_supervision_permision_03_time);
            tv_item_supervision_permision_03_phone = (TextView) itemView.findViewById(R.id.tv_item_supervision_permision_03_phone);
            tv_item_supervision_permision_03_no = (TextView) itemView.findViewById(R.id.tv_item_supervision_permision_03_no);
            tv_item_supervision_permision_03_yes = (TextView) itemView.findViewById(R.id.tv_item_supervision_permision_03_yes);
        }
    }
}
