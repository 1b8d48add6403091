/*
 * Shows a page of hot companies: a carousel of company images, news for the companies passed in,
 * an institution list, an exam list and a road-show gallery. init wires the views, then starts
 * four Volley requests; some responses update adapters directly, others post a code to the inner
 * handler, which refreshes adapters or builds the carousel pages. A scheduled executor advances
 * currentItem and posts to mHandler, whose handleMessage moves the ViewPager; dragging shuts the
 * schedule down and going idle starts a new one. The chosen company's image is loaded by Picasso
 * into the activity itself as its Target and then blurred into the header background. Buttons
 * first ask the server whether the session is logged in, then open the matching screen or the
 * login screen.
 */
package com.example.gujb_mobile.index.hotCorporate;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ClearCacheRequest;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.GalleryAdapter;
import com.example.adapter.index.ViewPagerAdapter;
import com.example.adapter.index.hotCorporate.HotInformationAdapter;
import com.example.adapter.index.hotCorporate.SecretariesAdapter;
import com.example.adapter.user.InvestorAdapter;
import com.example.entity.index.IndexCompay;
import com.example.entity.index.IndexInformationList8;
import com.example.entity.index.IndexLy;
import com.example.entity.index.information.InformationContent;
import com.example.entity.index.secretaries.CompanyContent;
import com.example.entity.index.secretaries.HotCompayApply;
import com.example.entity.index.secretaries.SecretariesContent;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.example.util.DialogUtil;
import com.example.util.FastBlur;
import com.example.util.ScreenUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.ListViewForScrollView;
import com.example.view.ObservableScrollView;
import com.example.view.ScrollViewListener;
import com.example.view.ZQImageViewRoundOval;
import com.google.gson.Gson;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热点企业主页
 *
 */
