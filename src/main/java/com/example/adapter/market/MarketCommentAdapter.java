/*
 * Shows a post detail list. Row 0 is a header with a WebView of the post page, the bar title,
 * comment, support and read counts, and a like button; the remaining rows are comments from list.
 * Callers fill state through the setters before the list is drawn: the header dereferences
 * indexPost, and barId, title, totalCount and falg feed its text and like state. The header's
 * ViewHolder1 stays in the holder1 field so dianZan's network callback can later update the like
 * button and count. dianZan posts a like using a session id from the "jsessionid" preferences or,
 * failing that, from setJsessionid.
 */
package com.example.adapter.market;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.index.IndexPost;
import com.example.entity.market.sb.CommentList;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketCommentAdapter extends BaseAdapter {
	private Context context;
	private String jsessionid;
	private IndexPost indexPost;
	private String title,barId,totalCount;
	private List<CommentList> list = new ArrayList<CommentList>();
	private Activity activity;
	private LayoutInflater mInflater;
	private RequestQueue requestQueue;
	/**
	 * When true, the post is already liked: the header shows the liked drawable and the button
	 * stops taking clicks.
	 */
	private boolean falg = false;
	/**
	 * The session id is read once from preferences at construction. It is not refreshed when
	 * dianZan later saves jsessionid.
	 */
	private String sessionid;
	/**
	 * There are two row layouts: TYPE_1 (0) for the header at position 0 and TYPE_2 (1) for
	 * comments. ListView needs type values in 0..VIEW_TYPE-1.
	 */
	final int VIEW_TYPE = 2;
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;

	/**
	 * Holds the last header holder bound. dianZan's response callback changes its views.
	 */
	private ViewHolder1 holder1 = null;
	private SharedPreferences sp;

	public MarketCommentAdapter(Context context,Activity activity) {
		super();
		this.context = context;
		this.activity = activity;
		mInflater = LayoutInflater.from(context);
		sp = context.getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		sessionid = sp.getString("jsessionid", "");
	}
	
	public void setIndexPost(IndexPost indexPost) {
		this.indexPost = indexPost;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setBarId(String barId) {
		this.barId = barId;
	}

	

	public void setList(List<CommentList> list) {
		this.list = list;
	}

	public void setFalg(boolean falg) {
		this.falg = falg;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
	
	

	public void setJsessionid(String jsessionid) {
		this.jsessionid = jsessionid;
	}

	@Override
	public int getCount() {
		// Both branches give list.size() + 1, so an empty list still yields one row, the header.
		if(list.size()==0){
			return 1;
		}
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Only position 0 is the header; every other position is a comment.
		return position == 0 ? TYPE_1 : TYPE_2;
	}

	@Override
	public int getViewTypeCount() {
		// Declaring two types makes ListView recycle each layout separately. That is why a
		// convertView reaching the else branch below carries the holder class that matches its
		// type.
		return VIEW_TYPE;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder2 holder = null;
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
				holder1 = new ViewHolder1();
				convertView = mInflater.inflate(
						R.layout.activity_sb_detail_up, null);
				
				holder1.sb_detail_up_webView = (WebView) convertView
						.findViewById(R.id.sb_detail_up_webView);
				holder1.tv_sb_detail_ly = (TextView) convertView
						.findViewById(R.id.tv_sb_detail_ly);
				holder1.tv_sb_detail_pls = (TextView) convertView
						.findViewById(R.id.tv_sb_detail_pls);
				holder1.tv_sb_detail_zs = (TextView) convertView
						.findViewById(R.id.tv_sb_detail_zs);
				holder1.tv_sb_detail_yds = (TextView) convertView
						.findViewById(R.id.tv_sb_detail_yds);
				holder1.iv_sb_detail_dz = (ImageButton) convertView
						.findViewById(R.id.iv_sb_detail_dz);
				holder1.tv_sb_detail = (TextView) convertView
						.findViewById(R.id.tv_sb_detail);
				convertView.setTag(holder1);
				break;
			case TYPE_2:
				holder = new ViewHolder2();
				convertView = mInflater.inflate(
						R.layout.item_market_comment, null);
				
				holder.tv_market_list_item_time = (TextView) convertView
						.findViewById(R.id.tv_market_list_item_time);
				holder.tv_market_list_item_mc = (TextView) convertView
						.findViewById(R.id.tv_market_list_item_mc);
				holder.tv_market_list_item_content = (TextView) convertView
						.findViewById(R.id.tv_market_list_item_content);
				holder.iv_market_comment_list_item_img = (ImageView) convertView
						.findViewById(R.id.iv_market_comment_list_item_img);
				convertView.setTag(holder);
				break;
			default:
				break;
			}

		} else {
			switch (type) {
			case TYPE_1:
				holder1 = (ViewHolder1) convertView.getTag();
				break;
			case TYPE_2:
				holder = (ViewHolder2) convertView.getTag();
				break;
			}

		}

		switch (type) {
		case TYPE_1:
			
			// tv_sb_detail is shown only when there are no comments.
			if (list.size() != 0) {
				holder1.tv_sb_detail.setVisibility(View.GONE);
			} else {
				holder1.tv_sb_detail.setVisibility(View.VISIBLE);
			}

			// The URL is built from barId and the post id, and the page is reloaded each time the
			// header is bound.
			holder1.sb_detail_up_webView
					.loadUrl("https://www.stockapp.example/post/showPost.html?mobileType=ad&barId="
							+ barId + "&postId=" + indexPost.getPostId());
		
			holder1.tv_sb_detail_ly.setText(title);
			holder1.tv_sb_detail_pls.setText("(" + totalCount + ")");
			holder1.tv_sb_detail_zs.setText("(" + indexPost.getSupportNum()
					+ ")");
			holder1.tv_sb_detail_yds.setText("(" + indexPost.getReadNum() + ")");

			// When falg is false, only the drawable is set; clickability is left as it was.
			if (falg) {
				holder1.iv_sb_detail_dz
						.setBackgroundResource(R.drawable.market_zan_r);
				holder1.iv_sb_detail_dz.setClickable(false);
			} else {
				holder1.iv_sb_detail_dz
						.setBackgroundResource(R.drawable.market_zan_b);
			}

			// The queue is obtained before the listener is attached, so a click that reaches
			// dianZan finds a queue to add to.
			requestQueue = Utils.getRequestQueue(requestQueue, context);
			holder1.iv_sb_detail_dz.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dianZan();
				}
			});

			break;
		case TYPE_2:
			// Positions are offset by the header: position 3 reads list.get(2). Names fall back to
			// "--".
			holder.tv_market_list_item_mc.setText(Utils.getString(list.get(position - 1).getUserName(), "--"));
			// The time is cut to its first 16 characters, so every createTime must be at least 16
			// characters long.
			holder.tv_market_list_item_time.setText(list.get(position-1).getCreateTime().substring(0, 16));
			holder.tv_market_list_item_content.setText(list.get(position - 1).getContent());
			
			// Utils.getImg loads the commenter's image from getUserImg into the row's image view,
			// with "" as its last argument.
			Utils.getImg(context, list.get(position - 1).getUserImg(),
					holder.iv_market_comment_list_item_img,"");
			break;
		}

		return convertView;
	}

	// 点赞
	public void dianZan() {
		StringRequest requestDz = new StringRequest(Request.Method.POST,
				"https://www.stockapp.example/support/post_yd.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							String info = json.getString("info");
							String state = json.getString("state");
							// State "200027" sends the user to LoginActivity and leaves the button
							// as it is. Any other state marks the post liked and disables the
							// button.
							if("200027".equals(state)){
								Intent intent = new Intent(context, LoginActivity.class);
								context.startActivity(intent);
							}else{
								holder1.iv_sb_detail_dz
										.setBackgroundResource(R.drawable.market_zan_r);
								holder1.iv_sb_detail_dz.setClickable(false);
								
								// The count rises by one unless info says the post was already
								// liked. It is computed from indexPost's support number, which
								// must parse as an integer: "12" shows "(13)".
								if(!info.equals("已经点过赞了")){
									holder1.tv_sb_detail_zs.setText("("
											+ (Integer.parseInt(indexPost.getSupportNum()) + 1) + ")"); 
								}
							}
							// The server's info is shown in a toast after either branch. A JSON
							// parse failure only prints the stack trace and shows nothing.
							ToastUtil.show(context, info);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Every Volley error shows the timeOut string toast.
						ToastUtil.showTwo(context, R.string.timeOut,
								R.drawable.tishi);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("postId", indexPost.getPostId());
				map.put("mobileType", "ad");
				// The stored session id wins. Otherwise the id from setJsessionid is saved to
				// preferences and sent. If both are empty, the request goes without a jsessionid.
				if (!TextUtils.isEmpty(sessionid)) {
					map.put("jsessionid", sessionid);
				} else {
					if (!TextUtils.isEmpty(jsessionid)) {
						sp.edit().putString("jsessionid", jsessionid).commit();
						map.put("jsessionid", jsessionid);
					}
				}
				return map;
			}
		};
		// The request is tagged with the activity via Utils.setTimeOutTag before it is queued.
		Utils.setTimeOutTag(requestDz, activity);
		requestQueue.add(requestDz);
	}

	/**
	 * Views of the header row, inflated from activity_sb_detail_up.
	 */
	class ViewHolder1 {

		private WebView sb_detail_up_webView;
		private TextView tv_sb_detail_ly, tv_sb_detail_pls, tv_sb_detail_zs,
				tv_sb_detail_yds, tv_sb_detail;
		private ImageButton iv_sb_detail_dz;
	}

	/**
	 * Views of one comment row, inflated from item_market_comment.
	 */
	class ViewHolder2 {
		private TextView tv_market_list_item_mc,tv_market_list_item_time,tv_market_list_item_content;
		private ImageView iv_market_comment_list_item_img;
	}
}
