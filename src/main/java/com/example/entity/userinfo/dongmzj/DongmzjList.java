/*
 * Carries one row of text data: RN, an id, a title, a source, an author, the content, the creator
 * and updater with their times, and a status. All fields are private and reachable only through
 * getters and setters, which store and return values unchanged. Unset fields read as null, and no
 * numeric or date checks happen here.
 */
package com.example.entity.userinfo.dongmzj;

public class DongmzjList {

  /**
   * RN is a String like the rest, so sorting by it is lexicographic and "10" sorts before "9".
   */
  private String RN;
  private String ID;
  private String TITLE;
  private String SOURCE;
  private String AUTHOR;
  private String CONTENT;
  private String CREATETIME;
  private String CREATOR;
  private String UPDATOR;
  private String UPDATETIME;
  private String STATUS;

  public String getRN() {
    return RN;
  }

  public void setRN(String rN) {
    RN = rN;
  }

  public String getID() {
    return ID;
  }

  public void setID(String iD) {
    ID = iD;
  }

  public String getTITLE() {
    return TITLE;
  }

  public void setTITLE(String tITLE) {
    TITLE = tITLE;
  }

  public String getSOURCE() {
    return SOURCE;
  }

  public void setSOURCE(String sOURCE) {
    SOURCE = sOURCE;
  }

  public String getAUTHOR() {
    return AUTHOR;
  }

  public void setAUTHOR(String aUTHOR) {
    AUTHOR = aUTHOR;
  }

  public String getCONTENT() {
    return CONTENT;
  }

  public void setCONTENT(String cONTENT) {
    CONTENT = cONTENT;
  }

  public String getCREATETIME() {
    return CREATETIME;
  }

  public void setCREATETIME(String cREATETIME) {
    CREATETIME = cREATETIME;
  }

  public String getCREATOR() {
    return CREATOR;
  }

  public void setCREATOR(String cREATOR) {
    CREATOR = cREATOR;
  }

  public String getUPDATOR() {
    return UPDATOR;
  }

  public void setUPDATOR(String uPDATOR) {
    UPDATOR = uPDATOR;
  }

  public String getUPDATETIME() {
    return UPDATETIME;
  }

  public void setUPDATETIME(String uPDATETIME) {
    UPDATETIME = uPDATETIME;
  }

  public String getSTATUS() {
    return STATUS;
  }

  public void setSTATUS(String sTATUS) {
    STATUS = sTATUS;
  }

}
