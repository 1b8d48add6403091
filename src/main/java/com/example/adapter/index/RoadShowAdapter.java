/*
 * Binds each roadshow entry to a tile and routes taps by type. The audio type (10003) opens a
 * detail screen, login-gated videos (stock code "100000") go through isLogin, and other videos
 * open their href in a web view. isLogin posts the saved session id to the login-check endpoint;
 * if the user is logged in it builds a signed viewing URL from the entry's moblieUrl and the
 * user's profile and opens it in WebviewActivity, otherwise it opens LoginActivity. The session id
 * and the request queue are shared by the constructor and isLogin, and typeId must be set through
 * setTypeId before rows are bound.
 */
package com.example.adapter.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.road.RoadShowList;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.WebviewActivity;
import com.example.gujb_mobile.index.MicroRoadshowDetailActivity;
import com.example.util.Md5;
import com.example.util.Utils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 微路演适配器
 * 
 */
public class RoadShowAdapter extends MyBaseAdapter<RoadShowList>{
	/**
	 * Hosting activity, handed to Utils.setTimeOutTag for each login-check request.
	 */
	private Activity activity;
	private RequestQueue requestQueue;
	private SharedPreferences spp;
	private String jsessionid;
    /**
     * Read on every bind and click through 10003==typeId, which unboxes it, so it must be set
     * before the list is drawn.
     */
    private Integer typeId;//微路演类型ID

