/*
 * Detail response holder with the same Qid, Err and Counter strings as ZuossContent. It nests
 * ZuossDetailBigData, which leads down to broker details and their ZuossDetailData rows.
 */
package com.example.entity.zuoss;

/**
 * 接口返回数据
 */
public class ZuossDetailContent {
	private String Qid;
	private String Err;
	private String Counter;
	/**
	 * Created eagerly, so getData() is non-null until setData(null) is called.
	 */
	private ZuossDetailBigData Data = new ZuossDetailBigData();
	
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
	public ZuossDetailBigData getData() {
		return Data;
	}
	public void setData(ZuossDetailBigData data) {
		Data = data;
	}
	
}
