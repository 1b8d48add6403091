/*
 * Reuses the fragment and title pager unchanged under its own name; all behavior comes from the
 * parent.
 */
package com.example.adapter.secretary;

import android.support.v4.app.FragmentManager;

import com.example.adapter.index.information.InformationAdapter;

/**
 * 公告章节Fragment适配器
 */
public class CatalogDetailAdapter extends InformationAdapter {

	public CatalogDetailAdapter(FragmentManager fm) {
		super(fm);
	}
}
