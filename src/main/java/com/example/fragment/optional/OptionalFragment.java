/*
 * Hosts a two-tab screen that swaps a "my optional" child fragment and a one-key child fragment
 * inside one container. The selected tab is marked by a bottom margin and a text colour. Opening
 * the one-key tab first posts a login check carrying the stored session id. Only the expected
 * state code switches tabs; any other state opens the login screen. The management button opens a
 * different control activity depending on `type`. The view is inflated once and reused across
 * onCreateView calls, and init must run before showFragment because it sets `fm`.
 */
package com.example.fragment.optional;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.fragment.optional.onekey.OnekeyFragment;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.optional.OneKeyControlActivity;
import com.example.gujb_mobile.optional.OptionalControlActivity;
import com.example.gujb_mobile.optional.OptionalSearchActivity;
import com.example.util.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OptionalFragment extends Fragment 
							  implements View.OnClickListener{

	private ImageButton fragment_optional_update; //自选管理按钮
	private ImageButton bt_fragment_optional_search; //搜索按钮
	private Button fragment_myopt;
	private Button fragment_yjopt;
	/**
	 * Holds "MYOPTIONAL" or "YJOPTIONAL"; the manage button reads it to choose which control
	 * activity to open.
	 */
	private String type = "MYOPTIONAL"; //当前状态
	private FragmentManager fm = null;// fragment管理器
	/**
	 * ARGB colours: opaque white for the selected tab's text, grey-blue for the other tab.
	 */
	private static final int UPCOLOR = 0xffffffff;
	private static final int NORMALCOLOR = 0xffccd6df;
	private RequestQueue requestQueue;
	private MyOptionalFragment myOption;
	private OnekeyFragment onekeyOptional; //一键自选
	public static final int FRAGMENT_ONE = 0;
	public static final int FRAGMENT_TWO = 1;
	/**
	 * Both parameter sets use weight 1, so the two tab buttons split the row; bottomLp gets a 10px
	 * bottom margin and marks the selected tab.
	 */
	private android.widget.LinearLayout.LayoutParams bottomLp;
	private android.widget.LinearLayout.LayoutParams normalLp;
	/**
	 * Starts false; isloginUserLogin reads it.
	 */
	private boolean islogin = false;
	private String jsessionid;
	private SharedPreferences getSessionIdSp;
	private View view;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates and wires listeners; later calls return the same view with
		// its state kept.
		if(view==null){
			view = inflater.inflate(R.layout.fragment_optional, null);
			init();
		}
		// A reused view can still be attached to the previous container, and adding a view that
		// already has a parent throws, so it is detached first.
		ViewGroup parent = (ViewGroup)view.getParent();
		if(parent!=null){
			parent.removeView(view);
		}
		return view;
	}
	public void init(){
		// Children restored with this fragment's state live in the child manager, and showFragment
		// below needs fm set.
		fm = getChildFragmentManager();
		// Children restored with this fragment's state are taken up instead of added again.
		myOption = (MyOptionalFragment) fm.findFragmentByTag("myOption");
		onekeyOptional = (OnekeyFragment) fm.findFragmentByTag("onekeyOptional");
		// Starts on the first tab, matching the initial type and the styling applied below.
		showFragment(FRAGMENT_ONE);
		// Yields an empty string when no session id has been saved yet.
		getSessionIdSp = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
		jsessionid = getSessionIdSp.getString("jsessionid", "");
		// 获取请求队列
		requestQueue = Utils.getRequestQueue(requestQueue,
				getActivity());
		fragment_optional_update = (ImageButton) view
				.findViewById(R.id.fragment_optional_update);
		bt_fragment_optional_search = (ImageButton) view
				.findViewById(R.id.bt_fragment_optional_search);
		 fragment_myopt = (Button) view
				.findViewById(R.id.fragment_myopt);
		 fragment_yjopt = (Button) view
				.findViewById(R.id.fragment_yjopt);
		 bottomLp = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		 normalLp = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		bottomLp.setMargins(0, 0, 0, 10);
		normalLp.setMargins(0, 0, 0, 0);
		fragment_yjopt.setLayoutParams(normalLp);
		fragment_myopt.setLayoutParams(bottomLp);
		fragment_myopt.setTextColor(UPCOLOR);
		fragment_yjopt.setTextColor(NORMALCOLOR);
		
		fragment_optional_update.setOnClickListener(this);
		bt_fragment_optional_search.setOnClickListener(this);
		fragment_myopt.setOnClickListener(this);
		fragment_yjopt.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads the id on each resume, so a login completed in another activity is used by the
		// next isLogin request.
		jsessionid = getSessionIdSp.getString("jsessionid", "");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_optional_update:	//管理按钮
			// Any type other than MYOPTIONAL opens the one-key control screen.
			if("MYOPTIONAL".equals(type)){
				Intent intent = new Intent(getActivity(),OptionalControlActivity.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(getActivity(),OneKeyControlActivity.class);
				startActivity(intent);
			}
			
			break;
		case R.id.bt_fragment_optional_search:	//检索按钮
				Intent intent = new Intent(getActivity(),OptionalSearchActivity.class);
				// Hands the search screen the current list from the first child; the cast needs
				// that list to be Serializable.
				intent.putExtra("optionalList", (Serializable)myOption.getList());
				startActivity(intent);
			
			break;
		case R.id.fragment_myopt: //我的自选
			  // Switching to this tab needs no server check, unlike the one-key tab.
			  type = "MYOPTIONAL";
			  bt_fragment_optional_search.setVisibility(View.VISIBLE);
			  bottomLp.setMargins(0, 0, 0, 10);
			  normalLp.setMargins(0, 0, 0, 0);
			  fragment_yjopt.setLayoutParams(normalLp);
			  fragment_myopt.setLayoutParams(bottomLp);
			  fragment_myopt.setTextColor(UPCOLOR);
			  fragment_yjopt.setTextColor(NORMALCOLOR);
			  showFragment(FRAGMENT_ONE);
			break;
		case R.id.fragment_yjopt:	//一键自选
			  // The tab does not change here; the switch happens later, in the response callback.
			  isLogin();
			
			break;
		default:
			break;
		}
	}
	/**
	 * Posts the session id and a platform marker. On the expected state code it mirrors the
	 * my-optional tab switch, with the buttons swapped and the search button hidden; any other
	 * state opens LoginActivity.
	 */
	public void isLogin(){
		StringRequest request = new StringRequest(
				Request.Method.POST,
				"https://www.example/userinfo/appIsLogin.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							String res = object.getString("state");
							// A response without a state field, or one that is not JSON, throws
							// and is only printed, so the tab stays as it was.
							if("101101".equals(res)){
								type = "YJOPTIONAL";
								bt_fragment_optional_search.setVisibility(View.GONE);
								bottomLp.setMargins(0, 0, 0, 10);
								  normalLp.setMargins(0, 0, 0, 0);
								  fragment_myopt.setLayoutParams(normalLp);
								  fragment_yjopt.setLayoutParams(bottomLp);
								  fragment_yjopt.setTextColor(UPCOLOR);
								  fragment_myopt.setTextColor(NORMALCOLOR);
								  showFragment(FRAGMENT_TWO);
							}else{
								Intent intent = new Intent(getActivity(),LoginActivity.class);
								startActivity(intent);
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// Volley calls getParams when it builds the POST body, so the session id is read
				// at send time.
				Map<String, String> map = new HashMap<String, String>();
				
				map.put("jsessionid", jsessionid);
				map.put("mobileType", "ad");
				return map;
			}
		};
		Utils.setTimeOutTag(request, getActivity());
		requestQueue.add(request);
	}
	/**
	 * 判断用户在自选中的登录
	 */
	public boolean isloginUserLogin() {
		// Opens the login screen and returns false while islogin is unset; otherwise returns true.
		if (!islogin) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			return false;
		} else {
			return true;
		}
	}
	/**
	 * 展示片段
	 * @param select
	 */
	public void showFragment(int select){
		// Both existing children are hidden first, so only the selected one is visible after
		// commit; an unknown select leaves both hidden.
		FragmentTransaction transaction = fm.beginTransaction();
		hideFragment(transaction);
		switch (select) {
		case FRAGMENT_ONE:
			// The first selection adds the child under the tag init searches for, so a restored
			// child is shown again rather than added twice.
			if(null==myOption){
				myOption = new MyOptionalFragment();
				transaction.add(R.id.fl_fragment_option, myOption, "myOption");
			}else{
				transaction.show(myOption);
			}
			
			break;
		case FRAGMENT_TWO:
			if(null==onekeyOptional){
				onekeyOptional = new OnekeyFragment();
				transaction.add(R.id.fl_fragment_option, onekeyOptional, "onekeyOptional");
			}else{
				transaction.show(onekeyOptional);
			}
			
			break;
		default:
			break;
		}
		// commit is asynchronous: the hide, show and add take effect when the manager next runs
		// its pending transactions.
		transaction.commit();
	}
	/**
	 * 片段的隐藏
	 * @param transaction
	 */
	public void hideFragment(FragmentTransaction transaction){
		// The null checks skip children that have not been created yet.
		if(null!=myOption){
			transaction.hide(myOption);
		}
		if(null!=onekeyOptional){
			transaction.hide(onekeyOptional);
		}
	}
}
