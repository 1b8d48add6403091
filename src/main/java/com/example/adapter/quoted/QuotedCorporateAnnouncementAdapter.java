/*
 * Fills a company-announcement row from a NiGuaPaiBang item with the company name, shortened when
 * long, and the notice date as given.
 */
package com.example.adapter.quoted;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.quoted.NiGuaPaiBang;
import com.example.gujb_mobile.R;

/**
 * 公司公告
 */
public class QuotedCorporateAnnouncementAdapter extends MyBaseAdapter<NiGuaPaiBang> {

    public QuotedCorporateAnnouncementAdapter(Context context) {
        super(context, R.layout.fragment_quoted_corporate_announcement_item);
    }

    @Override
    public void holdItem(ViewHolder holder, NiGuaPaiBang item, Context context, int position) {
        TextView fragmentQuotedCorporateAnnouncementItemCompany = holder.getView(R.id.fragment_quoted_corporate_announcement_item_company);
        TextView fragmentQuotedCorporateAnnouncementItemTime = holder.getView(R.id.fragment_quoted_corporate_announcement_item_time);

        String company = item.getCompanyName();
        // Names over 16 characters keep the first 16 and gain "...". A 20-character name shows 16
        // characters plus "...", 19 in all, while a name of exactly 16 is shown whole.
        if(company.length() > 16) {
            company = company.substring(0,16) + "...";
        }

        fragmentQuotedCorporateAnnouncementItemCompany.setText(company);
        // The date string is set without formatting or a fallback.
        fragmentQuotedCorporateAnnouncementItemTime.setText(item.getNoticeDate());
    }
}
