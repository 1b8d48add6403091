/*
 * Holds the top of the directed-issue object tree: three text fields describing the reply and a
 * DingxzfBigData payload that carries the statistics.
 */
package com.example.entity.dindxzf;

/**
 * 定向增发总实体
 */
public class DingxzfContent {

	private String Qid;
	private String Err;
	private String Counter;
	
	/**
	 * Created eagerly, so getData returns an object until setData is given null.
	 */
	private DingxzfBigData Data = new DingxzfBigData();
	
	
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
	public DingxzfBigData getData() {
		return Data;
	}
	public void setData(DingxzfBigData data) {
		Data = data;
	}
	
}
