/*
 * Adapts an array for a wheel picker: each item shows its toString(), the count is the array
 * length, and the widest text gives the maximum length.
 */
package net.quanotec.app.jdguanjiaEngineer.adapter;

/**
 * 数组的滚轮适配器，各项显示为其 toString()
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T[] mItems;

	public ArrayWheelAdapter(T[] items) {
		mItems = items;
	}

	@Override
	public int getItemsCount() {
		return mItems.length;
	}

	@Override
	public String getItem(int index) {
		// Indexes outside the array give null rather than throwing.
		if (index >= 0 && index < mItems.length) {
			return mItems[index].toString();
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		int maxLength = 0;
		for (T item : mItems) {
			maxLength = Math.max(maxLength, item.toString().length());
		}
		return maxLength;
	}
}
