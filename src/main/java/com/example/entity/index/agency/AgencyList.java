/*
 * Holds one agency or market maker row as eight plain string fields with getters and setters.
 * Nothing is parsed, defaulted or checked.
 */
package com.example.entity.index.agency;

/**
 * 中介机构 / 做市商
 */
public class AgencyList {

	private String name;
	private String code;
	/**
	 * placing, money, count and totalAmount are all strings, so any sum or ranking must parse them
	 * first; as text "100" sorts before "20", and a null or non-numeric value would break the
	 * parse.
	 */
	private String placing;
	/**
	 * date is kept as raw text with no format enforced here.
	 */
	private String date;
	private String money;
	private String count;
	private String totalAmount;
	private String type;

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

	public String getPlacing() {
		return placing;
	}

	public void setPlacing(String placing) {
		this.placing = placing;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
