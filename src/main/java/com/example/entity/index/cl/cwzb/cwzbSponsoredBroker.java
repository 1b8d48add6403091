/*
 * Wraps a single SPONSORED_BROKER String as a Serializable bean; cwzbGjbData keeps a list of these
 * under sponsored_broker.
 */
package com.example.entity.index.cl.cwzb;

import java.io.Serializable;

public class cwzbSponsoredBroker implements Serializable {

    private String SPONSORED_BROKER;

    public String getSPONSORED_BROKER() {
        return SPONSORED_BROKER;
    }

    public void setSPONSORED_BROKER(String SPONSORED_BROKER) {
        this.SPONSORED_BROKER = SPONSORED_BROKER;
    }
}
