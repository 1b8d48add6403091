/*
 * Holds one listed company entry for the afinal SQLite layer, and it is also Serializable. Its
 * names, rates, price, layer, weight and timestamps are all text. The primary key is the company
 * code, not the id field, so saving and looking up rows depends on compayCode being set.
 */
package com.example.entity.index;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * The afinal annotation binds this class to a SQLite table of that name.
 */
@Table(name="gjb_compay")
public class IndexCompay implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * This is an ordinary column and not the key. Two rows with the same id but different codes
	 * are stored as separate rows.
	 */
	private String id;
	/**
	 * The afinal row key. It must be set, and must be unique across rows, before saving, because
	 * lookups, updates and deletes go through this value.
	 */
	@Id(column="compayCode")
	private String compayCode;
	private String compayName;
	private String compayRealName;			//公司全称
	private String stick;					//补贴率
	private String rose;					//预估涨幅
	private String newPrice;				//公司最新价
	private String attestationPlan;
	private String layer;					//分层
	private String weight;
	/**
	 * The times are stored as strings, so sorting or comparing them relies on the text format used
	 * when they were set.
	 */
	private String creatTime;				//创建时间
	private String modifyTime;				//修改时间
	
	
	public String getAttestationPlan() {
		return attestationPlan;
	}
	public void setAttestationPlan(String attestationPlan) {
		this.attestationPlan = attestationPlan;
	}
	public String getCompayCode() {
		return compayCode;
	}
	public void setCompayCode(String compayCode) {
		this.compayCode = compayCode;
	}
	public String getCompayName() {
		return compayName;
	}
	public void setCompayName(String compayName) {
		this.compayName = compayName;
	}
	public String getCompayRealName() {
		return compayRealName;
	}
	public void setCompayRealName(String compayRealName) {
		this.compayRealName = compayRealName;
	}
	public String getCreatTime() {
		return creatTime;
	}
	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLayer() {
		return layer;
	}
	public void setLayer(String layer) {
		this.layer = layer;
	}
	public String getModifyTime() {
		return modifyTime;
	}
	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}
	public String getNewPrice() {
		return newPrice;
	}
	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}
	public String getRose() {
		return rose;
	}
	public void setRose(String rose) {
		this.rose = rose;
	}
	public String getStick() {
		return stick;
	}
	public void setStick(String stick) {
		this.stick = stick;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
}
