/*
 * Renders the items of one macro news date group, each as a title plus tag-stripped content, and
 * opens InformationDetailActivity for the tapped item. MacroscopicAdapter creates one instance per
 * group row and passes the group's list to MyBaseAdapter.
 */
package com.example.adapter.index.information;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.IndexInformationList8;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.information.InformationDetailActivity;

import java.util.List;

public class MacroscopicItemAdapter extends MyBaseAdapter<IndexInformationList8> {
    public MacroscopicItemAdapter(Context context, List<IndexInformationList8> mDatas) {
        super(context, mDatas,R.layout.fragment_macroscopic_list_item);
    }

    @Override
    public void holdItem(ViewHolder holder, final IndexInformationList8 list, final Context context, int position) {
        TextView tv_fragment_macroscopic_list_item_title = (TextView) holder.getView(R.id.tv_fragment_macroscopic_list_item_title);
        TextView tv_fragment_macroscopic_list_item_content = (TextView) holder.getView(R.id.tv_fragment_macroscopic_list_item_content);
        LinearLayout ll_fragment_macroscopic_list_item = (LinearLayout) holder.getView(R.id.ll_fragment_macroscopic_list_item);
        // Content must be non-null. The non-greedy pattern removes each <...> tag, then
        // Html.fromHtml decodes what is left, so <p>A &amp; B</p> becomes A & B. A tag that spans
        // a line break is not matched, because . excludes newlines.
        String str=list.getContent().replaceAll("\\<.*?>","");
        tv_fragment_macroscopic_list_item_content.setText(Html.fromHtml(str));
        tv_fragment_macroscopic_list_item_title.setText(list.getTitle());
        // The listener captures this row's item, so the detail screen gets the id, title, image
        // and fixed section title of the item that was tapped.
        ll_fragment_macroscopic_list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, InformationDetailActivity.class);
                intent.putExtra("shareTitle",list.getTitle());
                intent.putExtra("informationId", list.getId());
                intent.putExtra("imgUrl", list.getImgurl());
                intent.putExtra("title", "宏观");
                // The content preview is the raw content, tags included, cut to its first 40
                // characters.
                if(list.getContent().length()>40){
                    intent.putExtra("content", list.getContent().substring(0, 40));
                }else{
                    intent.putExtra("content", list.getContent());
                }

                context.startActivity(intent);
            }
        });
    }
}
