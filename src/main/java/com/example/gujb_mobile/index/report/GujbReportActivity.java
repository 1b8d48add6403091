/*
 * Shows the research report for one security, using the code, name and report type taken from the
 * launching intent. It builds the report page URL and hands it to GujbReportPresenter from
 * onCreate (initData) and again from every onResume. The presenter answers through the view
 * callbacks: initWebView loads the page, refreshAdapter fills the figures and badges, changeTextZX
 * updates the watchlist label, and showDialog, dismissDialog and showToast give feedback.
 * mIsOptional is shared between those callbacks and onClick, which uses it to choose between
 * adding to and removing from the watchlist. Other taps open the disclaimer, the market detail
 * page or the report editing page.
 */
package com.example.gujb_mobile.index.report;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.iview.report.IGujbReportView;
import com.example.presenter.report.GujbReportPresenter;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.Map;

/**
 * 首页研报界面
 */
public class GujbReportActivity extends BaseActivity implements View.OnClickListener, IGujbReportView {

	/**
	 * Kept from onCreate so that onResume can read the "changeFlag" extra again each time the
	 * screen returns.
	 */
	private Intent mIntent;
		private TextView mTv_report_gujb_name;
			private TextView mTv_report_gujb_pf;
			private TextView mTv_report_gujb_sm;
			private TextView mTv_report_gujb_hy;
			
			private Button mBtn_report_gujb_jc;
			private Button mBtn_report_gujb_zs;

			private TextView mTv_report_gujb_zsr;
			private TextView mTv_report_gujb_zzc;
			private TextView mTv_report_gujb_jlr;
			private TextView mTv_report_gujb_jzc;
			private TextView mTv_report_gujb_mgjg;
			private TextView mTv_report_gujb_mgsx;
			private TextView mTv_report_gujb_detail;//进入行情详情
			private TextView mTv_report_gujb_add;///加为自选
			private TextView mTv_report_gujb_do;///制作研报
			private WebView mWebView_report_gujb;//webView 显示研报
			/**
			 * Set from the intent extras in onCreate and used in the title, the report URL, the
			 * preferences and every presenter call.
			 */
			private String MarketCode = "";
			private String MarketName = "";
			/**
			 * refreshAdapter sets this from the server's "isOptional" value and changeTextZX sets
			 * it after an add or delete; onClick treats only 1 as "already added", so any other
			 * value leads to an add.
			 */
			private int mIsOptional = -1;//是否已加入自选（默认-1未加入，1已加入）
			private AlertDialog myDialog = null;
			/**
			 *  研报H5页面地址
			 */
			private String urlPath="https://www.report-host.example/yanBaoMobile/showYanBaoMobile.html?mobileType=ad";
			/**
			 * Read from the "type" extra with a default of 1 and appended to the report URL;
			 * initView shows the author line and the "修改研报" label only when it equals 1.
			 */
			private int type = 1;
	
			private GujbReportPresenter mPresenter;
			private TextView mTv_report_gujb_author;
			/**
			 * Filled asynchronously by the callback passed to DialogUtil.showDoalgo; dismissDialog
			 * hands over whatever was stored last, which is null until that callback has run.
			 */
			private LodingActivity lodingActivity;
			
			
			/**
			 * Opened in onResume and written when the market-detail link is tapped; onResume
			 * always runs before any click can reach onClick.
			 */
			private SharedPreferences sp;
			
			private boolean changeFlag=false;
			

			@Override
			protected void onDestroy() {
				super.onDestroy();
				// The presenter is released before the WebView is destroyed, and both are
				// null-checked.
				if (mPresenter !=null) {
					mPresenter.onDestroy();
				}
				if (mWebView_report_gujb !=null) {
					mWebView_report_gujb.destroy();
				}
			}

