/*
 * Shows a strategy screen whose single fragment container switches between three views: a price
 * view, a raising-proportion view and a constant-increment view. Two tab labels, a one-entry
 * expand menu and two wheel-picker dialogs drive it. The fields industry, location, page and
 * number hold the current filter state, and they are read whenever a filtered fragment is rebuilt.
 * The industry and area lists come from one Volley POST, made on first demand and then cached in
 * hyList and dqList. init must run before any click, because onClick and refreshScreen use fm,
 * map, mList and mViewArray.
 */
package com.example.gujb_mobile.index.privatePlacement;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.fragment.index.privatePlacement.ConstantIncrementFragment;
import com.example.fragment.index.privatePlacement.PriceFragment;
import com.example.fragment.index.privatePlacement.RaisingProportionFragment;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.Utils;
import com.example.view.ExpandMenuView;
import com.example.view.SingleListFilterView;
import com.example.wheels.ArrayWheelAdapter;
import com.example.wheels.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own click listener, so the back button and all four filter labels arrive at
 * onClick.
 */
public class dzStrategyActivity extends BaseActivity implements View.OnClickListener {
//	标题栏控件
	private ImageButton ib_caiwb_back,ib_caiwb_suos;
	private TextView tv_caiwb_title;
//	引用XML中的控件
	private LinearLayout ll_dz_strategy_sx;
	private TextView tv_dz_strategy_zs,tv_dz_strategy_mz,tv_dz_strategy_hy,tv_dz_strategy_dq;
	private ExpandMenuView expandTabView;
//	定义碎片管理者
	private FragmentManager fm=null;
	/**
	 * Gets a fresh transaction from fm before each replace, because a committed transaction cannot
	 * be committed again.
	 */
	private FragmentTransaction ft=null;
//	定义碎片视图
	private PriceFragment priceFragment=null;
	private RaisingProportionFragment raisingProportionFragment=null;
//	定义筛选条件
	private String industry="";
	private String location="";
	/**
	 * "A" means the price fragment is showing and "C" means the constant-increment fragment; the
	 * dialog's confirm button reads it to choose which fragment to rebuild, and the
	 * raising-proportion tab leaves it unchanged.
	 */
	private String page="A";
	/**
	 * Count filter as a 1-based string, set in refreshScreen to the picked position plus one.
	 */
	private String number="1";
//	需要切换文字颜色的XML控件
	private List<TextView> map=new ArrayList<TextView>();
//	定义展开下拉内容
	private List<String> mList;
	private ArrayList<View> mViewArray;
//	AlertDialog的对象
	private AlertDialog dialog;
//	获取VOLLEY
	private RequestQueue requestQueue;
	
//	获取行业、地区数据
	private String[] hyList;
	/**
	 * Both stay null until a response is parsed; non-null means the list is cached and no request
	 * is needed.
	 */
	private String[] dqList;
	
//	加载页面
	private LodingActivity lodingActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dz_strategy);
		
		init();
	}
	
	public void init(){
		ib_caiwb_back=(ImageButton)findViewById(R.id.ib_caiwb_back);
		ib_caiwb_suos=(ImageButton)findViewById(R.id.ib_caiwb_suos);
		ib_caiwb_suos.setVisibility(View.GONE);
		
		tv_caiwb_title=(TextView) findViewById(R.id.tv_caiwb_title);
		tv_caiwb_title.setText("定增策略");
		ib_caiwb_back.setOnClickListener(this);
		
		ll_dz_strategy_sx=(LinearLayout)findViewById(R.id.ll_dz_strategy_sx);
		tv_dz_strategy_zs=(TextView)findViewById(R.id.tv_dz_strategy_zs);
		tv_dz_strategy_mz=(TextView)findViewById(R.id.tv_dz_strategy_mz);
		
		expandTabView=(ExpandMenuView)findViewById(R.id.expandTabView);
		tv_dz_strategy_hy=(TextView)findViewById(R.id.tv_dz_strategy_hy);
		tv_dz_strategy_dq=(TextView)findViewById(R.id.tv_dz_strategy_dq);
		tv_dz_strategy_hy.setOnClickListener(this);
		tv_dz_strategy_dq.setOnClickListener(this);
		tv_dz_strategy_mz.setOnClickListener(this);
		tv_dz_strategy_zs.setOnClickListener(this);
		
		dialog = new AlertDialog.Builder(this).create();
		
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		
		fm=getFragmentManager();
		// Committed at the end of init, after the expand menu is built, so the price fragment is
		// the first one shown.
		ft=fm.beginTransaction();
		
		map.clear();
		map.add(tv_dz_strategy_zs);
		map.add(tv_dz_strategy_mz);
		
		if(priceFragment==null){
			priceFragment=new PriceFragment();
		}
		if(raisingProportionFragment==null){
			raisingProportionFragment=new RaisingProportionFragment();
		}
		
//		初始化筛选信息展开集合
		 ArrayList<String> list = new ArrayList<String>();
	        list.add("定增次数");
//	        展开项目集合
	        mList=new ArrayList<>();
	        mList.add("一次");
	        mList.add("二次");
	        mList.add("三次");
	        mList.add("四次");
	        mList.add("五次及以上");
//	        定增次数筛选视图
	     final   SingleListFilterView sortFilterView=new SingleListFilterView(this, mList, "定增次数");
	        sortFilterView.setOnSelectListener(new SingleListFilterView.OnSelectListener() {
				
				@Override
				public void getValue(String value,int position) {
					refreshScreen(sortFilterView, value,-1,position);
				}
			});
	        mViewArray=new ArrayList<View>();
	        mViewArray.add(sortFilterView);
//	        展开集合中各项的数目
	        ArrayList<Integer> mContainers=new ArrayList<Integer>();
	        // One container count for the single expand view, here 5 options.
	        mContainers.add(mList.size());
//	        展开画面,展开父标题集合list，展开适配器集合mViewArray，展开集合adapter数目
	        expandTabView.setValue(list,mViewArray,mContainers);
		
//		显示定增碎片制定策略
		ft.replace(R.id.fl_dz_strateqy, priceFragment);
		ft.commit();
		// Highlights tab 0 to match the price fragment that was just committed.
		textSelect(0);
	}
	
