/*
 * Groups a named list of image items with a separate count and selection flag.
 */
package com.example.entity;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public boolean selected = false;
	public List<ImageItem> imageList;
}
