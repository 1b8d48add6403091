/*
 * Feeds a RecyclerView of roadshow cards from a list of IndexLy set through setLies, and sizes
 * each card to a third of the screen width less a margin. Tapping a card's inner layout chooses a
 * target by the entry's type code and then its code. One type code opens
 * MicroRoadshowDetailActivity, and code 100000 first asks the server whether the stored jsessionid
 * is still logged in. Every other entry opens WebviewActivity with its href. A passing login check
 * fills the user fields that getData reads to build a signed external page URL; a failing one
 * clears the stored preferences and opens LoginActivity.
 */
package com.example.adapter.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.index.IndexLy;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.WebviewActivity;
import com.example.gujb_mobile.index.MicroRoadshowDetailActivity;
import com.example.util.Md5;
import com.example.util.Utils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页微路演 轮播图
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
	private LayoutInflater mInflater;
	/**
	 * Stays null until setLies is called; getItemCount treats null as empty, while
	 * onBindViewHolder reads the list directly.
	 */
	private List<IndexLy> lies = null;
	private Context context = null;
	private OnRecyclerViewItemClickListener mOnItemClickListener = null;
	private SharedPreferences sp;
	/**
	 * Read from the jsessionid preferences at construction and replaceable through setJsessionid;
	 * it is sent with every login check.
	 */
	private String jsessionid;
	/**
	 * These user fields are filled only by a logged-in isLogin response and read by getData; until
	 * then they keep their earlier values.
	 */
	private String username;
	private String userImg;
	private String comName;
	private String fullName;
	private RequestQueue requestQueue;
	private Activity activity;

	public GalleryAdapter(Context context,Activity activity) {
		this.context = context;
		this.activity=activity;
		mInflater =LayoutInflater.from(context);
		sp = context.getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = sp.getString("jsessionid","");
		// Utils.getRequestQueue receives the still-null field, and its result is kept for isLogin.
		requestQueue = Utils.getRequestQueue(requestQueue, context);
	}

	public void setJsessionid(String jsessionid) {
		this.jsessionid = jsessionid;
	}

	public List<IndexLy> getLies() {
		return lies;
	}

	public void setLies(List<IndexLy> lies) {
		this.lies = lies;
	}

	@Override
	public int getItemCount() {
		if (lies == null) {
			return 0;
		}
		return lies.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(
			final ViewGroup parent,
			int viewType) {

		View view=mInflater.inflate(
				R.layout.index_roadshow,parent,false);

		ViewHolder holder=new ViewHolder(view);

		// Screen width in pixels from the activity's default display, so the activity passed to
		// the constructor must not be null.
		final int tinyGalleryWidth = activity.getWindowManager().getDefaultDisplay().getWidth();

		holder.tv_roadshow_date=(TextView) view.findViewById(R.id.tv_roadshow_date);

		holder.tv_roadshow_name=(TextView) view.findViewById(R.id.tv_roadshow_name);

		holder.iv_roadshow_showPic=(ImageView)view.findViewById(R.id.iv_roadshow_showPic);

		holder.ll_index_roadshow=(LinearLayout)view.findViewById(R.id.ll_index_roadshow);

		holder.ll_roadshow=(LinearLayout)view.findViewById(R.id.ll_roadshow);

		ViewGroup.LayoutParams roadshowParams =  holder.iv_roadshow_showPic.getLayoutParams();
		// The card image, outer layout and name all get the same width, (screen width -
		// index_margin_size) / 3, truncated to int. For example, (1080 - 30) / 3 = 350 px.
		roadshowParams.width = (int) ((tinyGalleryWidth - context.getResources().getDimension(R.dimen.index_margin_size))/3.0F);
		ViewGroup.LayoutParams roadshowLlParams =  holder.ll_index_roadshow.getLayoutParams();
		roadshowLlParams.width = (int) ((tinyGalleryWidth - context.getResources().getDimension(R.dimen.index_margin_size))/3.0F);
		ViewGroup.LayoutParams roadshowNameParams =  holder.tv_roadshow_name.getLayoutParams();
		roadshowNameParams.width = (int) ((tinyGalleryWidth - context.getResources().getDimension(R.dimen.index_margin_size))/3.0F);

        //添加点击事件
        view.setOnClickListener(holder);
		
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder,final int position) {

		//给 View 设置数据，Tag
		holder.itemView.setTag(lies.get(position));

		String title = lies.get(position).getTitle();

		// Shows characters 5 to 15 of the update time, so the string must be at least 16
		// characters long.
		holder.tv_roadshow_date.setText(lies.get(position).getUpdateTime().substring(5,16));

		holder.tv_roadshow_name.setText(title);
		String code=lies.get(position).getCode();
		// Code 100000 shows ll_index_roadshow and every other code hides it; the same code also
		// routes taps through the login check.
		if("100000".equals(code)){
			holder.ll_index_roadshow.setVisibility(View.VISIBLE);
		}else {
			holder.ll_index_roadshow.setVisibility(View.GONE);
		}

		Utils.getImg(context, lies.get(position).getShowPic(), holder.iv_roadshow_showPic,"");

		// A new listener is attached on every bind, and it reads lies when the tap happens, so the
		// list contents at that moment decide the target.
		holder.ll_roadshow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The type code is checked before the code, so an entry with type 10003 and code
				// 100000 opens the detail screen without a login check.
				if("10003".equals(lies.get(position).getTypeCode())){
					Intent intent = new Intent(context,MicroRoadshowDetailActivity.class);
					// voiceUrl is treated as a relative path and appended to the site root.
					intent.putExtra("voiceUrl","https://www.stockapp.example/"+lies.get(position).getVoiceUrl());
					intent.putExtra("showId", lies.get(position).getShowId());
					intent.putExtra("dongmiId", lies.get(position).getDongmiId());
					intent.putExtra("shareTitle", lies.get(position).getTitle());
					intent.putExtra("imgUrl",lies.get(position).getShowPic());
					intent.putExtra("content",lies.get(position).getJianJie2());
					intent.putExtra("name", lies.get(position).getName());
					context.startActivity(intent);
				}else if("100000".equals(lies.get(position).getCode())){
					isLogin(position);
				}
				else{
					Intent intent = new Intent(context,WebviewActivity.class);
					intent.putExtra("title", lies.get(position).getTitle());
					intent.putExtra("ziXunId",  lies.get(position).getShowId());
					intent.putExtra("url", lies.get(position).getHref());
					intent.putExtra("Code", lies.get(position).getCode());
					intent.putExtra("Name", lies.get(position).getName());
					context.startActivity(intent);
				}
			}
		});

	}

	/**
	 * Posts the stored jsessionid with mobileType ad and handles the reply in Volley's response
	 * callback. Any exception thrown while parsing is printed and nothing is opened, and a network
	 * error only reads the stack trace.
	 */
	public void isLogin(final int position){
		StringRequest strRequest = new StringRequest(
				Request.Method.POST, "https://www.stockapp.example/userinfo/appIsLogin.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(
							String response) {
						JSONObject json = null;
						try {
							json = new JSONObject(response);
							// Only a state of 101101 counts as logged in. userName and userImg
							// must be present, because JSONObject.getString throws if they are
							// absent, while optString gives an empty string for a missing comName
							// or fullName.
							if (("101101").equals(json.getString("state"))) {
								JSONObject juserinfo = json.getJSONObject("data");
								username = juserinfo.getString("userName");
								userImg = juserinfo.getString("userImg");
								comName = juserinfo.optString("comName");
								fullName = juserinfo.optString("fullName");
								getData(position);
							}else {
								// Clears every entry in the jsessionid preferences, including the
								// mobile value that getData reads, before sending the user to log
								// in.
								sp.edit().clear().commit();
								Intent login = new Intent(
										context,
										LoginActivity.class);
								context.startActivity(login);

							}
						} catch (Exception e) {
							e.printStackTrace();
						}catch(Error error){

						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.getStackTrace();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<>();
				map.put("jsessionid", jsessionid);
				map.put("mobileType", "ad");
				return map;
			}
		};
		Utils.setTimeOutTag(strRequest,activity);
		requestQueue.add(strRequest);
	}

	/**
	 * Builds the external page URL from the entry's moblieUrl, which must hold an id and a key
	 * separated by '+', so 'abc+xyz' gives id abc and key xyz. A value without '+' throws on
	 * str[1]; the catch prints the error and no page opens.
	 */
	public void getData(int position){
		try {
			String url="http://mudu.tv/activity.php?a=userAssign&";
			String moblieUrl=lies.get(position).getMoblieUrl();
			String []str=moblieUrl.split("\\+");
			String id=str[0];
			String key=str[1];

			// The username is URL-encoded only when Utils.isString returns false for it.
			if(!Utils.isString(username)){
				username = URLEncoder.encode(username,"UTF-8");
			}

			String userid = sp.getString("mobile","");

			Md5 md5 = new Md5();
			// The key sent in the URL is computed by Md5.getMD5ofStr over the stored mobile value
			// followed by the key from moblieUrl.
			String md5Key = md5.getMD5ofStr(userid + key);

			String name;

			// The display name is comName followed by fullName, unless both are empty, in which
			// case the username is used.
			if(TextUtils.isEmpty(comName) && TextUtils.isEmpty(fullName)){
				name = username;
			}else {
				name =comName + fullName;
			}

			String avatar = "";
			// The avatar stays empty unless userImg is non-empty, in which case it becomes a full
			// URL under the site root.
			if(!TextUtils.isEmpty(userImg)){
				avatar = "https://www.stockapp.example/" + userImg;
			}

			Intent intent = new Intent(context,WebviewActivity.class);
			intent.putExtra("title", lies.get(position).getTitle());
			intent.putExtra("ziXunId",  lies.get(position).getShowId());
			intent.putExtra("url", url+"id=" + id +"&name=" + name + "&userid=" + userid  + "&key=" + md5Key + "&avatar="+avatar);
			intent.putExtra("Code", lies.get(position).getCode());
			intent.putExtra("Name", lies.get(position).getName());
			context.startActivity(intent);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Callback for taps on the whole card, set apart from the inner ll_roadshow listener that
	 * onBindViewHolder attaches.
	 */
	public static interface OnRecyclerViewItemClickListener{
		void onItemClick(View view,int position);
	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		
		TextView tv_roadshow_date;
		TextView tv_roadshow_name;
		ImageView iv_roadshow_showPic;
		LinearLayout ll_index_roadshow;
		LinearLayout ll_roadshow;

		public ViewHolder(View view) {
			super(view);
		}

		@Override
		public void onClick(View v) {
			// Forwards the tap only when a listener was set through setOnItemClickListener,
			// passing the holder's position at the time of the tap.
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(v, getPosition());
			}
		}
		
	}


}
