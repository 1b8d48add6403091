/*
 * Lets the user invite friends by sharing a fixed promotional message to WeChat or QQ through
 * ShareSDK, or by opening WormActivity for contacts. onClick passes a platform key to shareTo,
 * which fills one ShareParams and hands it to the chosen platform with this activity as the
 * listener. ShareSDK then calls onComplete, onError or onCancel. Each one puts the outcome in arg1
 * (1 done, 2 error, 3 cancel) and sends it through UIHandler to handleMessage, which shows a
 * toast. A Volley queue is created in onCreate, and its requests are cancelled in onDestroy.
 */
package com.example.gujb_mobile.userInfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.RequestQueue;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

/**
 * 邀请好友界面
 */
public class YaoqhyActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {
	private TextView title, action;
	private LinearLayout ll_yqhy_weixin,ll_yqhy_qq, ll_yqhy_tongxunlu;
	private ImageButton ib_dongmq_fatie_back;
	/** 分享消息类型  微信和qq*/
	private static final int MSG_ACTION_CCALLBACK = 2;
	/**
	 * Created in init with no callback, so handleMessage is reached through UIHandler with this
	 * activity as the callback, not through this handler.
	 */
	private Handler handler;
	private RequestQueue requestQueue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yqhy);
		// The same queue reference is passed to cancelAllRequest in onDestroy, so both calls must
		// see this field.
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		init();
	}

	public void init() {

		ll_yqhy_qq = (LinearLayout) findViewById(R.id.ll_yqhy_qq);
		ll_yqhy_weixin = (LinearLayout) findViewById(R.id.ll_yqhy_weixin);
		ll_yqhy_tongxunlu = (LinearLayout) findViewById(R.id.ll_yqhy_tongxunlu);

		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		title.setText("邀请好友");

		ib_dongmq_fatie_back.setOnClickListener(this);
		ll_yqhy_qq.setOnClickListener(this);
		ll_yqhy_weixin.setOnClickListener(this);
		ll_yqhy_tongxunlu.setOnClickListener(this);
		handler=new Handler();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue,this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_dongmq_fatie_back:// 返回按钮
			finish();
			break;
		case R.id.ll_yqhy_qq:// qq
			// The keys "QQ" and "weiChat" must match the literals checked in shareTo exactly; any
			// other key builds the params but shares nothing.
			shareTo("QQ");
			break;
		case R.id.ll_yqhy_weixin:// 微信
			shareTo("weiChat");
			break;
		case R.id.ll_yqhy_tongxunlu:// 通讯录好友
			Intent intent=new Intent(this,WormActivity.class);
			startActivity(intent);
			break;
		}
	}


	/**
	 * Builds one set of share params for both platforms and adds extra settings only for WeChat.
	 * It then looks up the platform, registers this activity for the result callbacks and calls
	 * share.
	 */
	public void shareTo(String shareAction){

		Platform.ShareParams sp = new Platform.ShareParams();

		// Share type 4 and the click URL are set only for WeChat; QQ relies on the title URL set
		// below.
		if("weiChat".equals(shareAction)){
			// 设置分享微信的样式
			sp.setShareType(4);
			sp.setUrl("https://www.sanban.example/iphone/index.html");// 微信分享后点击的url
		}

		//设置分享标题
		sp.setTitle("易盈通--新三板的价值发现者！");
		//当点击QQ化消息时会用到
		sp.setTitleUrl("https://www.sanban.example/iphone/index.html");
		//设置分享文本
		sp.setText("易盈通新三板APP,新版本上线啦!快来下载注册啦!了解新三板最新动态行情!");
		//设置分享网络图片
		sp.setImageUrl("https://www.sanban.example/other/imgs/uc/logo3.png");
		//设置网页名称
		sp.setSite(getResources().getString(R.string.app_name));
		//设置网页地址
		sp.setSiteUrl("https://www.sanban.example/sy/homePage.html");
		//点击分享，调用分享的页面和回调
		if("weiChat".equals(shareAction)){
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			// Without this listener, onComplete, onError and onCancel would never run for this
			// share, and no toast would appear.
			wechat.setPlatformActionListener(this);// 设置分享事件回调
			wechat.SSOSetting(false);
			wechat.share(sp);
		}else if("QQ".equals(shareAction)){
			Platform qq = ShareSDK.getPlatform (QQ.NAME);
			qq.SSOSetting(false);
			qq.setPlatformActionListener (this);
			qq.share(sp);
		}
	}

	@Override
	public void onCancel(Platform platform, int actionCode) {
		// 取消
		Message msg=new Message();
		// arg1 = 3 is the cancel code that handleMessage switches on; arg2 keeps the action code,
		// which handleMessage does not read.
		msg.what=MSG_ACTION_CCALLBACK;
		msg.arg1=3;
		msg.arg2=actionCode;
		msg.obj=platform;
		// Message.obtain(msg) queues a copy, so the same Message object is never handed to two
		// queues at once.
		handler.sendMessage(Message.obtain(msg));
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int actionCode, HashMap<String, Object> result) {
		// 完成
		Message msg=new Message();
		msg.what=MSG_ACTION_CCALLBACK;
		msg.arg1=1;
		msg.arg2=actionCode;
		msg.obj=platform;
		handler.sendMessage(Message.obtain(msg));
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int actionCode, Throwable throwable) {
		try {
			throwable.printStackTrace();
			Message msg=new Message();
			msg.what=MSG_ACTION_CCALLBACK;
			msg.arg1=2;
			msg.arg2=actionCode;
			// For errors, obj holds the throwable rather than the platform, because handleMessage
			// reads its class name.
			msg.obj=throwable;
			handler.sendMessage(Message.obtain(msg));
			UIHandler.sendMessage(msg, this);
            //统计
			ShareSDK.logDemoEvent(4, platform);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Dispatches on the arg1 code set by the three callbacks; any other value is ignored.
		switch (msg.arg1) {
			case 1:// 成功
				ToastUtil.show(this, "成功");
				break;
			case 2:// 失败
				// Only the three named exception classes produce the install prompt; for example,
				// WechatClientNotExistException shows it, while any other error shows nothing.
				String expName = msg.obj.getClass().getSimpleName();
				if ("WechatClientNotExistException".equals(expName)
						|| "WechatTimelineNotSupportedException".equals(expName)
						|| "WechatFavoriteNotSupportedException".equals(expName)) {
					ToastUtil.show(this, "请安装微信客户端");
				}
				break;
			case 3:// 取消
				ToastUtil.show(this, "取消");
				break;
			default:
				break;
		}
		return false;
	}
}
