/*
 * Holds the top of the directed-issue detail tree: three text fields describing the reply and a
 * DingxzfDetailData payload that carries the detail rows.
 */
package com.example.entity.dindxzf;

public class DingxzfDetailContent {
	
	private String Qid;
	private String Err;
	private String Counter;
	
	/**
	 * Created eagerly, so getData returns an object until setData is given null.
	 */
	private DingxzfDetailData Data = new DingxzfDetailData();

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

	public DingxzfDetailData getData() {
		return Data;
	}

	public void setData(DingxzfDetailData data) {
		Data = data;
	}
}
