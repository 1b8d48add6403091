/*
 * Hosts a QuotedFragment under a title bar reading "拟挂牌企业", with the action text hidden and the
 * back button finishing the activity.
 */
package com.example.gujb_mobile.dataCenter;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.fragment.index.QuotedFragment;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;

public class ListedCompaniesActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private TextView action;
    private ImageButton ib_dongmq_fatie_back;

    private FragmentManager fm = null;
    private FragmentTransaction ft = null;
    private QuotedFragment quotedFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_listed_companies);
        initView();
    }

    /**
     * The platform android.app FragmentManager is deprecated, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    public void initView() {
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);

        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);

        title.setText("拟挂牌企业");
        action.setVisibility(View.GONE);
        ib_dongmq_fatie_back.setOnClickListener(this);

        fm = getFragmentManager();
        ft = fm.beginTransaction();
        // The first call always creates the fragment; the check only keeps an existing instance if
        // initView runs again.
        if (quotedFragment == null) {
            quotedFragment = new QuotedFragment();
        }

        // replace swaps out any fragment already in listed_companies_content.
        ft.replace(R.id.listed_companies_content, quotedFragment);
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
        }
    }
}
