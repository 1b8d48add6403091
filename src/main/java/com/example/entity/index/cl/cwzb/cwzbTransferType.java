/*
 * Wraps a single TRANSFER_TYPE String as a Serializable bean, the element type of cwzbGjbData's
 * transfer_type list.
 */
package com.example.entity.index.cl.cwzb;

import java.io.Serializable;

public class cwzbTransferType implements Serializable {

    private String TRANSFER_TYPE;

    public String getTRANSFER_TYPE() {
        return TRANSFER_TYPE;
    }

    public void setTRANSFER_TYPE(String TRANSFER_TYPE) {
        this.TRANSFER_TYPE = TRANSFER_TYPE;
    }
}