	public RoadShowAdapter(Context context, Activity activity) {
		super(context, R.layout.roadshow);
		this.activity=activity;
		spp = context.getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = spp.getString("jsessionid", "");
		// The field is still null when passed here, so the queue comes from Utils.getRequestQueue
		// for this context.
		requestQueue = Utils.getRequestQueue(requestQueue, context);
	}

	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}

	public void isLogin(final int position, final Context context, final RoadShowList roadShowlist) {
		// Re-reads the session id on each call so that a session saved after construction, for
		// example after logging in, is sent.
		spp = context.getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = spp.getString("jsessionid", "");
		// 用户是否登录pathLogin
		String pathLogin = "https://www.app-host.example/userinfo/appIsLogin.html";
		StringRequest request=new StringRequest(Request.Method.POST, pathLogin, new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						try {
							JSONObject jsonObject = new JSONObject(arg0);
							if ("101101".equals(jsonObject.getString("state"))) {// 已登录
								String moblieUrl = roadShowlist.getMoblieUrl();
								// moblieUrl holds the room id and the signing key joined by '+':
								// "123+abc" gives id "123" and key_id "abc". A value without '+'
								// throws here, the catch below swallows it, and nothing opens.
								String[] moblieUrlList = moblieUrl.split("\\+");
								String id = moblieUrlList[0];
								String key_id = moblieUrlList[1];
		
								JSONObject jsonobject2 = jsonObject.getJSONObject("data");
								String userName = jsonobject2.getString("userName");
								String userImg = jsonobject2.getString("userImg");
								// optString returns "" for a missing company or full name, so the
								// name choice below can test for emptiness.
								String comName = jsonobject2.optString("comName");
								String fullName = jsonobject2.optString("fullName");
								// 编码
								if(!Utils.isString(userName)){
									// Encoded only when Utils.isString returns false for it;
									// comName and fullName are inserted without encoding.
									userName = URLEncoder.encode(userName, "UTF-8");
								}
		
								String mobile = spp.getString("mobile", "");
								Md5 md5 = new Md5();
								// The key is the MD5 of the saved mobile number followed by
								// key_id, e.g. mobile "m" and key_id "abc" hash the string "mabc".
								String md5Str = md5.getMD5ofStr(mobile+key_id);
								// The name is the encoded userName only when both comName and
								// fullName are empty, otherwise their concatenation. The avatar is
								// the host-prefixed userImg, or empty.
								String url = "https://mudu.tv/activity.php?a=userAssign&id="+id+"&name="
										+(TextUtils.isEmpty(comName)&&TextUtils.isEmpty(fullName)?userName:comName+fullName)
								 +"&userid="+mobile+"&key="+md5Str+"&avatar="+(!TextUtils.isEmpty(userImg)?"https://www.app-host.example/"+userImg:"");
								Intent intent = new Intent(context, WebviewActivity.class);
								String title = roadShowlist.getTitle();
								// Titles longer than ten characters are cut to ten plus "...", so
								// "ABCDEFGHIJKL" shows as "ABCDEFGHIJ...".
								title = title.length() > 10 ? title.substring(0, 10) + "..."
										: title;
								intent.putExtra("title", title);
								intent.putExtra("ziXunId", roadShowlist.getShowId());// 子栏目ID
								intent.putExtra("url", url);
								intent.putExtra("Code", roadShowlist.getCode());// 股票代码
								intent.putExtra("Name", roadShowlist.getName());// 股票名称
								context.startActivity(intent);
							} else {// 未登录
								//登录界面
								Intent intent=new Intent(context,LoginActivity.class);
								intent.putExtra("zixg", "index");
								context.startActivity(intent);
							}
		
						} catch (Exception e) {
							// Malformed JSON, a missing data object or a short moblieUrl all end
							// here, and the tap then has no visible effect.
							e.printStackTrace();
						}
					}
				}, new com.android.volley.Response.ErrorListener() {
					// Network failures are ignored, so no screen opens.
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
			 }) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> map = new HashMap<String, String>();
					// The session id is sent only when one was saved; mobileType is always "ad".
					if(!TextUtils.isEmpty(jsessionid)){
						map.put("jsessionid", jsessionid);
					}
					map.put("mobileType", "ad");
					return map;
				};
		};
		
		Utils.setTimeOutTag(request, activity);
		requestQueue.add(request);
	}

	@Override
	public void holdItem(ViewHolder holder, final RoadShowList roadShowList,
			final Context context, final int position) {
		// 微路演方块对应内容
		TextView tv_date = (TextView) holder.getView(R.id.tv_roadshow_date);// 日期
		TextView tv_stockNameAndCofe = (TextView) holder
				.getView(R.id.tv_roadshow_name);// 股票名称(股票代码)
		TextView tv_title = (TextView) holder.getView(R.id.tv_roadshow_title);// 标题
		ImageView iv_showPic = (ImageView) holder
				.getView(R.id.iv_roadshow_showPic);// 图片

		LinearLayout ll_roadshow = (LinearLayout) holder
				.getView(R.id.ll_roadshow);// 微路演

		ImageView iv_play_roadshow = (ImageView) holder
				.getView(R.id.roadshow_icon);// 微路演

		TextView roadshow_tv = (TextView) holder.getView(R.id.roadshow_tv);// 微路演

		//判断微路演类型:10003:音频  ,  其他:视频
		if(10003==typeId){
			iv_play_roadshow.setImageResource(R.drawable.music);
			roadshow_tv.setText("播放音频");
		}else{
			iv_play_roadshow.setImageResource(R.drawable.as);
			roadshow_tv.setText("观看视频");
		}


		// Keeps the first ten characters, e.g. "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd". An
		// updateTime shorter than ten characters throws.
		tv_date.setText(roadShowList.getUpdateTime().substring(0, 10));

		// 当StockCode=="--"时,证明不是相关股票的微路演
		String stockVedio = Utils.getString(roadShowList.getCode(), "--");
		// Stock-related entries show "Name(Code)", others only the name.
		if (!"--".equals(stockVedio)) {
			tv_stockNameAndCofe.setText(roadShowList.getName() + "("
					+ roadShowList.getCode() + ")");
		} else {
			tv_stockNameAndCofe.setText(roadShowList.getName());
		}

		tv_title.setText(roadShowList.getTitle());

		ll_roadshow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// typeId is read again at tap time, so calling setTypeId after binding changes
				// where existing rows lead.
				if(10003==typeId){
					Intent intent = new Intent(context, MicroRoadshowDetailActivity.class);
					intent.putExtra("jianJie", roadShowList.getJianJie());
					// The voice path is relative and gets the site host as a prefix.
					intent.putExtra("voiceUrl", "https://www.app-host.example/"+roadShowList.getVoiceUrl());
					intent.putExtra("showId", roadShowList.getShowId());
					intent.putExtra("dongmiId", roadShowList.getDongmiId());
					intent.putExtra("shareTitle", roadShowList.getTitle());
					intent.putExtra("imgUrl", roadShowList.getShowPic());
					intent.putExtra("content", roadShowList.getJianJie2());
					intent.putExtra("name", roadShowList.getName());
					context.startActivity(intent);
				}else {
					if("100000".equals(roadShowList.getCode())){
						//需要登录后才能观看的微路演
						isLogin(position,context,roadShowList);
					}else {//点击跳转正常的网页
						Intent intent = new Intent(context, WebviewActivity.class);
						intent.putExtra("title", roadShowList.getTitle());
						intent.putExtra("ziXunId", roadShowList.getShowId());// 子栏目ID
						intent.putExtra("url", roadShowList.getHref());
						intent.putExtra("Code", roadShowList.getCode());// 股票代码
						intent.putExtra("Name", roadShowList.getName());// 股票名称
						context.startActivity(intent);
					}
				}
			}
		});
		// Loads the cover picture through Utils.getImg with an empty last argument.
		Utils.getImg(context, roadShowList.getShowPic(), iv_showPic, "");
	}
}
