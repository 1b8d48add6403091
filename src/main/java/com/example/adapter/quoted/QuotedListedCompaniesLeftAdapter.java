/*
 * Shows only the company name of each NiGuaPaiJinDu item in item_quoted_listed_companies_left,
 * while QuotedListedCompaniesRightAdapter binds the remaining fields of the same type.
 */
package com.example.adapter.quoted;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.quoted.NiGuaPaiJinDu;
import com.example.gujb_mobile.R;

public class QuotedListedCompaniesLeftAdapter extends MyBaseAdapter<NiGuaPaiJinDu> {

    public QuotedListedCompaniesLeftAdapter(Context context) {
        super(context,R.layout.item_quoted_listed_companies_left);
    }

    @Override
    public void holdItem(ViewHolder holder,NiGuaPaiJinDu item,Context context,int position) {
        TextView itemFragmentQuotedListedCompaniesCompany = (TextView)holder.getView(R.id.item_fragment_quoted_listed_companies_company);
        // The name is set as returned, with no "--" fallback, unlike the right-hand adapter.
        itemFragmentQuotedListedCompaniesCompany.setText(item.getCompanyName());
    }
}
