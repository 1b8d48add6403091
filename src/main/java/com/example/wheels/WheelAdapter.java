/*
 * Supplies a WheelView with its item count and the label text for each index.
 */
package com.example.wheels;

/**
 * 滚轮的数据
 */
public interface WheelAdapter {

	int getItemsCount();

	String getItem(int index);
}
