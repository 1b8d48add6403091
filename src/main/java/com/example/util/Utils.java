/*
 * Static helpers for an Android client that format numbers into Chinese units and digits, convert
 * maps to JSON through Gson, validate input with regular expressions, reformat dates, load,
 * compress and save images, download files to external storage, set up Volley requests, show
 * custom alert dialogs and open share sheets. Most methods stand alone, but a few work as pairs:
 * setTimeOutTag tags a Volley request with the activity's simple class name, which is the tag
 * cancelAllRequest cancels. ycComp finishes by calling compressImage2, integerChangeString and
 * integerChangeString1 format through getDouble, checkDecimalsRk calls integerChangeString, and
 * uploadFile writes into the folder createDirUpload makes. The only shared mutable state is the
 * isSxFlag/isSxFlagNumber pair, written by the countdown thread that isSx starts. The network and
 * file methods block the calling thread.
 */
package com.example.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ClearCacheRequest;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.push.App;
import com.example.onekeyshare.OnekeyShare;
import com.example.onekeyshare.ShareContentCustomizeCallback;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the class is used without an instance. The lint suppressions cover
 * SimpleDateFormat built without an explicit locale and the hard-coded sdcard path in savePicture.
 */
@SuppressLint({ "SimpleDateFormat", "SdCardPath" }) public class Utils {

