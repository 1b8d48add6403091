/*
 * Adapts an array for a WheelView, labelling each element with toString. Any index outside the
 * array returns null.
 */
package com.example.wheels;

/**
 * 数组数据的滚轮适配器
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}
}
