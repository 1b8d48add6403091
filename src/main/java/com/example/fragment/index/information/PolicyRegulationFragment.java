/*
 * Shows a paged, pull-to-refresh list of information items of one type, fetched by POST and parsed
 * with Gson, and opens a detail screen when a row is tapped. onCreateView inflates the layout once
 * and calls init, which reads the type argument, wires the list and adapter and starts the first
 * getData. Pull-down, setTitle and init begin again at page 1 with an empty list, while pull-up
 * increments currentPage and sets loadMoreFlag to "str" before calling getData. informationList is
 * appended to by the response handler and read by row position in onItemClick, and isRefreshing
 * blocks a second pull while a request is in flight.
 */
package com.example.fragment.index.information;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.example.adapter.index.information.IndustryAdapter;
import com.example.entity.index.IndexInformationList8;
import com.example.entity.index.information.InformationContent;
import com.example.gujb_mobile.LodingActivity;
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

/**
 * Create it through the int constructor: init reads the type with getArguments(), which the
 * no-argument constructor does not set.
 */
@SuppressLint("ValidFragment")
public class PolicyRegulationFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Filled from the arguments in init and sent as the type request parameter.
     */
    private int type;
    public PolicyRegulationFragment(){}
    public PolicyRegulationFragment(int type){
        Bundle args=new Bundle();
        args.putInt("type",type);
        setArguments(args);
    }
    private View view;
    private PullToRefreshListView lv_fragment_policy_regulation;
    private IndustryAdapter industryAdapter;
    private LodingActivity lodingActivity;
    private RequestQueue requestQueue;
    private TextView tv_fragment_policy_regulation;
    /**
     * Page number starting at 1 that is sent to the server; reset to 1 on every fresh load,
     * increased by pull-up and stepped back when a pull-up request fails.
     */
    private int currentPage=1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across calls, so init and the first request run once per
        // fragment instance and a later onCreateView reuses the list and its data.
        if(view==null){
            view=inflater.inflate(R.layout.fragment_policy_regulation, null);
            init();
        }
        // A cached view may still be attached to the container it was first given; Android lets a
        // view have only one parent, so it is detached before being returned again.
        ViewGroup parent = (ViewGroup)view.getParent();
        if(parent!=null)
        {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.cancelAllRequest(requestQueue, getActivity());
    }

    private List<IndexInformationList8> informationList=new ArrayList<>();
    /**
     * Set true by getData and cleared by both response callbacks; while true, onRefresh only stops
     * the pull animation instead of starting another request.
     */
    private boolean isRefreshing=false;
    private String title="";
    /**
     * Starts a new search: the title is sent as the title parameter, and the list, page and
     * load-more flag are reset before page 1 is fetched. It uses industryAdapter, so it must be
     * called only after init has run.
     */
    public void setTitle(String title){
        this.title=title;
        loadMoreFlag="";
        informationList.clear();
        industryAdapter.notifyDataSetChanged();
        currentPage=1;
        getData();
    }
    /**
     * Called once from onCreateView; the loading dialog opened here is dismissed by the getData
     * callbacks.
     */
    public void init(){
        type=getArguments().getInt("type");
        informationList.clear();
        lodingActivity= DialogUtil.showDoalgo(getActivity(),0,0);
        requestQueue=Utils.getRequestQueue(requestQueue,getActivity());
        lv_fragment_policy_regulation = (PullToRefreshListView) view.findViewById(R.id.lv_fragment_policy_regulation);
        tv_fragment_policy_regulation = (TextView) view.findViewById(R.id.tv_fragment_policy_regulation);
        lv_fragment_policy_regulation.setOnItemClickListener(this);
        industryAdapter=new IndustryAdapter(getActivity());
        lv_fragment_policy_regulation.setAdapter(industryAdapter);
        lv_fragment_policy_regulation.setMode(PullToRefreshBase.Mode.BOTH);
        lv_fragment_policy_regulation.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Header shown means a pull-down, so the list is rebuilt from page 1; footer shown
                // means a pull-up, so the next page is appended, with loadMoreFlag marking it so
                // the response can detect running past the last page.
                if(!isRefreshing){
                    if(lv_fragment_policy_regulation.isHeaderShown()){
                        loadMoreFlag="";
                        informationList.clear();
                        industryAdapter.notifyDataSetChanged();
                        currentPage=1;
                        getData();
                    }else if(lv_fragment_policy_regulation.isFooterShown()){
                        currentPage++;
                        loadMoreFlag="str";
                        getData();
                    }
                }else{
                    // A pull during an outstanding request is dropped, but onRefreshComplete is
                    // still needed or the pull indicator would stay on screen.
                    lv_fragment_policy_regulation.onRefreshComplete();
                }
            }
        });
        lv_fragment_policy_regulation.getRefreshableView().setAdapter(industryAdapter);
        getData();
    }
    private String totalPage;

    /**
     * "str" while a pull-up request is pending and "" otherwise; it starts null, which the
     * "str".equals checks treat the same as "".
     */
    private String loadMoreFlag;

    public void getData() {
        isRefreshing=true;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.stockinfo.example/information/showByTypes.html",new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                 Gson gson= new Gson();
                 InformationContent content =gson.fromJson(response,InformationContent.class);
                 totalPage=content.getData().getTotalPage();
                // The past-last-page check applies only to pull-up: with totalPage "3" and a
                // pull-up that raised currentPage to 4, 3 < 4, so a toast is shown and nothing is
                // appended. A missing totalPage is passed to Utils.getString with "0" as the
                // fallback.
                if(Integer.parseInt(Utils.getString(totalPage,"0"))<currentPage&&"str".equals(loadMoreFlag)){
                        ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
                        loadMoreFlag="";
                    }else{
                        // Rows are appended rather than replaced, so page 2 lands below page 1,
                        // and the adapter is handed the same list each time. An empty page hides
                        // the list and shows the text view instead.
                        if(content.getData().getInformations().size()!=0){
                            informationList.addAll(content.getData().getInformations());
                            industryAdapter.setmDatas(informationList);
                            industryAdapter.notifyDataSetChanged();
                            tv_fragment_policy_regulation.setVisibility(View.GONE);
                            lv_fragment_policy_regulation.setVisibility(View.VISIBLE);
                            isRefreshing=false;
                        }else{
                            tv_fragment_policy_regulation.setVisibility(View.VISIBLE);
                            lv_fragment_policy_regulation.setVisibility(View.GONE);
                        }
                    }
                    // Both branches end here so that the pull indicator and the loading dialog
                    // close whatever the result was.
                    isRefreshing=false;
                    lv_fragment_policy_regulation.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // A failed pull-up steps currentPage back, so the next pull-up asks for the same
                // page again instead of skipping it.
                if("str".equals(loadMoreFlag)){
                    currentPage=currentPage-1;
                    loadMoreFlag="";
                }
                isRefreshing=false;
                DialogUtil.dismissDialog(lodingActivity);
                lv_fragment_policy_regulation.onRefreshComplete();
                ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobileType", "ad");
                params.put("type",type+"");
                params.put("title",title+"");
                params.put("currentPage", currentPage+"");
                return params;
            }
        };
        Utils.setTimeOutTag(stringRequest, getActivity());
        requestQueue.add(stringRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intnet=new Intent(getActivity(),InformationDetailActivity.class);
        // The position is offset by one because the pull-to-refresh list counts its header row as
        // position 0. The tapped item's title, id and image URL go to the detail screen along with
        // a fixed screen title.
        intnet.putExtra("shareTitle",informationList.get(position-1).getTitle());
        intnet.putExtra("informationId",informationList.get(position-1).getId());
        intnet.putExtra("imgUrl",informationList.get(position-1).getImgurl());
        intnet.putExtra("title","政策法规");
        // Only the first 40 characters of the content are passed on: 100 characters become
        // substring(0,40), and 40 or fewer pass unchanged.
        if (informationList.get(position-1).getContent().length() > 40) {
        	intnet.putExtra("content",informationList.get(position-1).getContent().substring(0,40));
		} else {
			intnet.putExtra("content",informationList.get(position-1).getContent());
		}
        startActivity(intnet);
    }
}