//	获取行业、地区数据
	public void getData(final String type){
		// Parses both lists from every response; type only decides which dialog opens: "Location"
		// opens the area picker, and anything else, including the "" sent by the industry label,
		// opens the industry picker.
		StringRequest request=new StringRequest(StringRequest.Method.POST, "https://www.stock-data.example/dongcaiAPI/financeHangYeDiYu.html", 
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject json=new JSONObject(response);
							// A missing key throws into the catch, so no dialog opens; if the area
							// array alone fails, hyList is already filled while dqList stays null.
							JSONArray gjbData=json.getJSONObject("gjbData").getJSONArray("hangYeList");
							hyList=new String[gjbData.length()];
							for (int i = 0; i < gjbData.length(); i++) {
								JSONObject obj=gjbData.getJSONObject(i);
								hyList[i]=obj.getString("INDSORT");
							}
							JSONArray diYuList=json.getJSONObject("gjbData").getJSONArray("diYuList");
							dqList=new String[diYuList.length()];
							for (int i = 0; i < diYuList.length(); i++) {
								JSONObject obj=diYuList.getJSONObject(i);
								dqList[i]=obj.getString("AREA");
							}
							
							if("Location".equals(type)){
								showSelectDialog(dzStrategyActivity.this, dqList, "dq");
							}else{
								showSelectDialog(dzStrategyActivity.this,hyList,"hy");
							}
							
							// The loading view is dismissed on success, on parse failure and on
							// network error, so the one shown in onClick always gets closed.
							DialogUtil.dismissDialog(lodingActivity);
						} catch (Exception e) {
							e.printStackTrace();
							DialogUtil.dismissDialog(lodingActivity);
						}
					}
				} , new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						DialogUtil.dismissDialog(lodingActivity);
					}
				}){
			
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map=new HashMap<>();
				map.put("mobileType", "ad");
				return map;
			}
		};
		
		// Passed through Utils with this activity, the same object onDestroy hands to
		// Utils.cancelAllRequest.
		Utils.setTimeOutTag(request, dzStrategyActivity.this);
		requestQueue.add(request);
	}
	
//	定增模块中XML控件文字颜色变化
	public void textSelect(int index){
		for (int i = 0; i < map.size(); i++) {
			map.get(i).setTextColor(Color.BLACK);
			if (index!=-1) {
				expandTabViewTitleColor(Color.BLACK);
			}
		}
		if (index!=-1) {
			map.get(index).setTextColor(0xFF003660);
		}
		
	}
//	展开菜单标题文字颜色变化
	public void expandTabViewTitleColor(int color){
		for (int i = 0; i < mList.size(); i++) {
			expandTabView.setTitleColor(i, color);
		}
	}
	
