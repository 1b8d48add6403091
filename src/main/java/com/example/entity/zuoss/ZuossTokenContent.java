/*
 * Response holder with the same Qid, Err and Counter strings as ZuossContent. Its Data is a
 * ZuossTokenData, so this response carries a token list instead of broker lists.
 */
package com.example.entity.zuoss;

/**
 * 接口返回数据
 */
public class ZuossTokenContent {
	private String Qid;
	private String Err;
	private String Counter;
	/**
	 * Created eagerly, so getData() is non-null unless it is later replaced with null.
	 */
	private ZuossTokenData Data = new ZuossTokenData();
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
	public ZuossTokenData getData() {
		return Data;
	}
	public void setData(ZuossTokenData data) {
		Data = data;
	}
	
}
