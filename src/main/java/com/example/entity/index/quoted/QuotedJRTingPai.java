/*
 * Holds one tingpai row as seven Strings: security name and code, suspendReason, two time fields,
 * fenCengType and zouShiOrXieYi. QuotedData keeps these rows in its tingpai list.
 */
package com.example.entity.index.quoted;

public class QuotedJRTingPai {

    private String securityName;
    private String securityCode;
    private String suspendReason;
    /**
     * suspencTime and suspensTime are two separate fields with their own accessors, and setting
     * one never changes the other.
     */
    private String suspencTime;
    private String suspensTime;
    private String fenCengType;
    private String zouShiOrXieYi;

    /**
     * All values are kept as raw text, so times are not parsed and null passes through unchanged.
     */
    public String getZouShiOrXieYi() {
        return zouShiOrXieYi;
    }

    public void setZouShiOrXieYi(String zouShiOrXieYi) {
        this.zouShiOrXieYi = zouShiOrXieYi;
    }

    public String getFenCengType() {
        return fenCengType;
    }

    public void setFenCengType(String fenCengType) {
        this.fenCengType = fenCengType;
    }

    public String getSuspensTime() {
        return suspensTime;
    }

    public void setSuspensTime(String suspensTime) {
        this.suspensTime = suspensTime;
    }

    public String getSuspencTime() {
        return suspencTime;
    }

    public void setSuspencTime(String suspencTime) {
        this.suspencTime = suspencTime;
    }

    public String getSecurityName() {
        return securityName;
    }

    public void setSecurityName(String securityName) {
        this.securityName = securityName;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public String getSuspendReason() {
        return suspendReason;
    }

    public void setSuspendReason(String suspendReason) {
        this.suspendReason = suspendReason;
    }
}
