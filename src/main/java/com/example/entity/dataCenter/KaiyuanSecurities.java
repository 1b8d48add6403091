/*
 * Holds one stock's financial figures as a row that the afinal SQLite ORM maps to table
 * gjb_kaiyuan_securities, with RN as the id column. Every field has a plain getter and setter with
 * no checks, so null strings and negative or NaN doubles are stored exactly as given. Instances
 * are Serializable, so a whole row can be written out as one object.
 */
package com.example.entity.dataCenter;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * The table name keeps these rows apart from the classes with identical fields that map to their
 * own tables.
 */
@Table(name = "gjb_kaiyuan_securities")
public class KaiyuanSecurities implements Serializable{
	/**
	 * Fixed at 1L; the static getSerialVersionUID accessor at the end returns this same constant.
	 */
	private static final long serialVersionUID = 1L;
	/**净资产**/
	private double NETASSETS; 
	/**资产**/
	private double TOTALASSETS; 
	/**负债率**/
	private double ASSETLIABILITYRATIO;
	/**行业**/
	private String INDUSTRY;
	/**地区**/
	private String REGION;
	/**序号**/
	@Id(column="RN")
	private int RN;   
	/**股票代码**/
	private String STOCK_CODE;         
	/**roe(加权)(%)**/
	private double ROEWEIGHTED ;   
	/**中文简称**/
	private String STOCK_NAME;      
	/**扣非净利润**/
	private double KCFJCXSYJLR ;    
	/**营业收入（TTM）(元)**/
	private double YYSRTTM;          
	/**行业分类(申万)**/
	private String SUBLEVEL;         
	/**1 表示已转 0表示未转**/
	private int TRANSFER; 
	
	
	
	public double getNETASSETS() {
		return NETASSETS;
	}
	public void setNETASSETS(double nETASSETS) {
		NETASSETS = nETASSETS;
	}
	public double getTOTALASSETS() {
		return TOTALASSETS;
	}
	public void setTOTALASSETS(double tOTALASSETS) {
		TOTALASSETS = tOTALASSETS;
	}
	public double getASSETLIABILITYRATIO() {
		return ASSETLIABILITYRATIO;
	}
	public void setASSETLIABILITYRATIO(double aSSETLIABILITYRATIO) {
		ASSETLIABILITYRATIO = aSSETLIABILITYRATIO;
	}
	public String getINDUSTRY() {
		return INDUSTRY;
	}
	public void setINDUSTRY(String iNDUSTRY) {
		INDUSTRY = iNDUSTRY;
	}
	public String getREGION() {
		return REGION;
	}
	public void setREGION(String rEGION) {
		REGION = rEGION;
	}
	
	public int getRN() {
		return RN;
	}
	/**
	 * RN is the annotated id column, so changing it on a stored object changes which row the ORM
	 * treats the object as.
	 */
	public void setRN(int rN) {
		RN = rN;
	}
	public String getSTOCK_CODE() {
		return STOCK_CODE;
	}
	public void setSTOCK_CODE(String sTOCK_CODE) {
		STOCK_CODE = sTOCK_CODE;
	}
	public double getROEWEIGHTED() {
		return ROEWEIGHTED;
	}
	public void setROEWEIGHTED(double rOEADJUSTED) {
		ROEWEIGHTED = rOEADJUSTED;
	}
	public String getSTOCK_NAME() {
		return STOCK_NAME;
	}
	public void setSTOCK_NAME(String sTOCK_SHORT_NAME) {
		STOCK_NAME = sTOCK_SHORT_NAME;
	}
	public double getKCFJCXSYJLR() {
		return KCFJCXSYJLR;
	}
	public void setKCFJCXSYJLR(double kCFJCXSYJLR) {
		KCFJCXSYJLR = kCFJCXSYJLR;
	}
	public double getYYSRTTM() {
		return YYSRTTM;
	}
	public void setYYSRTTM(double yYSRTTM) {
		YYSRTTM = yYSRTTM;
	}
	public String getSUBLEVEL() {
		return SUBLEVEL;
	}
	public void setSUBLEVEL(String sUBLEVEL) {
		SUBLEVEL = sUBLEVEL;
	}
	public int getTRANSFER() {
		return TRANSFER;
	}
	public void setTRANSFER(int tRANSFER) {
		TRANSFER = tRANSFER;
	}
	/**
	 * Only eight fields are written here; NETASSETS, TOTALASSETS, ASSETLIABILITYRATIO, INDUSTRY
	 * and REGION never appear in this text.
	 */
	@Override
	public String toString() {
		return "KaiyuanSecurities [RN=" + RN + ", STOCK_CODE=" + STOCK_CODE
				+ ", ROEWEIGHTED=" + ROEWEIGHTED + ", STOCK_NAME=" + STOCK_NAME
				+ ", KCFJCXSYJLR=" + KCFJCXSYJLR + ", YYSRTTM=" + YYSRTTM
				+ ", SUBLEVEL=" + SUBLEVEL + ", TRANSFER=" + TRANSFER + "]";
	}
	/**
	 * Static, so it is called on the class and needs no instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
