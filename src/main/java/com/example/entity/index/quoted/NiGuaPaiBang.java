/*
 * Holds one row as nine Strings: company code and name, info code, column code and name, a source
 * URL, a notice title, rn and a notice date. NiGuaPaiData keeps these rows in its niGPGSList.
 */
package com.example.entity.index.quoted;

public class NiGuaPaiBang {


    /**
     * The field and its accessors are spelled compayCode, so mapping by bean property name looks
     * for compayCode, not companyCode.
     */
    private String compayCode;
    private String infoCode;
    private String companyName;
    private String columnCode;
    private String columnName;
    private String sourceUrl;
    private String noticeTitle;
    /**
     * rn is stored as given, as a String, with no numeric form enforced here.
     */
    private String rn;
    /**
     * noticeDate is kept as raw text and nothing here parses it, so any date ordering or format
     * check must happen in the caller.
     */
    private String noticeDate;

    public String getCompayCode() {
        return compayCode;
    }

    public void setCompayCode(String compayCode) {
        this.compayCode = compayCode;
    }

    public String getInfoCode() {
        return infoCode;
    }

    public void setInfoCode(String infoCode) {
        this.infoCode = infoCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getColumnCode() {
        return columnCode;
    }

    public void setColumnCode(String columnCode) {
        this.columnCode = columnCode;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getRn() {
        return rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public String getNoticeDate() {
        return noticeDate;
    }

    public void setNoticeDate(String noticeDate) {
        this.noticeDate = noticeDate;
    }
}