public class HotCorporateActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, Handler.Callback, ScrollViewListener
	,ViewPager.PageTransformer,ViewPager.OnPageChangeListener, Target{
	private RequestQueue requestQueue;//网络请求队列
	private ViewPager vp;//展示企业便签
	private List<View> views;//view集合
	private PagerAdapter adapter;//viewpagerAdapter
	private List<HotCompayApply> compayApplies;
	private SharedPreferences sp;
	private TextView action;
	private String jsessionid;
	private LodingActivity lodingActivity;//加载框
	private ListViewForScrollView lv_hot_corporate_dmpx;//董秘在线考试集合
	private ListViewForScrollView lv_hot_corporate_information;//资讯集合
	private ImageButton ib_dongmq_fatie_back;//返回
	private RecyclerView rv_hot_corporate_road_show;//路演展示集合
	private ListViewForScrollView lv_hot_corporate_institution;//机构集合
	private LinearLayout ll_hot_corporate_infoMore;//更多资讯
	private TextView tv_hot_corporate_daoyan;//发起调研
	private TextView tv_hot_corporate_summary;//参与调研
	private TextView tv_hot_corporate_apply;//热点企业申请
	private GalleryAdapter galleryAdapter;//路演展示适配器
	private HotInformationAdapter focustopicAdapter;//资讯适配器
	private InvestorAdapter investorAdapter;//董秘在线考试适配器
	private ObservableScrollView sv_hot_corporate;//阴影变暗滚动
	private RelativeLayout title_bar;//标题栏
	private RelativeLayout ll_rdqy;//热点企业背景
	private SecretariesAdapter secretariesAdapter;//机构适配器
	private TextView title;
	/**
	 * Message codes for the inner handler: news loaded, exam list loaded, company list loaded
	 * (build carousel), and news failed (only close the loading dialog).
	 */
	private final int REFRESH_INFORMATION=0X10011;
	private final int REFRESH_RESULT=0X10012;
	private final int REFRESH_IMAGE=0X10013;
	private final int REFRESH_NOMORE = 0X10014;
	private List<IndexLy> roadShowList=null;//路演数据集合
	private List<IndexCompay> compaysList=null;//申请热点企业集合
	private List<IndexInformationList8> informationLists=null;
	/**
	 * Accumulates the company codes sent as stockList; it is appended to, never reset, so each
	 * call of getCompanyInformation adds to the earlier text.
	 */
	private String codeStr="";
	private ScheduledExecutorService scheduledExecutorService;
	private ImageView iv_hot_corporate_background;
	private Handler mHandler;
	/**
	 * Index of the carousel page; written by the timer thread in ViewPagerTask and by
	 * onPageSelected, read by handleMessage and by the first page click listeners.
	 */
	private int currentItem = 0;
	private static final boolean isAutoPlay = true;
	/**
	 * Set in onCreate before init; handleMessage, onPageSelected and ViewPagerTask do nothing
	 * while it is false.
	 */
	public boolean flag = false;
	private int mScreenWidth;
	/**
	 * Built by findDMData: one map per exam with keys TITLE and ID; onItemClick reads ID by list
	 * position.
	 */
	private List<Map<String, Object>> mapList = null;
	/**
	 * Created while the activity is constructed, so its messages run on that thread's looper; the
	 * network callbacks post codes here instead of touching the views themselves.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REFRESH_INFORMATION://刷新资讯
					focustopicAdapter.setmDatas(informationLists);
					focustopicAdapter.notifyDataSetChanged();
					DialogUtil.dismissDialog(lodingActivity);
					break;
				case REFRESH_RESULT://刷新在线考试
					// The handler only receives REFRESH_RESULT after findDMData has assigned
					// mapList, and an empty list leaves the adapter as it was.
					if(mapList.size()>0){
						investorAdapter.setmDatas(mapList);
						investorAdapter.notifyDataSetChanged();
					}
					break;
				case REFRESH_IMAGE://生成热点企业轮播页
					LayoutInflater inflater = LayoutInflater.from(HotCorporateActivity.this);
					// views was replaced with an empty list just before this message was sent, so
					// each company gets one inflated page, in list order.
					for (int i = 0; i < compayApplies.size(); i++) {
						View view = inflater.inflate(R.layout.layout_vp_item, null);
						ZQImageViewRoundOval imageView = (ZQImageViewRoundOval) view.findViewById(R.id.img_item);
						Picasso.with(HotCorporateActivity.this).load("https://www.portal.example/"+compayApplies.get(i).getGsPic()).into(imageView);
						if (i != 0){
							imageView.setAlpha(100.0f);
						}
						views.add(view);
						// This listener reads currentItem when tapped, so it opens the company of
						// the page currently shown, not necessarily page i; onPageSelected later
						// replaces these listeners.
						imageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(HotCorporateActivity.this,HotCorporateDetailActivity.class);
								intent.putExtra("Company",(Serializable) compayApplies.get(currentItem));
								startActivity(intent);
							}
						});
					}
					// An alpha of 100 out of 255 dims the background image behind the carousel.
					iv_hot_corporate_background.getBackground().setAlpha(100);
					if (compayApplies.size() > 0){
						// The activity is the Picasso Target, so the first company's image arrives
						// in onBitmapLoaded and becomes the blurred header.
						Picasso.with(HotCorporateActivity.this).load("https://www.portal.example/"+compayApplies.get(0).getGsPic()).into(HotCorporateActivity.this);
					}
					adapter = new ViewPagerAdapter(views);
					vp.setAdapter(adapter);
					break;
				case REFRESH_NOMORE:
					DialogUtil.dismissDialog(lodingActivity);
					break;
				default:
					break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_corporate);
		flag = true;
		// init runs only after flag is true, which is what lets the timer task and page callbacks
		// act once data arrives.
		if(flag){
			init();
		}
	}
	public void init(){
		// The timer starts before any data exists; its task checks that compayApplies is
		// non-empty, so early ticks do nothing.
		startPlay();
		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		// An empty session id is used when none has been stored; the login check then decides
		// whether the user is signed in.
		jsessionid = sp.getString("jsessionid", "");
		requestQueue=Utils.getRequestQueue(requestQueue, this);
		galleryAdapter=new GalleryAdapter(this, HotCorporateActivity.this);
		focustopicAdapter=new HotInformationAdapter(this);
		secretariesAdapter=new SecretariesAdapter(this);
		investorAdapter=new InvestorAdapter(this);
		// The loading dialog is closed by REFRESH_INFORMATION, REFRESH_NOMORE, or at once in
		// getCompanyInformation when no companies were passed in.
		lodingActivity = DialogUtil.showDoalgo(HotCorporateActivity.this, 0,0);
		mHandler = new Handler(this);
		// Either extra may be absent and then stays null; getCompanyInformation treats a null
		// compaysList as empty.
		roadShowList=(List<IndexLy>) getIntent().getSerializableExtra("roadShowList");//获得路演展示集合
		compaysList=(List<IndexCompay>) getIntent().getSerializableExtra("compaysList");//获得申请企业集合
		ll_hot_corporate_infoMore = (LinearLayout) findViewById(R.id.ll_hot_corporate_infoMore) ;
		iv_hot_corporate_background = (ImageView) findViewById(R.id.iv_hot_corporate_background);
		tv_hot_corporate_daoyan = (TextView) findViewById(R.id.tv_hot_corporate_daoyan);
		tv_hot_corporate_summary =  (TextView) findViewById(R.id.tv_hot_corporate_summary);
		tv_hot_corporate_apply = (TextView) findViewById(R.id.tv_hot_corporate_apply);
		sv_hot_corporate = (ObservableScrollView) findViewById(R.id.sv_hot_corporate);
		sv_hot_corporate.smoothScrollTo(0, 20);
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		vp = (ViewPager) findViewById(R.id.vp);
		ll_rdqy = (RelativeLayout) findViewById(R.id.ll_rdqy);//获取热点企业背景导航背景
		ib_dongmq_fatie_back=(ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		rv_hot_corporate_road_show = (RecyclerView) findViewById(R.id.rv_hot_corporate_road_show);
		lv_hot_corporate_information=(ListViewForScrollView) findViewById(R.id.lv_hot_corporate_information);
		lv_hot_corporate_institution=(ListViewForScrollView) findViewById(R.id.lv_hot_corporate_institution);
		lv_hot_corporate_dmpx=(ListViewForScrollView) findViewById(R.id.lv_hot_corporate_dmpx);
		title=(TextView) findViewById(R.id.title);
		action=(TextView) findViewById(R.id.action);
		sv_hot_corporate.setScrollViewListener(this);
		ib_dongmq_fatie_back.setOnClickListener(this);//设置返回点击事件
		tv_hot_corporate_daoyan.setOnClickListener(this);//设置发起调研点击事件
		tv_hot_corporate_summary.setOnClickListener(this);//设置参与调研点击事件
		tv_hot_corporate_apply.setOnClickListener(this);//设置我也要申请点击事件
		ll_hot_corporate_infoMore.setOnClickListener(this);//设置资讯更多点击事件
		action.setVisibility(View.GONE);
		action.setText("认证");
		title.setText("热点企业");
		//设置横向排布
		LinearLayoutManager mLayoutManager=new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rv_hot_corporate_road_show.setLayoutManager(mLayoutManager);
		galleryAdapter.setLies(roadShowList);
		lv_hot_corporate_dmpx.setAdapter(investorAdapter);
		rv_hot_corporate_road_show.setAdapter(galleryAdapter);
		lv_hot_corporate_information.setAdapter(focustopicAdapter);
		lv_hot_corporate_institution.setAdapter(secretariesAdapter);
		lv_hot_corporate_information.setOnItemClickListener(this);
		lv_hot_corporate_dmpx.setOnItemClickListener(this);
		// The header has no background until the first company image has been loaded and blurred.
		ll_rdqy.setBackground(null);
		getCompanyData();//获取热点企业数据
		mScreenWidth = ScreenUtil.getScreenWidth(this);
		// A negative margin of a third of the screen width pulls the side pages into view: on a
		// 1080-pixel screen the margin is -360, so neighbours overlap the centre page.
		vp.setPageMargin(-mScreenWidth /3 );
		// Keeps two pages on each side attached, so the scaled neighbours stay drawn while the
		// carousel moves.
		vp.setOffscreenPageLimit(2);
		vp.setPageTransformer(false, this);
		vp.setOnPageChangeListener(this);
		// The remaining three requests are queued right after the carousel request; their
		// responses can arrive in any order.
		getCompanyInformation();
		getInstitution();
		findDMData();
	}

	/**
	 * 定时切换viewpager
	 */
	private void startPlay() {
		// First run after 5 seconds, then 8 seconds from the end of one run to the start of the
		// next; every call creates a new executor and stores it in the field.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 5, 8, TimeUnit.SECONDS);
	}

	/**
	 * 停止
	 */
	private void stopPlay(){
		// Stops further runs of the current executor only; a later startPlay replaces it with a
		// new one.
		scheduledExecutorService.shutdown();
	}
	@Override
	protected void onResume() {
		// The session id is re-read on each return to this screen, so a login done elsewhere
		// reaches the gallery adapter.
		super.onResume();
		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid", "");
		galleryAdapter.setJsessionid(jsessionid);
		galleryAdapter.notifyDataSetChanged();
	}

	/**
	 * 获得资讯展示
	 */
	public void getCompanyInformation(){
		// With no companies there is nothing to query, so only the dialog is closed and
		// informationLists stays null.
		if(compaysList==null||compaysList.size()<=0){
			DialogUtil.dismissDialog(lodingActivity);
		}else{
			for(IndexCompay compay:compaysList){
				// For codes 600000 and 000001 this produces "600000,000001," with a trailing
				// comma.
				codeStr+=compay.getCompayCode()+",";
			}
			StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://www.portal.example/information/showByTypes.html", new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// The parsed news list replaces informationLists and the handler pushes it
					// into the adapter on the handler's thread.
					InformationContent content=new Gson().fromJson(response, InformationContent.class);
					informationLists=content.getData().getInformations();
					handler.sendMessage(handler.obtainMessage(REFRESH_INFORMATION));
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					// A failure still closes the loading dialog through the handler before showing
					// the time-out toast.
					handler.sendMessage(handler.obtainMessage(REFRESH_NOMORE));
					ToastUtil.showTwo(HotCorporateActivity.this, R.string.timeOut, R.drawable.tishi);
				}
			}){
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> data=new HashMap<String, String>();
					data.put("mobileType", "ad");
					data.put("type", "stock");
					data.put("stockList", codeStr);
					return data;
				}
			};
			Utils.setTimeOutTag(stringRequest, this);
			requestQueue.add(stringRequest);
		}
	}
	/**
	 * 获取热点企业数据
	 */
	public void getCompanyData(){
		// Builds the carousel source: the response sets compayApplies and a fresh empty views
		// list, then REFRESH_IMAGE inflates one page per company.
		StringRequest stringRequest=new StringRequest(Request.Method.GET, "https://www.portal.example/hotCompay/getApplyList.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				CompanyContent content=new Gson().fromJson(response, CompanyContent.class);
				compayApplies=content.getData().getHotCompayApply();
				views = new ArrayList<View>();
				handler.sendMessage(handler.obtainMessage(REFRESH_IMAGE));
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// On failure compayApplies and views stay null; the timer task and onDestroy both
				// check for that.
				ToastUtil.showTwo(HotCorporateActivity.this, R.string.timeOut, R.drawable.tishi);
			}
		});
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	/**
	 * 获得机构
	 */
	public void getInstitution(){
		// Fetches the institution list and sets it on its adapter inside the response listener
		// itself; a parse error only prints the trace and leaves the list as it was.
		StringRequest stringRequest=new StringRequest(Request.Method.GET,
				"https://www.portal.example/chairmanSecretaryqt/showdmwztitle.html?mobileType=ad", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					SecretariesContent secretariesContent=new Gson().fromJson(response,SecretariesContent.class);
					secretariesAdapter.setmDatas(secretariesContent.getData().getClassification());
					secretariesAdapter.notifyDataSetChanged();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				ToastUtil.showTwo(HotCorporateActivity.this, R.string.timeOut, R.drawable.tishi);
			}
		});
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	/**
	 * 点击申请热点业务是查找数据
	 */
	public void findMyData(){
		// Shows a new loading dialog and stores it through the callback, so the dismiss calls
		// below act on this dialog.
		DialogUtil.showDoalgo(this, 0,0,new DialogUtil.SetLodingActivity() {
			@Override
			public void set(LodingActivity dialog) {
				lodingActivity = dialog;
			}
		});
		StringRequest stringRequest=new StringRequest(Request.Method.POST,"https://www.portal.example/investigate/clickEnterprIsesponsor.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject=new JSONObject(response);
							jsonObject=jsonObject.getJSONObject("data");
							//判断返回值
							String str=jsonObject.getString("result");
							// A result of "-1" shows the certification prompt; any other result
							// opens the enterprise initiation screen.
							if("-1".equals(str)){//未认证
								Utils.creatAlertDialog(HotCorporateActivity.this, "您还未进行企业认证！请先认证！");
							}else{
								Intent intent=new Intent(HotCorporateActivity.this, EnterpriseInitiationActivity.class);
								startActivity(intent);
							}
							// The dialog is dismissed after a response that parses. A parse
							// failure leaves it on screen.
							DialogUtil.dismissDialog(lodingActivity);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				DialogUtil.dismissDialog(lodingActivity);
				ToastUtil.showTwo(HotCorporateActivity.this, R.string.timeOut, R.drawable.tishi);
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> data=new HashMap<String, String>();
				data.put("mobileType", "ad");
				// The stored session id is posted with the request so the server can tell which
				// user is asking.
				data.put("jsessionid", jsessionid);
				return data;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}
	/**
	 * Callback of mHandler: the timer task has already advanced currentItem, so this only moves
	 * the pager to it; returning false lets the Handler's own handleMessage run too.
	 */
	@Override
	public boolean handleMessage(Message msg) {

		if (flag){
			vp.setCurrentItem(currentItem);
		}

		return false;
	}

	/**
	 * Dispatches taps on the back button, the more-news row and the three action buttons; the
	 * actions each pass a type code to isLogin.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.ib_dongmq_fatie_back://返回
				finish();
				break;
			case R.id.ll_hot_corporate_infoMore://更多资讯
				// More news opens only when over five items loaded, that is six or more; otherwise
				// the tap does nothing.
				if(informationLists!=null&&informationLists.size()>5){
					intent=new Intent(HotCorporateActivity.this, HotInformationMoreActivity.class);
					intent.putExtra("compaysList", (Serializable)compaysList);
					startActivity(intent);
				}
				break;
			case R.id.tv_hot_corporate_apply://我也要申请
				isLogin("QYFQ",null);
				break;
			case R.id.tv_hot_corporate_daoyan://发起调研
				isLogin("FQDY",null);
				break;
			case R.id.tv_hot_corporate_summary://参与调研
				isLogin("JRDY",null);
				break;
			default:
				break;
		}

	}

	/**
	 * 滚动之后发生改变背景消失
	 */
	@Override
	public void onScrollChanged(ObservableScrollView observableScrollView, int l,
								int t, int oldl, int oldt) {
		// t is the vertical scroll offset: above 0 the title bar turns dark blue with alpha t
		// while t is under 250, so t = 100 gives alpha 100 of 255; from 250 on the colour is
		// re-applied without a new alpha, and at 0 it is transparent.
		if(t>0){
			title_bar.setBackgroundColor(0Xff003660);
            if(t < 250){
                title_bar.getBackground().setAlpha(t);
            }
		}else{
			title_bar.setBackgroundColor(0x00000000);
		}
	}

	/**
	 * 查询在线考试数据
	 */
	public void findDMData(){
		// Loads the exam list, copying TEST_TITLE and ID of each data.list entry into mapList,
		// then posts REFRESH_RESULT; a parse error prints the trace and posts nothing.
		StringRequest stringRequest=new StringRequest(Request.Method.GET,
				"https://www.portal.example/ChairmanSecretaryTrainingqt/dongMipxKssj.html?mobileType=ad",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json=new JSONObject(response);
							mapList=new ArrayList<Map<String, Object>>();
							JSONArray jsonArray=json.getJSONObject("data").getJSONArray("list");
							for(int i=0;i<jsonArray.length();i++){
								Map<String, Object> map=new HashMap<String, Object>();
								JSONObject json2=jsonArray.getJSONObject(i);
								map.put("TITLE", json2.getString("TEST_TITLE"));
								map.put("ID", json2.getString("ID"));
								mapList.add(map);
							}
							handler.sendMessage(handler.obtainMessage(REFRESH_RESULT));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				ToastUtil.showTwo(HotCorporateActivity.this, R.string.timeOut, R.drawable.tishi);
			}
		});
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}
	/**
	 * 校验是否登录
	 * @param type
	 */
	public void isLogin(final String type,final String examinationId){
		// Asks the server whether the session is logged in; state "101101" takes the branch for
		// the given type, any other state opens the login screen, and a type matching no branch
		// does nothing.
		StringRequest stringRequest=new StringRequest(Request.Method.POST,
				"https://www.portal.example/userinfo/appIsLogin.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json=new JSONObject(response);
							//判断返回状态
							if("101101".equals(json.getString("state"))){
								if("FQDY".equals(type)){//发起调研
									Intent intent=new Intent(HotCorporateActivity.this,InitiateResearchActivity.class);
									startActivity(intent);
								}else if("JRDY".equals(type)){//加入调研
									Intent intent=new Intent(HotCorporateActivity.this,JoinResearchActivity.class);
									startActivity(intent);
								}else if("QYFQ".equals(type)){//我也要申请
									// For QYFQ the enterprise check of findMyData is started from
									// a new thread.
									new Thread(){
										@Override
										public void run() {
											findMyData();
										}
									}.start();
								}else if("DMPX".equals(type)){//去考试
									Intent intent=new Intent(HotCorporateActivity.this,PlateWebviewActivity.class);
									// The exam page URL carries the chosen exam id and the session
									// id as query parameters.
									intent.putExtra("url", "https://www.portal.example/ChairmanSecretaryTrainingqt/dongMipxKs.html?mobileType=ad&examinationId="+examinationId+"&jsessionid="+jsessionid);
									intent.putExtra("type", "StockForecastFragment");
									intent.putExtra("title", "董秘考试");
									startActivity(intent);
								}
							}else{
								Intent intent=new Intent(HotCorporateActivity.this,LoginActivity.class);
								startActivity(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				ToastUtil.showTwo(HotCorporateActivity.this, R.string.timeOut, R.drawable.tishi);
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> data=new HashMap<String, String>();
				data.put("jsessionid", jsessionid);
				data.put("mobileType", "ad");
				return data;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	/**
	 * 图片模糊
	 */
	private void applyBlur() {
		// Takes the drawing cache of the header, which now shows the loaded company image, blurs
		// it into a new background, then recycles the cache bitmap once blur has drawn it into its
		// own overlay.
		try{
			ll_rdqy.buildDrawingCache();
			ll_rdqy.setDrawingCacheEnabled(true);
			Bitmap bmp = ll_rdqy.getDrawingCache();
			blur(bmp, ll_rdqy);
			ll_rdqy.setDrawingCacheEnabled(false);
			bmp.recycle();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 对图片进行模糊
	 *
	 * @param bkg
	 * @param view
	 */
	private void blur(Bitmap bkg, View view) {
		try {
			// Draws the view at a tenth of its size before blurring: a 1080 by 600 view gives a
			// 108 by 60 overlay, and radius 25 is then applied to that small bitmap.
			float scaleFactor = 10f;
			float radius = 25;
			Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth() / scaleFactor), (int) (view.getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(overlay);
			// Shifts the canvas by the view's left and top divided by the scale factor before
			// shrinking, then draws the source bitmap at the origin.
			canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
			canvas.scale(1 / scaleFactor, 1 / scaleFactor);
			Paint paint = new Paint();
			paint.setFlags(Paint.FILTER_BITMAP_FLAG);
			canvas.drawBitmap(bkg, 0, 0, paint);
			overlay = FastBlur.doBlur(overlay, (int) radius, true);
			// The blurred small bitmap is stretched back as the view's background, replacing the
			// sharp image set in onBitmapLoaded.
			view.setBackgroundDrawable(new BitmapDrawable(getResources(), overlay));
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 取消缓存
	 * @param requestQueue1
	 */
	private void cancelRequestQueue(RequestQueue requestQueue1) {
		// Starts the queue, queues a request that clears the disk cache in the volley folder under
		// the cache directory, and cancels queued requests tagged with this activity.
		if (requestQueue1 != null) {
			File file = new File(getCacheDir(), "volley");
			DiskBasedCache diskBasedCache = new DiskBasedCache(file);
			requestQueue1.start();
			requestQueue1.add(new ClearCacheRequest(diskBasedCache, null));
			requestQueue1.cancelAll(this);
		}
	}

	/**
	 * 页面切换时的缩放动画
	 * @param page
	 * @param position
	 */
	@Override
	public void transformPage(View page, float position) {
		// Scale grows toward the centre: at position 0 the added amount is 0.5, giving 1.2 by 1.1;
		// at position 1 or -1 it is 0, giving 0.7 by 0.6; at 2 it is 0.5 again.
		float alpha = Math.abs(Math.abs(position) - 1 ) / 2;
		page.setScaleX(0.70f + alpha);
		page.setScaleY(0.60f + alpha);

	}

	/**
	 * 选中页面时更新背景图，并设置点击跳转企业详情
	 * @param position
	 */
	@Override
	public void onPageSelected(final int position) {
		// Storing the position lets the timer continue from the page the user picked.
		currentItem = position;
		if (flag){
			iv_hot_corporate_background.getBackground().setAlpha(100);
			// Loads the selected company's image into the activity as Target, which then replaces
			// and blurs the header background.
			Picasso.with(this).load("https://www.portal.example/"+compayApplies.get(position).getGsPic()).into(this);
			for (int i = 0; i < views.size(); i++) {
				ZQImageViewRoundOval imageView = (ZQImageViewRoundOval) views.get(i).findViewById(R.id.img_item);
				// Every page gets a new listener bound to this position, so any page tapped opens
				// the selected company.
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(HotCorporateActivity.this,HotCorporateDetailActivity.class);
						intent.putExtra("Company",(Serializable) compayApplies.get(position));
						startActivity(intent);

					}
				});
			}

		}
	}

	/**
	 * 页面滚动时调用
	 * @param i
	 * @param v
	 * @param i1
	 */
	@Override
	public void onPageScrolled(int i, float v, int i1) {

	}

	/**
	 * 滑动状态改变时调用，空闲时恢复轮播，拖动或惯性滑动时停止轮播
	 * @param state
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		// Idle starts a fresh timer; dragging and settling shut the current one down, so auto-play
		// never fights a touch.
		switch (state) {
			case ViewPager.SCROLL_STATE_IDLE://空闲
				startPlay();
				int allCount = vp.getCurrentItem();
				allCount = vp.getAdapter().getCount() - 1;
				int toPostion = vp.getCurrentItem();
				break;
			case ViewPager.SCROLL_STATE_DRAGGING://开始拖动
				stopPlay();
				break;
			case ViewPager.SCROLL_STATE_SETTLING://惯性滑动
				stopPlay();
				break;
		}
	}


	/**
	 * Sets the loaded image as header background, then applyBlur reads it back from the drawing
	 * cache and replaces it with the blurred copy.
	 */
	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		ll_rdqy.setBackground(new BitmapDrawable(bitmap));
		applyBlur();
	}

	/**
	 * On a failed load the header keeps whatever background it had.
	 */
	@Override
	public void onBitmapFailed(Drawable drawable) {

	}

	@Override
	public void onPrepareLoad(Drawable drawable) {

	}

	/**
	 * Runs on the executor's thread and only changes currentItem there; the page change itself is
	 * posted to mHandler so the ViewPager is moved on its looper's thread.
	 */
	private class ViewPagerTask implements Runnable{

		@Override
		public void run() {
			synchronized (vp) {
				if (flag && compayApplies != null && compayApplies.size() > 0){
					// Wraps around the list: with 3 companies, page 2 is followed by page 0.
					currentItem = (currentItem + 1) % compayApplies.size();
					mHandler.obtainMessage().sendToTarget(); // 通过Handler切换图片
				}
			}
		}

	}
	/**
	 * 资讯及在线考试点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Positions index informationLists for news and mapList for exams; a news tap passes the
		// detail URL, title, id, image and a content preview.
		if(parent.getId()==R.id.lv_hot_corporate_information){//资讯点击事件
			Intent intent=new Intent(this,InformationDetailActivity.class);
			intent.putExtra("url","https://www.portal.example/information/getBytype.html?id="+informationLists.get(position).getId());
			intent.putExtra("shareTitle", informationLists.get(position).getTitle());
			intent.putExtra("informationId",informationLists.get(position).getId());
			intent.putExtra("imgUrl", informationLists.get(position).getImgurl());
			//组织页面传值
			if(informationLists.get(position).getContent().length()>40){
				intent.putExtra("content", informationLists.get(position).getContent().substring(0, 40));
			}else{
				intent.putExtra("content", informationLists.get(position).getContent());
			}
			startActivity(intent);
		}else if(parent.getId()==R.id.lv_hot_corporate_dmpx){
			// Exam taps go through the login check with the exam ID, which ends in the exam web
			// page.
			isLogin("DMPX",mapList.get(position).get("ID").toString());
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		// Cancels this activity's pending requests and clears the Volley disk cache whenever the
		// activity leaves the screen.
		cancelRequestQueue(requestQueue);
	}
	/**
	 * 销毁activity
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Shuts down the latest timer executor, then points each carousel image at the default
		// drawable, loaded with NO_CACHE so Picasso keeps no memory copy; views is null if the
		// company request never succeeded.
		scheduledExecutorService.shutdown();//停止轮播图切换
		if(views == null){
			views = new ArrayList<View>();
		}
		if (views.size()!= 0){
			for (int i = 0; i < views.size(); i++) {
				ZQImageViewRoundOval imageView = (ZQImageViewRoundOval) views.get(i).findViewById(R.id.img_item);
				Picasso.with(this).load(R.drawable.defaultpng).memoryPolicy(MemoryPolicy.NO_CACHE).into(imageView);
			}
		}
	}
}