//	定义单选对话框
	private void showSelectDialog(Context context,final String[] left,final String selectType){
		dialog.show();
		// Holds the display width, which becomes both the dialog width and the wheel width.
		int heiget= getWindowManager().getDefaultDisplay().getWidth();
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.width=heiget;
		dialog.getWindow().setAttributes(layoutParams);
		
		// Shows the dialog before sizing it and setting its layout; the isShowing check at the end
		// only reopens it if it has closed.
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setContentView(R.layout.wheel_dialog_layout);
		
		TextView tag=(TextView) dialog.getWindow().findViewById(R.id.alert_confirm);
		LinearLayout wheelLayout=(LinearLayout) dialog.getWindow().findViewById(R.id.wheel_view);
		
		final WheelView wheelLeft=new WheelView(context);
		wheelLeft.setVisibleItems(5);
		wheelLeft.setCyclic(false);
		wheelLeft.setAdapter(new ArrayWheelAdapter<String>(left));
		
		if("hy".equals(selectType)){
			tag.setText("选择行业");
		}
		if("dq".equals(selectType)){
			tag.setText("选择地区");
		}
		
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(heiget, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity=Gravity.LEFT;
		wheelLayout.addView(wheelLeft, params);
		dialog.getWindow().findViewById(R.id.alert_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The wheel position indexes straight into left, the same array given to its
				// adapter.
				int currentItem=wheelLeft.getCurrentItem();
				String info=left[currentItem];
				if("hy".equals(selectType)){
					industry=info;
					tv_dz_strategy_hy.setText(industry);
				}else if("dq".equals(selectType)){
					location=info;
					tv_dz_strategy_dq.setText(location);
				}
				
				// Rebuilds the current page's fragment with both filters. On page A, priceFragment
				// is cleared so that a later price-tab click creates a new one with the current
				// filters instead of reusing the old one.
				ft =fm.beginTransaction();
				if("A".equals(page)){
					priceFragment=null;
					ft.replace(R.id.fl_dz_strateqy, new PriceFragment(location,industry));
				}else if("C".equals(page)){
					ft.replace(R.id.fl_dz_strateqy, new ConstantIncrementFragment(location,industry,number));
				}
				
				ft.commit();
				dialog.dismiss();
			}
		});

		dialog.getWindow().findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		
		dialog.setView(wheelLayout);
		if(!dialog.isShowing()){
			dialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		 // Opened for every click; the back, industry and area cases never commit it.
		 ft =fm.beginTransaction();
		switch(v.getId()){
		case R.id.ib_caiwb_back:
			finish();
			break;
		case R.id.tv_dz_strategy_zs:
			page="A";
//			定义检索条件行业地区可见
			ll_dz_strategy_sx.setVisibility(View.VISIBLE);
//			改变定增策略方式为定增价格碎片
			if(priceFragment==null){
				// Reached only when no cached fragment exists, either before any cache or after a
				// filter confirm on page A.
				priceFragment=new PriceFragment(location,industry);
			}
			ft.replace(R.id.fl_dz_strateqy,priceFragment);
			ft.commit();
			textSelect(0);
			break;
		case R.id.tv_dz_strategy_mz:
//			定义检索条件行业地区不可见
			ll_dz_strategy_sx.setVisibility(View.GONE);
//			改变定增策略单式为募资计划碎片
			ft.replace(R.id.fl_dz_strateqy,raisingProportionFragment);
			ft.commit();
			textSelect(1);
			break;
	
		case R.id.tv_dz_strategy_hy:
			// A cached list opens the picker at once; otherwise a loading view is shown and
			// getData opens the picker when the response arrives.
			if(hyList!=null){
				showSelectDialog(this, hyList, "hy");
			}else{
				lodingActivity=DialogUtil.showDoalgo(dzStrategyActivity.this, 0, 0);
				getData("");
			}
			break;
		case R.id.tv_dz_strategy_dq:
			if(dqList!=null){
				showSelectDialog(this, dqList, "dq");
			}else{
				lodingActivity=DialogUtil.showDoalgo(dzStrategyActivity.this, 0, 0);
				getData("Location");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Closes the menu and finds the filter view's index; a match sets the title, highlights it and
	 * clears the tab highlights. Example: picking the third option gives position 2, so number
	 * becomes "3", page becomes "C", and a constant-increment fragment is built with the current
	 * location and industry.
	 */
	private void refreshScreen(View contentView,String showText,int cachNumberSex,int cachNumberMedian){
    	expandTabView.closeView();
       int positon= getPositon(contentView);
       if(positon>=0){
    		expandTabView.setTitle(showText, positon);
    		expandTabView.setTitleColor(positon, 0xFF003660);
    		textSelect(-1);
       }
    	
       switch (positon) {
		case 0:
//			选项为定增次数
			page="C";
			number=(cachNumberMedian+1)+"";
			ft =fm.beginTransaction();
			ll_dz_strategy_sx.setVisibility(View.VISIBLE);
			ft.replace(R.id.fl_dz_strateqy, new ConstantIncrementFragment(location, industry, number));
			ft.commit();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Matches by reference; with one view in mViewArray the result is 0 or -1.
	 */
	private int getPositon(View contentView){
        for (int i = 0; i < mViewArray.size(); i++) {
            if(mViewArray.get(i)==contentView){
                return i;
            }
        }
        return -1;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels outstanding requests through Utils with the same activity object that getData
		// passed when tagging.
		Utils.cancelAllRequest(requestQueue, this);
	}
}
