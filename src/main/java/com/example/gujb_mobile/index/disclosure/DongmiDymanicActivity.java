/*
 * Shows an industry-news screen with two swipeable tabs, one backed by a HotWireFragment and one
 * by a ReportDayFragment. onCreate calls init, which sets up the header and the tab titles and
 * then calls initView. initView builds the fragment list, gives it and the titles to an
 * InformationAdapter, and binds the pager to the tab strip. The back button finishes the activity.
 */
package com.example.gujb_mobile.index.disclosure;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.adapter.index.information.InformationAdapter;
import com.example.fragment.index.disclosure.ReportDayFragment;
import com.example.fragment.index.information.HotWireFragment;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.R;
import com.example.view.LazyViewPager;
import com.example.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class DongmiDymanicActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView title;
    private TextView action;
    private PagerSlidingTabStrip tabs;
    private LazyViewPager pager;
    private InformationAdapter adapter;
    //资讯
    private HotWireFragment hotWireFragment;
    //研报
    private ReportDayFragment reportDayFragment;
    private ImageButton ib_dongmq_fatie_back;

    /**
     * title的集合
     */
    private List<String> titleList;
    private List<Fragment> list = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_optional_information);
        init();

    }

    /**
     * 初始化组件
     */
    public void init() {
        findViewById(R.id.opt_info_haerd).setVisibility(View.VISIBLE);
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        action.setVisibility(View.GONE);
        title.setText("行业动态");
        ib_dongmq_fatie_back.setOnClickListener(this);
        // Title order must match the fragment order in initView: index 0 is the news tab and index
        // 1 the reports tab.
        titleList = new ArrayList<String>();
        titleList.add("资讯");
        titleList.add("研报");

        initView();
    }

    /**
     * 初始化数据
     */
    private void initView() {
        list = new ArrayList<Fragment>();
        // The null checks keep existing fragment instances if initView runs again, but the list
        // and adapter are rebuilt each time.
        if (hotWireFragment == null) {
            hotWireFragment = new HotWireFragment(9);
        }
        if (reportDayFragment == null) {
            reportDayFragment = new ReportDayFragment(2);
        }
        list.add(hotWireFragment);
        list.add(reportDayFragment);
        adapter = new InformationAdapter(getSupportFragmentManager());

        tabs = (PagerSlidingTabStrip) this.findViewById(R.id.optional_information_tabs);
        pager = (LazyViewPager) this.findViewById(R.id.optional_information_pager);

        tabs.setShouldExpand(true);
        tabs.setSelectedTabBackgroundColor(getResources().getColor(R.color.main_F7F7F7));
        // The adapter receives both lists before it is attached to the pager.
        adapter.setFragmentList(list);
        adapter.setTitleTist(titleList);

        pager.setAdapter(adapter);
        // Converts 4 dp to pixels for the screen's density, truncated to an int; at a density of
        // 2.0 this gives 8 px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // Bound last, after the pager already has its adapter and pages.
        tabs.setViewPager(pager);


    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so any other id falls to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;

            default:
                break;
        }

    }
}
