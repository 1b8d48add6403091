/*
 * Top-level response holder with Qid, Err and Counter strings. It nests ZuossBigData, which holds
 * ZuossList entries, which hold ZuossData items.
 */
package com.example.entity.zuoss;

/**
 * 接口返回数据
 */
public class ZuossContent {
	private String Qid;
	private String Err;
	private String Counter;
	/**
	 * Starts as an empty ZuossBigData, so getData().getRepDataBrokerList() works even before
	 * anything is set.
	 */
	private ZuossBigData Data = new ZuossBigData();
	
	
	public String getQid() {
		return Qid;
	}
	public void setQid(String qid) {
		Qid = qid;
	}
	public String getErr() {
		return Err;
	}
	public void setErr(String err) {
		Err = err;
	}
	public String getCounter() {
		return Counter;
	}
	public void setCounter(String counter) {
		Counter = counter;
	}
	public ZuossBigData getData() {
		return Data;
	}
	public void setData(ZuossBigData data) {
		Data = data;
	}
	
	
}
