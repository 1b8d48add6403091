/*
 * Shows one summary per row by its TITLE and, on tap, opens PlateWebviewActivity with a viewer
 * address built from the entry's FILE_URL. A tap is checked first for network access and then for
 * an allowed file extension. Either failure shows a toast instead of starting the screen.
 */
package com.example.adapter.index.hotCorporate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.research.SummaryObjectParam;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.util.ToastUtil;
import com.example.util.Utils;

public class SummaryItemAdapter extends MyBaseAdapter<SummaryObjectParam>{

	// 声明LodingActivity对象
	private LodingActivity lodingActivity;
	private Activity activity;

	public SummaryItemAdapter(Context context, Activity activity) {
		super(context, R.layout.item_research_list_item);
		this.activity = activity;
	}

	@Override
	public void holdItem(ViewHolder holder, final SummaryObjectParam bean, final Context context, int position) {
		TextView item_research_list_item_name = (TextView)holder.getView(R.id.item_research_list_item_name);
		RelativeLayout rl_item_research_list_item = (RelativeLayout)holder.getView(R.id.rl_item_research_list_item);
		
		item_research_list_item_name.setText(Utils.getString(bean.getTITLE(), "--"));
		rl_item_research_list_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a network the timeout toast is shown and no address is built.
				if(Utils.isNetworkAvailable(context)){
					// The extension is the text after the last dot of the full address; with no
					// dot, lastIndexOf gives -1 and the whole address is taken, which matches no
					// allowed extension. The check is case-sensitive against eight lowercase
					// extensions, so a file ending in "PDF" is rejected.
					Intent intent = new Intent(context, PlateWebviewActivity.class);
					//用于跳入WebView时的URL
					String USER_RESOURCE = "https://www.stockhub.example/" + bean.getFILE_URL();
					//如果不为空
					if (!TextUtils.isEmpty(USER_RESOURCE)) {
						//截取格式后的字段
						String fileType = USER_RESOURCE.substring(USER_RESOURCE.lastIndexOf(".")+1);
						//只有文件格式正确，才出去
						if (!"doc".equals(fileType) && !"docx".equals(fileType) && !"txt".equals(fileType)
								 && !"ppt".equals(fileType) && !"pptx".equals(fileType)
								 && !"xls".equals(fileType) && !"xlsx".equals(fileType) && !"pdf".equals(fileType)) {
							ToastUtil.show(context, "文件格式不正确");
						} else {
							String title = bean.getTITLE();
							// The resource address and title are appended into the query as they
							// are, with no encoding. The title also goes into both the title and
							// content extras.
							intent.putExtra("url", "https://www.stockhub.example/dongcaiAPI/showPDF.html?pdfURL=" + USER_RESOURCE + "&title=" + title);
							intent.putExtra("type", "BROKER");
							intent.putExtra("title", title);
							intent.putExtra("content", bean.getTITLE());
							context.startActivity(intent);
						}
					}
				} else{
					ToastUtil.showTwo(context, R.string.timeOut, R.drawable.tishi);
				}
			}
		});
	}
}
