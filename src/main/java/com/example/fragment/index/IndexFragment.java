/*
 * Drives the home screen. One layout is inflated once and its lists are bound to adapters. Several
 * Volley requests fill those adapters: each listener stores its results in fields and posts a
 * message code to mHandler, which updates the views. At startup initData starts one thread that
 * checks the stored login and fetches a quote token; the token's GETTOKEN message then triggers
 * getSanb for the two index quotes. A second thread loads the home data, which arrives as SYSJ.
 * onResume starts a 10-second runnable that polls the chart for the selected code and re-checks
 * login to rebuild the menu grid.
 */
package com.example.fragment.index;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.GalleryAdapter;
import com.example.adapter.index.IndexCorporateAdapter;
import com.example.adapter.index.IndexInformationAdapter;
import com.example.adapter.index.IndexMarketAdapter;
import com.example.adapter.manager.IndexManagerGridAdapter;
import com.example.adapter.quoted.QuotedNewMarketAdapter;
import com.example.adapter.quoted.QuotedQuotedAdapter;
import com.example.adapter.quoted.QuotedSetByAdapter;
import com.example.adapter.quoted.QuotedSuspendedAdapter;
import com.example.entity.index.IndexCompay;
import com.example.entity.index.IndexContent;
import com.example.entity.index.IndexCovert;
import com.example.entity.index.IndexDirectional;
import com.example.entity.index.IndexImage;
import com.example.entity.index.IndexInformationList8;
import com.example.entity.index.IndexLy;
import com.example.entity.index.IndexMarket;
import com.example.entity.index.IndexQuoted;
import com.example.entity.index.quoted.QuotedJRTingPai;
import com.example.entity.market.rk.OHLCEntity;
import com.example.entity.market.sk.TimesEntity;
import com.example.entity.market.top.MarketTopContent;
import com.example.entity.market.top.MarketTopRepDataStkData;
import com.example.entity.registerentity.LoginRegisterEntity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.dataCenter.roadshow.RoadShowActivity;
import com.example.gujb_mobile.index.QuotedActivity;
import com.example.gujb_mobile.index.hotCorporate.HotCorporateActivity;
import com.example.gujb_mobile.index.information.InformationActivity;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.gujb_mobile.market.MarketSearchActivity;
import com.example.gujb_mobile.push.App;
import com.example.gujb_mobile.secretary.RegisterActivity;
import com.example.gujb_mobile.secretary.SecretaryCenterActivity;
import com.example.gujb_mobile.supervision.SupervisionCenterActivity;
import com.example.util.AuthCodeUtil;
import com.example.util.DialogUtil;
import com.example.util.Md5;
import com.example.util.MenuClassUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.IndexRkTimesView;
import com.example.view.IndexTimesView;
import com.example.view.KChartsView;
import com.example.view.ListViewForScrollView;
import com.example.view.ScrollGridView;
import com.example.view.SlideShowView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tencent.android.tpush.XGPushManager;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class IndexFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, Animation.AnimationListener,
		PullToRefreshBase.OnRefreshListener<ScrollView> {

	private SlideShowView slideshowView;
	private View view;
	/**
	 * Section containers and their "more" links; the SYSJ branch hides the section containers
	 * whose lists come back empty, and onClick routes the "more" links to list screens.
	 */
	private LinearLayout ll_fragment_index_qiyMore, ll_fragment_index_quotedMore,
			ll_fragment_index_newmarketMore, ll_fragment_index_covertMore,
			ll_fragment_index_directionalMore,
			ll_fragment_index_zs, ll_fragment_index_cz, ll_fragment_index_gptj,
			ll_fragment_index_corporate, ll_fragment_index_setby,
			ll_fragment_index_market, ll_fragment_index_tp,
			ll_fragment_index_newmarket, ll_fragment_index_quoted;
	private ListViewForScrollView qiy_listview,
			guap_listview, zuos_listview, dingz_listview, newzs_listview,
			tp_listview, jdhtlist;
	private Button bt_fragment_index_dy, bt_fragment_index_ly;
	/**
	 * Pull-to-refresh host; onRefresh reloads the home data, and both SYSJ and REFRESH_NOMORE call
	 * onRefreshComplete so the spinner stops on success and on failure.
	 */
	private PullToRefreshScrollView sv_fragment_one_scroll;
	private ScrollGridView rv_index_menu;

	// id；title图标链接；imgurl
	private List<IndexImage> imgs;
	private LinearLayout ll_yes_wifi, ll_no_wifi;
	// 创建一个请求队列对象
	private RequestQueue requestQueue;

	private IndexInformationAdapter focustopicAdapter;
	private GalleryAdapter galleryAdapter;

	// 实地调研
	private List<IndexLy> lyList;
	private RecyclerView recycler_view;

	/**
	 * Count and quote labels; the count strings from the home response are set as-is, and the two
	 * quote rows are colored and signed by the SBSJ branch.
	 */
	private TextView tv_fragment_index_quotedCount, tv_fragment_index_tpCount,
			tv_fragment_index_covertCount, tv_fragment_index_directionalCount,
			tv_fragment_index_compayCount, tv_fragment_index_marketCount,
			tv_fragment_index_zs, tv_fragment_index_cz,
			tv_fragment_index_zgp,tv_fragment_index_xytozs,tv_fragment_index_ngp, 
			tv_fragment_index_jrgp,tv_fragment_index_zstoxy,
			tv_fragment_index_nipo,
			tv_fragment_index_zs_zxj, tv_fragment_index_cz_zxj,
			tv_fragment_index_zs_zf, tv_fragment_index_cz_zf, tv_fragment_index_kx,
			tv_index_gjbkx;
	private ImageButton bt_fragment_index_search, tv_fragment_index_todayMore,
			tv_fragment_index_lyyanMore;
	// 数据分析——季度活跃公司（上期活跃公司）
	private List<IndexQuoted> indexQuoteds;
	// 挂牌 f总数
	private String quotedCount;

	private QuotedQuotedAdapter indexQuotedAdapter;

	// 数据分析——季度热门公司（上期热门公司）
	private List<IndexDirectional> directionals;
	// 定增
	private String directionalCount;

	// 数据分析——季度定增公司（上期定增公司）
	private QuotedSetByAdapter indexSetByAdapter;

	// 新三板指数
	private List<IndexMarket> indexMarkets;

	// 数据分析——季度新三板指数（上期新三板指数）
	private QuotedNewMarketAdapter indexNewMarketAdapter;
	// 认股权证
	private List<IndexCovert> indexCoverts;
	// 认股权证总数
	private String covertCount;
	// 数据分析——季度认股权证（上期认股权证）
	private IndexMarketAdapter indexMarketAdapter;
	// 股权质押
	private List<IndexCompay> indexCompays;
	// 股权质押总数
	private String compayCount;
	// 数据分析——季度股权质押（上期股权质押）
	private IndexCorporateAdapter indexCorporateAdapter;
	// 集合竞价
	private List<QuotedJRTingPai> indexTingPai;
	// 股权质押
	private QuotedSuspendedAdapter quotedSuspendedAdapter;
	// 资讯
	private List<IndexInformationList8> informationList;
	// 快讯
	private List<IndexInformationList8> indexKx;
	// 季度资讯总条数
	private String jRTingPaicount;
	/**
	 * Counts from the home response, shown verbatim as text by the SYSJ branch without parsing.
	 */
	private String niGpCount;
	
	private String totalCount;
	private String mmtaCount;

	/**
	 * Message codes for mHandler; REFRESH_NOMORE is posted on every failed load to dismiss the
	 * loading dialog and end the pull-to-refresh.
	 */
	private static final int REFRESH_NOMORE = 65552;

	/**
	 * Posted by initMenu on both success and error, so the grid is refreshed either way and falls
	 * back to the default menu when nothing was kept.
	 */
	private static final int INITMENU = 65559;

	/**
	 * Ticker tick: each TVADWITH animates the current headline out and schedules the next tick
	 * 3500 ms later.
	 */
	protected static final int TVADWITH = 65553;

	/**
	 * Posted when getIndexFenshi has rebuilt timesList for the selected code.
	 */
	private static final int FSK = 65554;
	/**
	 * Loading dialog from DialogUtil.showDoalgo; the index-switch clicks replace it with a new
	 * one, so later dismiss calls act on the most recent dialog.
	 */
	private LodingActivity lodingActivity;
	// 分时图
	private IndexTimesView mTimesView;
	/**
	 * Two chart views for the two codes; getIndexFenshi looks them up again on every poll, and FSK
	 * shows one and hides the other.
	 */
	private IndexRkTimesView my_rik_view;
	private KChartsView mMyChartsView;
	/**
	 * Rebuilt as a new list inside each chart response and read by the FSK branch; a failed parse
	 * leaves the previous list in place.
	 */
	private List<TimesEntity> timesList;
	List<TimesEntity> timesRkList;
	List<OHLCEntity> ohlc = new ArrayList<OHLCEntity>();

	private TelephonyManager telephonyManager;

	/**
	 * Session id from the "jsessionid" preferences; it is sent by the login checks, the menu
	 * request and both permission checks, and getAoutCodeImage overwrites it after re-login.
	 */
	private String jsessionid;
	private SharedPreferences sp;

	/**
	 * Read from the "rememberPassword" preferences with the literal string "null" as default;
	 * initData skips the login check when the mobile is empty or "null", or when the password is
	 * empty.
	 */
	private String logingMobile;
	private String logingPassword;
	private SharedPreferences passWordSp;
	private SharedPreferences preferences;

	/**
	 * Hashes the stored password again, together with the per-login token, in GetUserImageRequest.
	 */
	private Md5 md5;

	private String imeistring;

	private String appVersion;

	/**
	 * Update dialog built by creatAlertDialog; kept in a field so its button listeners can dismiss
	 * it.
	 */
	private AlertDialog myDialog;
	/**
	 * Preferences that carry the chosen stock code and name to MarketDteailActivity instead of
	 * intent extras.
	 */
	private SharedPreferences marketSharepreference;
	/**
	 * SBSJ is posted when getSanb has stored both quotes; SYSJ is posted when getData has stored
	 * every home-page field.
	 */
	private static final int SBSJ = 65555;
	private static final int SYSJ = 65556;

	// 更新提示
	private static final int UPDATVESION = 65557;
	/**
	 * Release notes from the version response, shown in the update dialog.
	 */
	private String updataContent;

	private static final int GETTOKEN = 65558;
	/**
	 * Token returned by getToken. The GETTOKEN branch only calls getSanb when it is non-empty, and
	 * getSanb sends it as the "token" parameter.
	 */
	private String dataToken;

	/**
	 * Opaque ARGB colors: RED marks a positive change and GREEN marks a zero, negative or missing
	 * one in the SBSJ branch.
	 */
	private static final int RED = 0xff9d2239;
	private static final int GREEN = 0xff257a24;

	/**
	 * Arrow drawables paired with the colors: indexUp with RED, indexDown with GREEN.
	 */
	private static final int indexUp = R.drawable.index_up;
	private static final int indexDown = R.drawable.index_down;
	
	/**
	 * Quote fields for the second entry of the getSanb response (code 899001).
	 */
	private String czZhangDie;
	private String czZuiXinJia;
	private String czZhangFu;

	/**
	 * Currently selected chart code, 899002 by default. Clicks on the index boxes change it; the
	 * polling runnable, the FSK branch and the request parameters all read it.
	 */
	private String codes = "899002";

	// 展示上证指数
	private String sbZuiXinJia, sbZhangFu;
	/**
	 * Count string from the home response, shown in the market count label.
	 */
	private String marketCount;
	private LinearLayout k_sbzs;// 上证指数布局
	private LinearLayout k_sbcz;// 成长指数布局

	// 昨收
	private double zuoshou;

	/**
	 * Menu entries as maps with NAME, ICON (a drawable id) and CLASSNAME, plus ID when they come
	 * from the server. The grid adapter is given this same list; initMenu clears and refills it,
	 * and INITMENU fills it with defaults when it is left empty.
	 */
	private List<Map<String, Object>> mRecyclerDatas = new ArrayList<Map<String, Object>>();
	/**
	 * Context cached on first use by getResource for the package name.
	 */
	private Context ctx;
	private IndexManagerGridAdapter mManagerGridAdapter;

	private final static int TVADPOSITION = 0;
	/**
	 * Index into indexKx of the headline to show next; TextViewRollAd advances it and
	 * onAnimationEnd reads it.
	 */
	private int pos = TVADPOSITION;

	private boolean isLoadflag = false;

	/**
	 * 处理UI
	 */
	private Handler mHandler = new Handler() {
		// The handler is bound to the looper of the thread that constructs the fragment, and every
		// view update from the network listeners and worker threads is posted through it.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			// Failure or "no more" path: only stops the loading dialog and the pull-to-refresh;
			// the existing data stays on screen.
			case REFRESH_NOMORE:
				DialogUtil.dismissDialog(lodingActivity);
				sv_fragment_one_scroll.onRefreshComplete();
				break;
			// Fades the current headline out (the new text is set in onAnimationEnd) and advances
			// pos for the next tick.
			case TVADWITH:
				TvAnimation();
				TextViewRollAd();
				break;
			case INITMENU:
				// A non-empty list means initMenu kept server entries plus the "更多" entry;
				// otherwise defaults from MenuClassUtil are used, with icon names resolved through
				// getResource, which yields 0 for an unknown name.
				if (mRecyclerDatas.size() > 0) {
					mManagerGridAdapter.setmDatas(mRecyclerDatas);
					mManagerGridAdapter.notifyDataSetChanged();
				} else {
					List<?> menuList = MenuClassUtil.getDefaultMenu();
					for (int i = 0; i < menuList.size(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("NAME", ((Map<?, ?>) menuList.get(i)).get("title").toString());
						map.put("ICON", getResource(((Map<?, ?>) menuList.get(i)).get("iconName").toString()));
						map.put("CLASSNAME", ((Map<?, ?>) menuList.get(i)).get("className").toString());
						mRecyclerDatas.add(map);
					}
					mManagerGridAdapter.setmDatas(mRecyclerDatas);
					mManagerGridAdapter.notifyDataSetChanged();
				}
				break;

			case FSK:

				// An empty series leaves both chart views and the loading dialog as they are.
				if (timesList.size() > 0) {
					// 899001 is drawn by the daily view from its date/price rows. Any other code
					// goes to the intraday view with zuoshou as baseline. Visibility is swapped so
					// that only one chart shows.
					if (codes.equals("899001")) {
						my_rik_view.setTimesList(timesList);
						my_rik_view.setVisibility(View.VISIBLE);
						mTimesView.setVisibility(View.GONE);
					} else {
						czZhangDie = Utils.getString(czZhangDie,"0.00");
						mTimesView.setTimesList(timesList, "isIndexCZ",
								zuoshou, codes);
						mTimesView.setVisibility(View.VISIBLE);
						my_rik_view.setVisibility(View.GONE);
					}

					// Only index-switch clicks set isCloseDialog to true. During initial load and
					// pull refresh it is false, so the dialog is left for SYSJ or REFRESH_NOMORE
					// to dismiss.
					if (isCloseDialog){
						DialogUtil.dismissDialog(lodingActivity);
					}
				}
				break;
			case SBSJ:
				// 上证指数展示
				tv_fragment_index_zs_zxj.setText(Utils.getString(sbZuiXinJia,"--").equals("--") ? "--" : Utils.getDouble(sbZuiXinJia,"######0.00"));
				int mTextColor = RED;
				int img = indexUp;
				String index_zf = "";
				// Styling rule: an empty change is green with a down arrow and no sign; a value
				// above 0 gets a "+" prefix, red and an up arrow; 0 or negative stays green. For
				// example "0.52" becomes "+0.52%" in red, and "-0.31" becomes "-0.31%" in green.
				if (TextUtils.isEmpty(sbZhangFu)) {
					mTextColor = GREEN;
					img = indexDown;
				} else {
					if (Double.parseDouble(sbZhangFu) > 0)
						index_zf = "+";
					else {
						mTextColor = GREEN;
						img = indexDown;
					}
				}
				tv_fragment_index_zs_zf.setText(index_zf +  Utils.getString(sbZhangFu,"--") + "%");
				tv_fragment_index_zs_zf.setTextColor(mTextColor);
				tv_fragment_index_zs_zxj.setTextColor(mTextColor);
				iv_fragment_index_zs.setBackgroundResource(img);
				// 成长指数展示
				tv_fragment_index_cz_zxj.setText(Utils.getString(czZuiXinJia,"--").equals("--") ? "--" : Utils.getDouble(czZuiXinJia,"######0.00"));
				// The same rule as above, written the other way round: green/down by default,
				// switched to "+", red and up only for a value above 0.
				mTextColor = GREEN;
				img = indexDown;
				String cz_index_zf = "";
				if (!TextUtils.isEmpty(czZhangFu)) {
					if (Double.parseDouble(czZhangFu) > 0) {
						cz_index_zf = "+";
						mTextColor = RED;
						img = indexUp;
					}
				} 
				tv_fragment_index_cz_zf.setText(cz_index_zf + Utils.getString(czZhangFu,"--") + "%");
				tv_fragment_index_cz_zf.setTextColor(mTextColor);
				tv_fragment_index_cz_zxj.setTextColor(mTextColor);
				iv_fragment_index_cz.setBackgroundResource(img);

				break;

			case SYSJ:
				// The banner is only set up when the home response carried images.
				if (imgs.size() > 0) {

					// 指定图片控件以及要显示的图片
					slideshowView.setImageUrls(imgs);
					slideshowView.initUI(App.getContext());
				}

					// The first headline is shown at once and the first tick is scheduled 3500 ms
					// later.
					if (indexKx.size() > 0) {
						// 初始化动画切换，展示第一个快讯
						tv_fragment_index_kx.setText(indexKx.get(0).getTitle());
						// 开始定时切换快讯
						mHandler.sendEmptyMessageDelayed(TVADWITH, 3500);
						TextViewRollAd();
					}
					//资讯
					focustopicAdapter.setInformationList(informationList);
					// galleryAdapter
					galleryAdapter.setLies(lyList);

					recycler_view.setAdapter(galleryAdapter);

					// 数据分析——活跃
					indexQuotedAdapter.setmDatas(indexQuoteds);

					// 数据分析——热门
					indexSetByAdapter.setmDatas(directionals);

					// 数据分析——新三板指数
					indexNewMarketAdapter.setmDatas(indexMarkets);

					// 数据分析——认股权证
					indexMarketAdapter.setIndexCoverts(indexCoverts);

					// 数据分析——股权质押
					indexCorporateAdapter.setIndexCompays(indexCompays);

					// 集合竞价
					quotedSuspendedAdapter.setmDatas(indexTingPai);
					tv_fragment_index_quotedCount.setText(quotedCount);// 季度活跃公司总条数
					tv_fragment_index_covertCount.setText(covertCount);// 季度认股权证总条数
					tv_fragment_index_directionalCount
							.setText(directionalCount);// 季度热门公司总条数
					tv_fragment_index_compayCount.setText(compayCount);// 季度股权质押总条数
					tv_fragment_index_marketCount.setText(marketCount);// 季度新三板指数总条数
					tv_fragment_index_zgp.setText(totalCount);
					// covertCount fills two labels and quotedCount (below) also fills two, so both
					// pairs always show the same value.
					tv_fragment_index_xytozs.setText(covertCount);
					tv_fragment_index_ngp.setText(niGpCount);// 拟挂牌数量

					tv_fragment_index_jrgp.setText(quotedCount);// 当日挂牌数量
					tv_fragment_index_zstoxy.setText(mmtaCount);
					tv_fragment_index_nipo.setText(jRTingPaicount);
					tv_fragment_index_tpCount.setText(jRTingPaicount);//停牌
					// 无数据时显示暂无数据提示
					if (lyList.size() != 0) {
						recycler_view.setVisibility(View.VISIBLE);
						index_ly_zwsj.setVisibility(View.GONE);
					} else {
						recycler_view.setVisibility(View.GONE);
						index_ly_zwsj.setVisibility(View.VISIBLE);
					}
					if (informationList.size() != 0) {
						jdhtlist.setVisibility(View.VISIBLE);
						index_ydzx_zwsj.setVisibility(View.GONE);
					} else {
						jdhtlist.setVisibility(View.GONE);
						index_ydzx_zwsj.setVisibility(View.VISIBLE);
					}
					
//					无数据时  隐藏对应的列表
					if(indexQuoteds == null || indexQuoteds.size()==0)ll_fragment_index_quoted.setVisibility(View.GONE);
					// Nothing here sets these sections VISIBLE again, so a section hidden once
					// stays hidden for the life of the view, even if later data arrives.
					if(directionals == null || directionals.size()==0)ll_fragment_index_setby.setVisibility(View.GONE);
					if(indexMarkets == null || indexMarkets.size()==0)ll_fragment_index_newmarket.setVisibility(View.GONE);
					if(indexCoverts == null || indexCoverts.size()==0)ll_fragment_index_market.setVisibility(View.GONE);
					if(indexCompays == null || indexCompays.size()==0)ll_fragment_index_corporate.setVisibility(View.GONE);
					if(indexTingPai == null || indexTingPai.size()==0)ll_fragment_index_tp.setVisibility(View.GONE);
					

					// 当数据请求成功时将数据反映到对应的适配器上
					focustopicAdapter.notifyDataSetChanged();
					galleryAdapter.notifyDataSetChanged();
					indexNewMarketAdapter.notifyDataSetChanged();
					indexSetByAdapter.notifyDataSetChanged();
					indexQuotedAdapter.notifyDataSetChanged();
					indexMarketAdapter.notifyDataSetChanged();
					indexCorporateAdapter.notifyDataSetChanged();
					quotedSuspendedAdapter.notifyDataSetChanged();
					// The loading dialog and the pull-to-refresh end only after every adapter has
					// been notified.
					DialogUtil.dismissDialog(lodingActivity);
					sv_fragment_one_scroll.onRefreshComplete();
					
				break;
			case UPDATVESION:
				// The update prompt is only shown for non-empty release notes.
				if (!TextUtils.isEmpty(updataContent)) {
					creatAlertDialog(updataContent);
				}
				break;

			case GETTOKEN:
				if (!TextUtils.isEmpty(dataToken)) {
					// getSanb only builds and queues a Volley request; the response comes back as
					// SBSJ.
					new Thread(new Runnable() {

						@Override
						public void run() {
							getSanb();
						}
					}).start();

				}
				break;
			}

		};

	};
	private ImageView iv_fragment_index_zs;
	private ImageView iv_fragment_index_cz;
	private TextView index_ly_zwsj;
	private TextView index_ydzx_zwsj;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is cached, so initData runs only on the first inflate. Later calls reuse it and
		// detach it from its old parent first, because a View can have only one parent.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_index, null);

			// 显示进度
			lodingActivity = DialogUtil.showDoalgo(App.getContext(), 0, 0);
			initData();
		}
		ViewGroup viewGroup = (ViewGroup) view.getParent();

		if (viewGroup != null) {
			viewGroup.removeView(view);
		}

		return view;
	}

	public IndexFragment() {
	}

	/**
	 * 初始化数据
	 */

	public void initData() {

		// initView must run first, because the adapters and listeners below are attached to the
		// views it looks up.
		initView();

		md5 = new Md5();

		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
		focustopicAdapter = new IndexInformationAdapter(getActivity());
		galleryAdapter = new GalleryAdapter(getActivity(), getActivity());
		// 数据分析——活跃
		indexQuotedAdapter = new QuotedQuotedAdapter(getActivity(), 3);

		// 数据分析——股权质押
		indexMarketAdapter = new IndexMarketAdapter(getActivity());

		// 数据分析——热门
		indexSetByAdapter = new QuotedSetByAdapter(getActivity(), 3);

		// 数据分析——定增
		indexCorporateAdapter = new IndexCorporateAdapter(getActivity());

		// 数据分析——新三板指数
		indexNewMarketAdapter = new QuotedNewMarketAdapter(getActivity(), 3);
		// 集合竞价
		quotedSuspendedAdapter = new QuotedSuspendedAdapter(getActivity(), 3);

		// The grid adapter is given mRecyclerDatas itself, so INITMENU only needs to re-set the
		// list and notify.
		mManagerGridAdapter = new IndexManagerGridAdapter(getActivity(),
				mRecyclerDatas);

		marketSharepreference = getActivity().getSharedPreferences("MarketCode",
				Context.MODE_PRIVATE);

		// TelephonyManager is stored in a field for the fragment.
		telephonyManager = (TelephonyManager) getActivity().getSystemService(
				Context.TELEPHONY_SERVICE);

		// 获取保存token的配置文件
		sp = getActivity().getSharedPreferences("jsessionid",
				getActivity().MODE_PRIVATE);
		// 获取jsessionid
		jsessionid = sp.getString("jsessionid", "");

		passWordSp = getActivity().getSharedPreferences("rememberPassword",
				Context.MODE_PRIVATE);
		// 手机号
		logingMobile = passWordSp.getString("yc_logingmobile", "null");
		// 密码(md5加密过)
		logingPassword = passWordSp.getString("yc_logingpassword", "null");

		// 设备版本更新
		preferences = getActivity().getSharedPreferences("versionUpdate",
				Context.MODE_PRIVATE);
		PackageManager pm = getActivity().getPackageManager();
		try {
			// The installed versionName is compared as a double in getversioninfo; if the lookup
			// fails, appVersion stays null and that comparison is caught there.
			appVersion = pm.getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	
		recycler_view.setAdapter(galleryAdapter);
		// 资讯
		jdhtlist.setAdapter(focustopicAdapter);

		// 数据分析
		guap_listview.setAdapter(indexQuotedAdapter);
		qiy_listview.setAdapter(indexCorporateAdapter);
		zuos_listview.setAdapter(indexMarketAdapter);
		dingz_listview.setAdapter(indexSetByAdapter);
		newzs_listview.setAdapter(indexNewMarketAdapter);
		// 行情
		tp_listview.setAdapter(quotedSuspendedAdapter);

		// 菜单
		rv_index_menu.setAdapter(mManagerGridAdapter);
		rv_index_menu.setOnItemClickListener(this);

		// 设置上证指数相关背景
		k_sbzs.setBackgroundResource(R.drawable.sanban_bg);
		k_sbcz.setBackgroundColor(Color.parseColor("#FFFFFF"));

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				getActivity());// LinearLayoutManager构造函数
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);// 设置横向滚动
		// Horizontal list for the road-show gallery.
		recycler_view.setLayoutManager(linearLayoutManager);

		// Runs the login check (when credentials exist) and then the token fetch. Both only queue
		// Volley requests, so their responses arrive independently and in no fixed order.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 如果用户名或者密码为空，不验证登录状态
				if (TextUtils.isEmpty(logingMobile) || "null".equals(logingMobile)
						|| TextUtils.isEmpty(logingPassword)) {
				} else {
					// 验证用户登录状态
					isLogin();
				}
				// 获取三班的Token
				getToken();

			}
		}).start();
		// 检查网络状态
		if (Utils.isNetworkAvailable(getActivity())) {
			// The initial load leaves the dialog for SYSJ or REFRESH_NOMORE, not FSK.
			isCloseDialog = false;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 首页的数据
					getData();
				}
			}).start();
			// The version check runs only while "isFirst" is empty. The ll_yes_wifi/ll_no_wifi
			// visibility is only set in this branch, so with "isFirst" set the layout defaults
			// apply.
			if (TextUtils.isEmpty(preferences.getString("isFirst", ""))) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						getversioninfo();
					}
				}).start();
				ll_yes_wifi.setVisibility(View.VISIBLE);
				ll_no_wifi.setVisibility(View.GONE);
			}
		} else {
			ll_no_wifi.setVisibility(View.VISIBLE);
			ll_yes_wifi.setVisibility(View.GONE);
			// 取消进度条
			DialogUtil.dismissDialog(lodingActivity);
		}
	}

	@Override
	public void onPause() {
		// Removes any pending poll so the chart stops refreshing while the screen is not shown.
		super.onPause();
		// 停止定时刷新
		mHandler.removeCallbacks(runnable);
	}

	@Override
	public void onResume() {
		// Posting the runnable at once starts a fresh poll cycle. Credentials and session are
		// re-read on every resume rather than kept from initData.
		super.onResume();
		// 开始定时刷新
		mHandler.post(runnable);
		passWordSp = getActivity().getSharedPreferences("rememberPassword",
				Context.MODE_PRIVATE);
		// 手机号
		logingMobile = passWordSp.getString("yc_logingmobile", "null");
		// 密码(md5加密过)
		logingPassword = passWordSp.getString("yc_logingpassword", "null");

		sp = getActivity().getSharedPreferences("jsessionid",
				getActivity().MODE_PRIVATE);
		// 获取jsessionid
		jsessionid = sp.getString("jsessionid", "");
//		跳转到登录后进行其他跳转
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 验证用户登录状态
				isLogin2();
			}
		}).start();
		
		// The gallery gets the current session id on each resume.
		galleryAdapter.setJsessionid(jsessionid);
		galleryAdapter.notifyDataSetChanged();
		
		initMenu();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Queued requests are cancelled through Utils.cancelAllRequest together with the activity.
		Utils.cancelAllRequest(requestQueue, getActivity());
	}

	/**
	 * 获取三班的Token
	 */
	public void getToken() {
		// 获取网络数据，返回一个包装好的json对象
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.portal.example/quickreport/getToken.html?mobileType=ad",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject data = new JSONObject(response);
							dataToken = data.getString("data");
							mHandler.sendMessage(mHandler.obtainMessage(GETTOKEN));

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, null);
		Utils.setTimeOutTag(stringRequest, getActivity());
		// 将这个请求添加到请求队列中
		requestQueue.add(stringRequest);

	}

	// 获取实时数据
	public void getSanb() {

		// 三板行情地址
		StringRequest jsonArrayRequest = new StringRequest(Request.Method.POST, "https://gw.yundzh.com/stkdata", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					// 解析市场详情数据，获取最新价，涨跌幅，涨跌值
					MarketTopContent content = new Gson().fromJson(response, MarketTopContent.class);

					List<MarketTopRepDataStkData> stkdata = content.getData().getRepDataStkData();

					sbZuiXinJia = stkdata.get(0).getZuiXinJia();
					sbZhangFu = stkdata.get(0).getZhangFu();
					czZuiXinJia = stkdata.get(1).getZuiXinJia();
					czZhangFu = stkdata.get(1).getZhangFu();
					czZhangDie = stkdata.get(1).getZhangDie();
					mHandler.sendMessage(mHandler.obtainMessage(SBSJ));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, null) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// 请求显示的实时数据 899002上证综指 899001成长指数
				String indificats = "SO899002,SO899001";
				// 展示动态数据
				String fields = "ZuiXinJia,ZhangFu,ZhangDie";
				params.put("obj", indificats);
				params.put("field", fields);
				params.put("token", dataToken);
				return params;
			}
		};

		Utils.setTimeOutTag(jsonArrayRequest, getActivity());
		// 将这个请求添加到请求队列中
		requestQueue.add(jsonArrayRequest);

	}

	/**
	 * 获取首页的所需要的数据
	 */
	public void getData() {
		// 获取网络数据，返回一个包装好的json对象
		StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.portal.example/sy/mobileHomePageNew.html",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							// 解析首页的数据资源
							IndexContent content = new Gson().fromJson(response.toString(), IndexContent.class);

							// 轮播图
							imgs = content.getData().getImgs();

							// 实地调研或路演
							lyList = content.getData().getLyList();

							// 数据分析——活跃
							indexQuoteds = content.getData().getQuoted();

							// 数据分析——热门
							directionals = content.getData().getDirectional();

							// 数据分析——新三板指数
							indexMarkets = content.getData().getMarket();

							// 数据分析——认股权证
							indexCoverts = content.getData().getCovert();

							// 数据分析——股权质押
							indexCompays = content.getData().getCompay();

							// 集合竞价
							indexTingPai = content.getData().getjRTingPais();

							// 资讯
							informationList = content.getData().getInformationList9();
							
							// 快讯
							indexKx = content.getData().getInformationList8();
							
							jRTingPaicount = content.getData().getjRTingPaiCount();

							niGpCount = content.getData().getNiGpCount();
							
							totalCount = content.getData().getTotalCount();
							mmtaCount = content.getData().getMmtaCount();

							quotedCount = content.getData().getQuotedCount();

							// 数据分析——认股权证
							covertCount = content.getData().getCovertCount();

							// 数据分析——热门公司
							directionalCount = content.getData().getDirectionalCount();

							// 数据分析——股权质押
							compayCount = content.getData().getCompayCount();

							// 数据分析——新三板指数
							marketCount = content.getData().getMarketCount();

							// 在Handler中刷新首页UI
							mHandler.sendMessage(mHandler.obtainMessage(SYSJ));

						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("---APP---TAG---", "mobileHomePageNew--" + error.toString());
						mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
						ToastUtil.showTwo(getActivity(), R.string.timeOut,
								R.drawable.tishi);
					}
				});

		Utils.setTimeOutTag(stringRequest, getActivity());
		// 将这个请求添加到请求队列中
		requestQueue.add(stringRequest);
	}

	// 获取是否需要更新版本
	public void getversioninfo() {

		StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.portal.example/versions/moblieVersion.html?mobileType=ad",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						try {
							JSONObject data = new JSONObject(response);
							String versionNumber = data
									.getJSONObject("data").getString(
											"versionNumber");
							updataContent = data.getJSONObject("data").getString("content");
							// A null appVersion makes parseDouble throw NullPointerException,
							// which is one of the three exceptions caught below.
							if (Double.parseDouble(appVersion) < Double
									.parseDouble(versionNumber)) {
								mHandler.sendMessage(mHandler.obtainMessage(UPDATVESION));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
	}

	/**
	 * 定时器 每10秒刷新一次
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			getIndexFenshi(codes);

			if (isStart) {
				// 停止定时器
				mHandler.removeCallbacks(this);// 停止Timer
			} else {
				// 开始定时器
				mHandler.postDelayed(this, 10000);
			}

		}
	};

	/**
	 * Fetches chart data for the given code and posts FSK. It also posts GETTOKEN, so each poll
	 * refreshes the two quotes through getSanb with the token already held; no new token is
	 * requested here.
	 */
	public void getIndexFenshi(final String codes) {
		mHandler.sendMessage(mHandler.obtainMessage(GETTOKEN));
		// Both chart views are looked up through the activity on every call, so they are current
		// when FSK uses them.
		mTimesView = (IndexTimesView) getActivity().findViewById(R.id.my_fenshi_view);
		my_rik_view = (IndexRkTimesView) getActivity().findViewById(R.id.my_rik_view);

		// 获取网络数据，返回一个包装好的json对象
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.portal.example/quickreport/getK.html",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							timesList = new ArrayList<TimesEntity>();
							JSONObject object = new JSONObject(response);
							// 展示综合
							JSONArray tranList = object.getJSONObject("data")
									.getJSONObject("JsonTbl")
									.getJSONArray("data").getJSONArray(0)
									.getJSONObject(0).getJSONArray("data")
									.getJSONArray(0).getJSONObject(1)
									.getJSONArray("data");

							if (codes.equals("899002")) {
								zuoshou = object.getJSONObject("data")
										.getJSONObject("JsonTbl")
										.getJSONArray("data").getJSONArray(0)
										.getJSONObject(0).getJSONArray("data")
										.getJSONArray(0).getDouble(6);
							}

							// The time of the last row decides polling: if it formats as "15:00",
							// isStart becomes true and the runnable stops; otherwise polling
							// continues every 10000 ms.
							String date = ""
									+ tranList.getJSONArray(
											tranList.length() - 1).getInt(0);

							String timedate = Utils.TimeStamp2Date(date,
									"HH:mm");

							if (timedate.compareTo("15:00") == 0) {
								isStart = true;

							} else {
								isStart = false;
							}

							for (int i = 0; i < tranList.length(); i++) {

								JSONArray tran = tranList.getJSONArray(i);

								// For 899001, every row becomes a daily point using columns 2, 5
								// and 6. For other codes, rows before "09:30" are dropped; the
								// zero-padded HH:mm strings compare correctly, so "09:25" is
								// dropped and "09:30" is kept. The remaining rows use columns 1, 2
								// and 3.
								if (codes.equals("899001")) {
									timesList.add(new TimesEntity(
											Utils.TimeStamp2Date(""
													+ tran.getInt(0),
													"yyyy-MM-dd"), Utils
													.checkDecimalsRk(tran
															.optDouble(2), "rk"),
											Utils.checkDecimalsRk(
													tran.optDouble(5), "rk"),
											Utils.checkDecimalsRk(
													tran.optDouble(6), "rk"),
											0.0));
								} else {
									if (Utils.TimeStamp2Date("" + tran.getInt(0), "HH:mm").compareTo("09:30") >= 0) {
										// A 0 in column 1 is replaced by zuoshou, so the first
										// intraday value is drawn at the previous close instead of
										// 0.
										if (tran.optDouble(1) == 0) {
											timesList.add(new TimesEntity(
													Utils.TimeStamp2Date(""
															+ tran.getInt(0),
															"HH:mm"), Utils
															.checkDecimalsRk(
																	zuoshou,
																	"rk"), Utils
															.checkDecimalsRk(
																	tran.optDouble(2),
																	"rk"), Utils
															.checkDecimalsRk(
																	tran.optDouble(3),
																	"rk"), 0.0));
										} else {
											timesList.add(new TimesEntity(
													Utils.TimeStamp2Date(""
															+ tran.getInt(0),
															"HH:mm"), Utils
															.checkDecimalsRk(
																	tran.optDouble(1),
																	"rk"), Utils
															.checkDecimalsRk(
																	tran.optDouble(2),
																	"rk"), Utils
															.checkDecimalsRk(
																	tran.optDouble(3),
																	"rk"), 0.0));
										}
									}
								}

							}

							// 获得分时
							mHandler.sendMessage(mHandler
									.obtainMessage(FSK));

						} catch (Exception e) {
							mHandler.sendMessage(mHandler
									.obtainMessage(REFRESH_NOMORE));
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						mHandler.sendMessage(mHandler
								.obtainMessage(REFRESH_NOMORE));
					}

				}) {
			@Override
			protected Map<String, String> getParams()
					throws com.android.volley.AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// 设备号
				params.put("mobileType", "ad");
				// 请求获取指数的详情数据
				params.put("obj", codes);

				// The type parameter is "1" for 899002 and "0" for every other code, matching the
				// two parsing branches above.
				if (codes.equals("899002")) {
					params.put("type", "1");
				}else{
					params.put("type", "0");
				}
				return params;
			}
		};
		Utils.setTimeOutTag(stringRequest, getActivity());
		// 将这个请求添加到请求队列中
		requestQueue.add(stringRequest);
	}

	/**
	 * Checks the stored session. Any state other than "101101" clears the whole "jsessionid"
	 * preferences file and starts a fresh login through getAoutCodeImage. A parse failure or
	 * network error does nothing.
	 */
	public void isLogin() {
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.portal.example/userinfo/appIsLogin.html",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {

							JSONObject data = new JSONObject(response);

							String state = data.optString("state");

							if ("101101".equals(state)) {

							} else {
								sp.edit().clear().commit();
								getAoutCodeImage();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, null) {

			@Override
			protected Map<String, String> getParams()
					throws com.android.volley.AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("jsessionid", jsessionid);
				// 设备号
				params.put("mobileType", "ad");

				return params;
			}
		};
		Utils.setTimeOutTag(stringRequest, getActivity());
		// 将这个请求添加到请求队列中
		requestQueue.add(stringRequest);
	}

	/**
	 * Set by isLogin2. onItemClick reads it to allow login-only menu items, and initMenu reads it
	 * to decide whether to send jsessionid.
	 */
	boolean flag = false;

	/**
	 * Same request as isLogin, but it only sets flag (true for state "101101") and then always
	 * calls initMenu. If getString throws before the reset, flag keeps its earlier value.
	 */
	public void isLogin2() {
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.portal.example/userinfo/appIsLogin.html",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {

							JSONObject data = new JSONObject(response);

							String state = data.getString("state");

							flag = false;;
							if ("101101".equals(state)) {
								flag=true;
							} 
						} catch (Exception e) {
							e.printStackTrace();
						}
						initMenu();
					}
				}, null) {

			@Override
			protected Map<String, String> getParams()
					throws com.android.volley.AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("jsessionid", jsessionid);
				// 设备号
				params.put("mobileType", "ad");

				return params;
			}
		};
		Utils.setTimeOutTag(stringRequest, getActivity());
		// 将这个请求添加到请求队列中
		requestQueue.add(stringRequest);
	}
	/**
	 * token
	 */
	private String token;

	/**
	 * 获取验证码的图片
	 */

	public void getAoutCodeImage() {
		token = AuthCodeUtil.getAuthCode();

		new Thread() {

			public void run() {
				try {

					
					String pathCode = "https://www.portal.example/app/authCode.html?tokenwate=" + token + "&jsessionid="
							+ jsessionid + "&mobileType=ad";
					URL url = new URL(pathCode);

					HttpURLConnection urlconn = (HttpURLConnection) url
							.openConnection();

					// 从http响应头中读取jsessionid
					String cookieVal = urlconn.getHeaderField("jsessionid");

					if (cookieVal == null)
						cookieVal = "";

					SharedPreferences.Editor editor = sp.edit();
					editor.putString("jsessionid", cookieVal);
					editor.putString("mobile", logingMobile);
					editor.commit();
					jsessionid = sp.getString("jsessionid", "");
					GetUserImageRequest();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 用户登录请求
	 */
	public void GetUserImageRequest() {

		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.portal.example/userCenter/newbomLogin.html",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						Gson gson = new Gson();
						LoginRegisterEntity entity = gson.fromJson(response,
								LoginRegisterEntity.class);

						String state = entity.getState();

						if (state.equals("100000")) {

						} else {
							sp.edit().clear().commit();
						}

					}
				}, null) {
			@Override
			protected Map<String, String> getParams() {
				XGPushManager.registerPush(getActivity(), logingMobile);
				Map<String, String> params = new HashMap<String, String>();
				
				params.put("jsessionid", jsessionid);
				params.put("mobileType", "ad");
				params.put("mobile", logingMobile);

				String password = md5.getMD5ofStr(logingPassword);
				params.put("password", md5.getMD5ofStr(password + token));
				params.put("ip", "ip");
				params.put("token", token);
				return params;
			}
		};
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
	}

	/**
	 * 首页各列表及菜单的点击监听
	 */

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// 首页资讯点击

		if (parent.getId() == R.id.jdhtlistview) {

			Intent intent = new Intent(getActivity(),
					InformationDetailActivity.class);

			intent.putExtra("url", "https://www.portal.example/information/getBytype.html?id="
					+ informationList.get(position).getId());
			intent.putExtra("shareTitle", informationList
					.get(position).getTitle());
			intent.putExtra("informationId", informationList
					.get(position).getId());
			intent.putExtra("imgUrl", informationList
					.get(position).getImgurl());
			// Only the first 40 characters of the content are passed on; shorter content goes
			// through whole.
			if (informationList.get(position).getContent().length() > 40) {
				intent.putExtra("content",informationList.get(position).getContent().substring(0, 40));
			} else {
				intent.putExtra("content", informationList
						.get(position).getContent());
			}
			startActivity(intent);

		}

		// 数据分析——挂牌活跃
		if (parent.getId() == R.id.guap_listview) {
			Intent mIntent = new Intent(getActivity(),
					MarketDteailActivity.class);
			// The detail screen gets its stock through the MarketCode/MarketName preferences
			// written right after startActivity, which returns before the new activity starts.
			startActivity(mIntent);
			SharedPreferences.Editor editor = marketSharepreference.edit();
			editor.putString("MarketCode", indexQuoteds
					.get(position).getStockCode());
			editor.putString("MarketName", indexQuoteds
					.get(position).getStockName());
			editor.commit();
		}
		// 数据分析——股权质押
		if (parent.getId() == R.id.zuos_listview) {
			Intent mIntent = new Intent(getActivity(),
					MarketDteailActivity.class);
			startActivity(mIntent);
			SharedPreferences.Editor editor = marketSharepreference.edit();
			editor.putString("MarketCode", indexCoverts
					.get(position).getStockCode());
			editor.putString("MarketName", indexCoverts
					.get(position).getStockName());
			editor.commit();
		}
		// 数据分析——热门公司
		if (parent.getId() == R.id.dingz_listview) {
			Intent mIntent = new Intent(getActivity(),
					MarketDteailActivity.class);
			startActivity(mIntent);
			SharedPreferences.Editor editor = marketSharepreference.edit();
			editor.putString("MarketCode", directionals
					.get(position).getStockCode());
			editor.putString("MarketName", directionals
					.get(position).getStockName());
			editor.commit();
		}
		// 数据分析——定增
		if (parent.getId() == R.id.qiy_listview) {
			Intent mIntent = new Intent(getActivity(),
					MarketDteailActivity.class);
			startActivity(mIntent);
			SharedPreferences.Editor editor = marketSharepreference.edit();
			editor.putString("MarketCode", indexCompays
					.get(position).getCompayCode());
			editor.putString("MarketName", indexCompays
					.get(position).getCompayName());
			editor.commit();
		}
		// 数据分析——新三板指数
		if (parent.getId() == R.id.newzs_listview) {
			Intent mIntent = new Intent(getActivity(),
					MarketDteailActivity.class);
			startActivity(mIntent);
			SharedPreferences.Editor editor = marketSharepreference.edit();
			editor.putString("MarketCode", indexMarkets
					.get(position).getStockCode());
			editor.putString("MarketName", indexMarkets
					.get(position).getStockName());
			editor.commit();
		}

		// 行情——集合竞价
		if (parent.getId() == R.id.tp_listview) {
			Intent mIntent = new Intent(getActivity(),
					MarketDteailActivity.class);
			startActivity(mIntent);
			SharedPreferences.Editor editor = marketSharepreference.edit();
			editor.putString("MarketCode", indexTingPai
					.get(position).getSecurityCode());
			editor.putString("MarketName", indexTingPai
					.get(position).getSecurityName());
			editor.commit();
		}
		// 菜单item点击事件
		if (parent.getId() == R.id.rv_index_menu) {
			// Login-only entries need flag; without it the login screen opens. Only the five class
			// names checked below are handled, so a login-only class matching none of them does
			// nothing when flag is true.
			String className = mRecyclerDatas.get(position).get("CLASSNAME").toString();
			//如果该功能需要登录
			if(MenuClassUtil.getLoginMenu().contains(className)){
				//已登录时跳转对应功能，未登录跳转登录页
				if(flag){
					Intent mIntent = new Intent();
					mIntent.setClassName(getActivity(), className);
					//基本资料跳转
					if("com.example.gujb_mobile.market.MarketSearchActivity".equals(className)){
						mIntent.putExtra("indexSous", "REPORTQYGZ");
						getActivity().startActivity(mIntent);
					}
					//股东持股查询
					if("com.example.gujb_mobile.dataCenter.ShareholderQueryActivity".equals(className)){
						mIntent.putExtra("url", "https://www.portal.example/SeekShareholder/Seek.html");
						mIntent.putExtra("title", "股东持股查询");
						getActivity().startActivity(mIntent);
					}
					//盈利预测
					if("com.example.gujb_mobile.dataCenter.FrorecastActivity".equals(className)){
						getActivity().startActivity(mIntent);
					}
					//需要判断是否有权限，无权限则跳转验证页，有权限跳转到功能页
					if("com.example.gujb_mobile.supervision.SupervisionCenterActivity".equals(className)){
						// These two entries do not open their screen directly; a server permission
						// check chooses between login, verification and the center.
						yanZhengQsOrAdmin();
					}
					//需要判断是否有权限，无权限则跳转验证页，有权限跳转到功能页
					if("com.example.gujb_mobile.secretary.SecretaryCenterActivity".equals(className)){
						secretariesJurisdictionIntercept();
					}
				}else{
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					getActivity().startActivity(intent);
				}
				
			}else{
				Intent mIntent = new Intent();
				mIntent.setClassName(getActivity(), className);
				if("com.example.gujb_mobile.index.report.ReportIndexActivity".equals(className)){
					// Clears the "zuixybCode" preferences before the report screen opens.
					getActivity().getSharedPreferences("zuixybCode",Context.MODE_PRIVATE).edit().clear().commit();
				}
				//路演
				if("com.example.gujb_mobile.dataCenter.roadshow.RoadShowActivity".equals(className)){
					// The cast relies on the Gson-built list being an ArrayList, which is
					// Serializable.
					if(lyList != null){
						mIntent.putExtra("roadShowList", (Serializable)lyList);
					}
				}
				if("com.example.gujb_mobile.manager.ManagerActivity".equals(className)){
					if(lyList != null){
						mIntent.putExtra("roadShowList", (Serializable)lyList);
					}
				}
				getActivity().startActivity(mIntent);
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bt_fragment_index_dy:// 定增上市
			Intent intent = new Intent(getActivity(), HotCorporateActivity.class);
			// Extras are only added when both lists exist; otherwise the screen opens with no
			// extras.
			if(lyList != null && indexCompays != null){
				intent.putExtra("roadShowList", (Serializable)lyList);
				intent.putExtra("compaysList", (Serializable)indexCompays);
			}
			startActivity(intent);
			break;
		case R.id.bt_fragment_index_ly:// 路演
			Intent mIntent = new Intent(getActivity(), RoadShowActivity.class);
			if(lyList != null){
				mIntent.putExtra("roadShowList", (Serializable)lyList);
			}
			startActivity(mIntent);
			break;
		case R.id.bt_fragment_index_search:

			Intent i = new Intent(getActivity(), MarketSearchActivity.class);
			i.putExtra("indexSous", "marketSous");
			startActivity(i);

			break;
		// Switches the chart to 899001. It moves the highlight, opens a new dialog and sets
		// isCloseDialog so that FSK dismisses it, then fetches on a thread; the polling runnable
		// keeps using the new code.
		case R.id.k_sbcz:// 成长指数 点击
			codes = "899001";
			k_sbcz.setBackgroundResource(R.drawable.sanban_bg);
			k_sbzs.setBackgroundColor(Color.parseColor("#FFFFFF"));
			
			lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
			isCloseDialog = true;
			new Thread(new Runnable() {

				@Override
				public void run() {
					getIndexFenshi(codes);
				}
			}).start();
			break;
		case R.id.k_sbzs:// 上证综指 点击
			codes = "899002";
			k_sbzs.setBackgroundResource(R.drawable.sanban_bg);
			k_sbcz.setBackgroundColor(Color.parseColor("#FFFFFF"));
			lodingActivity = DialogUtil.showDoalgo(getActivity(), 0, 0);
			isCloseDialog = true;
			new Thread(new Runnable() {

				@Override
				public void run() {
					getIndexFenshi(codes);
				}
			}).start();
			break;

		case R.id.ll_fragment_index_covertMore:// 数据分析——季度认股权证
			Intent intent2 = new Intent(getActivity(), QuotedActivity.class);
			intent2.putExtra("openType", "2");
			startActivity(intent2);
			break;

		case R.id.ll_fragment_index_directionalMore:// 数据分析——季度热门公司
			Intent intent3 = new Intent(getActivity(), QuotedActivity.class);
			intent3.putExtra("openType", "3");
			startActivity(intent3);
			break;
		// Sets the code and highlight and opens the detail screen; the chart itself is not
		// refetched until the next poll.
		case R.id.ll_fragment_index_cz:// 更多成长指数
			codes = "899001";
			// 重置滑动选择
			k_sbcz.setBackgroundResource(R.drawable.sanban_bg);
			k_sbzs.setBackgroundColor(Color.parseColor("#FFFFFF"));
			jumpMarketDetail(codes, k_sbcz);
			break;

		case R.id.ll_fragment_index_gptj:// 当日挂牌
			Intent intentgp = new Intent(getActivity(), QuotedActivity.class);
			startActivity(intentgp);

			break;
		case R.id.ll_fragment_index_newmarketMore:// 数据分析——季度新三板指数
			Intent intent4 = new Intent(getActivity(), QuotedActivity.class);
			intent4.putExtra("openType", "1");
			startActivity(intent4);
			break;

		case R.id.ll_fragment_index_qiyMore:// 数据分析——季度股权质押
			Intent intent5 = new Intent(getActivity(), HotCorporateActivity.class);
			if(lyList != null && indexCompays != null){
				intent5.putExtra("roadShowList", (Serializable)lyList);
				intent5.putExtra("compaysList", (Serializable)indexCompays);
			}
			startActivity(intent5);
			break;
		case R.id.ll_fragment_index_quotedMore:// 数据分析——季度挂牌公司
			Intent intent6 = new Intent(getActivity(), QuotedActivity.class);
			intent6.putExtra("openType", "0");
			startActivity(intent6);
			break;
		case R.id.ll_fragment_index_tp:// 停牌
			Intent intent66 = new Intent(getActivity(), QuotedActivity.class);
			intent66.putExtra("openType", "5");
			startActivity(intent66);
			break;
		case R.id.ll_fragment_index_zs:// 上证指数更多
			// k线图切换到上证指数
			k_sbzs.setBackgroundResource(R.drawable.sanban_bg);
			k_sbcz.setBackgroundColor(Color.parseColor("#FFFFFF"));
			codes = "899002";
			jumpMarketDetail(codes, k_sbzs);
			break;
		case R.id.ll_no_wifi:
			// 检查网络状态
			if (Utils.isNetworkAvailable(getActivity())) {
				// The retry runs on the main thread, which is fine here because getData and
				// getversioninfo only queue requests.
				getData();
				// 获取版本更新信息
				if (TextUtils.isEmpty(preferences.getString("isFirst", ""))) {
					getversioninfo();
					ll_yes_wifi.setVisibility(View.VISIBLE);
					ll_no_wifi.setVisibility(View.GONE);
				}
			} else {
				ll_no_wifi.setVisibility(View.VISIBLE);
				ll_yes_wifi.setVisibility(View.GONE);

				// 取消进度条
				mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
			}

			break;
		// Changes the chart code without moving the highlight, so the next poll draws 899001 while
		// the 899002 box may still look selected.
		case R.id.tv_fragment_index_cz:// 成长指数交易详情
			codes = "899001";

			jumpMarketDetail(codes, k_sbcz);
			break;
		case R.id.tv_fragment_index_lyyanMore:// 实地调研更多
			Intent intent8 = new Intent(getActivity(), com.example.gujb_mobile.index.RoadShowActivity.class);
			startActivity(intent8);
			break;
		case R.id.tv_fragment_index_todayMore:// 资讯更多
			Intent intent9 = new Intent(getActivity(), InformationActivity.class);
			intent9.putExtra("pos", "0");
			startActivity(intent9);
			break;
		case R.id.tv_fragment_index_zs:// 上证指数交易详情
			codes = "899002";
			jumpMarketDetail(codes, k_sbzs);
			break;
		case R.id.tv_index_gjbkx:
			Intent intent10 = new Intent(getActivity(), InformationActivity.class);
			intent10.putExtra("pos", "1");
			startActivity(intent10);
			break;
		}

	}
	
//	监管中心权限验证
	public void yanZhengQsOrAdmin(){
		StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://www.portal.example/newZhiNengXinPi/yanZhengQsOrAdmin.html", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.e("---APP---TAG---", "onResponse: yanZhengQsOrAdmin" + response);
						try {
							JSONObject obj = new JSONObject(response);
							String state= obj.getString("state");
//							未登录
							if("200027".equals(state)){
								Intent mIntent = new Intent(getActivity(),LoginActivity.class);
								startActivity(mIntent);
//								未验证
							}else if("200153".equals(state) || "200137".equals(state) || "2001522".equals(state)){
								Intent mIntent = new Intent(getActivity(),RegisterActivity.class);
								mIntent.putExtra("mSecreOrSuper", true);
								mIntent.putExtra("type", 0);
								startActivity(mIntent);
//								已验证 验证成功
							}else if("100000".equals(state)){
								Intent mIntent = new Intent(getActivity(),SupervisionCenterActivity.class);
								startActivity(mIntent);
//								不成功  
							}else{
								Utils.creatAlertDialog(getActivity(),obj.getString("info"));
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, null){
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileType", "ad");
				params.put("jsessionid", jsessionid);
				return params;
			}
		};
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
	}
	
//	董秘中心权限验证

	public void secretariesJurisdictionIntercept(){
		StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://www.portal.example/secretaries/secretariesJurisdictionIntercept.html", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.e("---APP---TAG---", "onResponse: secretariesJurisdictionIntercept" + response);
						try {
							JSONObject obj = new JSONObject(response);
							String state= obj.getString("state");
//							未登录
							if("200027".equals(state)){
								Intent mIntent = new Intent(getActivity(),LoginActivity.class);
								startActivity(mIntent);
//								未验证 无权限
							}else if("200153".equals(state) || "200137".equals(state)){
								Intent mIntent = new Intent(getActivity(),RegisterActivity.class);
								mIntent.putExtra("mSecreOrSuper", false);
								mIntent.putExtra("type", 1);
								startActivity(mIntent);
							}else if("100000".equals(state)){
//								已验证 验证成功
								Intent mIntent = new Intent(getActivity(),SecretaryCenterActivity.class);
								startActivity(mIntent);
//								不成功  
							}else{
								Utils.creatAlertDialog(getActivity(),obj.getString("info"));
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, null){
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileType", "ad");
				params.put("jsessionid", jsessionid);
				return params;
			}
		};
		Utils.setTimeOutTag(stringRequest, getActivity());
		requestQueue.add(stringRequest);
	}

	/**
	 * Only MarketCode is written here, so MarketName keeps whatever value a previous list click
	 * stored.
	 */
	public void jumpMarketDetail(String codes, LinearLayout ll) {
		// 行情详情
		Intent mIntent = new Intent(getActivity(), MarketDteailActivity.class);
		startActivity(mIntent);
		SharedPreferences.Editor editor = marketSharepreference.edit();
		editor.putString("MarketCode", codes);
		editor.commit();
	}

	/**
	 * Ticker counter that only ever grows; pos is its remainder by the list size, e.g. with 5
	 * headlines a count of 7 gives pos 2.
	 */
	private int position = 0;
	/**
	 * True only while a loading dialog opened by an index switch is waiting for FSK.
	 */
	protected boolean isCloseDialog = false;
	/**
	 * Set from the last chart response; true once its final point is at 15:00.
	 */
	private boolean isStart = false;

	private void TextViewRollAd() {
		// With no headlines the ticker stops, because no further TVADWITH is scheduled.
		if (indexKx == null || indexKx.size() == 0){
			return;
		}
		position++;
		pos = position % indexKx.size();

		// Removing pending ticks first keeps one pending TVADWITH at a time, even though the SYSJ
		// branch also schedules one.
		mHandler.removeMessages(TVADWITH);
		mHandler.sendEmptyMessageDelayed(TVADWITH, 3500);
	}

	private void TvAnimation() {

		// Slides the headline up by its own height while fading it out over 500 ms; setFillAfter
		// keeps it off-screen until onAnimationEnd swaps the text and fades it back in.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
				-tv_fragment_index_kx.getHeight());

		animation.setDuration(500);
		animation.setFillAfter(true);

		AlphaAnimation animation2 = new AlphaAnimation(1.0f, 0.0f);
		animation2.setDuration(500);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(animation);
		animationSet.addAnimation(animation2);

		tv_fragment_index_kx.startAnimation(animationSet);
		// The listener is attached right after starting; the animation only runs on later frames,
		// so onAnimationEnd still fires.
		animationSet.setAnimationListener(this);
	}

	private void topTranslateAnimation() {

		// A zero translation with setFillAfter returns the headline to its resting place while the
		// alpha animation fades it in.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0);

		animation.setDuration(500);
		animation.setFillAfter(true);

		AlphaAnimation animation2 = new AlphaAnimation(0.0f, 1.0f);
		animation2.setDuration(500);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(animation);
		animationSet.addAnimation(animation2);

		tv_fragment_index_kx.startAnimation(animationSet);
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// The text changes only after the fade-out, so the new headline is never seen sliding
		// away.
		tv_fragment_index_kx.setText(indexKx.get(pos)
				.getTitle());

		// The listener is replaced on every change so that a tap opens the headline shown at that
		// moment; it overrides the fragment's onClick, which has no case for this view.
		tv_fragment_index_kx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(), InformationDetailActivity.class);
				intent.putExtra("shareTitle", indexKx.get(pos)
						.getTitle());
				intent.putExtra("informationId", indexKx.get(pos).getId());
				intent.putExtra("imgUrl", indexKx.get(pos).getImgurl());
				intent.putExtra("title", "快讯");
				if (indexKx.get(pos).getContent().length() > 40) {
					intent.putExtra("content", indexKx.get(pos).getContent()
							.substring(0, 40));
				} else {
					intent.putExtra("content", indexKx.get(pos).getContent());
				}
				startActivity(intent);

			}
		});

		topTranslateAnimation();

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Needs the inflated view; it is called only from initData inside the first-inflate branch.
	 */
	private void initView() {

		rv_index_menu = (ScrollGridView) view
				.findViewById(R.id.rv_index_menu);

		slideshowView = (SlideShowView) view
				.findViewById(R.id.slideshowView);

		ll_fragment_index_qiyMore = (LinearLayout) view
				.findViewById(R.id.ll_fragment_index_qiyMore);

		tv_fragment_index_lyyanMore = (ImageButton) view
				.findViewById(R.id.tv_fragment_index_lyyanMore);

		tv_fragment_index_todayMore = (ImageButton) view
				.findViewById(R.id.tv_fragment_index_todayMore);

		bt_fragment_index_search = (ImageButton) view
				.findViewById(R.id.bt_fragment_index_search);

		ll_fragment_index_quotedMore = (LinearLayout) view
				.findViewById(R.id.ll_fragment_index_quotedMore);
		ll_fragment_index_newmarketMore = (LinearLayout) view
				.findViewById(R.id.ll_fragment_index_newmarketMore);
		ll_fragment_index_covertMore = (LinearLayout) view
				.findViewById(R.id.ll_fragment_index_covertMore);
		ll_fragment_index_directionalMore = (LinearLayout) view
				.findViewById(R.id.ll_fragment_index_directionalMore);

		mMyChartsView = (KChartsView) view.findViewById(R.id.my_charts_view);
		// 没网的页面、正常显示的界面
		ll_no_wifi = (LinearLayout) view.findViewById(R.id.ll_no_wifi);
		ll_yes_wifi = (LinearLayout) view.findViewById(R.id.ll_yes_wifi);

		ll_no_wifi.setOnClickListener(this);

		ll_fragment_index_gptj = (LinearLayout) view.findViewById(R.id.ll_fragment_index_gptj);

		ll_fragment_index_corporate = (LinearLayout) view.findViewById(R.id.ll_fragment_index_corporate);
		// 数据分析季度热门公司
		ll_fragment_index_setby = (LinearLayout) view.findViewById(R.id.ll_fragment_index_setby);
		ll_fragment_index_market = (LinearLayout) view.findViewById(R.id.ll_fragment_index_market);

		ll_fragment_index_tp = (LinearLayout) view.findViewById(R.id.ll_fragment_index_tp);

		ll_fragment_index_newmarket = (LinearLayout) view.findViewById(R.id.ll_fragment_index_newmarket);
		// 数据分析季度数据分析活跃
		ll_fragment_index_quoted = (LinearLayout) view.findViewById(R.id.ll_fragment_index_quoted);

		k_sbzs = (LinearLayout) view.findViewById(R.id.k_sbzs);// 上证指数
		k_sbcz = (LinearLayout) view.findViewById(R.id.k_sbcz);// 成长指数
		// 展示成长指数与上证指数
		ll_fragment_index_zs = (LinearLayout) view.findViewById(R.id.ll_fragment_index_zs);
		ll_fragment_index_cz = (LinearLayout) view.findViewById(R.id.ll_fragment_index_cz);
		// 查看交易详情
		tv_fragment_index_zs = (TextView) view.findViewById(R.id.tv_fragment_index_zs);
		tv_fragment_index_cz = (TextView) view.findViewById(R.id.tv_fragment_index_cz);// 成长指数

		tv_fragment_index_quotedCount = (TextView) view.findViewById(R.id.tv_fragment_index_quotedCount);

		tv_fragment_index_tpCount = (TextView) view.findViewById(R.id.tv_fragment_index_tpCount);
		tv_fragment_index_covertCount = (TextView) view.findViewById(R.id.tv_fragment_index_covertCount);
		tv_fragment_index_directionalCount = (TextView) view.findViewById(R.id.tv_fragment_index_directionalCount);

		tv_fragment_index_compayCount = (TextView) view.findViewById(R.id.tv_fragment_index_compayCount);
		tv_fragment_index_marketCount = (TextView) view.findViewById(R.id.tv_fragment_index_marketCount);

		tv_fragment_index_zs_zxj = (TextView) view.findViewById(R.id.tv_fragment_index_zs_zxj);
		tv_fragment_index_zs_zf = (TextView) view.findViewById(R.id.tv_fragment_index_zs_zf);
		iv_fragment_index_zs = (ImageView) view.findViewById(R.id.iv_fragment_index_zs);
		tv_fragment_index_cz_zxj = (TextView) view.findViewById(R.id.tv_fragment_index_cz_zxj);
		tv_fragment_index_cz_zf = (TextView) view.findViewById(R.id.tv_fragment_index_cz_zf);
		iv_fragment_index_cz = (ImageView) view.findViewById(R.id.iv_fragment_index_cz);

		tv_fragment_index_kx = (TextView) view.findViewById(R.id.tv_fragment_index_kx);
		
		index_ly_zwsj = (TextView) view.findViewById(R.id.index_ly_zwsj);
		index_ydzx_zwsj = (TextView) view.findViewById(R.id.index_ydzx_zwsj);
		
		sv_fragment_one_scroll = (PullToRefreshScrollView) view.findViewById(R.id.sv_fragment_one_scroll);
		jdhtlist = (ListViewForScrollView) view
				.findViewById(R.id.jdhtlistview);

		// 数据分析——挂牌活跃
		guap_listview = (ListViewForScrollView) view.findViewById(R.id.guap_listview);

		// 数据分析——股权质押
		zuos_listview = (ListViewForScrollView) view.findViewById(R.id.zuos_listview);

		// 数据分析——热门公司
		dingz_listview = (ListViewForScrollView) view.findViewById(R.id.dingz_listview);

		// 数据分析——定增
		qiy_listview = (ListViewForScrollView) view.findViewById(R.id.qiy_listview);
		// 路演实地调研
		recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);

		// 数据分析——新三板指数
		newzs_listview = (ListViewForScrollView) view
				.findViewById(R.id.newzs_listview);
		// 行情——集合竞价
		tp_listview = (ListViewForScrollView) view
				.findViewById(R.id.tp_listview);
		tv_fragment_index_zgp = (TextView) view
				.findViewById(R.id.tv_fragment_index_zgp);
		
		tv_fragment_index_xytozs = (TextView) view
				.findViewById(R.id.tv_fragment_index_xytozs);
		
		tv_fragment_index_ngp = (TextView) view
				.findViewById(R.id.tv_fragment_index_ngp);
		
		tv_fragment_index_jrgp = (TextView) view
				.findViewById(R.id.tv_fragment_index_jrgp);
		
		tv_fragment_index_zstoxy = (TextView) view
				.findViewById(R.id.tv_fragment_index_zstoxy);
		tv_fragment_index_nipo = (TextView) view.findViewById(R.id.tv_fragment_index_nipo);
		
		tv_index_gjbkx = (TextView) view
				.findViewById(R.id.tv_index_gjbkx);
		bt_fragment_index_dy = (Button) view.findViewById(R.id.bt_fragment_index_dy);

		bt_fragment_index_ly = (Button) view.findViewById(R.id.bt_fragment_index_ly);

		// 设置点击事件
		bt_fragment_index_dy.setOnClickListener(this);
		bt_fragment_index_ly.setOnClickListener(this);
		ll_fragment_index_qiyMore.setOnClickListener(this);
		bt_fragment_index_search.setOnClickListener(this);
		tv_fragment_index_lyyanMore.setOnClickListener(this);
		tv_fragment_index_todayMore.setOnClickListener(this);

		ll_fragment_index_gptj.setOnClickListener(this);
		ll_fragment_index_tp.setOnClickListener(this);
		ll_fragment_index_quotedMore.setOnClickListener(this);
		ll_fragment_index_newmarketMore.setOnClickListener(this);
		ll_fragment_index_directionalMore.setOnClickListener(this);
		ll_fragment_index_covertMore.setOnClickListener(this);

		// This registration lasts only until the first onAnimationEnd replaces it.
		tv_fragment_index_kx.setOnClickListener(this);
		tv_index_gjbkx.setOnClickListener(this);

		k_sbzs.setOnClickListener(this);
		k_sbcz.setOnClickListener(this);
		ll_fragment_index_zs.setOnClickListener(this);// 设置行情
		ll_fragment_index_cz.setOnClickListener(this);// 设置行情
		tv_fragment_index_zs.setOnClickListener(this);
		tv_fragment_index_cz.setOnClickListener(this);// 设置行情

		
		// 列表的点击事件
		jdhtlist.setOnItemClickListener(this);
		guap_listview.setOnItemClickListener(this);
		zuos_listview.setOnItemClickListener(this);
		dingz_listview.setOnItemClickListener(this);
		qiy_listview.setOnItemClickListener(this);
		newzs_listview.setOnItemClickListener(this);
		tp_listview.setOnItemClickListener(this);

		sv_fragment_one_scroll.setOnRefreshListener(this);

	}

	/**
	 * show() must come before setContentView on the window for the custom layout to be used.
	 * Cancelling stores "isFirst" (and "iserror"), which stops later launches from checking the
	 * version.
	 */
	private void creatAlertDialog(String updataContent) {
		myDialog = new AlertDialog.Builder(getActivity()).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
		myDialog.setCanceledOnTouchOutside(false);
		TextView confirm = (TextView) myDialog.getWindow().findViewById(
				R.id.alert_confirm);
		confirm.setText("发现新版本是否更新?\n" + updataContent);
		Button sure = (Button) myDialog.getWindow().findViewById(
				R.id.alert_sure);
		sure.setText("更新");
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://www.portal.example/iphone/index.html"));
				startActivity(intent);
				myDialog.dismiss();
			}
		});
		View cancel = myDialog.getWindow().findViewById(
				R.id.alert_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				preferences.edit().putString("iserror", "iserror").commit();
				preferences.edit().putString("isFirst", "isFirst").commit();
			}
		});
	}
	/**
	 * Pull refresh reloads only the home data; the chart and quotes keep their own polling.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		isCloseDialog = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				getData();
			}
		}).start();
	}
	/**
	 * Turns a drawable name from the menu data into a resource id, using the lazily cached
	 * context's package name.
	 */
	public int getResource(String imageName) {
        if (ctx == null) {
            ctx = getActivity().getBaseContext();
        }

        int resId = getResources().getIdentifier(imageName, "drawable", ctx.getPackageName());

        //如果没有在"drawable"下找到imageName,将会返回0
        return resId;
    }
	 /**
	  * Loads the server menu. It keeps at most 9 entries whose CLASSNAME_AD is in
	  * MenuClassUtil.getAllMenu, then appends the "更多" entry. For example, 12 known entries become
	  * 9 plus "更多", 10 in all. An empty array leaves the list empty, so INITMENU builds the
	  * defaults.
	  */
	 private void initMenu() {
	    	StringRequest jsonArrayRequest=new StringRequest(Request.Method.POST, "https://www.portal.example/AppCaiDang/newSelectSyCaiDang.html",
	    			new Response.Listener<String>() {
	    				@Override
	    				public void onResponse(String response) {
	    					try {
	    						JSONArray dataArray = new JSONObject(response).getJSONArray("data");
	    						// The list is cleared only after the "data" array has been read,
	    						// so a response without it leaves the previous menu in place.
	    						mRecyclerDatas.clear();
	    						
	    						if (dataArray != null && dataArray.length() > 0) {
		    						for (int i = 0; i < dataArray.length(); i++) {
		    							HashMap<String, Object> map = new HashMap<String, Object>();
					    				JSONObject obj = dataArray.getJSONObject(i);
					                	map.put("NAME", obj.optString("TITLENAME"));
					                	map.put("ICON", getResource(obj.optString("ICONIMAGENAME")));
					                	map.put("CLASSNAME", obj.optString("CLASSNAME_AD"));
					                	map.put("ID", obj.optString("ID"));
				                		// 只展示在已有功能列表中的数据
				                		if (mRecyclerDatas.size() < 9 && MenuClassUtil.getAllMenu().contains(obj.optString("CLASSNAME_AD"))) {
				                			mRecyclerDatas.add(map);
				                		}
			                		}
		    						//更多按钮
		    						HashMap<String, Object> moremap = new HashMap<String, Object>();
		    						moremap.put("NAME", "更多");
		    						moremap.put("ICON", getResource("ic_gd"));
		    						moremap.put("CLASSNAME", "com.example.gujb_mobile.manager.ManagerActivity");
		    						moremap.put("ID", "1000");
		    						mRecyclerDatas.add(moremap);
	    						}
	    					} catch (Exception e) {
	    						e.printStackTrace();
	    					}
							mHandler.sendMessage(mHandler.obtainMessage(INITMENU));
	    				}
	    			}, new Response.ErrorListener() {
	    				@Override
	    				public void onErrorResponse(VolleyError error) {
	    					mHandler.sendMessage(mHandler.obtainMessage(INITMENU));
	    				}
	    			}) {
	    		@Override
	    		protected Map<String, String> getParams() {
	    			Map<String, String> params = new HashMap<String, String>();
	    			params.put("mobileType", "ad");
	    			// jsessionid is only sent when the last login check set flag.
	    			if (flag) {
	    				params.put("jsessionid", jsessionid);
					}
					params.put("sheBeiId",App.mDeviceId);
					params.put("bangBengId","42");
	    			return params;
	    		}
	    	};
	    	Utils.setTimeOutTag(jsonArrayRequest, getActivity());
	    	requestQueue.add(jsonArrayRequest);
	    }
}
