/*
 * Groups four lists of cwzb row objects (regions, transfer types, strategy entries and sponsored
 * brokers) into one holder. Each list starts empty, so a freshly built instance returns no null
 * list from its getters.
 */
package com.example.entity.index.cl.cwzb;

import java.util.ArrayList;
import java.util.List;

public class cwzbGjbData {

    private List<cwzbRegion> region = new ArrayList<>();
    private List<cwzbTransferType> transfer_type = new ArrayList<>();
    private List<cwzbStrategyInfo> strategyInfo = new ArrayList<>();
    private List<cwzbSponsoredBroker> sponsored_broker = new ArrayList<>();

    /**
     * Getters hand back the held list itself, so adding to it changes this object's contents.
     */
    public List<cwzbRegion> getRegion() {
        return region;
    }

    /**
     * Setters replace the list reference outright, so passing null makes the matching getter
     * return null.
     */
    public void setRegion(List<cwzbRegion> region) {
        this.region = region;
    }

    public List<cwzbTransferType> getTransfer_type() {
        return transfer_type;
    }

    public void setTransfer_type(List<cwzbTransferType> transfer_type) {
        this.transfer_type = transfer_type;
    }

    public List<cwzbStrategyInfo> getStrategyInfo() {
        return strategyInfo;
    }

    public void setStrategyInfo(List<cwzbStrategyInfo> strategyInfo) {
        this.strategyInfo = strategyInfo;
    }

    public List<cwzbSponsoredBroker> getSponsored_broker() {
        return sponsored_broker;
    }

    public void setSponsored_broker(List<cwzbSponsoredBroker> sponsored_broker) {
        this.sponsored_broker = sponsored_broker;
    }
}
