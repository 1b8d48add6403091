/*
 * Wraps a ranking response: Qid, Err and Counter strings, plus one MarketTopData holding the rows.
 */
package com.example.entity.market.top;

public class MarketTopContent {

	private String Qid;
	private String Err;
	private String Counter;
	/**
	 * Created eagerly, so getData never returns null unless setData is passed null.
	 */
	private MarketTopData Data = new MarketTopData();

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

	public MarketTopData getData() {
		return Data;
	}

	public void setData(MarketTopData data) {
		Data = data;
	}

}
