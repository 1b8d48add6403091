/*
 * The Data part of ZuossTokenContent: an Id and a list of ZuossRepDataToken entries. The list
 * starts empty until setRepDataToken replaces it.
 */
package com.example.entity.zuoss;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据
 */
public class ZuossTokenData {
	private String Id;
	private List<ZuossRepDataToken> RepDataToken = new ArrayList<ZuossRepDataToken>();
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public List<ZuossRepDataToken> getRepDataToken() {
		return RepDataToken;
	}
	public void setRepDataToken(List<ZuossRepDataToken> repDataToken) {
		RepDataToken = repDataToken;
	}
	
	
}
