/*
 * Casts both raw arguments to DingxzfData, so any other element type throws ClassCastException.
 * Comparing s2 against s1 reverses the natural order of the notice dates.
 */
package com.example.entity;

import com.example.entity.dindxzf.DingxzfData;

import java.util.Comparator;

//按公告日期倒序排列
public class sortClass implements Comparator{
	@Override
	public int compare(Object o1,Object o2)
	{
		DingxzfData s1=(DingxzfData) o1;
		DingxzfData s2=(DingxzfData) o2;
	    return s2.getNoticeDate().compareTo(s1.getNoticeDate());    
	}
}
