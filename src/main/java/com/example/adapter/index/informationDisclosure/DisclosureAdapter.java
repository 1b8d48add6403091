/*
 * Binds announcement maps to rows showing NOTICETITLE, a date cut from NOTICEDATE and, unless type
 * is "broket", the SECURITYCODE.
 */
package com.example.adapter.index.informationDisclosure;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

public class DisclosureAdapter extends MyBaseAdapter<Map<String, Object>> {
	String type;
	
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public DisclosureAdapter(Context context) {
		super(context, R.layout.item_information_disclosure);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> map,
			Context context, int i) {
		TextView item_information_disclosure_title = holder.getView(R.id.item_information_disclosure_title);
		TextView item_information_disclosure_type = holder.getView(R.id.item_information_disclosure_type);
		TextView item_information_disclosure_time = holder.getView(R.id.item_information_disclosure_time);
		// The code view is hidden first on every bind, so a recycled row bound while type is
		// "broket" does not keep a code shown earlier.
		item_information_disclosure_type.setVisibility(View.GONE);
		// NOTICETITLE, SECURITYCODE and NOTICEDATE must be present and non-null, since toString is
		// called on each value.
		item_information_disclosure_title.setText(map.get("NOTICETITLE").toString());
		if(!"broket".equals(type)){
			item_information_disclosure_type.setVisibility(View.VISIBLE);
			item_information_disclosure_type.setText(map.get("SECURITYCODE").toString());
		}
		String string = Utils.getString(map.get("NOTICEDATE").toString(), "--");
		if("--".equals(string)){
			string = "--";
		}else if(string.length()>16){
			string = string.substring(0, 10);
		}
		item_information_disclosure_time.setText(string);
	}

}
