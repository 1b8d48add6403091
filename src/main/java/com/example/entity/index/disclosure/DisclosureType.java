/*
 * Holds one disclosure category as id, name and code. The only constructor takes all three in that
 * order, so there is no no-argument constructor and swapped arguments would go unnoticed, since
 * all three are Strings.
 */
package com.example.entity.index.disclosure;

/**
 * 信披分类
 */
public class DisclosureType {

	private String id;
	private String name;
	private String code;

	public DisclosureType(String id, String name, String code) {
		this.id = id;
		this.name = name;
		this.code = code;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
