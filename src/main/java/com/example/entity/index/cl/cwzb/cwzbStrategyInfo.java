/*
 * Holds one strategy entry as five plain Strings (ID, STRATEGY_ID, STRATEGY_NAME, CONTENT,
 * IMG_SRC) and is the element type of the strategyInfo list in cwzbGjbData.
 */
package com.example.entity.index.cl.cwzb;

public class cwzbStrategyInfo {

    /**
     * ID and STRATEGY_ID are separate fields that nothing here ties together, so each must be set
     * on its own.
     */
    private String ID;
    private String STRATEGY_ID;
    private String STRATEGY_NAME;
    private String CONTENT;
    private String IMG_SRC;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getSTRATEGY_ID() {
        return STRATEGY_ID;
    }

    public void setSTRATEGY_ID(String STRATEGY_ID) {
        this.STRATEGY_ID = STRATEGY_ID;
    }

    public String getSTRATEGY_NAME() {
        return STRATEGY_NAME;
    }

    public void setSTRATEGY_NAME(String STRATEGY_NAME) {
        this.STRATEGY_NAME = STRATEGY_NAME;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }

    public String getIMG_SRC() {
        return IMG_SRC;
    }

    public void setIMG_SRC(String IMG_SRC) {
        this.IMG_SRC = IMG_SRC;
    }
}
