/*
 * Holds one row of ten String fields: company name and code, endDate, isComitfiance, protexch,
 * indsort, accountingfirm, legaladvisor, status and mainunderWriter. NiGuaPaiJinDuData keeps these
 * rows in its niGPJDList. Every value is stored exactly as given, including null, with no parsing
 * or checks.
 */
package com.example.entity.index.quoted;

public class NiGuaPaiJinDu {

    private String companyName;
    private String companyCode;
    /**
     * endDate stays raw text, so any comparison by date must parse it first.
     */
    private String endDate;
    /**
     * isComitfiance is a String rather than a boolean, so callers compare text values and must
     * allow for null.
     */
    private String isComitfiance;
    private String protexch;
    private String indsort;
    private String accountingfirm;
    private String legaladvisor;
    /**
     * status is free text here, and no set of allowed values is enforced.
     */
    private String status;
    private String mainunderWriter;

    /**
     * The accessors appear in a different order from the fields, which has no effect on behaviour.
     */
    public String getMainunderWriter() {
        return mainunderWriter;
    }

    public void setMainunderWriter(String mainunderWriter) {
        this.mainunderWriter = mainunderWriter;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLegaladvisor() {
        return legaladvisor;
    }

    public void setLegaladvisor(String legaladvisor) {
        this.legaladvisor = legaladvisor;
    }

    public String getAccountingfirm() {
        return accountingfirm;
    }

    public void setAccountingfirm(String accountingfirm) {
        this.accountingfirm = accountingfirm;
    }

    public String getIndsort() {
        return indsort;
    }

    public void setIndsort(String indsort) {
        this.indsort = indsort;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getIsComitfiance() {
        return isComitfiance;
    }

    public void setIsComitfiance(String isComitfiance) {
        this.isComitfiance = isComitfiance;
    }

    public String getProtexch() {
        return protexch;
    }

    public void setProtexch(String protexch) {
        this.protexch = protexch;
    }
}