			@Override
			protected void onResume() {
				super.onResume();
				// Read again on every resume, so the presenter always receives the flag currently
				// stored in the intent.
				changeFlag=mIntent.getBooleanExtra("changeFlag",false);
				
				sp = getSharedPreferences("MarketCode", MODE_PRIVATE);
				if (mPresenter !=null) {
					// Same URL as in initView; for example, code "430002" with type 1 gives
					// urlPath followed by "&securitycode=430002&type=1".
					String url = urlPath + "&securitycode=" + MarketCode + "&type=" + type;
					// This also runs on the first resume, right after onCreate has already called
					// initData with the same code and URL.
					mPresenter.onResume(changeFlag,MarketCode,url);
				}
				
			}
			


			@SuppressLint("NewApi")
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_report_gujb_detail);
				BaseActivity.addGujbActivity(this);
				mIntent = getIntent();
				
				MarketCode = mIntent.getStringExtra("MarketCode");
				MarketName = mIntent.getStringExtra("MarketName");
				type = mIntent.getIntExtra("type", 1);
				// Must be created before initView, because initView calls mPresenter.initData.
				mPresenter = new GujbReportPresenter(this,this,this);
				//导航
				initTitle();
				//加载布局
				initView();
				
			}
			
			private void initView() {
				
				mTv_report_gujb_name = (TextView) findViewById(R.id.tv_report_gujb_name);
				mTv_report_gujb_pf = (TextView) findViewById(R.id.tv_report_gujb_pf);
				mTv_report_gujb_sm = (TextView) findViewById(R.id.tv_report_gujb_sm);
				mTv_report_gujb_hy = (TextView) findViewById(R.id.tv_report_gujb_hy);
				
				mBtn_report_gujb_jc = (Button) findViewById(R.id.btn_report_gujb_jc);
				mBtn_report_gujb_zs = (Button) findViewById(R.id.btn_report_gujb_zs);
				
				mTv_report_gujb_zsr = (TextView) findViewById(R.id.tv_report_gujb_zsr);
				mTv_report_gujb_zzc = (TextView) findViewById(R.id.tv_report_gujb_zzc);
				mTv_report_gujb_jlr = (TextView) findViewById(R.id.tv_report_gujb_jlr);
				mTv_report_gujb_jzc = (TextView) findViewById(R.id.tv_report_gujb_jzc);
				mTv_report_gujb_mgjg = (TextView) findViewById(R.id.tv_report_gujb_mgjg);
				mTv_report_gujb_mgsx = (TextView) findViewById(R.id.tv_report_gujb_mgsx);
				mTv_report_gujb_detail = (TextView) findViewById(R.id.tv_report_gujb_detail);
				mTv_report_gujb_add = (TextView) findViewById(R.id.tv_report_gujb_add);
				mTv_report_gujb_do = (TextView) findViewById(R.id.tv_report_gujb_do);
				mWebView_report_gujb = (WebView) findViewById(R.id.webView_report_gujb);
				mTv_report_gujb_author = (TextView) findViewById(R.id.tv_report_gujb_author);
				/**
				 * 事件监听
				 */
				mTv_report_gujb_sm.setOnClickListener(this);
				mTv_report_gujb_detail.setOnClickListener(this);
				mTv_report_gujb_add.setOnClickListener(this);
				mTv_report_gujb_do.setOnClickListener(this);
				/**
				 * 数据赋值
				 */
				mTv_report_gujb_name.setText(MarketName+"("+MarketCode+")");
				if(type==1){//type == 1 时显示作者，按钮为修改研报
					mTv_report_gujb_author.setVisibility(View.VISIBLE);
					mTv_report_gujb_do.setText("修改研报");
				}else{
					mTv_report_gujb_author.setVisibility(View.GONE);
					mTv_report_gujb_do.setText("制作研报");
				}
				String url = urlPath + "&securitycode=" + MarketCode + "&type=" + type;
				// Starts loading; the results come back through initWebView and refreshAdapter.
				mPresenter.initData(MarketCode,url);
				
			}
			
			@SuppressLint("SetJavaScriptEnabled")
			@Override
			public void initWebView(String url){
				// The load starts before the settings below are applied; the same settings object
				// also governs every link the client below loads in this view.
				mWebView_report_gujb.loadUrl(url);
				WebSettings webSettings = mWebView_report_gujb.getSettings();
				//允许调用javascript
				webSettings.setJavaScriptEnabled(true);
				//设置以概览方式打开
				webSettings.setUseWideViewPort(true);    
				webSettings.setLoadWithOverviewMode(true);
				// setMixedContentMode exists only from API 21 (Lollipop), hence the version check.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		             //5.0以上开启混合模式加载
		             webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		         }
				mWebView_report_gujb.requestFocus();	
				//当加载网页的某个链接时重新定向而不是调用系统
				mWebView_report_gujb.setWebViewClient(new WebViewClient(){
					//默认在浏览器打开，这里重写是在当前activity中打开，杜邦分析链接跳转到单独页面
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,String url){
						// Links containing "dbfxMobile" open DuPontAnalysisActivity, with the link
						// passed as the "url" extra; every other link loads in this same WebView.
						if (url != null && url.contains("dbfxMobile")) {
							Intent intent = new Intent(GujbReportActivity.this, DuPontAnalysisActivity.class);
							intent.putExtra("url", url);
							startActivity(intent);
						}else{
							view.loadUrl(url);
						}
						// Returning true tells the WebView not to handle the navigation itself,
						// since both branches above already do so.
						return true;
					}
				});	
			}
			
		  
		  @Override
		  protected void onPause() {
		    super.onPause();
		  }
		  
			@Override
			public void onClick(View v) {
				// Used only by the disclaimer case; the other cases build their own intents.
				Intent intent = new Intent();
				switch (v.getId()) {
				// The back button is wired to this listener in initTitle.
				case R.id.ib_dongmq_fatie_back:
					finish();
					break;
				case R.id.tv_report_gujb_sm:
					/**
					 * 免责声明
					 */
					intent.setClass(this, DisclaimerActivity.class);
					startActivity(intent);
					break;
				case R.id.tv_report_gujb_detail://进入行情详情
					// The detail page gets no extras; it receives the code and name through the
					// "MarketCode" preferences file, which commit() writes synchronously.
					startActivity(new Intent(this, MarketDteailActivity.class));
					SharedPreferences.Editor edit = sp.edit();
					edit.putString("MarketCode", MarketCode);
					edit.putString("MarketName", MarketName);
					edit.commit();
					break;
				case R.id.tv_report_gujb_add://判断是加入自选还是从自选里取消
					if (mIsOptional == 1) {
						// Removal is confirmed first through creatAlertDialog, while an add goes
						// straight to the presenter.
						creatAlertDialog(MarketCode);
					}else{
						mPresenter.add(MarketCode);
					}
					
					break;
				case R.id.tv_report_gujb_do://跳去制作研报页面
					Intent intent2 = new Intent(this, MarkReportContentActivity.class);
					intent2.putExtra("code", MarketCode);
					startActivity(intent2);
					break;
				
				default:
					break;
				}
			}
			
			
			/**
			 * 动态加载标题
			 */
			private void initTitle() {
				ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
				ib_dongmq_fatie_back.setOnClickListener(this);
				title = (TextView) findViewById(R.id.title);
				action = (TextView) findViewById(R.id.action);
				title.setText(MarketName+"("+MarketCode+")");
				action.setVisibility(View.GONE);
			}

			@Override
			public void refreshAdapter(Map<String, Object> data) {
				/***
				 * 股金宝XX通过研报工具制作而成
				 */
				String string = "本研报由"+data.get("username").toString()+"通过股金宝研报工具制作而成";
				mTv_report_gujb_author.setText(string);
				mWebView_report_gujb.setVisibility(View.VISIBLE);
				mTv_report_gujb_pf.setText(data.get("TOTAL_RATE").toString());
				mTv_report_gujb_hy.setText(data.get("YIJI").toString()+" - "+data.get("ERJI").toString());
				// Amounts are shown with the 万 suffix and the two per-share prices with 元.
				mTv_report_gujb_zsr.setText(data.get("zrl").toString()+"万");
				mTv_report_gujb_zzc.setText(data.get("zzc").toString()+"万");
				mTv_report_gujb_jlr.setText(data.get("jlr").toString()+"万");
				mTv_report_gujb_jzc.setText(data.get("jzc").toString()+"万");
				mTv_report_gujb_mgjg.setText(data.get("close").toString()+"元");
				mTv_report_gujb_mgsx.setText(data.get("sy").toString()+"元");
				// The value must parse as an integer, otherwise parseInt throws
				// NumberFormatException.
				mIsOptional = Integer.parseInt(data.get("isOptional").toString());
				/**
				 *判断是加入自选还是从自选里取消
				 */
				if (mIsOptional == -1) {//无，点击就是加入自选
					mTv_report_gujb_add.setText("加入自选");
				}else if(mIsOptional == 1){//有，点击就是从自选里取消
					mTv_report_gujb_add.setText("删除自选");
				}
				/**
				 * 判断是“基”还是“创”
				 */
				String s6 = Utils.getString(data.get("SUBLEVEL").toString(), "--");
				// "--" hides the badge; "创新层" shows 创 with the chuangxin background, and any other
				// value shows 基.
				if (!"--".equals(s6)) {
					if ("创新层".equals(s6)) {
						mBtn_report_gujb_jc.setText("创");
						mBtn_report_gujb_jc.setBackgroundResource(R.drawable.chuangxin_button);
						mBtn_report_gujb_jc.setVisibility(View.VISIBLE);
					}else{
						mBtn_report_gujb_jc.setText("基");
						mBtn_report_gujb_jc.setBackgroundResource(R.drawable.jichu_button);
						mBtn_report_gujb_jc.setVisibility(View.VISIBLE);
					}
					
				}else{
					mBtn_report_gujb_jc.setVisibility(View.GONE);
				}

				/**
				 * 判断是“市"还是“竞"
				 */
				String s7 = Utils.getString(data.get("MARKETCOUNT").toString(), "--");
				if (!"--".equals(s7)) {
					// "做市" shows 市 and any other value shows 竞; both use the same background.
					if ("做市".equals(s7)) {
						mBtn_report_gujb_zs.setText("市");
					}else{
						mBtn_report_gujb_zs.setText("竞");
					}
					mBtn_report_gujb_zs.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
					mBtn_report_gujb_zs.setVisibility(View.VISIBLE);
				}else{
					mBtn_report_gujb_zs.setVisibility(View.GONE);
				}
			}
			
			
			@Override
			public void changeTextZX(boolean isOptional) {
				// Keeps the flag in step with the label, so the next tap picks the matching
				// action.
				mIsOptional = isOptional ? 1 : -1;
				if (isOptional) {
					mTv_report_gujb_add.setText("删除自选");
				}else{
					mTv_report_gujb_add.setText("加入自选");
				}
			}
			
			
			
			
			
			@Override
			public void showDialog() {
				DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
					
					@Override
					public void set(LodingActivity mLodaingActivity) {
						lodingActivity = mLodaingActivity;
					}
				});
			}


			@Override
			public void dismissDialog() {
				DialogUtil.dismissDialog(lodingActivity);
			}

			@Override
			public void showToast(String msg) {
				ToastUtil.showTwo(this, msg, R.drawable.tishi);
			}
			
			/**
			 * 先弹出一个dialog,点击确定再取消自选
			 * @param code
			 */
			private void creatAlertDialog(final String code){
				myDialog = new AlertDialog.Builder(this).create();
				// show() comes first because AlertDialog builds its own content when it is shown;
				// setting the window content afterwards replaces that with the custom layout.
				myDialog.show();
				myDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
				myDialog.setCanceledOnTouchOutside(false);
				TextView textView=(TextView)myDialog.getWindow().findViewById(R.id.alert_confirm);
				// For example, code "430002" gives "确定要取消关注430002?".
				textView.setText("确定要取消关注"+code+"?");
				myDialog.getWindow().findViewById(R.id.alert_sure).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The delete request is sent before the dialog is closed; the label
						// changes only when the presenter reports back.
						mPresenter.delete(code);
						myDialog.dismiss();
					}
				});
				myDialog.getWindow().findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						myDialog.dismiss();
					}
				});
			}
}
