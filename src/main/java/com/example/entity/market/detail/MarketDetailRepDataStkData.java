/*
 * Holds one detail record as 46 text fields, each with a get/set pair, and toString prints all of
 * them in declaration order. Records live in the list of MarketDetailData, so
 * MarketDetailContent.toString reaches this toString through that list. Nothing is parsed, checked
 * or defaulted: every value stays exactly as set and is null until then. Four groups of five
 * numbered fields sit in the middle as plain separate fields rather than arrays.
 */
package com.example.entity.market.detail;

/**
 * No constructor is declared, so Java supplies a no-arg one; a new instance has every field null
 * and is filled only through the setters, in any order, since no setter reads another field.
 */
public class MarketDetailRepDataStkData {
	
	/**
	 * Fields are capitalized while the accessors follow getX/setX, so code that binds by bean
	 * accessors sees this as the property obj while code that reads fields by reflection sees Obj.
	 */
	private String Obj;	
	private String ZhongWenJianCheng;
	/**
	 * Like every field here this is text, so String.compareTo orders it lexically: "10.5" sorts
	 * before "9.8" because '1' comes before '9'; parse it to a number first when numeric order
	 * matters.
	 */
	private String ZuiXinJia;	
	private String KaiPanJia;	
	private String ZuiGaoJia;	
	private String ZuiDiJia;	
	private String ZuoShou;		
	private String	JunJia;	
	private String	ZhangDie;
	private String	ZhangFu;
	private String	ZhenFu;		
	/**
	 * Turning this text into a number is left to callers; Integer.parseInt throws
	 * NumberFormatException for "1.5" or for anything above 2147483647, so the parse chosen has to
	 * fit the values received.
	 */
	private String	ChengJiaoLiang;	
	private String ZongChengJiaoBiShu;	
	private String HuanShou;	
	private String LiangBi;		
	private String NeiPan;		
	private String	WaiPan;
	/**
	 * First of four groups of five numbered fields, WeiTuoMaiRuJia, WeiTuoMaiRuLiang,
	 * WeiTuoMaiChuJia and WeiTuoMaiChuLiang, each numbered 1 to 5; a sixth slot would need a new
	 * field, a get/set pair and a new toString entry.
	 */
	private String WeiTuoMaiRuJia1;	
	private String WeiTuoMaiRuJia2;
	private String WeiTuoMaiRuJia3;	
	private String WeiTuoMaiRuJia4;
	private String WeiTuoMaiRuJia5;	
	/**
	 * Index n here matches WeiTuoMaiRuJia n only by name; nothing in the class ties the two, so
	 * setting one never changes or checks the other.
	 */
	private String	WeiTuoMaiRuLiang1;
	private String  WeiTuoMaiRuLiang2;	
	private String	WeiTuoMaiRuLiang3;
	private String	WeiTuoMaiRuLiang4;	
	private String	WeiTuoMaiRuLiang5;
	private String WeiTuoMaiChuJia1;	
	private String	WeiTuoMaiChuJia2;
	private String	WeiTuoMaiChuJia3;	
	private String	WeiTuoMaiChuJia4;
	private String	WeiTuoMaiChuJia5;	
	/**
	 * Last numbered group; toString prints the four groups one after another in declared order, 1
	 * to 5 within each.
	 */
	private String	WeiTuoMaiChuLiang1;
	private String	WeiTuoMaiChuLiang2;
	private String	WeiTuoMaiChuLiang3;
	private String	WeiTuoMaiChuLiang4;
	private String	WeiTuoMaiChuLiang5;	
	/**
	 * The nine fields from here to the end follow the numbered groups, and toString prints them
	 * last, after WeiTuoMaiChuLiang5.
	 */
	private String	WeiBi;	
	private String	ShiYingLv;
	private String	ZhangTing;
	private String	DieTing;
	private String	ShiJingLv;
	private String	ZongShiZhi;
	private String	LiuTongShiZhi;	
	private String	ZongGuBen;	
	private String	QiTaLiuTongGu;
	/**
	 * Getters return the stored reference unchanged, which is null until the matching setter runs;
	 * no default is filled in on read.
	 */
	public String getObj() {
		return Obj;
	}
	/**
	 * The parameter is lowercase and the field capitalized, so the assignment reaches the field
	 * without this.; renaming the parameter to Obj would make it assign to itself and leave the
	 * field unchanged, and every setter here follows the same pattern.
	 */
	public void setObj(String obj) {
		Obj = obj;
	}
	public String getZhongWenJianCheng() {
		return ZhongWenJianCheng;
	}
	public void setZhongWenJianCheng(String zhongWenJianCheng) {
		ZhongWenJianCheng = zhongWenJianCheng;
	}
	public String getZuiXinJia() {
		return ZuiXinJia;
	}
	public void setZuiXinJia(String zuiXinJia) {
		ZuiXinJia = zuiXinJia;
	}
	public String getKaiPanJia() {
		return KaiPanJia;
	}
	public void setKaiPanJia(String kaiPanJia) {
		KaiPanJia = kaiPanJia;
	}
	public String getZuiGaoJia() {
		return ZuiGaoJia;
	}
	public void setZuiGaoJia(String zuiGaoJia) {
		ZuiGaoJia = zuiGaoJia;
	}
	public String getZuiDiJia() {
		return ZuiDiJia;
	}
	public void setZuiDiJia(String zuiDiJia) {
		ZuiDiJia = zuiDiJia;
	}
	public String getZuoShou() {
		return ZuoShou;
	}
	public void setZuoShou(String zuoShou) {
		ZuoShou = zuoShou;
	}
	public String getJunJia() {
		return JunJia;
	}
	public void setJunJia(String junJia) {
		JunJia = junJia;
	}
	public String getZhangDie() {
		return ZhangDie;
	}
	public void setZhangDie(String zhangDie) {
		ZhangDie = zhangDie;
	}
	public String getZhangFu() {
		return ZhangFu;
	}
	public void setZhangFu(String zhangFu) {
		ZhangFu = zhangFu;
	}
	public String getZhenFu() {
		return ZhenFu;
	}
	public void setZhenFu(String zhenFu) {
		ZhenFu = zhenFu;
	}
	public String getChengJiaoLiang() {
		return ChengJiaoLiang;
	}
	public void setChengJiaoLiang(String chengJiaoLiang) {
		ChengJiaoLiang = chengJiaoLiang;
	}
	public String getZongChengJiaoBiShu() {
		return ZongChengJiaoBiShu;
	}
	public void setZongChengJiaoBiShu(String zongChengJiaoBiShu) {
		ZongChengJiaoBiShu = zongChengJiaoBiShu;
	}
	public String getHuanShou() {
		return HuanShou;
	}
	public void setHuanShou(String huanShou) {
		HuanShou = huanShou;
	}
	public String getLiangBi() {
		return LiangBi;
	}
	public void setLiangBi(String liangBi) {
		LiangBi = liangBi;
	}
	public String getNeiPan() {
		return NeiPan;
	}
	public void setNeiPan(String neiPan) {
		NeiPan = neiPan;
	}
	public String getWaiPan() {
		return WaiPan;
	}
	public void setWaiPan(String waiPan) {
		WaiPan = waiPan;
	}
	/**
	 * The numbered getters are separate methods, so walking slots 1 to 5 means calling
	 * getWeiTuoMaiRuJia1() through getWeiTuoMaiRuJia5() one by one.
	 */
	public String getWeiTuoMaiRuJia1() {
		return WeiTuoMaiRuJia1;
	}
	public void setWeiTuoMaiRuJia1(String weiTuoMaiRuJia1) {
		WeiTuoMaiRuJia1 = weiTuoMaiRuJia1;
	}
	public String getWeiTuoMaiRuJia2() {
		return WeiTuoMaiRuJia2;
	}
	public void setWeiTuoMaiRuJia2(String weiTuoMaiRuJia2) {
		WeiTuoMaiRuJia2 = weiTuoMaiRuJia2;
	}
	public String getWeiTuoMaiRuJia3() {
		return WeiTuoMaiRuJia3;
	}
	public void setWeiTuoMaiRuJia3(String weiTuoMaiRuJia3) {
		WeiTuoMaiRuJia3 = weiTuoMaiRuJia3;
	}
	public String getWeiTuoMaiRuJia4() {
		return WeiTuoMaiRuJia4;
	}
	public void setWeiTuoMaiRuJia4(String weiTuoMaiRuJia4) {
		WeiTuoMaiRuJia4 = weiTuoMaiRuJia4;
	}
	public String getWeiTuoMaiRuJia5() {
		return WeiTuoMaiRuJia5;
	}
	public void setWeiTuoMaiRuJia5(String weiTuoMaiRuJia5) {
		WeiTuoMaiRuJia5 = weiTuoMaiRuJia5;
	}
	public String getWeiTuoMaiRuLiang1() {
		return WeiTuoMaiRuLiang1;
	}
	public void setWeiTuoMaiRuLiang1(String weiTuoMaiRuLiang1) {
		WeiTuoMaiRuLiang1 = weiTuoMaiRuLiang1;
	}
	public String getWeiTuoMaiRuLiang2() {
		return WeiTuoMaiRuLiang2;
	}
	public void setWeiTuoMaiRuLiang2(String weiTuoMaiRuLiang2) {
		WeiTuoMaiRuLiang2 = weiTuoMaiRuLiang2;
	}
	public String getWeiTuoMaiRuLiang3() {
		return WeiTuoMaiRuLiang3;
	}
	public void setWeiTuoMaiRuLiang3(String weiTuoMaiRuLiang3) {
		WeiTuoMaiRuLiang3 = weiTuoMaiRuLiang3;
	}
	public String getWeiTuoMaiRuLiang4() {
		return WeiTuoMaiRuLiang4;
	}
	public void setWeiTuoMaiRuLiang4(String weiTuoMaiRuLiang4) {
		WeiTuoMaiRuLiang4 = weiTuoMaiRuLiang4;
	}
	public String getWeiTuoMaiRuLiang5() {
		return WeiTuoMaiRuLiang5;
	}
	public void setWeiTuoMaiRuLiang5(String weiTuoMaiRuLiang5) {
		WeiTuoMaiRuLiang5 = weiTuoMaiRuLiang5;
	}
	public String getWeiTuoMaiChuJia1() {
		return WeiTuoMaiChuJia1;
	}
	public void setWeiTuoMaiChuJia1(String weiTuoMaiChuJia1) {
		WeiTuoMaiChuJia1 = weiTuoMaiChuJia1;
	}
	public String getWeiTuoMaiChuJia2() {
		return WeiTuoMaiChuJia2;
	}
	public void setWeiTuoMaiChuJia2(String weiTuoMaiChuJia2) {
		WeiTuoMaiChuJia2 = weiTuoMaiChuJia2;
	}
	public String getWeiTuoMaiChuJia3() {
		return WeiTuoMaiChuJia3;
	}
	public void setWeiTuoMaiChuJia3(String weiTuoMaiChuJia3) {
		WeiTuoMaiChuJia3 = weiTuoMaiChuJia3;
	}
	public String getWeiTuoMaiChuJia4() {
		return WeiTuoMaiChuJia4;
	}
	public void setWeiTuoMaiChuJia4(String weiTuoMaiChuJia4) {
		WeiTuoMaiChuJia4 = weiTuoMaiChuJia4;
	}
	public String getWeiTuoMaiChuJia5() {
		return WeiTuoMaiChuJia5;
	}
	public void setWeiTuoMaiChuJia5(String weiTuoMaiChuJia5) {
		WeiTuoMaiChuJia5 = weiTuoMaiChuJia5;
	}
	public String getWeiTuoMaiChuLiang1() {
		return WeiTuoMaiChuLiang1;
	}
	public void setWeiTuoMaiChuLiang1(String weiTuoMaiChuLiang1) {
		WeiTuoMaiChuLiang1 = weiTuoMaiChuLiang1;
	}
	public String getWeiTuoMaiChuLiang2() {
		return WeiTuoMaiChuLiang2;
	}
	public void setWeiTuoMaiChuLiang2(String weiTuoMaiChuLiang2) {
		WeiTuoMaiChuLiang2 = weiTuoMaiChuLiang2;
	}
	public String getWeiTuoMaiChuLiang3() {
		return WeiTuoMaiChuLiang3;
	}
	public void setWeiTuoMaiChuLiang3(String weiTuoMaiChuLiang3) {
		WeiTuoMaiChuLiang3 = weiTuoMaiChuLiang3;
	}
	public String getWeiTuoMaiChuLiang4() {
		return WeiTuoMaiChuLiang4;
	}
	public void setWeiTuoMaiChuLiang4(String weiTuoMaiChuLiang4) {
		WeiTuoMaiChuLiang4 = weiTuoMaiChuLiang4;
	}
	public String getWeiTuoMaiChuLiang5() {
		return WeiTuoMaiChuLiang5;
	}
	public void setWeiTuoMaiChuLiang5(String weiTuoMaiChuLiang5) {
		WeiTuoMaiChuLiang5 = weiTuoMaiChuLiang5;
	}
	/**
	 * Setters perform no checks, so null, blank or non-numeric text is stored as given and shows
	 * up unchanged in toString.
	 */
	public String getWeiBi() {
		return WeiBi;
	}
	public void setWeiBi(String weiBi) {
		WeiBi = weiBi;
	}
	public String getShiYingLv() {
		return ShiYingLv;
	}
	public void setShiYingLv(String shiYingLv) {
		ShiYingLv = shiYingLv;
	}
	public String getZhangTing() {
		return ZhangTing;
	}
	public void setZhangTing(String zhangTing) {
		ZhangTing = zhangTing;
	}
	public String getDieTing() {
		return DieTing;
	}
	public void setDieTing(String dieTing) {
		DieTing = dieTing;
	}
	public String getShiJingLv() {
		return ShiJingLv;
	}
	public void setShiJingLv(String shiJingLv) {
		ShiJingLv = shiJingLv;
	}
	public String getZongShiZhi() {
		return ZongShiZhi;
	}
	public void setZongShiZhi(String zongShiZhi) {
		ZongShiZhi = zongShiZhi;
	}
	public String getLiuTongShiZhi() {
		return LiuTongShiZhi;
	}
	public void setLiuTongShiZhi(String liuTongShiZhi) {
		LiuTongShiZhi = liuTongShiZhi;
	}
	public String getZongGuBen() {
		return ZongGuBen;
	}
	public void setZongGuBen(String zongGuBen) {
		ZongGuBen = zongGuBen;
	}
	public String getQiTaLiuTongGu() {
		return QiTaLiuTongGu;
	}
	public void setQiTaLiuTongGu(String qiTaLiuTongGu) {
		QiTaLiuTongGu = qiTaLiuTongGu;
	}
	/**
	 * The string is built by hand, so a field added above appears here only if it is also added to
	 * the concatenation; with only setObj("A") called, the result starts
	 * "MarketDetailRepDataStkData [Obj=A, ZhongWenJianCheng=null, ZuiXinJia=null," and ends
	 * "QiTaLiuTongGu=null]".
	 */
	@Override
	public String toString() {
		// Each entry carries its own ", Name=" prefix, so dropping one literal while editing
		// merges two values into one entry in the printed text.
		return "MarketDetailRepDataStkData [Obj=" + Obj
				+ ", ZhongWenJianCheng=" + ZhongWenJianCheng + ", ZuiXinJia="
				+ ZuiXinJia + ", KaiPanJia=" + KaiPanJia + ", ZuiGaoJia="
				+ ZuiGaoJia + ", ZuiDiJia=" + ZuiDiJia + ", ZuoShou="
				+ ZuoShou + ", JunJia=" + JunJia + ", ZhangDie=" + ZhangDie
				+ ", ZhangFu=" + ZhangFu + ", ZhenFu=" + ZhenFu
				+ ", ChengJiaoLiang=" + ChengJiaoLiang
				+ ", ZongChengJiaoBiShu=" + ZongChengJiaoBiShu + ", HuanShou="
				+ HuanShou + ", LiangBi=" + LiangBi + ", NeiPan=" + NeiPan
				+ ", WaiPan=" + WaiPan + ", WeiTuoMaiRuJia1="
				+ WeiTuoMaiRuJia1 + ", WeiTuoMaiRuJia2=" + WeiTuoMaiRuJia2
				+ ", WeiTuoMaiRuJia3=" + WeiTuoMaiRuJia3 + ", WeiTuoMaiRuJia4="
				+ WeiTuoMaiRuJia4 + ", WeiTuoMaiRuJia5=" + WeiTuoMaiRuJia5
				+ ", WeiTuoMaiRuLiang1=" + WeiTuoMaiRuLiang1
				+ ", WeiTuoMaiRuLiang2=" + WeiTuoMaiRuLiang2
				+ ", WeiTuoMaiRuLiang3=" + WeiTuoMaiRuLiang3
				+ ", WeiTuoMaiRuLiang4=" + WeiTuoMaiRuLiang4
				+ ", WeiTuoMaiRuLiang5=" + WeiTuoMaiRuLiang5
				+ ", WeiTuoMaiChuJia1=" + WeiTuoMaiChuJia1
				+ ", WeiTuoMaiChuJia2=" + WeiTuoMaiChuJia2
				+ ", WeiTuoMaiChuJia3=" + WeiTuoMaiChuJia3
				+ ", WeiTuoMaiChuJia4=" + WeiTuoMaiChuJia4
				+ ", WeiTuoMaiChuJia5=" + WeiTuoMaiChuJia5
				+ ", WeiTuoMaiChuLiang1=" + WeiTuoMaiChuLiang1
				+ ", WeiTuoMaiChuLiang2=" + WeiTuoMaiChuLiang2
				+ ", WeiTuoMaiChuLiang3=" + WeiTuoMaiChuLiang3
				+ ", WeiTuoMaiChuLiang4=" + WeiTuoMaiChuLiang4
				+ ", WeiTuoMaiChuLiang5=" + WeiTuoMaiChuLiang5 + ", WeiBi="
				+ WeiBi + ", ShiYingLv=" + ShiYingLv + ", ZhangTing="
				+ ZhangTing + ", DieTing=" + DieTing + ", ShiJingLv="
				+ ShiJingLv + ", ZongShiZhi=" + ZongShiZhi
				+ ", LiuTongShiZhi=" + LiuTongShiZhi + ", ZongGuBen="
				+ ZongGuBen + ", QiTaLiuTongGu=" + QiTaLiuTongGu + "]";
	}
	
	
}