	/**
	 * 阿拉伯数字转中文
	 * 0-9
	 * @param str
	 * @return
	 */
	public static String toChinese(String str){
		// Indexed by digit value, so s1[7] is the character for seven.
		String[] s1 = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
        // Place-value names are read as s2[n - 2 - i], so digit i of an n-digit string gets the
        // unit for its position. Eleven entries cover strings of up to twelve digits.
        String[] s2 = { "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千" };
        String result = "";
        int n = str.length();
        int beginIndex=0;
        // Two-digit values 10 to 19 drop the leading "one". For "15", result starts as the tens
        // character and the loop starts at index 1, which appends five, giving 十五.
        if(n==2 && Integer.parseInt(str)<20){//判断是否是2位数小于20的。是的话前面就不位一
        	result="十";
        	beginIndex=1;
        }
        // Trace for "105": index 0 adds 一百, index 1 is a non-final zero and adds 零, index 2 adds
        // 五, giving 一百零五.
        for (int i =beginIndex; i < n; i++) {
            // Characters other than '0' to '9' give a num outside 0 to 9, and the s1 lookup then
            // throws ArrayIndexOutOfBoundsException.
            int num = str.charAt(i) - '0';
            if (i != n - 1 && num != 0) {
                result += s1[num] + s2[n - 2 - i];
            } else if(i==n-1 && num==0) {
                result =result+"";
            }else{
                result += s1[num];
            }
        }
        return result;
	}
	/**
	 * 将list数据转化为json数据
	 */
	public static String mListToJson(List<Map<String, Object>> items){
		
		// A null or empty list skips the loop and returns "[]".
		JSONArray jsonArray = new JSONArray();
		if(items != null && items.size() > 0){
			int i = 0;
			while(i < items.size()){
				Map<String, Object> map = items.get(i);
				Gson gson = new Gson(); 
				// Each map is serialized by Gson and then re-parsed, so the array holds org.json
				// objects built from Gson's output.
				String jsonMap = gson.toJson(map);
				JSONObject json;
				try {
					json = new JSONObject(jsonMap);
					jsonArray.put(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}  
				i++;
			}
		}
		return jsonArray == null ? "" : jsonArray.toString();
	}
	
	/**
	 * 将map数据转化为json数据
	 */
	public static String mMapToJson(Map<String, Object> map){
		
		// Starts as an empty object, so a parse failure below makes the method return "{}".
		JSONObject jsonObject = new JSONObject();
		Gson gson = new Gson(); 
		String jsonMap = gson.toJson(map);
		try {
			jsonObject = new JSONObject(jsonMap);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 
		return jsonObject == null ? "" : jsonObject.toString();
	}
	
	/**
	 * 获得某个ViewGroup中的所有最低级菜单
	 */
	public static void  getChildView(ViewGroup viewGroup){
		// Walks the tree depth first. Containers are only recursed into, and only leaf views reach
		// setEnable.
		int childCount = viewGroup.getChildCount();
		for(int i = 0 ;i < childCount; i++){
			View childViewAt = viewGroup.getChildAt(i);
			if (childViewAt instanceof ViewGroup) {
				getChildView((ViewGroup)childViewAt);
			} else {
				setEnable(childViewAt);
			}
		}
		
	}
	
	// The checks are independent ifs, so one view can match several. An EditText is also a
	// TextView, so it ends up both disabled and non-clickable. A Button is caught by the TextView
	// check as well.
	private static void setEnable(View view) {
		if(view instanceof EditText){
			view.setEnabled(false);
		}
		if(view instanceof TextView){
			view.setClickable(false);
		}
		if(view instanceof RadioGroup){
			view.setClickable(false);
		}
		if(view instanceof ImageView){
			view.setClickable(false);
		}
		if(view instanceof Button){
			view.setClickable(false);
		}
		if(view instanceof ImageButton){
			view.setClickable(false);
		}
		
	}
	public static boolean checkAccountMark(String account){
		// Allows only ASCII letters, digits and characters in the CJK range U+4E00 to U+9FA5. The
		// + means an empty string fails.
		String regEx = "^[a-zA-Z0-9\\u4e00-\\u9fa5]+$";
		Pattern p = Pattern.compile(regEx);
		return Pattern.matches(regEx, account);
	}
	
	/**
	 *<dl>
	 *<dt>chengJiaoE</dt>
	 *<dd>描述：将金额转化为以万、亿为单位的字符串，带有两个位小数</dd>
	 *</dl>
	 * @param str
	 * @return
	 */
	public static String chengJiaoE(Double str){
		String a = "";
		Double b = 0.00;
		DecimalFormat df = new DecimalFormat("######0.00"); 
		if(str>0){
			b = Double.parseDouble(""+str/10000);
			// Both bounds are strict, so an amount of exactly 10000 gives b equal to 1 and falls
			// through to the 亿 test.
			if(b>1 && b<10000){
				a = df.format(Double.parseDouble(""+str/10000))+"万";
			}else{
				b = Double.parseDouble(""+str/100000000);
				if(b>1){
					a = df.format(Double.parseDouble(""+str/100000000))+"亿";
				}else{
					a = df.format(str);
				}
			}
		}else{
			// Non-positive amounts are negated, run through the same thresholds, and the result is
			// prefixed with "-". For example, -25000 gives -2.50万.
			str=0-str;
			
			b = Double.parseDouble(""+str/10000);
			if(b>1 && b<10000){
				a = "-"+df.format(Double.parseDouble(""+str/10000))+"万";
			}else{
				b = Double.parseDouble(""+str/100000000);
				if(b>1){
					a = "-"+df.format(Double.parseDouble(""+str/100000000))+"亿";
				}else{
					a = "-"+df.format(str);
				}
			}
		}
		return a;
		
	}
	// Cancels only requests whose tag is this activity's simple class name, which is the tag
	// setTimeOutTag assigns.
	public static void cancelAllRequest(RequestQueue mRequestQueue,Activity activity) {
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(activity.getClass().getSimpleName());
		}
	}

	public static RequestQueue getRequestQueue(RequestQueue mRequestQueue,Context context) {
		if (mRequestQueue == null) {
			// Reassigning the parameter does not change the caller's variable, so callers must
			// keep the returned queue.
			mRequestQueue=App.getmRequestQueue();
		}
		// 清楚缓存
		File sdCache = new File(context.getCacheDir(), "volley");
		// Every call enqueues a request that clears the disk cache under cacheDir/volley, with no
		// completion callback.
		DiskBasedCache diskBasedCache = new DiskBasedCache(sdCache);
		mRequestQueue.add(new ClearCacheRequest(diskBasedCache, null));

		return mRequestQueue;
	}

	public static void setTimeOutTag(StringRequest stringRequest,Activity activity) {
		// Sets a 50000 ms initial timeout, one retry and a backoff multiplier of 1.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1f));
		stringRequest.setTag(activity.getClass().getSimpleName());
	}

	// Resets every TextView in the list to black, then colours the one at index i. An out-of-range
	// i throws only after the reset has run.
	public static void textSelect(List<TextView> tList, int i) {
		for (int j = 0; j < tList.size(); j++) {
			tList.get(j).setTextColor(Color.BLACK);
		}
		tList.get(i).setTextColor(0xff003660);
	}
	/**
	 *  提示信息  带一个确定按钮的
	 */
	public static void creatAlertDialog(Activity activity,String str){
		final AlertDialog myDialog = new AlertDialog.Builder(activity).create();
		// show() runs before the window content is replaced, so the layout set below takes the
		// place of the AlertDialog's own content instead of being built over by it.
		myDialog.show();
		// Touching outside does not cancel the dialog. The confirm button is the dismissal path
		// this code wires up.
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.getWindow().setContentView(R.layout.alert_dialog_layout_ts);
		TextView alertTitle =(TextView)myDialog.getWindow().findViewById(R.id.alert_confirm_ts);
		// Lets a long message scroll inside its TextView instead of stretching the dialog.
		alertTitle.setMovementMethod(new ScrollingMovementMethod());
		alertTitle.setText(str);
		myDialog.getWindow().findViewById(R.id.alert_sure_ts).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
	}
	/**
	 *  提示信息  带一个确定按钮的
	 */
	public static void creatAlertDialog(Activity activity,String tishi,String str,String title){
		final AlertDialog myDialog = new AlertDialog.Builder(activity).create();
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.getWindow().setContentView(R.layout.alert_dialog_layout_ts);
		TextView alertTitle =(TextView)myDialog.getWindow().findViewById(R.id.alert_confirm_ts);
		alertTitle.setMovementMethod(new ScrollingMovementMethod());
		TextView alerttv =(TextView)myDialog.getWindow().findViewById(R.id.alert_tv);
		alerttv.setText(str);
		// A non-empty tishi takes priority; title is shown only when tishi is null or empty.
		if(!TextUtils.isEmpty(tishi)){
			alertTitle.setText(tishi);
		}else{
			alertTitle.setText(title);
		}
		myDialog.getWindow().findViewById(R.id.alert_sure_ts).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
	}
	/**
	 *  提示信息  带一个确定按钮的
	 */
	public static void creatAlertDialog(Activity activity,String tishi,String str,String title,String anniu){
		final AlertDialog myDialog = new AlertDialog.Builder(activity).create();
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.getWindow().setContentView(R.layout.alert_dialog_layout_ts);
		TextView alertTitle =(TextView)myDialog.getWindow().findViewById(R.id.alert_confirm_ts);
		Button but =(Button)myDialog.getWindow().findViewById(R.id.alert_sure_ts);
		// Same layout as the other overloads, with the confirm button relabelled by anniu.
		but.setText(anniu);
		alertTitle.setMovementMethod(new ScrollingMovementMethod());
		TextView alerttv =(TextView)myDialog.getWindow().findViewById(R.id.alert_tv);
		alerttv.setText(str);
		if(!TextUtils.isEmpty(tishi)){
			alertTitle.setText(tishi);
		}else{
			alertTitle.setText(title);
		}
		but.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
	}
	/**
	 *去掉字符串中的中文字符
	 */
	public static  String stringFilter(String str)throws PatternSyntaxException{
		// Removes each character in U+4E00 to U+9FA5 and then trims, so "abc中文 " becomes "abc".
		String regEx="[\u4e00-\u9fa5]";
		Pattern p=Pattern.compile(regEx);
		Matcher m=p.matcher(str);
		str= m.replaceAll("").trim();
		return str;
	}

	public static void getImg(Context context,String url, ImageView img,String flag) {
		// The flag picks both the URL form and the placeholder and error drawables. Here the
		// relative url is appended to a fixed base address.
		if("dp".equals(flag)){
			Picasso.with(context)
			.load("https://www.stocks.example/"+url)
			.error(R.drawable.defulthead)
			.placeholder(R.drawable.defulthead)
			.into(img);
		}else if("all".equals(flag)){
			// Only "all" loads url unchanged, so it expects a full address.
			Picasso.with(context)
			.load(url)
			.error(R.drawable.defaultimage)
			.placeholder(R.drawable.defaultimage)
			.into(img);
		}else if("tx".equals(flag)){
			Picasso.with(context)
			.load("https://www.stocks.example/"+url)
			.error(R.drawable.defaultpng)
			.placeholder(R.drawable.defaultpng)
			.into(img);
		}else{
			// Any other flag, including null, uses a placeholder that differs from the error
			// image.
			Picasso.with(context)
			.load("https://www.stocks.example/"+url)
			.error(R.drawable.index)
			.placeholder(R.drawable.defaultpng)
			.into(img);
		}
		
	}
	 /** 提取纯数字 */
    public static  String filterUnNumber(String str) {
        // 只允数字
        String regEx = "[^0-9]";
        // Deletes every non-digit character, so "a1b-2.3" becomes "123"; the sign and the decimal
        // point are lost.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // 替换与模式匹配的所有字符（即非数字的字符将被""替换）
        return m.replaceAll("").trim();
    }
    
	/**
	 * 验证手机号码是否正确
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobile(String mobiles){
		
		// Accepts exactly 11 characters: a leading 1, one character from the bracketed set, then
		// nine digits. matches() requires the whole string to fit.
		Pattern p = Pattern.compile("^[1][3,4,5,7,8][0-9]{9}$"); 
		Matcher m = p.matcher(mobiles); 
		return m.matches(); 
		
	}
	
	/** 
	 * 保留2位小数
	 * @param num ：需要格式化的数字
	 * @param ptr # 号表示一位，0表示不够强制补0
	 * @return
	 */
	public static String numberWithDouble(String num,String ptr){
		// Only the exact text "0" maps to "--"; "0.0" or "0.00" still goes through formatting.
		if(num.equals("0")){
			return "--";
		}
		double number = Double.parseDouble(num);
		// new BigDecimal(double) keeps the exact binary value. As a result, 1.005, stored slightly
		// below that value, rounds HALF_UP to 1.00, not 1.01.
		BigDecimal bd = new BigDecimal(number);
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);  
		number = bd.doubleValue(); 
		// DecimalFormat applies ptr afterwards. With "0.00", 3.14159 gives "3.14", and a pattern
		// with fewer decimals rounds again.
		DecimalFormat df = new DecimalFormat(ptr); //保留n位小数
		String s = df.format(number);//这里保存的是String类型保留n位小数的数
		return s;
	}
	/**
	 * 整数部分加千分位分隔符
	 * @param number
	 * @return
	 */
	public static String numberWithDelimiter(String number) {
		StringBuilder sb = new StringBuilder();
		int currentIndex = 0;
		// The integer part is grouped while any fractional part, including its dot, is appended
		// unchanged.
		if (number.indexOf(".") != -1) {
			String s = number.substring(0, number.indexOf("."));
			// Long.parseLong normalizes the digits, so "007.5" begins as "7". Non-numeric input
			// throws NumberFormatException.
			sb.append(Long.parseLong(s));
			currentIndex = sb.length();
			if (currentIndex <= 3) {
				return sb.toString();
			}
			// Commas are inserted from the right, and each insert lands left of the next position,
			// so earlier indices stay valid. Trace for 1234567: a comma at 4 gives 1234,567, then
			// at 1 gives 1,234,567, then -2 stops the loop.
			while (true) {
				currentIndex -= 3;
				if (currentIndex <= 0) {
					break;
				}
				sb.insert(currentIndex, ",");
			}
			return sb.toString() + number.substring(number.indexOf("."));
		}

		// Same grouping for input without a decimal point. Three or fewer digits come back
		// unchanged.
		sb.append(Long.parseLong(number));
		currentIndex = sb.length();
		if (currentIndex <= 3) {
			return sb.toString();
		}
		while (true) {
			currentIndex -= 3;
			if (currentIndex <= 0) {
				break;
			}
			sb.insert(currentIndex, ",");
		}
		return sb.toString();
	}

    
	/**
	 * 判断是否不是单个中文字符
	 * @param str
	 */
	public static boolean isString(String str) {
		
		 Pattern pat = Pattern.compile("[\u4e00-\u9fa5]");  
		 Matcher mat=pat.matcher(str);

		// Returns false only when the whole string is one character in U+4E00 to U+9FA5. "中" gives
		// false, while "中文" and "a" give true.
		return !pat.matcher(str).matches();
	}
	/** 
	 * 保留2位小数
	 * @param num ：需要格式化的数字
	 * @param ptr # 号表示一位，0表示不够强制补0
	 * @return
	 */
	public static String getDouble(String num,String ptr){
		// DecimalFormat rounds HALF_EVEN by default, so "2.5" with pattern "0" gives "2" and "3.5"
		// gives "4".
		double number = Double.parseDouble(num);
		DecimalFormat df = new DecimalFormat(ptr); //保留n位小数
		String s = df.format(number);//这里保存的是String类型保留n位小数的数
		return s;
	}
	/**
	 * 转换\n
	 * @param htmlStr
	 * @return
	 */
	 public static String stripHtml(String htmlStr) {
        // 段落和换行标签替换成\r\n，去掉其余标签
        htmlStr = htmlStr.replaceAll("<p .*?>", "\r\n");
        // This conversion and the previous one must run before the generic tag removal, or those
        // tags would be deleted instead of turned into line breaks. "<p>" without attributes is
        // not matched there and is simply removed.
        htmlStr = htmlStr.replaceAll("<br\\s*/?>", "\r\n");
        // Removes every remaining tag non-greedily. "<p class=x>a<br/>b</p>" ends as "\r\na\r\nb".
        htmlStr = htmlStr.replaceAll("\\<.*?>", "");
        return htmlStr;
    }
	 /**
		 * double转string  不保留小数
		 */
	 public static String integerChangeString(String num){
		 String numnew = "";
		 // Text in scientific notation with an uppercase E is expanded first, so "1.5E3" becomes
		 // "1500".
		 if(num.contains("E")){
			 BigDecimal big = new BigDecimal(num);
			 numnew = big.toPlainString();
		 }else{
			 numnew =num;
		 }
		 // The "######" pattern keeps no decimals and rounds HALF_EVEN, so "2.5" gives "2".
		 return   getDouble(numnew,"######");
	 }
	 /**
		 * double转string
		
		 */
		 public static String integerChangeString1(String num,String size){
			 String numnew = "";
			 if(num.contains("E")){
				 BigDecimal big = new BigDecimal(num);
				 numnew = big.toPlainString();
			 }else{
				 numnew =num;
			 }
			 // The unit is chosen by the length of the plain string, which counts any sign or
			 // decimal point. "123456789" (9 characters) with size "0.00" gives 1.23亿, and "56789"
			 // gives 5.68万.
			 if(numnew.length()>8){
				 return   getDouble(""+Double.parseDouble(numnew)/100000000,size)+"亿";
			 }else if(numnew.length()>4){
				 return   getDouble(""+Double.parseDouble(numnew)/10000,size)+"万";
			 }else{
				 return   getDouble(numnew,size);
			 }
			
		 }
		 /**
		  * 秒数上限
		 */
		 public static boolean isSxFlag=true;
		 // Counts down from 5 to 0 while a countdown runs. It is written only by the thread isSx
		 // starts.
		 public static int isSxFlagNumber=0;
		 
