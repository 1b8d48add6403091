/*
 * Binds collected roadshow items and routes each tap one of three ways. Items with the checked
 * type code open MicroRoadshowDetailActivity. Items whose code equals the checked literal go
 * through isLogin. All others open WebviewActivity with the item's href. isLogin posts the saved
 * session id with Volley: on the success state it builds a stream URL from the user's saved
 * mobile, an MD5 key and a display name and opens it in WebviewActivity, otherwise it opens
 * LoginActivity. The session id is read again on every isLogin call, so a login made after
 * construction is picked up.
 */
package com.example.adapter.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.userinfo.collection.ShowRoadObjectParam;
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
 * 用户中心的收藏路演列表的adapter
 * 
 */
public class MyCollectionShowRoadAdapter extends MyBaseAdapter<ShowRoadObjectParam> {
	private SharedPreferences spp;
	private String jsessionid;
	/**
	 * Obtained once through Utils.getRequestQueue and reused for every isLogin request.
	 */
	private RequestQueue requestQueue; 
	private Activity activity;

	public MyCollectionShowRoadAdapter(Activity activity) {
		super(activity, R.layout.roadshow);
		spp = activity.getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = spp.getString("jsessionid", "");
		requestQueue = Utils.getRequestQueue(requestQueue, activity);
	}

