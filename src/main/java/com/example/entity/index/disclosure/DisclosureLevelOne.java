/*
 * Carries one ID, NAME and CODE triple as a Serializable bean. It is the element type of both
 * DisclosureData's levelOne list and LevelData's list, so a shared instance changed through one
 * holder is seen through the other.
 */
package com.example.entity.index.disclosure;

import java.io.Serializable;

public class DisclosureLevelOne implements Serializable{

    private  String ID;
    private String NAME;
    private String CODE;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }
}
