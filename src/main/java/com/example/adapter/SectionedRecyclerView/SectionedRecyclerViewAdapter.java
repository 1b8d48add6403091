/*
 * Flattens sections into one RecyclerView position range, where each section contributes a header,
 * then its items, then an optional footer. setupIndices rebuilds four parallel per-position tables
 * from the abstract section callbacks. getItemViewType, onCreateViewHolder and onBindViewHolder
 * use those tables to route each position to the header, footer or item hooks. The tables are
 * rebuilt on every getItemCount call and on each full onChanged notification, so subclass counts
 * must be readable at those times.
 */
package com.example.adapter.SectionedRecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 分组的RecyclerView适配器：每组一个头部、若干条目、可选的尾部
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
		extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * These are the three view types returned by getItemViewType; onCreateViewHolder passes the
	 * same value on to the matching subclass hook.
	 */
	protected static final int TYPE_SECTION_HEADER = -1;
	protected static final int TYPE_SECTION_FOOTER = -2;
	protected static final int TYPE_ITEM = -3;

	/** 每个位置所在的组、组内序号、是否头部/尾部 */
	private int[] sectionForPosition;
	/**
	 * Index of an item inside its section. It stays 0 for header and footer slots, which only use
	 * sectionForPosition.
	 */
	private int[] positionWithinSection;
	private boolean[] isHeader;
	private boolean[] isFooter;
	/**
	 * Total number of flattened positions, that is, the sum over all sections of 1 plus item count
	 * plus 1 if there is a footer.
	 */
	private int count;

	public SectionedRecyclerViewAdapter() {
		// Rebuilds after notifyDataSetChanged. Only onChanged is overridden here, so finer-grained
		// notifications rely on the rebuild inside getItemCount.
		registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				setupIndices();
			}
		});
	}

	@Override
	public int getItemCount() {
		// Recomputes the tables on each count request, keeping them in step with the subclass
		// data.
		setupIndices();
		return count;
	}

	private void setupIndices() {
		// Example: two sections with 2 and 0 items, footer only in the first, give count
		// (1+2+1)+(1+0+0)=5 and positions header0, item0/0, item0/1, footer0, header1.
		count = 0;
		for (int s = 0; s < getSectionCount(); s++) {
			count += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
		}
		sectionForPosition = new int[count];
		positionWithinSection = new int[count];
		isHeader = new boolean[count];
		isFooter = new boolean[count];
		int index = 0;
		for (int s = 0; s < getSectionCount(); s++) {
			// index always points at the next free slot, and each write advances it, so header,
			// items and footer of a section fill consecutive slots.
			isHeader[index] = true;
			sectionForPosition[index++] = s;
			for (int i = 0; i < getItemCountForSection(s); i++) {
				sectionForPosition[index] = s;
				positionWithinSection[index++] = i;
			}
			if (hasFooterInSection(s)) {
				isFooter[index] = true;
				sectionForPosition[index++] = s;
			}
		}
	}

	public boolean isSectionHeaderPosition(int position) {
		// A position beyond the table returns false instead of throwing.
		return isHeader != null && position < isHeader.length && isHeader[position];
	}

	public boolean isSectionFooterPosition(int position) {
		return isFooter != null && position < isFooter.length && isFooter[position];
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeaderPosition(position) ? TYPE_SECTION_HEADER
				: isSectionFooterPosition(position) ? TYPE_SECTION_FOOTER : TYPE_ITEM;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_SECTION_HEADER) {
			return onCreateSectionHeaderViewHolder(parent, viewType);
		} else if (viewType == TYPE_SECTION_FOOTER) {
			return onCreateSectionFooterViewHolder(parent, viewType);
		}
		return onCreateItemViewHolder(parent, viewType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The section is valid for headers, footers and items alike; positionWithinSection is only
		// meaningful for item positions.
		int section = sectionForPosition[position];
		if (isSectionHeaderPosition(position)) {
			// These casts hold only if each onCreate hook returned the H, F or VH type matching
			// its view type.
			onBindSectionHeaderViewHolder((H) holder, section);
		} else if (isSectionFooterPosition(position)) {
			onBindSectionFooterViewHolder((F) holder, section);
		} else {
			onBindItemViewHolder((VH) holder, section, positionWithinSection[position]);
		}
	}

	protected abstract int getSectionCount();

	protected abstract int getItemCountForSection(int section);

	protected abstract boolean hasFooterInSection(int section);

	protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

	protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

	protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

	protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

	protected abstract void onBindSectionFooterViewHolder(F holder, int section);

	protected abstract void onBindItemViewHolder(VH holder, int section, int position);
}
