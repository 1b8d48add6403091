/*
 * Wraps a nested result tree: Qid, Err and Counter as text, then MarketSouData, whose lists lead
 * to MarketSouRepDataJianPanBaoShuChu, then MarketSouJieGuo, and finally MarketSouShuJu.
 */
package com.example.entity.market;

public class MarketSouContent {
    private String Qid;	
    private String Err;		
    private String Counter;
    /**
     * Created with an empty MarketSouData so a chain like getData().getRepDataJianPanBaoShuChu()
     * works on a fresh object; setData(null) removes that guarantee.
     */
    private MarketSouData Data = new MarketSouData();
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
	public MarketSouData getData() {
		return Data;
	}
	public void setData(MarketSouData data) {
		Data = data;
	}
      
}
