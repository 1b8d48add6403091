/*
 * Binds one bonus-list row from a QuotedJRFenHong item onto the activity_quoted_info_bonus layout,
 * which MyBaseAdapter receives through the constructor. holdItem first sets two badge buttons from
 * the layer type and the zouShiOrXieYi flag. It then copies the company name, assignee, company
 * code and scheme type straight into four text views.
 */
package com.example.adapter.quoted;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.quoted.QuotedJRFenHong;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

public class QuotedBonusAdapter extends MyBaseAdapter<QuotedJRFenHong> {

    /**
     * Only the context is taken; the row layout is fixed, so each instance renders this one row
     * shape.
     */
    public QuotedBonusAdapter(Context context) {
        super(context, R.layout.activity_quoted_info_bonus);
    }

    @Override
    public void holdItem(ViewHolder holder,QuotedJRFenHong item,Context context,int position) {
        TextView tv_quoted_info_bonus_name = holder.getView(R.id.tv_quoted_info_bonus_name);
        TextView tv_quoted_info_bonus_type = holder.getView(R.id.tv_quoted_info_bonus_type);
        TextView tv_quoted_info_bonus_fa = holder.getView(R.id.tv_quoted_info_bonus_fa);
        TextView tv_quoted_info_bonus_code = holder.getView(R.id.tv_quoted_info_bonus_code);
        Button bt_quoted_info_bonus_zouShiOrXieYi = holder.getView(R.id.bt_quoted_info_bonus_zouShiOrXieYi);
        Button bt_quoted_info_bonus_fenCeng = holder.getView(R.id.bt_quoted_info_bonus_fenCeng);
        // 分层
        String fenceng = Utils.getString(item.getFenCengType(),"--");
        // A "--" result from Utils.getString hides the layer badge; "创新层" gives "创" on
        // chuangxin_button, and any other value, whatever its text, gives "基" on jichu_button.
        if (!"--".equals(fenceng)) {
            if ("创新层".equals(fenceng)) {
                bt_quoted_info_bonus_fenCeng.setText("创");
                bt_quoted_info_bonus_fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
                // Visibility is reset to VISIBLE on every bind because rows are reused, and an
                // earlier item may have left the badge GONE.
                bt_quoted_info_bonus_fenCeng.setVisibility(View.VISIBLE);
            }else {
                bt_quoted_info_bonus_fenCeng.setText("基");
                bt_quoted_info_bonus_fenCeng.setBackgroundResource(R.drawable.jichu_button);
                bt_quoted_info_bonus_fenCeng.setVisibility(View.VISIBLE);
            }
        }else {
            bt_quoted_info_bonus_fenCeng.setVisibility(View.GONE);
        }
        // 做市 协议
        String zouShiOrXieYi = Utils.getString(item.getZouShiOrXieYi(),"--");
        if (!"--".equals(zouShiOrXieYi)) {
            // Only the exact string "true" shows "做市"; any other value except "--", such as
            // "false", shows "协议", and both share one background.
            if ("true".equals(zouShiOrXieYi)) {
                bt_quoted_info_bonus_zouShiOrXieYi.setText("做市");
            }else {
                bt_quoted_info_bonus_zouShiOrXieYi.setText("协议");
            }
            bt_quoted_info_bonus_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
            bt_quoted_info_bonus_zouShiOrXieYi.setVisibility(View.VISIBLE);
        }else {
            bt_quoted_info_bonus_zouShiOrXieYi.setVisibility(View.GONE);
        }
        // 公司名称
        tv_quoted_info_bonus_name.setText(item.getCompanyName());
        // 受让方
        tv_quoted_info_bonus_type.setText(item.getAssignee());
        // 公司代码
        tv_quoted_info_bonus_code.setText(item.getCompanycode());
        // 方案类型
        tv_quoted_info_bonus_fa.setText(item.getSchemetype());
    }
}
