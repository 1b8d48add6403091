/*
 * Pairs the ImageView being dragged with an arbitrary payload object.
 */
package com.example.entity;

import android.widget.ImageView;

public class DragItemInfo {
	public ImageView dragImgView;
	public Object obj;
}
