/*
 * Shows the user's collected information items as a paged list with pull-down refresh and pull-up
 * load-more. Each onResume reads the session id, clears the list and loads page 1. updateData runs
 * getData on a new thread, which shows a loading dialog and queues a Volley POST. Response
 * callbacks update the shared list and page state, then send a message to mHandler, which switches
 * between the list and the empty text and ends the pull. currentPage, loadMoreTag and informations
 * are shared by the pull listener, the response handlers and mHandler.
 */
package com.example.fragment.user;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.user.MyCollectionInformationAdapter;
import com.example.entity.userinfo.collection.InformationCollectionContent;
import com.example.entity.userinfo.collection.InformationCollectionObjectParam;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyCollectionInformationFragment extends Fragment implements AdapterView.OnItemClickListener {

    private SharedPreferences sp;
    private RequestQueue requestQueue;
    private String jsessionid;
    private PullToRefreshListView lv_my_collection_yanb_list;
    private TextView tv_my_collection_yanb_list;
    private MyCollectionInformationAdapter collectionInformationAdapter;
    private LodingActivity lodingActivity;
    /**
     * Message codes for mHandler: one shows the loaded data, the other ends a pull that brought no
     * new rows.
     */
    private final int REFRESH_DEVICE = 0x10011;
    private final int REFRESH_NOMORE = 0x10013;
    private List<InformationCollectionObjectParam> informations = new ArrayList<InformationCollectionObjectParam>();
    private String totalPage;
    /**
     * Sent as pageIndex; raised by a footer pull and lowered again by REFRESH_NOMORE.
     */
    private int currentPage = 1;
    private boolean isRefreshing = false;
    /**
     * Holds "str" while a load-more is in progress; getData uses it to tell load-more from a first
     * or refreshed load.
     */
    private String loadMoreTag = "";

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_my_collection_yanb_list, null);
            init();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case REFRESH_DEVICE:
                    // An empty result hides the list and shows the empty text, so a user with no
                    // collections sees the notice.
                    if (informations.size() > 0) {
                        collectionInformationAdapter.setmDatas(informations);
                        lv_my_collection_yanb_list.setVisibility(View.VISIBLE);
                        tv_my_collection_yanb_list.setVisibility(View.GONE);
                        collectionInformationAdapter.notifyDataSetChanged();
                        isRefreshing = false;
                    } else {
                        lv_my_collection_yanb_list.setVisibility(View.GONE);
                        tv_my_collection_yanb_list.setVisibility(View.VISIBLE);
                    }
                    // Runs for both outcomes so the pull animation and loading dialog always
                    // close.
                    lv_my_collection_yanb_list.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_NOMORE:
                    // Steps back over a page that gave nothing, never below 1, so the next footer
                    // pull asks for the same page again; for example, a failed page 4 sets the
                    // page back to 3, and the next pull requests 4.
                    if (currentPage > 1) {
                        currentPage -= 1;
                    }
                    lv_my_collection_yanb_list.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each resume so a new login's session is used, and the list always restarts
        // from page 1.
        sp = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
        informations.clear();
        currentPage = 1;
        updateData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending requests so their callbacks do not run after the fragment is gone.
        Utils.cancelAllRequest(requestQueue, getActivity());
    }

    public void init() {
        tv_my_collection_yanb_list = (TextView) view.findViewById(R.id.tv_my_collection_yanb_list);
        collectionInformationAdapter = new MyCollectionInformationAdapter(getActivity());
        requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
        lv_my_collection_yanb_list = (PullToRefreshListView) view.findViewById(R.id.lv_my_collection_yanb_list);
        lv_my_collection_yanb_list.setOnItemClickListener(this);
        lv_my_collection_yanb_list.setVisibility(View.GONE);
        lv_my_collection_yanb_list.setAdapter(collectionInformationAdapter);
        // BOTH enables the header pull for refresh and the footer pull for the next page.
        lv_my_collection_yanb_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_my_collection_yanb_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (!isRefreshing) {
                    // A header pull resets to page 1 with a cleared list; a footer pull asks for
                    // the next page and marks it as load-more.
                    if (lv_my_collection_yanb_list.isHeaderShown()) {
                        informations.clear();
                        currentPage = 1;
                        updateData();

                    } else if (lv_my_collection_yanb_list.isFooterShown()) {
                        currentPage += 1;
                        loadMoreTag = "str";
                        updateData();
                    }

                } else {
                    lv_my_collection_yanb_list.onRefreshComplete();
                }
            }
        });
        lv_my_collection_yanb_list.getRefreshableView().setAdapter(collectionInformationAdapter);
    }

    public void updateData() {
        // getData runs off the main thread; its dialog and list updates go through mHandler.
        new Thread() {
            public void run() {
                getData();
            }
        }.start();
    }

    public void getData() {
        // 显示加载框
        DialogUtil.showDoalgo(getActivity(), 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity lodingActivityt) {
                // 将加载框赋值给activity
                lodingActivity = lodingActivityt;

            }
        });

        // 获取资讯收藏列表的请求
        StringRequest informationListRequest = new StringRequest(Request.Method.POST,
                "https://www.collection-portal.example/userCenter/informationCollection.html", new Response.Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                try {
                    JSONObject json = new JSONObject(arg0);
                    // This state opens the login screen and ends the pull through REFRESH_NOMORE,
                    // which also steps back the page.
                    if ("200027".equals(json.getString("state"))) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                    } else {
                        // 将json字符串转换实体类对象，获得收藏的资讯数据
                        InformationCollectionContent informationContent = new Gson().fromJson(arg0, InformationCollectionContent.class);

                        totalPage = informationContent.getGjbData().getTotalPage();
                        // A first or refreshed load always appends. A load-more appends only while
                        // totalPage, read as 0 when missing, is at least currentPage. For example,
                        // with totalPage 3, the request for page 3 shows its rows and the request
                        // for page 4 shows the no-more notice.
                        if (Integer.parseInt(Utils.getString(totalPage, "0")) >= currentPage
                                || !"str".equals(loadMoreTag)) {
                            // Appends rather than replaces, so earlier pages stay above the new
                            // rows.
                            informations.addAll(informationContent.getGjbData().getObjectParam());
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_DEVICE));
                        } else {
                            // 最后一页得时候，提示不再进行加载
                            ToastUtil.showTwo(getActivity(), com.example.gujb_mobile.R.string.tishi_no_more,
                                    R.drawable.tishi);
                            loadMoreTag = "";
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // 关闭进度
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                map.put("pageIndex", "" + currentPage);
                map.put("pageSize", "10");
                return map;
            }
        };
        // 设置超时时间
        Utils.setTimeOutTag(informationListRequest, getActivity());
        requestQueue.add(informationListRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 跳转到信息详情页
        Intent informationIntent = new Intent(getActivity(), InformationDetailActivity.class);
        // The pull list's header takes the first position, so row index is position minus one.
        informationIntent.putExtra("shareTitle", informations.get(position - 1).getObjectData().getTitle());
        informationIntent.putExtra("informationId", informations.get(position - 1).getObjectData().getId());
        informationIntent.putExtra("imgUrl", informations.get(position - 1).getObjectData().getImgurl());
        // 截取content字段中的长度
        if (informations.get(position - 1).getObjectData().getContent().length() > 40) {
            informationIntent.putExtra("content",
                    informations.get(position - 1).getObjectData().getContent().substring(0, 40));
        } else {
            informationIntent.putExtra("content", informations.get(position - 1).getObjectData().getContent());
        }
        startActivity(informationIntent);
    }
}
