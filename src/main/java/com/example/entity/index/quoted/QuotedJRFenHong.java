/*
 * Holds one fenhong row as six Strings: company name and code, schemetype, assignee, fenCengType
 * and zouShiOrXieYi. QuotedData keeps these rows in its fenhong list.
 */
package com.example.entity.index.quoted;

public class QuotedJRFenHong {

    private String companyName;
    /**
     * The field is companycode in lower case, so its accessors are getCompanycode and
     * setCompanycode, unlike companyCode in other row classes here.
     */
    private String companycode;
    private String schemetype;
    private String assignee;
    /**
     * fenCengType and zouShiOrXieYi also appear on QuotedJRTingPai with the same String type.
     */
    private String fenCengType;
    private String zouShiOrXieYi;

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

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanycode() {
        return companycode;
    }

    public void setCompanycode(String companycode) {
        this.companycode = companycode;
    }

    public String getSchemetype() {
        return schemetype;
    }

    public void setSchemetype(String schemetype) {
        this.schemetype = schemetype;
    }

    public String getAssignee() {
        return assignee;
    }

    public void setAssignee(String assignee) {
        this.assignee = assignee;
    }
}
