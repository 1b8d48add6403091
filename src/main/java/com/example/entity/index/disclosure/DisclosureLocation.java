/*
 * Wraps one REGION String as a Serializable bean, the element type of DisclosureData's location
 * list.
 */
package com.example.entity.index.disclosure;

import java.io.Serializable;

public class DisclosureLocation implements Serializable{

    private  String REGION;

    public String getREGION() {
        return REGION;
    }

    public void setREGION(String REGION) {
        this.REGION = REGION;
    }
}