	public void isLogin(final int position,final ShowRoadObjectParam item,final Context context) {
		// The session id is read again so getParams sends the value current at tap time, not the
		// one read in the constructor.
		spp = context.getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = spp.getString("jsessionid", "");
		//判断登录的url
		String url = "https://www.stock-portal.example/userinfo/appIsLogin.html";
		//将JSESSIONID传递过去
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						try {
							JSONObject obj = new JSONObject(arg0);
							String state = obj.getString("state");
							// Only this state leads to the stream page; any other state opens the
							// login screen. A response that is not JSON or lacks state or data
							// throws, is caught below, and nothing opens.
							if ("101101".equals(state)) {
								//是已登录状态传递用户id，用户key，用户名，用户头像地址过去；未登录传递跳转到登录页面
								String key = item.getObjectData().getMoblieUrl().split("\\+")[1];
								// MoblieUrl is expected to hold "id+key", split on a literal plus,
								// so "abc+xyz" gives id "abc" and key "xyz". With no plus, index 1
								// throws and is caught, so nothing opens.
								String id = item.getObjectData().getMoblieUrl().split("\\+")[0];
								JSONObject json = obj.getJSONObject("data");
								String logName = json.getString("userName");
								String logUserImg = json.getString("userImg");
								String comName = json.optString("comName");
								String fullName = json.optString("fullName");
								// The name is URL-encoded in UTF-8 only when Utils.isString
								// returns false for it.
								if (!Utils.isString(logName))
								{
									logName = URLEncoder.encode(logName,"UTF-8");
								}
								// The user id is the mobile stored in the same preferences, and
								// the key is the MD5 of mobile and key concatenated, so mobile "m"
								// with key "k" hashes "mk".
								String user = spp.getString("mobile", "");
								Md5 md = new Md5();
								String userKey = md.getMD5ofStr(user+key);
								// The display name is comName+fullName when either is non-empty,
								// otherwise logName; for example comName "A" with an empty
								// fullName gives "A". The avatar is prefixed with the site root
								// only when userImg is non-empty.
								String url2 = 
										"http://mudu.tv/activity.php?a=userAssign&id="+
										id+
										"&name="+
										(!TextUtils.isEmpty(comName) || !TextUtils.isEmpty(fullName) 
										 ? comName+fullName : logName)+
										"&userid="+
										user+
										"&key="+
										userKey+
										"&avatar="+
										(!TextUtils.isEmpty(logUserImg)? "https://www.stock-portal.example/"+logUserImg : "");
								Intent intent = new Intent(context,
										WebviewActivity.class);
								intent.putExtra("title", item.getObjectData().getTitle());
								intent.putExtra("ziXunId", item.getObjectData().getShowId());
								intent.putExtra("url",url2);
								intent.putExtra("Code", item.getObjectData().getCode());
								intent.putExtra("Name", item.getObjectData().getName());
								context.startActivity(intent);
							}else {
								Intent intent = new Intent(context,
										LoginActivity.class);
								intent.putExtra("zixg", "index");
								context.startActivity(intent);
							}
						} catch (Exception e) {
							// Any parse or lookup failure is only printed, and no screen opens.
							e.printStackTrace();
						}
						
					}

				}, new Response.ErrorListener() {
					// A network or server error produces no visible result for the tap.
					@Override
					public void onErrorResponse(VolleyError arg0) {

					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				if (!TextUtils.isEmpty(jsessionid)) {
					params.put("jsessionid", jsessionid);
				}
				params.put("mobileType", "ad");
				return params;
			}
		};
		Utils.setTimeOutTag(stringRequest, activity);
		// The request runs asynchronously; Volley delivers the response callbacks on the main
		// thread, where startActivity is called.
		requestQueue.add(stringRequest);
	}
	@Override
	public void holdItem(ViewHolder holder, final ShowRoadObjectParam item,
			final Context context,final int position) {
		TextView tv_date = (TextView) holder.getView(R.id.tv_roadshow_date);
		TextView tv_name = (TextView) holder.getView(R.id.tv_roadshow_name);
		TextView tv_title = (TextView) holder.getView(R.id.tv_roadshow_title);
		ImageView img = (ImageView) holder.getView(R.id.iv_roadshow_showPic);
		LinearLayout ll_item = (LinearLayout) holder.getView(R.id.ll_roadshow);
		// The collection time is cut to its first 10 characters, and a value shorter than that
		// throws.
		tv_date.setText(item.getCollection_time().substring(0, 10));
		// The code is appended in parentheses only when Utils.getString does not give back the
		// "--" default for it. Otherwise only the name shows.
		if (!"--".equals(Utils.getString(item.getObjectData().getCode(), "--"))) {
			tv_name.setText(item.getObjectData().getName()+"("+item.getObjectData().getCode()+")");
		} else {
			tv_name.setText(item.getObjectData().getName());
		}
		tv_title.setText(item.getObjectData().getTitle());
		ll_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//根据类型判断跳转到微路演详情页面
				if ("10003".equals(item.getObjectData().getTypeCode())){
					// The type-code check is tested first, and the return stops a matching item
					// from also reaching the code check or the default page.
					Intent intent = new Intent(context, MicroRoadshowDetailActivity.class);
					intent.putExtra("voiceUrl", "https://www.stock-portal.example/" + item.getObjectData().getVoiceUrl());
					intent.putExtra("showId", item.getObjectData().getShowId());
					intent.putExtra("dongmiId", item.getObjectData().getDongmiId());
					intent.putExtra("shareTitle", item.getObjectData().getTitle());
					intent.putExtra("imgUrl", item.getObjectData().getShowPic());
					intent.putExtra("content", item.getObjectData().getJianJie2());
					intent.putExtra("name",item.getObjectData().getName());
					context.startActivity(intent);
					return ;
				}
				// Reached only for items without the checked type code. A matching code defers
				// navigation to the asynchronous login check.
				if ("100000".equals(item.getObjectData().getCode())) {//根据返回数据判断跳转页面否则正常跳转
					isLogin(position, item, context);
					return ;
				}
				// Default route: the item's own href opens directly in WebviewActivity, with the
				// same title, id, code and name extras the logged-in route uses.
				Intent intent = new Intent(context,
						WebviewActivity.class);
				intent.putExtra("title", item.getObjectData().getTitle());
				intent.putExtra("ziXunId", item.getObjectData().getShowId());
				intent.putExtra("url", item.getObjectData().getHref());
				intent.putExtra("Code", item.getObjectData().getCode());
				intent.putExtra("Name", item.getObjectData().getName());
				context.startActivity(intent);
			}
		});
		// The picture is loaded on every bind, so a recycled row's image is replaced by this
		// item's.
		Utils.getImg(context, item.getObjectData().getShowPic(), img, "");
	}

}
