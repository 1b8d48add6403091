/*
 * Shows a paged list of information items fetched by POST, with entries whose lunbo field is "0"
 * moved into a slideshow above the list. init wires a pull-to-refresh list: a header pull reloads
 * page 1 and a footer pull asks for the next page. Those pulls, setTitle and init all call
 * updateData, which runs getData on a new thread. getData shows a loading dialog and queues a
 * Volley request whose callbacks update currentPage, loadMoreFlag and informationList, then post
 * to mHandler. mHandler splits the accumulated list, refills the adapter and closes the indicator
 * and dialog.
 */
package com.example.fragment.index.information;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.information.HotWireAdapter;
import com.example.entity.index.IndexInformationList8;
import com.example.entity.index.information.InformationContent;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.FoucsSlideShowView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotWireFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Inflated once and reused; onCreateView returns this same view on every call.
     */
    private View view;
    /**
     * Set by the callback that DialogUtil.showDoalgo receives in getData; mHandler dismisses
     * whichever dialog was stored last.
     */
    private LodingActivity lodingActivity;
    private RequestQueue requestQueue;
    private PullToRefreshListView lv_fragment_hotwire;
    private HotWireAdapter hotWireAdapter;
    private TextView tv_fragment_hotwire;
    /**
     * Read from the arguments in init and sent as the type request parameter.
     */
    private int type;
    //刷新数据
    private final int REFRESH_RESULT = 0x00010012;
    /**
     * REFRESH_NOMORE is sent on "no more pages", a parse failure or a network error, and only
     * closes the indicator and dialog, leaving the list as it was.
     */
    private final int REFRESH_NOMORE = 0x00010013;
    private final int REFRESH_IMAGE = 0x00010014;
    /**
     * totalPage is the page count from the last response; loadMoreFlag is "str" only while a
     * footer-pull request is outstanding, which is how the callbacks tell a load-more from a
     * reload.
     */
    private String totalPage, loadMoreFlag;
    /**
     * One-based page number sent as currentPage; reset to 1 by setTitle and the header pull,
     * raised by each footer pull.
     */
    private int currentPage = 1;// 当前页数
    /**
     * Holds every page fetched so far. A loaded first page or a new title clears it; a footer pull
     * appends to it.
     */
    private List<IndexInformationList8> informationList = new ArrayList<IndexInformationList8>();
    /**
     * While true, a pull only closes the indicator instead of requesting; mHandler sets it false
     * after showing a non-empty result.
     */
    private boolean isRefreshing = false;
    private String title = "";
    private FoucsSlideShowView fragment_hotwire_img;

    /**
     * Both are rebuilt from informationList on every result; dataList backs the adapter and the
     * item clicks, imgs feeds the slideshow.
     */
    private List<IndexInformationList8> imgs = new ArrayList<IndexInformationList8>();
    private List<IndexInformationList8> dataList = new ArrayList<IndexInformationList8>();

    /**
     * A fragment recreated by the system uses the no-arg constructor; type is kept in the
     * arguments, which init reads back.
     */
    @SuppressLint("ValidFragment")
    public HotWireFragment(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    public HotWireFragment() {

    }

    /**
     * Drops the accumulated list and fetches page 1 for the new title; the adapter keeps its old
     * rows until the result message arrives. Requires init to have run, since getData adds to the
     * queue init obtains.
     */
    public void setTitle(String title) {
        this.title = title;
        informationList.clear();
        currentPage = 1;
        updateData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Only the first call inflates and runs init, so listeners and the first request are set
        // up once per fragment instance.
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_hotwire, null);
            init();
        }
        // The cached view may still sit in the container of an earlier call, and Android refuses
        // to add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (null != parent) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.cancelAllRequest(requestQueue, getActivity());
    }

    public void init() {
        // Requires arguments holding type, as the int constructor sets; with none set getArguments
        // returns null.
        type = getArguments().getInt("type");
        informationList.clear();
        fragment_hotwire_img = (FoucsSlideShowView) view.findViewById(R.id.fragment_hotwire_img);
        // Stays hidden until a result contains slideshow entries.
        fragment_hotwire_img.setVisibility(View.GONE);
        requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
        lv_fragment_hotwire = (PullToRefreshListView) view.findViewById(R.id.lv_fragment_hotwire);
        tv_fragment_hotwire = (TextView) view.findViewById(R.id.tv_fragment_hotwire);
        lv_fragment_hotwire.setOnItemClickListener(this);
        hotWireAdapter = new HotWireAdapter(getActivity());
        lv_fragment_hotwire.setAdapter(hotWireAdapter);

        // BOTH enables pulls at the top and the bottom; the listener tells them apart with
        // isHeaderShown and isFooterShown.
        lv_fragment_hotwire.setMode(PullToRefreshBase.Mode.BOTH);

        lv_fragment_hotwire.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(
                        getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (!isRefreshing) {// 正在刷新ListView时不在重新请求数据
                    if (lv_fragment_hotwire.isHeaderShown()) {// 滚动到头部，刷新数据
                        // The list is not cleared here; onResponse clears it once page 1 arrives,
                        // so the old rows stay visible until then.
                        currentPage = 1;
                        updateData();
                    } else if (lv_fragment_hotwire.isFooterShown()) {// 滚动的底部
                        // Example: with page 2 shown, a footer pull sets currentPage to 3 and
                        // marks the request as a load-more so its response or error can be handled
                        // as one.
                        currentPage = currentPage + 1;
                        loadMoreFlag = "str";
                        updateData();
                    }
                } else {
                    // No request is made, so this is what stops the pull indicator.
                    lv_fragment_hotwire.onRefreshComplete();
                }
            }
        });
        lv_fragment_hotwire.getRefreshableView().setAdapter(hotWireAdapter);
        updateData();
    }

    public void updateData() {
        // The results reach the views only through messages to mHandler.
        new Thread() {
            public void run() {
                getData();
            };
        }.start();
    }

    // 拿数据
    public void getData() {

        // The dialog shown here is dismissed by mHandler whether the request succeeds or fails.
        DialogUtil.showDoalgo(getActivity(), 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity lodingActivity) {
                HotWireFragment.this.lodingActivity = lodingActivity;
            }
        });

        StringRequest request = new StringRequest(StringRequest.Method.POST,
                "https://www.newsportal.example/information/showByTypes.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        try {
                            Gson gson = new Gson();
                            InformationContent information = gson.fromJson(arg0, InformationContent.class);
                            totalPage = information.getData().getTotalPage();

                            // Example: totalPage "3" and a footer pull to page 4 gives 3 < 4, so
                            // "no more" is shown and nothing is appended; currentPage stays 4. A
                            // reload never takes this branch because loadMoreFlag is not "str".
                            if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage
                                    && "str".equals(loadMoreFlag)) {
                                ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
                                loadMoreFlag = "";
                                mHandler.sendMessage(mHandler
                                        .obtainMessage(REFRESH_NOMORE));
                            } else {
                                loadMoreFlag = "";
                                // Only page 1 replaces the list; later pages append, so
                                // informationList holds pages 1 to currentPage in order.
                                if (currentPage == 1) {
                                    informationList.clear();
                                }
                                List<IndexInformationList8> contentList = information.getData().getInformations();
                                informationList.addAll(contentList);
                                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
                        // A failed footer pull steps the page back, e.g. 3 to 2, so the next
                        // footer pull asks for page 3 again; a failed reload leaves currentPage
                        // alone.
                        if ("str".equals(loadMoreFlag)) {
                            currentPage = currentPage - 1;
                            loadMoreFlag = "";
                        }
                        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                    }
                }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                // Volley calls this when it builds the request body, so the values sent are the
                // fields at that moment.
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                map.put("type", "" + type);
                map.put("title", "" + title);
                map.put("currentPage", "" + currentPage);
                return map;
            }
        };
        Utils.setTimeOutTag(request, getActivity());
        requestQueue.add(request);

    }

    // 根据请求结果刷新列表和轮播图
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_RESULT:
                    if (informationList.size() > 0) {
                        imgs.clear();
                        dataList.clear();
                        tv_fragment_hotwire.setVisibility(View.GONE);
                        lv_fragment_hotwire.setVisibility(View.VISIBLE);
                        // The split runs over the whole accumulated list each time, so slideshow
                        // and list reflect every page loaded so far.
                        for(int i=0;i<informationList.size();i++) {
                            IndexInformationList8 list = informationList.get(i);
                            if("0".equals(list.getLunbo()))
                            {
                                imgs.add(list);
                            }else {
                                dataList.add(list);
                            }
                        }
                        hotWireAdapter.setmDatas(dataList);
                        hotWireAdapter.notifyDataSetChanged();
                        isRefreshing = false;
                        // The slideshow is filled through a separate message on this same handler,
                        // after the list update.
                        if (imgs.size() > 0) {
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_IMAGE));
                        } else {
                            fragment_hotwire_img.setVisibility(View.GONE);
                        }
                    } else {
                        tv_fragment_hotwire.setVisibility(View.VISIBLE);
                        lv_fragment_hotwire.setVisibility(View.GONE);
                    }
                    lv_fragment_hotwire.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_NOMORE:// 没有更多数据了
                    lv_fragment_hotwire.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_IMAGE:// 轮播图
                    fragment_hotwire_img.setVisibility(View.VISIBLE);
                    fragment_hotwire_img.setImageUrls(imgs);
                    fragment_hotwire_img.initUI(getActivity());
                    break;
            }
        }

        ;
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        // position counts the pull-to-refresh header row, hence position - 1; it indexes dataList,
        // matching the adapter rows after slideshow entries were removed.
        Intent intent = new Intent(getActivity(), InformationDetailActivity.class);
        intent.putExtra("shareTitle", dataList.get(position - 1).getTitle());
        intent.putExtra("informationId", dataList.get(position - 1).getId());
        intent.putExtra("imgUrl", dataList.get(position - 1).getImgurl());
        intent.putExtra("title", "要闻");
        // Content longer than 40 characters is cut to its first 40, e.g. 55 become 40; 40 or fewer
        // pass whole.
        if(dataList.get(position - 1).getContent().length() > 40) {
            intent.putExtra("content", dataList.get(position - 1).getContent().substring(0,40));
        }else {
            intent.putExtra("content", dataList.get(position - 1).getContent());
        }
        startActivity(intent);
    }
}
