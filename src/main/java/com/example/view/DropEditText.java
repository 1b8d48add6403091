/*
 * Horizontal row made of a single-line EditText that takes the spare width and a drop icon.
 * Tapping the icon toggles a PopupWindow under the whole row that holds one reused ListView, and
 * picking an item writes its toString() into the field. The hint, icon and popup width mode come
 * from the DropEditText styleable attributes, with the down drawable and mode 0 as defaults.
 */
package com.example.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.gujb_mobile.R;

/**
 * 带下拉选项的输入框：可直接输入，也可点击右侧图标在下拉列表中选一项填入
 */
public class DropEditText extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

	public EditText mEditText;// 输入框
	private ImageView mDropImage;// 右侧下拉图标
	private ListView mPopView;// 下拉列表
	private PopupWindow mPopup;
	private int mDropMode;// 0: 下拉列表与输入框同宽(flow_parent)，1: 按内容宽度(wrap_content)

	public DropEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DropEditText);
		int drawableRight = a.getResourceId(R.styleable.DropEditText_drawableRight, R.drawable.down);
		mDropMode = a.getInt(R.styleable.DropEditText_dropMode, 0);
		String hint = a.getString(R.styleable.DropEditText_hint);
		// Recycled once the values are read, so the TypedArray must not be used after this.
		a.recycle();

		mEditText = new EditText(context);
		mEditText.setHint(hint);
		mEditText.setSingleLine();
		addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mDropImage = new ImageView(context);
		mDropImage.setImageResource(drawableRight);
		mDropImage.setOnClickListener(this);
		addView(mDropImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mPopView = new ListView(context);
		mPopView.setBackgroundColor(0xFFFFFFFF);
		mPopView.setOnItemClickListener(this);
	}

	/**
	 * 下拉列表的适配器，条目的getItem().toString()作为填入的文字
	 */
	public void setAdapter(ListAdapter adapter) {
		mPopView.setAdapter(adapter);
	}

	public void setText(String text) {
		mEditText.setText(text);
	}

	public Editable getText() {
		return mEditText.getText();
	}

	@Override
	public void onClick(View v) {
		if (mPopup != null && mPopup.isShowing()) {
			mPopup.dismiss();
			return;
		}
		// Mode 0 uses this row's current width, so the list lines up with the field and icon
		// together; any other value lets the list size itself.
		int width = mDropMode == 0 ? getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
		// A new PopupWindow is made on each open around the same ListView, and passing true makes
		// it focusable.
		mPopup = new PopupWindow(mPopView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
		mPopup.setOutsideTouchable(true);
		mPopup.showAsDropDown(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mEditText.setText(parent.getAdapter().getItem(position).toString());
		// Places the cursor after the inserted text.
		mEditText.setSelection(mEditText.getText().length());
		// Item clicks only come from the list inside the popup, so mPopup has already been created
		// by then.
		mPopup.dismiss();
	}
}
