/*
 * Fills one row of six text views from a NiGuaPaiJinDu item: end date, status, main underwriter,
 * legal advisor, accounting firm and the isComitfiance value. Each value passes through
 * Utils.getString with "--" given as the fallback. The company name itself is left to
 * QuotedListedCompaniesLeftAdapter.
 */
package com.example.adapter.quoted;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.quoted.NiGuaPaiJinDu;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

public class QuotedListedCompaniesRightAdapter extends MyBaseAdapter<NiGuaPaiJinDu> {

    public QuotedListedCompaniesRightAdapter(Context context) {
        super(context, R.layout.fragment_quoted_listed_companies_item);
    }

    @Override
    public void holdItem(ViewHolder holder, NiGuaPaiJinDu item, Context context, int position) {
        TextView itemQuotedListedCompaniesTime = (TextView) holder.getView(R.id.item_quoted_listed_companies_time);
        TextView itemQuotedListedCompaniesJd = (TextView) holder.getView(R.id.item_quoted_listed_companies_jd);
        TextView itemQuotedListedCompaniesQs = (TextView) holder.getView(R.id.item_quoted_listed_companies_qs);
        TextView itemQuotedListedCompaniesLs = (TextView) holder.getView(R.id.item_quoted_listed_companies_ls);
        TextView itemQuotedListedCompaniesKj = (TextView) holder.getView(R.id.item_quoted_listed_companies_kj);
        TextView itemQuotedListedCompaniesFx = (TextView) holder.getView(R.id.item_quoted_listed_companies_fx);

        // Every field uses the same "--" default, so a new column should go through
        // Utils.getString the same way to keep the row consistent.
        itemQuotedListedCompaniesTime.setText(Utils.getString(item.getEndDate(), "--"));
        itemQuotedListedCompaniesJd.setText(Utils.getString(item.getStatus(), "--"));
        itemQuotedListedCompaniesQs.setText(Utils.getString(item.getMainunderWriter(), "--"));
        itemQuotedListedCompaniesLs.setText(Utils.getString(item.getLegaladvisor(), "--"));
        itemQuotedListedCompaniesKj.setText(Utils.getString(item.getAccountingfirm(), "--"));
        itemQuotedListedCompaniesFx.setText(Utils.getString(item.getIsComitfiance(), "--"));
    }
}
