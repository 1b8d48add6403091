/*
 * One image's id, thumbnail and source paths plus a selection flag, kept Serializable under a
 * fixed serialVersionUID.
 */
package com.example.entity;

import java.io.Serializable;

public class ImageItem implements Serializable{

	private static final long serialVersionUID = -7188270558443739436L;
	public String imageId;
	public String thumbnailPath;
	public String sourcePath;
	public boolean isSelected = false;
}
