/*
 * Lets the user fill one of three image slots on UpdateUserVerifyFromActivity, chosen by the "num"
 * extra, with a gallery pick or a camera photo. The gallery path decodes the picked Uri and shows
 * it at once. The camera path needs two results, the camera's bitmap and then the crop's bitmap.
 * Both paths share `photo` and `flag` through onActivityResult, which after each accepted result
 * starts a thread that compresses `photo`, writes it to a PNG in external storage and stores that
 * File in UpdateUserVerifyFromActivity.map under the slot's key.
 */
package com.example.gujb_mobile.updateuserinfo;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.FormatTools;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;

public class UserUploadImageDialogActivity extends BaseActivity implements View.OnClickListener{

	private Button selectImageBtn; // 选择图片
	private File sdcardTempFile;
	private int crop = 180;
	private File mCurrentPhotoFile;
	public static final  String IMAGE_TYPE="image/*";
	/**
	 * Request codes for the camera and crop results; the gallery pick uses request code 0 instead.
	 */
	private final static int CAMERA_WITH_DATA=3023;
	private final static int PHOTO_PICKED_WITH_DATA=3021;
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory()+"/DCIM/Camera");
	private static FormatTools formatTools;
	private Bitmap photo;
	private View yc_imageURL1,yc_imageURL2,yc_imageURL3;
	private ImageView imageView;
	/**
	 * Slot 1, 2 or 3 picks the map key in the save thread; any other "num" leaves 0 and nothing is
	 * stored.
	 */
	private int imageUri=0;
	/**
	 * True after the camera button and false after the gallery button, so onActivityResult knows
	 * which request codes to expect.
	 */
	private boolean flag=false;
	private LodingActivity lodingActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_upload_image_dialog);
		sdcardTempFile=new File("/mnt/sdcard/","tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");
		myinit();
		formatTools=new FormatTools();
	}
	private void myinit() {
		// The caller must pass "num"; without it num is null and equals throws.
		String num=getIntent().getStringExtra("num");
		if(num.equals("1")){
			imageView=UpdateUserVerifyFromActivity.yc_imageSFZ1;
			imageUri=1;
		}if(num.equals("2")){
			imageView=UpdateUserVerifyFromActivity.yc_imageSFZ2;
			imageUri=2;
		}if(num.equals("3")){
			imageView=UpdateUserVerifyFromActivity.yc_imageSFZ3;
			imageUri=3;
		}
		yc_imageURL1= findViewById(R.id.yc_imageURL1);
		yc_imageURL2= findViewById(R.id.yc_imageURL2);
		yc_imageURL3= findViewById(R.id.yc_imageURL3);
		yc_imageURL1.setOnClickListener(this);
		yc_imageURL2.setOnClickListener(this);
		yc_imageURL3.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yc_imageURL1:
			flag=false;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType(IMAGE_TYPE);
			startActivityForResult(intent,0);
			break;
		case R.id.yc_imageURL2:
			flag=true;
			// With no output Uri given, the camera returns a small bitmap in the "data" extra,
			// which onActivityResult reads.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_WITH_DATA);
			break;
		case R.id.yc_imageURL3:
			this.finish();

			break;

		default:
			break;
		}
	}

	/**
	 * 这个方法是获得 拍照或者从相册获得的图片返回实际的URL（Uri）
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent)
	{
		// Cancelled or failed results return here, before the save thread starts.
		if (resultCode != RESULT_OK)
		{
			return;
		}
		// Cleared first so a failed decode leaves null rather than an older bitmap.
		photo = null;
		if(flag){
			if(requestCode ==CAMERA_WITH_DATA ) {
				//获取相机返回的数据，并转换为Bitmap图片格式
				try {
					photo = (Bitmap) imageReturnIntent.getParcelableExtra("data");
					if(photo != null){
						// The crop result returns to this method with PHOTO_PICKED_WITH_DATA while
						// flag is still true.
						doCropPhoto(photo);
					}
				}  catch (Exception e) {
				}catch(OutOfMemoryError e){
					RecycledPhoto(photo);
					ToastUtil.showTwo(getApplicationContext(), "图片内存过大，后台正在清理，请稍后再试!", R.drawable.tishi);
				}
			}else if(requestCode == PHOTO_PICKED_WITH_DATA){
				// 裁剪后的图片显示在界面上
				try {
					photo = (Bitmap) imageReturnIntent.getParcelableExtra("data");
					if(photo != null){
						imageView.setImageBitmap(photo);
						this.finish();
					}
				}  catch (Exception e) {
				}catch(OutOfMemoryError e){
					RecycledPhoto(photo);
					Log.e("ERREY", e.toString());
					ToastUtil.showTwo(getApplicationContext(), "图片内存过大，后台正在清理，请稍后再试!", R.drawable.tishi);
				}
			}
		}else {
			if(resultCode == RESULT_OK){
				ContentResolver resolver = getContentResolver();
				//从相册获取图片
				if (requestCode == 0) {
					Uri originalUri = imageReturnIntent.getData();  //获得图片的uri
					try {
						photo = MediaStore.Images.Media.getBitmap(resolver, originalUri);//显得到bitmap图片
						// 让刚才选择得到的图片显示在界面上
						imageView.setImageBitmap(photo);
						this.finish();
					} catch (Exception e) {
					} catch(OutOfMemoryError e){
						RecycledPhoto(photo);
						ToastUtil.showTwo(getApplicationContext(), "图片内存过大，后台正在清理，请稍后再试!", R.drawable.tishi);
					}
				}
			}
		}
		// 后台压缩图片并保存为文件
		new Thread(){
			public void run() {
				try {
					photo= Utils.ycComp(photo);
					// Named by the current time in milliseconds, so each save makes a new file.
					File yc_add_imageSFZFile=new File(Environment.getExternalStorageDirectory()+ "/"+new Date().getTime()+".png");
					if(!yc_add_imageSFZFile.exists()){
						yc_add_imageSFZFile.createNewFile();
					}
					InputStream inputStream=formatTools.Bitmap2InputStream(photo,100);
					// The stream is taken before the bitmap is recycled, because recycle frees its
					// pixels.
					photo.recycle();
					photo=null;
					System.gc();
					inputstreamtofile(inputStream,yc_add_imageSFZFile);
					// length/1024.0 gives kilobytes, for example 204800 bytes logs 200.0.
					Log.e("file", yc_add_imageSFZFile.length()/1024.0+"M=="+yc_add_imageSFZFile.length());
					if(imageUri==1){
						UpdateUserVerifyFromActivity.map.put("idCardFront", yc_add_imageSFZFile);
					}else if(imageUri==2){
						UpdateUserVerifyFromActivity.map.put("idCardback", yc_add_imageSFZFile);
					}else if(imageUri==3){
						UpdateUserVerifyFromActivity.map.put("selfPotrait", yc_add_imageSFZFile);
					}
				}catch (OutOfMemoryError e) {
					RecycledPhoto(photo);
					ToastUtil.showTwo(getApplicationContext(), "图片内存过大，后台正在清理，请稍后再试!", R.drawable.tishi);
				} catch (Exception e) {
				}
			}

		}.start();
	}

	/**
	 * Sends the camera bitmap to the crop screen; its result arrives as PHOTO_PICKED_WITH_DATA.
	 */
	protected void doCropPhoto(Bitmap data) {
		final Intent intent=getCropImageIntent(data);
		startActivityForResult(intent,PHOTO_PICKED_WITH_DATA);
	}
	/**
	 * 调用系统自带的剪切action
	 */
	public static Intent getCropImageIntent(Bitmap data)
	{
		Intent intent=new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");
		intent.putExtra("data",data);
		intent.putExtra("crop","true");
		intent.putExtra("aspectX",1);
		intent.putExtra("aspectY",1);
		intent.putExtra("outputX",128);
		intent.putExtra("outputY",128);
		intent.putExtra("return-data",true);
		return intent;
	}

	/* 将InputStream转换成File */
	public void inputstreamtofile(InputStream ins,File file) {
		try {
			BufferedInputStream inBuff=new BufferedInputStream(ins);
			//读入到缓冲区
			BufferedOutputStream outBuff=new BufferedOutputStream(new FileOutputStream(file));
			//创建文件写入流
			int b;
			while ((b=inBuff.read())!=-1) {
				outBuff.write(b);
			}
			ins.close();
			outBuff.flush();
			outBuff.close();
			inBuff.close();

		} catch (Exception e) {
		}
	}
	/**
	 * The null and isRecycled checks make repeated calls on the same bitmap harmless.
	 */
	public void RecycledPhoto(Bitmap bitmap){
		//如果它没有被回收
		if(bitmap != null && !bitmap.isRecycled()){
			//回收
			bitmap.recycle();
			System.gc();
		}
	}
}
