/*
 * Second level of the MarketSouContent tree: an Id plus a list of MarketSouRepDataJianPanBaoShuChu
 * entries.
 */
package com.example.entity.market;

import java.util.ArrayList;
import java.util.List;

public class MarketSouData {
    private String Id;
    /**
     * Starts empty rather than null so callers can iterate or add without a check; the setter
     * stores the given list reference as it is.
     */
    private List<MarketSouRepDataJianPanBaoShuChu> RepDataJianPanBaoShuChu = new ArrayList<MarketSouRepDataJianPanBaoShuChu>();

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public List<MarketSouRepDataJianPanBaoShuChu> getRepDataJianPanBaoShuChu() {
		return RepDataJianPanBaoShuChu;
	}

	public void setRepDataJianPanBaoShuChu(List<MarketSouRepDataJianPanBaoShuChu> repDataJianPanBaoShuChu) {
		RepDataJianPanBaoShuChu = repDataJianPanBaoShuChu;
	}
    
}
