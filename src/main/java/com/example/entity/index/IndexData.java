/*
 * Gathers every section shown on the index screen into one object. Each section is a list of row
 * entities together with a count held as a string: directional issues, quoted stocks, today's
 * suspensions, market reveals, convertibles, road shows, the two information lists and companies.
 * The other types here supply the list elements, and this class only stores them.
 */
package com.example.entity.index;

import com.example.entity.index.quoted.QuotedJRTingPai;

import java.util.ArrayList;
import java.util.List;

public class IndexData {
	/**
	 * Each count is set independently of any list, so a count can differ from the size of the list
	 * it describes; nothing here keeps the two in step.
	 */
	private String mmtaCount;			//下市流程个数
	private String niGpCount;			//暂停交易个数
	/**
	 * Every list starts empty rather than null, so screens can loop over any section straight
	 * away. A setter given null removes that guarantee for that section.
	 */
	private List<IndexImage> imgs=new ArrayList<IndexImage>();
	private List<IndexDirectional> directional=new ArrayList<IndexDirectional>();		//定向增发
	private String directionalCount;	//定向增发个数
	private List<IndexQuoted> quoted=new ArrayList<IndexQuoted>();
	private String quotedCount;			//重点关注的个数
	private List<QuotedJRTingPai> jRTingPais=new ArrayList<QuotedJRTingPai>();
	private String jRTingPaiCount;		//今日停牌个数
	private String  totalCount;			//重点关注的总个数
	private List<IndexMarket> market=new ArrayList<IndexMarket>();						//揭示打开
	private String marketCount;			//揭示个数
	private List<IndexCovert> covert=new ArrayList<IndexCovert>();		//可转债
	private List<IndexInformationList8> informationList8=new ArrayList<IndexInformationList8>(); //下市
	private List<IndexLy> lyList=new ArrayList<IndexLy>();				//路演
	/**
	 * This and informationList8 both hold IndexInformationList8 elements. Only the field, not the
	 * element type, tells the two sections apart.
	 */
	private List<IndexInformationList8> informationList9=new ArrayList<IndexInformationList8>();//停牌跟踪
	private List<IndexCompay> compay=new ArrayList<IndexCompay>();		//挂牌点	
	private String covertCount;			//可转债个数
	private String compayCount;			//挂牌点个数
	
	
	public String getMmtaCount() {
		return mmtaCount;
	}
	public void setMmtaCount(String mmtaCount) {
		this.mmtaCount = mmtaCount;
	}
	public String getNiGpCount() {
		return niGpCount;
	}
	public void setNiGpCount(String niGpCount) {
		this.niGpCount = niGpCount;
	}
	/**
	 * The accessors keep the field's lowercase first letter, giving getjRTingPais and
	 * getjRTingPaiCount, so callers must use exactly this spelling.
	 */
	public List<QuotedJRTingPai> getjRTingPais() {
		return jRTingPais;
	}
	public void setjRTingPais(List<QuotedJRTingPai> jRTingPais) {
		this.jRTingPais = jRTingPais;
	}
	public String getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
	public String getjRTingPaiCount() {
		return jRTingPaiCount;
	}
	public void setjRTingPaiCount(String jRTingPaiCount) {
		this.jRTingPaiCount = jRTingPaiCount;
	}
	public List<IndexInformationList8> getInformationList8() {
		return informationList8;
	}
	/**
	 * The setters store the caller's list itself. Later changes to that list show through this
	 * object, and changes made through the getter show in the caller's list.
	 */
	public void setInformationList8(List<IndexInformationList8> informationList8) {
		this.informationList8 = informationList8;
	}
	public List<IndexInformationList8> getInformationList9() {
		return informationList9;
	}
	public void setInformationList9(List<IndexInformationList8> informationList9) {
		this.informationList9 = informationList9;
	}
	public List<IndexLy> getLyList() {
		return lyList;
	}
	public void setLyList(List<IndexLy> lyList) {
		this.lyList = lyList;
	}
	public List<IndexImage> getImgs() {
		return imgs;
	}
	public void setImgs(List<IndexImage> imgs) {
		this.imgs = imgs;
	}
	public List<IndexDirectional> getDirectional() {
		return directional;
	}
	public void setDirectional(List<IndexDirectional> directional) {
		this.directional = directional;
	}
	public List<IndexQuoted> getQuoted() {
		return quoted;
	}
	public void setQuoted(List<IndexQuoted> quoted) {
		this.quoted = quoted;
	}
	public String getDirectionalCount() {
		return directionalCount;
	}
	public void setDirectionalCount(String directionalCount) {
		this.directionalCount = directionalCount;
	}
	public String getQuotedCount() {
		return quotedCount;
	}
	public void setQuotedCount(String quotedCount) {
		this.quotedCount = quotedCount;
	}
	public List<IndexMarket> getMarket() {
		return market;
	}
	public void setMarket(List<IndexMarket> market) {
		this.market = market;
	}
	public List<IndexCovert> getCovert() {
		return covert;
	}
	public void setCovert(List<IndexCovert> covert) {
		this.covert = covert;
	}
	public String getMarketCount() {
		return marketCount;
	}
	public void setMarketCount(String marketCount) {
		this.marketCount = marketCount;
	}
	public String getCovertCount() {
		return covertCount;
	}
	public void setCovertCount(String covertCount) {
		this.covertCount = covertCount;
	}
	public List<IndexCompay> getCompay() {
		return compay;
	}
	public void setCompay(List<IndexCompay> compay) {
		this.compay = compay;
	}
	public String getCompayCount() {
		return compayCount;
	}
	public void setCompayCount(String compayCount) {
		this.compayCount = compayCount;
	}
	
}
