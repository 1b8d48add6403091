/*
 * Wraps a stock search reply: Qid, Err and Counter strings around one OptionalSearchData that
 * holds the matches.
 */
package com.example.entity.optional;

/***
 * 搜索结果实体
 */
public class OptionalSearchContent {
	private String Qid;
	private String Err;
	private String Counter;
	/**
	 * Built eagerly, so getData returns a usable object unless setData is given null.
	 */
	private OptionalSearchData Data = new OptionalSearchData();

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

	public OptionalSearchData getData() {
		return Data;
	}

	public void setData(OptionalSearchData data) {
		Data = data;
	}

}
