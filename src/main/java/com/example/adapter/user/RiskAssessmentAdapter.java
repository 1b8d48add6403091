/*
 * Drives a multiple-choice questionnaire list and its submission. setData supplies the questions
 * and makes one score slot per question. getView renders each question with options parsed from
 * its answer string and restores any earlier choice from map. The handlers from setImageViewOnclic
 * record a tap in both map and scores. The submit button passed to the constructor calls
 * FxcpSubmitRequest only when isFrom finds no score equal to "0"; that call posts the scores with
 * the stored session id and routes on the returned state. setData must run before the list is
 * shown, because getCount reads data directly.
 */
package com.example.adapter.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.fxcp.UserFxcpListEntity;
import com.example.entity.fxcp.UserSubmitFromEntity;
import com.example.entity.userinfo.risk.RiskAssessmentUtil;
import com.example.entity.userinfo.risk.RiskAssessmentUtilScore;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.MainTabActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.RoundImageView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RiskAssessmentAdapter extends BaseAdapter {

	private Context context;
	private List<UserFxcpListEntity> data;

	private LayoutInflater mInflater;
	/**
	 * One slot per question, indexed by list position. setData creates the slots, option taps fill
	 * them, and isFrom and getParams read them.
	 */
	private List<RiskAssessmentUtilScore> scores = new ArrayList<RiskAssessmentUtilScore>();
	/**
	 * Maps position to the chosen option number, both as strings, e.g. "3" -> "2" for option B of
	 * the fourth question. It is used only to restore the marks when a row is rebound.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * Created on the thread that builds the adapter; option taps post their updates to it.
	 */
	private Handler handler = new Handler();
	private LodingActivity lodingActivity;
	private RequestQueue requestQueue;// 联网对象
	private SharedPreferences sp;
	/**
	 * Read once in the constructor, so a session id saved later does not reach this adapter's
	 * requests.
	 */
	private String jsessionid;
	private Activity activity;

	public RiskAssessmentAdapter(Context context, TextView tv_fxcp_fastform_bt, Activity activity) {
		this.context = context;
		this.activity = activity;
		mInflater = LayoutInflater.from(context);
		// The submit check needs data from this adapter, so the caller's button is wired here.
		tv_fxcp_fastform_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isFrom()) {
					FxcpSubmitRequest();
				} else {
					ToastUtil.showTwo(context, R.string.tishi_isnocompelet, R.drawable.tishi); 
				}
			}
		});
		requestQueue = Utils.getRequestQueue(requestQueue, context);
		sp = context.getSharedPreferences("jsessionid", context.MODE_PRIVATE);
		// Falls back to an empty string when no session id is stored under the key "jsessionid".
		jsessionid = sp.getString("jsessionid", "");
	}

	public List<UserFxcpListEntity> getData() {
		return data;
	}

	/**
	 * Appends to scores without clearing them. A second call leaves scores longer than data, and
	 * isFrom and getParams read every slot.
	 */
	public void setData(List<UserFxcpListEntity> data) {
		this.data = data;
		for (int i = 0; i < data.size(); i++) {
			scores.add(new RiskAssessmentUtilScore());
		}

	}

	@Override
	public int getCount() {
		// data is null until setData runs, so this throws if the list is shown first.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_fxcp_listview, null);
			holder.yc_timu = (TextView) convertView.findViewById(R.id.yc_timu);
			holder.yc_timu_a = convertView.findViewById(R.id.yc_timu_a);
			holder.yc_timu_b = convertView.findViewById(R.id.yc_timu_b);
			holder.yc_timu_c = convertView.findViewById(R.id.yc_timu_c);
			holder.yc_timu_d = convertView.findViewById(R.id.yc_timu_d);
			holder.yc_timu_info_a = (TextView) convertView.findViewById(R.id.yc_timu_info_a);
			holder.yc_timu_info_b = (TextView) convertView.findViewById(R.id.yc_timu_info_b);
			holder.yc_timu_info_c = (TextView) convertView.findViewById(R.id.yc_timu_info_c);
			holder.yc_timu_info_d = (TextView) convertView.findViewById(R.id.yc_timu_info_d);
			holder.yc_timu_image_a = (RoundImageView) convertView.findViewById(R.id.yc_timu_image_a);
			holder.yc_timu_image_b = (RoundImageView) convertView.findViewById(R.id.yc_timu_image_b);
			holder.yc_timu_image_c = (RoundImageView) convertView.findViewById(R.id.yc_timu_image_c);
			holder.yc_timu_image_d = (RoundImageView) convertView.findViewById(R.id.yc_timu_image_d);
			holder.yc_view_xian = convertView.findViewById(R.id.yc_view_xian);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			// Numbering is 1-based, so position 0 shows " 1、" before the question text.
			holder.yc_timu.setText(" " + (position + 1) + "、" + data.get(position).getExerciseProblems());
			// Options are separated by "@@", and each is split on "==" into answer1 and the shown
			// answer2. For example, "1==Low@@2==High" shows "B. High" for the second option. An
			// option without "==" throws, and so do fewer than three options. Either way the rest
			// of the binding is skipped and the catch only hides option D.
			String[] pan = data.get(position).getAnswer().split("@@");
			List<RiskAssessmentUtil> listPan = new ArrayList<RiskAssessmentUtil>();
			for (int i = 0; i < pan.length; i++) {
				String[] a = pan[i].split("==");
				RiskAssessmentUtil riskAssessmentUtil = new RiskAssessmentUtil();
				riskAssessmentUtil.setAnswer1(a[0]);
				riskAssessmentUtil.setAnswer2(a[1]);
				listPan.add(riskAssessmentUtil);
			}

			holder.yc_timu_info_a.setText("A. " + listPan.get(0).getAnswer2());
			holder.yc_timu_info_b.setText("B. " + listPan.get(1).getAnswer2());
			holder.yc_timu_info_c.setText("C. " + listPan.get(2).getAnswer2());
			// Each of the four option views gets the same four marks and its own 1-based number,
			// so a tap shows only the mark at that number.
			setImageViewOnclic(position, 1, holder.yc_timu_a, holder.yc_timu_image_a, holder.yc_timu_image_b,
					holder.yc_timu_image_c, holder.yc_timu_image_d);
			setImageViewOnclic(position, 2, holder.yc_timu_b, holder.yc_timu_image_a, holder.yc_timu_image_b,
					holder.yc_timu_image_c, holder.yc_timu_image_d);
			setImageViewOnclic(position, 3, holder.yc_timu_c, holder.yc_timu_image_a, holder.yc_timu_image_b,
					holder.yc_timu_image_c, holder.yc_timu_image_d);
			setImageViewOnclic(position, 4, holder.yc_timu_d, holder.yc_timu_image_a, holder.yc_timu_image_b,
					holder.yc_timu_image_c, holder.yc_timu_image_d);
			// Runs on every bind because a recycled row still shows the marks of whichever
			// question it last held. It clears all four and shows the one saved for this position.
			isXZ(position, holder.yc_timu_image_a, holder.yc_timu_image_b, holder.yc_timu_image_c,
					holder.yc_timu_image_d);

			// Set last on purpose: with only three options, listPan.get(3) throws, and the catch
			// hides option D and its divider. A recycled row shows D again when the question has
			// a fourth option.
			holder.yc_timu_info_d.setText("D. " + listPan.get(3).getAnswer2());
			holder.yc_timu_d.setVisibility(View.VISIBLE);
			holder.yc_view_xian.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			holder.yc_timu_d.setVisibility(View.GONE);
			holder.yc_view_xian.setVisibility(View.GONE);
		}

		return convertView;
	}

	static class ViewHolder {
		private TextView yc_timu;
		private View yc_timu_a;
		private View yc_timu_b;
		private View yc_timu_c;
		private View yc_timu_d;
		private TextView yc_timu_info_a;
		private TextView yc_timu_info_b;
		private TextView yc_timu_info_c;
		private TextView yc_timu_info_d;
		private RoundImageView yc_timu_image_a;
		private RoundImageView yc_timu_image_b;
		private RoundImageView yc_timu_image_c;
		private RoundImageView yc_timu_image_d;
		private View yc_view_xian;
	}

	/**
	 * On tap, shows only the mark for option num and records num under position in both map and
	 * scores. For example, tapping C on the second question stores "1" -> "3" in map and sets slot
	 * 1 to answer1 "1", score "3". The update goes through handler, so it runs on the handler's
	 * looper after the click returns.
	 */
	public void setImageViewOnclic(final int position, final int num, View v, final ImageView images1,
			final ImageView images2, final ImageView images3, final ImageView images4) {
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						images1.setVisibility(View.INVISIBLE);
						images2.setVisibility(View.INVISIBLE);
						images3.setVisibility(View.INVISIBLE);
						images4.setVisibility(View.INVISIBLE);
						if (num == 1) {
							images1.setVisibility(View.VISIBLE);
						} else if (num == 2) {
							images2.setVisibility(View.VISIBLE);
						} else if (num == 3) {
							images3.setVisibility(View.VISIBLE);
						} else if (num == 4) {
							images4.setVisibility(View.VISIBLE);
						}
						map.put(position + "", num + "");
						// Relies on setData having created a slot for this position.
						RiskAssessmentUtilScore riskAssessmentUtil = scores.get(position);
						riskAssessmentUtil.setAnswer1(position + "");
						riskAssessmentUtil.setScore(num + "");
						scores.set(position, riskAssessmentUtil);
					}
				});
			}
		});
	}

	/**
	 * 快速测评提交
	 */
	public void FxcpSubmitRequest() {
		// The loading dialog stays up until the reply arrives. The error path and every
		// non-"200027" reply dismiss it.
		lodingActivity = DialogUtil.showDoalgo(activity, 0, 0, activity.getString(R.string.tishi_submit));
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.fundplatform.example/questionnaire/questionnaireAction.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							String state = jsonObject.getString("state");
							// State "200027" opens LoginActivity. Any other reply is parsed into
							// UserSubmitFromEntity.
							if ("200027".equals(state)) {
								// 被踢出成功
								Intent intent = new Intent(context, LoginActivity.class);
								context.startActivity(intent);
							} else {
								Gson gson = new Gson();
								UserSubmitFromEntity submitFromEntity = gson.fromJson(response, UserSubmitFromEntity.class);
								DialogUtil.dismissDialog(lodingActivity);
								// On "100000", shows the returned fund risk category, opens
								// MainTabActivity with the tab extra "MainTabActivity4" and
								// finishes the questionnaire activity. Any other state shows the
								// server's info text.
								if (submitFromEntity.getState().equals("100000")) {
									ToastUtil.showTwo(context,"您的风险类型为:" + submitFromEntity.getData().getLevel().getFundRiskCategories(), R.drawable.tishi);

									Intent intent = new Intent(context ,MainTabActivity.class);
									intent.putExtra("MainTabActivity", "MainTabActivity4");
									context.startActivity(intent);
									activity.finish();
								} else {
									ToastUtil.show(context,submitFromEntity.getInfo());
								}
							}
						} catch (Exception e) {
							// Parse failures are only logged.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						DialogUtil.dismissDialog(lodingActivity);
						ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("mobileType", "ad");
				map2.put("jsessionid", jsessionid);

				String[] data = new String[scores.size()];
				String questionNo = "";
				for (int i = 0; i < data.length; i++) {
					map2.put("answer" + (i + 1), scores.get(i).getScore());
					questionNo = questionNo + (Integer.parseInt(scores.get(i).getAnswer1()) + 1) + ",";
				}
				map2.put("questionNo", questionNo.substring(0, questionNo.length() - 1));

				return map2;
			}
		};

		Utils.setTimeOutTag(stringRequest, activity);
		requestQueue.add(stringRequest);
	}

	/**
	 * 判断所有都完成
	 */
	public boolean isFrom() {
		// Returns false at the first slot whose score is "0". It returns true when scores is
		// empty.
		for (int i = 0; i < scores.size(); i++) {
			if (scores.get(i).getScore().equals("0")) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 恢复状态
	 */
	public void isXZ(int position, ImageView images1, ImageView images2, ImageView images3, ImageView images4) {
		// Hides all four marks first so a recycled row never keeps another question's choice.
		images1.setVisibility(View.INVISIBLE);
		images2.setVisibility(View.INVISIBLE);
		images3.setVisibility(View.INVISIBLE);
		images4.setVisibility(View.INVISIBLE);
		String answer = map.get(position + "");

		// A null answer means the question was never tapped, so every mark stays hidden.
		if (answer != null && !answer.equals("")) {
			if (answer.equals("1")) {
				images1.setVisibility(View.VISIBLE);
			} else if (answer.equals("2")) {
				images2.setVisibility(View.VISIBLE);
			} else if (answer.equals("3")) {
				images3.setVisibility(View.VISIBLE);
			} else if (answer.equals("4")) {
				images4.setVisibility(View.VISIBLE);
			}
		}
	}

}