		 // Starts a background countdown of about five seconds. isSxFlag is false while it runs,
		 // and isSxFlagNumber holds the seconds left. A second call while a countdown runs starts
		 // another thread that writes the same two fields.
		 public static void isSx(){
				new Thread(){
					public void run() {
						int count=5;
						isSxFlagNumber=5;
						isSxFlag =false;
						while(count>0){
							// Each tick sleeps one second, then publishes the remaining count: 4,
							// 3, 2, 1 and 0.
							SystemClock.sleep(1000);
							count--;
							isSxFlagNumber=count;
						}
						// Set back to true only after the last tick.
						isSxFlag=true;
					};
				}.start();
			}
		 
		 public static void savePicture(Bitmap bitmap) {   
		        // Writes to a fixed sdcard path rather than a path obtained from Environment.
		        String sdcardRoot = "/mnt/sdcard/";//SD卡根目录   
		        // Names the file with the current epoch milliseconds, so calls in different
		        // milliseconds give different files.
		        String userImage = new Date().getTime()+".png";   
		        File userImageFile = new File(sdcardRoot + userImage);   
		        try {   
		            FileOutputStream fos = new FileOutputStream(userImageFile);   
		            // PNG is lossless, so the quality argument of 100 has no effect on the output.
		            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);   
		            fos.flush();   
		            fos.close();   
		        } catch (FileNotFoundException e) {   
		            e.printStackTrace();   
		        } catch (IOException e) {   
		            e.printStackTrace();   
		        }   
		    }   
		      
		    // Blocks while the whole image downloads, so it must run off the main thread. Returns
		    // null on a bad URL, an I/O error or data BitmapFactory cannot decode.
		    public static  Bitmap getHttpBitmap(String url){   
		        Bitmap bitmap = null;   
		        try {   
		            URL myFileUrl = new URL(url);   
		            InputStream is=myFileUrl.openStream();
		            bitmap=BitmapFactory.decodeStream(is);   
		            is.close();   
		        } catch (MalformedURLException e) {   
		            e.printStackTrace();   
		        } catch (IOException e) {   
		            e.printStackTrace();   
		        }   
		        return bitmap;   
		    }   
		    // 写文件  
		    public static void inputstreamtofile(InputStream ins,File file) {  
		        BufferedOutputStream os;
		        BufferedInputStream  ins1;
				try {
					// Copies one byte at a time through buffered streams. Closing ins1 also closes
					// the caller's stream.
					ins1 = new BufferedInputStream(ins);
					os = new BufferedOutputStream(new FileOutputStream(file));
					int i = 0;  
					while ((i = ins1.read()) != -1) {  
						os.write(i);  
					}  
					os.flush();
					os.close();
					ins1.close();
				} catch (Exception e) {
				}  
		      }  

	/**
	 * 格式化时间
	 */
	public static String formatTimestamp(Date timestamp,String format) {
		 SimpleDateFormat sdf = new SimpleDateFormat(format);
		 return sdf.format(timestamp);
	}
	// The time string is parsed with endFormat and re-formatted with strFormat. An empty or null
	// time, or a parse failure, returns "".
	public static String fmatTimeStrtoStr(String time,String strFormat,String endFormat){
		String end="";
		try{
			if(!TextUtils.isEmpty(time)){
				SimpleDateFormat  sdf = new SimpleDateFormat(strFormat);
				SimpleDateFormat  gsdf = new SimpleDateFormat(endFormat);
				Date d = new Date();
				end = sdf.format(gsdf.parse(time));
			}
		}catch(ParseException pe){
			pe.printStackTrace();
			
		}
		
		return end;
	}
	/**
	 * 格式化时间
	 */
	 public static String formatTimestamp2(String timestamp,String format) {
		 // new Date(String) uses the deprecated free-form parser and throws
		 // IllegalArgumentException on text it cannot read.
		 Date date = new Date(timestamp);
		 // Moves the time 14 hours earlier. Date is lenient, so negative hours roll back into the
		 // previous day.
		 date.setHours(date.getHours() - 14);
		 SimpleDateFormat sdf = new SimpleDateFormat(format);
		 return sdf.format(date);
	 }
 
    public static void setListViewHeigh(ListView view) {
	    	       ///获取ListView对应的Adapter
	    	       ListAdapter listAdapter = view.getAdapter();
	    	        // Without an adapter there is nothing to measure and the height stays as it
	    	        // was.
	    	        if (listAdapter == null) return;
	    	        int totalHeight = 0;
	    	        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { //listAdapter.getCount()返回数据项的数目
	    	            View listItem = listAdapter.getView(i, null, view);
	    	            // measure(0, 0) passes UNSPECIFIED in both directions, so each row reports
	    	            // its natural height.
	    	            listItem.measure(0, 0);
	    	            ///计算子项View 的宽高
	    	            totalHeight += listItem.getMeasuredHeight(); ///统计所有子项的总高度
	    	       }
	    	        ViewGroup.LayoutParams params = view.getLayoutParams();
	    	        // Rows plus the dividers between them. For 3 rows of 100 px and a 2 px
	    	        // divider, that is 300 + 2 × 2 = 304. The view must already have layout
	    	        // params.
	    	        params.height = totalHeight + (view.getDividerHeight() * (listAdapter.getCount() - 1));
	    	        view.setLayoutParams(params);
	} 
	    	
	    	/**
			 * 时间戳转换成字符窜
			 */
			public static String TimeStamp2Date(String timestampString,String format){
				// Takes Unix seconds and multiplies by 1000 for Date. Non-digit text throws
				// NumberFormatException.
				Long timestamp = Long.parseLong(timestampString)*1000;
				return new SimpleDateFormat(format).format(new Date(timestamp));
			}
			
			/**
	  		 * 图片压缩
	  		 */
		public static Bitmap compressImage2(Bitmap image) {
			 
		    ByteArrayOutputStream baos = new ByteArrayOutputStream();
		    image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		    int options = 100;
		    // Re-encodes until the JPEG is at most 250 KB. Starting from 100, each pass lowers
		    // quality by 5.
		    while ( baos.toByteArray().length / 1024>250) {   
		        baos.reset();//重置baos即清空baos
		        options -= 5;//每次都减少5
		        // Once quality falls below 10, each pass lowers it by one more, so 10 is followed
		        // by 4.
		        if(options<10){
		        	options=options-1;
		        }
		        image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
		    }
		    ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
		    // The result is decoded from JPEG bytes, so any alpha channel is gone.
		    Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
		    return bitmap;
		}
		public static Bitmap ycComp(Bitmap image) {  
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	        // First encodes at quality 10. If that exceeds 300 bytes, it re-encodes at 50, and
	        // later steps read the quality-50 bytes.
	        image.compress(Bitmap.CompressFormat.JPEG, 10, baos);  
	        if (baos.toByteArray().length > 300) {  
	            baos.reset();  
	            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);  
	        }  
	        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());  
	        BitmapFactory.Options newOpts = new BitmapFactory.Options();  
	        //开始读入图片，此时把options.inJustDecodeBounds 设回true了  
	        newOpts.inJustDecodeBounds = true;  
	        // With inJustDecodeBounds set, no pixels are decoded and bitmap is null; only outWidth
	        // and outHeight are filled.
	        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);    
	        newOpts.inJustDecodeBounds = false;  
	        int w = newOpts.outWidth;  
	        int h = newOpts.outHeight;  
	        float hh = 400f;//这里设置高度为400f  
	        float ww = 240f;//这里设置宽度为240f  
	        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可  
	        int be = 1;//be=1表示不缩放  
	        // Integer division gives the sample size. 1200×800 gives 1200/240 = 5, 600×1000 gives
	        // 1000/400 = 2, and a square image keeps 1.
	        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放  
	            be = (int) (newOpts.outWidth / ww);  
	        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放  
	            be = (int) (newOpts.outHeight / hh);  
	        }  
	        newOpts.inSampleSize = be;//设置缩放比例  
	        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving memory and
	        // dropping alpha.
	        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
	        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了  
	        isBm = new ByteArrayInputStream(baos.toByteArray());  
	        // A fresh stream is needed because the bounds pass consumed the first one.
	        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);  
	        //压缩好比例大小后再进行质量压缩  
		     return compressImage2(bitmap);
		}
		/**
		 * 判断字段是否为空
		 */
		public static String  getString(Object s,String str){
			String path="" ;
			// The checks compare against strings, so only String values match; an Integer 0 is not
			// treated as empty.
			if (s == null || "".equals(s) || "NaN".equals(s) || "null".equals(s)|| s.equals("0") || s.equals("0.0")) {
				// For empty-like input, str picks the replacement: "--", "0.00", "0" or 无, while
				// "-" gives "".
				if("--".equals(str)){
					path= "--";
				}else if("0.00".equals(str)){
					path= "0.00";
				}else if("null".equals(str)){
					path= "无";
				}else if("0".equals(str)){
					path= "0";
				}else if("-".equals(str)){
					path= "";
				}else{
					// Any other str returns the original text, or "" for null, so getString("0",
					// "x") returns "0".
					path = s == null ? "" : s.toString();
				}
			}else{
				path =s.toString();
			}
			return path;
			
		}
		/**
		 * 判断字段是否为空
		 */
		public static boolean  isNullboolean(Object s){
			boolean code=false ;
			// Unlike getString, "0" and "0.0" do not count as empty here.
			if ("".equals(s) || s == null || "NaN".equals(s) || "null".equals(s)) {
					code =true;
			}
			return code;
		}
		public static String  checkDecimals(Object s,String cl){
			String str="";
			// A null or empty value returns "--" for "cl" and "0.00" for "str".
			if (s == null || s.equals("")) {
				if("cl".equals(cl)){
					return "--";
				}else if("str".equals(cl)){
					return "0.00";
				}
			}
			// An optional minus, digits, an optional dot and more digits, matched against the
			// whole string. "12", "-3." and "0.5" pass; ".5" and "1e3" fail.
			Pattern pattern = Pattern.compile("-?[0-9]+\\.?[0-9]*$");//判断是否是小数
			 
			Matcher match=pattern.matcher(s.toString());
			 boolean str_b=match.matches();
			 // For a non-numeric value with any cl other than "cl" or "str", the original text is
			 // returned.
			 if(!str_b){
				 if("cl".equals(cl)){
						return "--";
					}else if("str".equals(cl)){
						return "0.00";
					}
			 }
			 str =s.toString();
			return str;
		}
		// Returns 0.0 for empty or non-numeric text, using the same pattern, and otherwise the
		// parsed value.
		public static Double  checkDecimals(String s){
			if (TextUtils.isEmpty(s)) {
				return 0.0;
			}
			Pattern pattern = Pattern.compile("-?[0-9]+\\.?[0-9]*$");//判断是否是小数
			 
			Matcher match=pattern.matcher(s);
			 boolean str_b=match.matches();
			 if(!str_b){
				 return 0.0;
			 }else{
				 return Double.parseDouble(s);
			 }
			 
		}
		/**
		 * 将string转为float
		 */
		public static float  checkFloat(String s){
			if (TextUtils.isEmpty(s)) {
				// Returns 0.0f for empty or non-numeric text. Numeric text is parsed as a double
				// and narrowed to float.
				return Float.parseFloat("0.0");
			}
			Pattern pattern = Pattern.compile("-?[0-9]+\\.?[0-9]*$");//判断是否是小数
			 
			Matcher match=pattern.matcher(s);
			 boolean str_b=match.matches();
			 if(!str_b){
				 return Float.parseFloat("0.0");
			 }else{
				 return (float)Double.parseDouble(s);
			 }
			 
		}
		
		public static double  checkDecimalsRk(Object s,String str){
			String ss = "" ;
			String strnew = "";
			// Null or empty input gives 0.0, whatever str is.
			if (s == null || s.equals("")) {
				 if("rk".equals(str)){
					 return 0.0;
				 } else{
					 return 0.0;
				 } 
					
			}else{
				strnew = s.toString();
				// The expanded form is used only for the pattern test. "1.5E3" becomes "1500",
				// which passes, while "1E-3" becomes "0".
				if(s.toString().contains("E")){
					strnew = integerChangeString(s.toString());
				}
				
				Pattern pattern = Pattern.compile("-?[0-9]+\\.?[0-9]*$");//判断是否是小数
				 
				Matcher match=pattern.matcher(strnew);
				 boolean str_b=match.matches();
				 if(!str_b){//不是数字
					 if("rk".equals(str)){
						 return 0.0;
					 }else{
						 return 0.0;
					 }
				 }else{
					 
					 ss =s.toString();
					 // Parses the original text, which Double.parseDouble accepts with an
					 // exponent, so "1.5E3" returns 1500.0 and "1E-3" returns 0.001.
					 return Double.parseDouble(ss);
				 }
			}
		}

		public static String getDateByString(String date){
			// Reads the shape Date.toString() produces, with US month and day names.
			SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy",Locale.US);
			Date d = null;
			try {
				d = sdf.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// On a parse failure d stays null, and this format call then throws.
			return sdf1.format(d);
		}
		
		public static boolean isNetworkAvailable(Context context) {
			  ConnectivityManager cm = (ConnectivityManager) context
			    .getSystemService(Activity.CONNECTIVITY_SERVICE);
			  // A missing ConnectivityManager falls through to false.
			  if (cm == null) {
			  } else {
			   NetworkInfo[] info = cm.getAllNetworkInfo();
			   if (info != null) {
			    for (int i = 0; i < info.length; i++) {
			     // True as soon as any network reports CONNECTED.
			     if (info[i].getState() == NetworkInfo.State.CONNECTED) {
			      return true;
			     }
			    }
			   }
			  }
			  return false;
			 }

		public static void uploadFile(Context context,String httpUrl,LodingActivity ac) throws Exception {
			// Keeps the leading '/', which is why the toast strips one character from fileName.
			String fileName = httpUrl.substring(httpUrl.lastIndexOf("/"));
			String path = createDirUpload(fileName);
			final URL url = new URL(httpUrl);
			BufferedInputStream bis = null;  
            BufferedOutputStream bos = null;  
            byte[] buff = new byte[8192];  
            int len = 0; 
            long start = System.currentTimeMillis();//为校准速度赋值  
            
            try {
                // The content length comes from this connection, while the bytes come from a
                // separate request opened by url.openStream(). getContentLength() is -1 when the
                // server sends no length.
                HttpURLConnection httpcon = (HttpURLConnection) url.openConnection();
                //获取文件大小
                double  lenth  = httpcon.getContentLength();  
                //得到输入流  
                InputStream is = url.openStream(); 
              //输入流，为了加快速度加了缓冲区  
                bis = new BufferedInputStream(is);  
                //输出流，为了加快速度加了缓冲区  
                bos = new BufferedOutputStream(new FileOutputStream(path));  
                int count = 0;
                // Copies in 8 KB chunks until read returns -1.
                while((len=bis.read(buff))>-1){
                	bos.write(buff, 0, len);  
                    //迭加已下载的字节总量  
                    count += len;  
                    double bfb = (count/lenth)*100;//用于计算下载百分比  
                    double floor = Math.floor(bfb);  
                    //下载速度（字节/毫秒）
                    long speed = count/Math.max(1, System.currentTimeMillis() - start);  
                }
                // 清空缓存输出流  
                bos.flush();  
                bos.close();  
                // Gives this worker thread a message loop so DialogUtil and ToastUtil can run from
                // it. Looper.prepare throws if the thread already has a Looper, so the method must
                // not be called on the main thread.
                Looper.prepare();
                DialogUtil.dismissDialog(ac);
                ToastUtil.showTwo(context, fileName.substring(1)+"文件已保存到"+path.substring(0,path.lastIndexOf("/")),R.drawable.tishi);
        		Looper.loop();
            } catch (IOException ex) {
            	ex.printStackTrace();
            	// The failure path also dismisses the dialog and shows a not-found toast. Other
            	// exceptions, such as a malformed URL, propagate to the caller.
            	Looper.prepare();
            	DialogUtil.dismissDialog(ac);
            	ToastUtil.showTwo(context, "找不到该资源!",R.drawable.tishi);
        		Looper.loop();
            }
        	
		} 
		
		public static String createDir(String path){
			// Creates the folder under the external storage root if it is missing. It returns the
			// folder path joined with path but does not create that file.
			String filePath = Environment.getExternalStorageDirectory().getPath() + "/MyMobileDownlod";
			  
            File file = new File(filePath);  
            if (!file.exists()) {  
                file.mkdirs();  
            } 
            filePath =filePath+"/"+path;
			return filePath;
		}
		public static String createDirUpload(String path){
		 // Same as createDir with a different folder. This is the folder uploadFile writes into.
		 String filePath = Environment.getExternalStorageDirectory().getPath() + "/gujb/myDownlod";
		  
         File file = new File(filePath);  
         if (!file.exists()) {  
             file.mkdirs();  
         } 
         filePath =filePath+"/"+path;
			return filePath;
		}
		public static boolean isFile(String url){
			int available;
			// Empty or null URLs return false before any network access.
			if("".equals(url)||null==url){
				return false;
			}
			try{
				URL filrurl = new URL(url);
				InputStream is = filrurl.openStream();
				// Any exception while opening the stream gives false. Otherwise the result depends
				// on available() being above zero.
				available = is.available();
			}catch(Exception e){
				return false;
			}
			
			if(available>0){
				return true;
			}
			return false;
		}
		
		/**
		 * 分享
		 */
		public static void showShare(Activity activity,String shareurl,String title,String content) { 
			try{
				OnekeyShare oks = new OnekeyShare();
				// 关闭sso授权
				oks.disableSSOWhenAuthorize();
				oks.setTitle(title);
				oks.setTitleUrl(shareurl);
				// Empty or null content is replaced with a fixed default text.
				if(TextUtils.isEmpty(content)){
					content="股金宝--新三板的价值发现者！";
				}
				oks.setText(content);
				// Every share made through this overload uses the same fixed logo image.
				oks.setImageUrl("https://www.stocks.example/other/imgs/uc/logo3.png"); 
				oks.setUrl(shareurl); 
				oks.setComment(shareurl); 
				// The site name comes from the app_name string resource.
				String site = activity.getResources().getString(com.qq.mid.R.string.app_name);
				oks.setSite(site); 
				oks.setSiteUrl(shareurl);
				oks.show(activity);
				} catch (Exception e) {
				// Any exception while building or showing the share sheet is only logged.
				e.printStackTrace();
				}
	 
	}
			/**
			 *   定制不同平台的分享内容
			 * @param activity
			 * @param shareimg 分享的图片
			 */
			public static void showShare(Activity activity,final String shareurl,final String title,final String shareimg,final String content){
				    try{
				        OnekeyShare oks = new OnekeyShare();
				        oks.disableSSOWhenAuthorize();
				        //通过分享内容回调重写分享内容，ssdk通用的文字和url在界面上已经传递过来，此处只需重写特定平台的就可以了，只是未要求定制的平台则用默认值
				        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback(){
				            @Override
							public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				            	
				            	Log.d("ShareLogin", "onShare ---->  "+"platform.getName()-------"+platform.getName());
				            	Log.d("ShareLogin", "onShare ---->  "+"content-------"+title+","+shareurl+","+content+","+shareimg);
				            	if("SinaWeibo".equals(platform.getName())) {  
									// For this platform the URL is appended to the text rather
									// than set as a separate field.
									paramsToShare.setText(content+shareurl); 
				            		paramsToShare.setImageUrl(shareimg);
				            	}
				            	 
				            	if ("Wechat".equals(platform.getName())) {	//判断是否为微信
				            		paramsToShare.setTitle(title);
									paramsToShare.setUrl(shareurl);
									paramsToShare.setText(content);
									paramsToShare.setImageUrl(shareimg);
										// Sent as a web page share, so title, URL, text and image
										// make up the link card. The next block does the same for
										// the other name.
										paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
				                }
								if ("WechatMoments".equals(platform.getName())) {	//设置为微信朋友圈
									paramsToShare.setTitle(title);
									paramsToShare.setUrl(shareurl);
									paramsToShare.setText(content);
									paramsToShare.setImageUrl(shareimg);
									paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
				                }
								if ("QQ".equals(platform.getName())) {	//判断是否为QQ
									 
				            		paramsToShare.setTitle(title);
									// These two platforms receive the link through setTitleUrl
									// rather than setUrl.
									paramsToShare.setTitleUrl(shareurl);
									paramsToShare.setText(content);
									paramsToShare.setImageUrl(shareimg);
				                }
								if ("QZone".equals(platform.getName())) {	//判断是否为QQ空间
									 
				            		paramsToShare.setTitle(title);
									paramsToShare.setTitleUrl(shareurl);
									paramsToShare.setText(content);
									paramsToShare.setImageUrl(shareimg);
				                }
				                
				            }
				 });
			        
					    //分享结果的监听
				    oks.setCallback(new PlatformActionListener(){
				 	 
				 		@Override
						public void onComplete(Platform platform, int arg1,
								HashMap<String, Object> arg2) {
							// The result callbacks only log; the caller is not told of success,
							// failure or cancellation.
							Log.d("ShareLogin", "onComplete ---->  "+"分享成功");
							platform.getName();
						}
				 
				 		@Override
						public void onError(Platform platform, int arg1, Throwable arg2) {
							Log.d("ShareLogin", "onError ---->  "+"失败"+arg2.getStackTrace().toString());
							Log.d("ShareLogin", "onError ---->  "+"失败"+arg2.getMessage());
						}
				 
				 		@Override
						public void onCancel(Platform platform, int arg1) {
							Log.d("ShareLogin", "onCancel ---->  "+"分享取消");
						}});
					    
				        oks.show(activity);
					    
				    } catch (Exception e) {
				            e.printStackTrace();
				        }
			}
			/**
			 * 行情页分享
			 */
			public static void marketShare(Activity activity ,String path) { 
				try{
					OnekeyShare oks = new OnekeyShare();
					// 关闭sso授权
					oks.disableSSOWhenAuthorize();
					// Shares only the local image file at path, with no text or URL.
					oks.setImagePath(path);
					String site = activity.getResources().getString(com.qq.mid.R.string.app_name);
					oks.setSite(site); 
					oks.show(activity);
					} catch (Exception e) {
					e.printStackTrace();
					}
		 
		}
			  public static String parse(String strTime,String string1,String string2) {
			        // Null input returns null, while empty input reaches the parser and fails.
			        if(strTime == null){
			            return null;
			        }
			        SimpleDateFormat formatter = new SimpleDateFormat(string1);
			        SimpleDateFormat formatter2 = new SimpleDateFormat(string2);
			        try {
			            return formatter2.format(formatter.parse(strTime));
			        } catch (ParseException e) {
			            // A parse failure becomes an unchecked RuntimeException, unlike
			            // fmatTimeStrtoStr, which returns "".
			            throw new RuntimeException(e);
			        }
			}
			  /**
			   *  验证邮箱
			   * @param email
			   * @return
			   */
			  public static boolean checkEmail(String email){  
			      boolean flag = false;  
			      try{  
			          // Needs alphanumeric runs before the '@', then domain labels, then a final
			          // part of at least two letters.
			          String check = "^([a-z0-9A-Z]+[-|_|.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?.)+[a-zA-Z]{2,}$";  
			          Pattern regex = Pattern.compile(check);  
			          Matcher matcher = regex.matcher(email);  
			          flag = matcher.matches();  
			      }catch(Exception e){  
			          // Any exception, including null input, yields false.
			          flag = false;  
			      }  
			      return flag;  
			  } 
			  public static double stringToDouble(String str){
				  double a =0.0;
				  // Empty, null or "NaN" give 0.0. Other non-numeric text throws
				  // NumberFormatException.
				  if(TextUtils.isEmpty(str)||"NaN".equals(str)){
					  a= Double.parseDouble("0.00");
				  }else{
					  a = Double.parseDouble(str);
				  }
				  return a;
			  }
			 
				/**
				 *  改变编码
				 * @param str
				 * @param charsetName
				 * @return
				 * @throws UnsupportedEncodingException
				 */
				public static String changeCharset(String str,String charsetName) throws UnsupportedEncodingException{
					if(str!=null){
						// getBytes() encodes with the platform default charset and the bytes are
						// decoded as charsetName. With a charset equal to the default, the text
						// comes back unchanged. An unknown name throws
						// UnsupportedEncodingException.
						byte[] bs=str.getBytes();
						return new String(bs, charsetName);
					}else{
						return null;
					}
						
				}
				
				
				// 判断图片是否改变
				/**
				 * 
				 * @param imageView
				 *            控件名称
				 * @param id
				 *            图片id
				 * @param context
				 *            上下文
				 * @return true图片一样，false图片不一样
				 */
				public static boolean imgChange(ImageView imageView, int id,
						Context context) {
					// getCurrent() resolves state-list or level drawables to the one currently
					// shown. An ImageView without a drawable throws NullPointerException here.
					Drawable.ConstantState ddd = imageView.getDrawable().getCurrent().getConstantState();
					Drawable.ConstantState d = context.getResources().getDrawable(id).getConstantState();
					// Compares ConstantState references rather than pixels, so the result is true
					// when both drawables were loaded from the same resource through the same
					// Resources.
					if (ddd == d) {
						return true;
					} else {
						return false;
					}

				}
				/**
				 *  判断一个数是否在一个区间内
				 * @param num1
				 * @param minNmu
				 * @param maxNum
				 * @return
				 */
				public static boolean rangeInDefined(double num1, double minNmu, double maxNum){ 
					// With minNmu at most maxNum, the two sides are equal only when num1 lies in
					// the range, ends included. For [1, 10]: 5 gives 5 == 5, true; 12 gives 12 vs
					// 10, false; 0 gives 1 vs 0, false. NaN or an inverted range always gives
					// false.
					return Math.max(minNmu, num1) == Math.min(num1, maxNum); 
					 } 
				public static void setImageSrc(ImageView imageView,int id){
					imageView.setImageResource(id);
				}
}
