/*
 * Wraps a single REGION String as a Serializable bean, the element type of the region list in
 * cwzbGjbData.
 */
package com.example.entity.index.cl.cwzb;

import java.io.Serializable;

public class cwzbRegion implements Serializable{

    private String REGION;

    public String getREGION() {
        return REGION;
    }

    public void setREGION(String REGION) {
        this.REGION = REGION;
    }
}
