/*
 * Holds one secretaries category as a name and its SecretariesList entries. The list starts empty
 * and is replaced whole by setList.
 */
package com.example.entity.index.secretaries;

import java.util.ArrayList;
import java.util.List;

/**
 * 董秘栏目分类
 */
public class SecretariesClassification {

	private String name;
	private List<SecretariesList> list = new ArrayList<SecretariesList>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<SecretariesList> getList() {
		return list;
	}

	public void setList(List<SecretariesList> list) {
		this.list = list;
	}
}
