/*
 * Top of the detail tree: Qid, Err and Counter as text, plus a MarketDetailData created empty
 * whose list holds MarketDetailRepDataStkData records; toString here prints the whole tree through
 * the nested toString calls.
 */
package com.example.entity.market.detail;

public class MarketDetailContent {
      private String Qid;	
      private String Err;
      private String Counter;
      private MarketDetailData Data = new MarketDetailData();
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
	public MarketDetailData getData() {
		return Data;
	}
	public void setData(MarketDetailData data) {
		Data = data;
	}
	/**
	 * Concatenation turns null fields into the text null; a fresh instance gives
	 * "MarketDetailContent [Qid=null, Err=null, Counter=null, Data=MarketDetailData [Id=null,
	 * RepDataStkData=[]]]".
	 */
	@Override
	public String toString() {
		return "MarketDetailContent [Qid=" + Qid + ", Err=" + Err
				+ ", Counter=" + Counter + ", Data=" + Data + "]";
	}
   
}
