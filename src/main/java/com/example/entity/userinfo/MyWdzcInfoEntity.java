/*
 * Holds one record of text values: product details, investment terms, amounts, rates, dates and
 * per-user order data. Every field is a String with a plain getter and setter, and nothing is
 * computed, validated or converted. Each setter stores the reference it is given and each getter
 * hands it back, so numbers and dates stay as text and callers must parse them. No constructor is
 * declared, so the implicit no-argument one creates an instance with every field null, and the
 * instance is filled one setter at a time.
 */
package com.example.entity.userinfo;

public class MyWdzcInfoEntity {

  /**
   * These fields have no access modifier, so any class in com.example.entity.userinfo can read or
   * assign them directly without going through the accessors. Logic added to a setter would
   * therefore not cover writes made from inside the package.
   */
  String 	ID;	// 主键id
  String 	PRODUCT_NAME;	// 产品名称
  String 	PRODUCT_TYPE;	// 产品类型
  /**
   * No date format is enforced for any date field. Comparing two such strings with compareTo is
   * lexicographic, so it orders them by time only when both use the same fixed-width,
   * most-significant-first layout.
   */
  String 	INV_START_DATE;	// 起息日
  String 	INV_END_DATE;
  String 	LOCK_PERIOD;	// 锁定期
  String 	END_DATE;	// 终止日
  String 	NEXT_SETTLE_DATE;
  String 	BENEFIT_ID;	// 权益Id名称
  String 	CREATE_BY;
  String 	CREATE_TIME;
  String 	STATUS;
  String 	TEM1;	// 保留字1
  String 	TEM2;	// 保留字2
  String 	TEM3;	// 保留字3
  String 	REMARKS;	// 备注
  String 	AGREEMENT;	// 合同
  /**
   * Each field ending in _KEY is stored independently of the field with the matching base name.
   * Setting one never touches the other, so a caller that changes one side must keep the pair
   * consistent itself.
   */
  String 	LOCK_PERIOD_KEY;
  /**
   * Amounts are text, so any arithmetic needs parsing first, for example with BigDecimal. A null
   * or empty value makes such parsing fail. No relation between PLAN_AMOUNT and HAVE_CAST_AMOUNT
   * is checked here, so HAVE_CAST_AMOUNT "12000" with PLAN_AMOUNT "10000" is stored as given.
   */
  String 	PLAN_AMOUNT;	// 计划投资金额
  /**
   * Rates are free text with no scale fixed by this class. "8", "8%" and "0.08" are all accepted
   * unchanged, so the reader must know which form the writer used.
   */
  String 	RATE;	// 预期年化率
  /**
   * No ordering between MINI_AMOUNT and MAX_AMOUNT is enforced. Setting "5000" and "100" keeps
   * both values.
   */
  String 	MINI_AMOUNT;
  String 	MAX_AMOUNT;
  String 	HAVE_CAST_AMOUNT;	// 已投金额
  String 	PREDICT_RATE;
  String 	MINI_AMOUNT_KEY;
  String 	PREDICT_RATE_KEY;
  String 	ZC_TYPE_KEY;
  String 	ZC_TYPE;
  String 	PROFIT_KEY;
  String 	PROFIT;	// 累计收益
  String 	REPAYMENT_METHOD_KEY;
  String 	REPAYMENT_METHOD;
  String 	INTEREST_WAY_KEY;
  String 	INTEREST_WAY;
  String 	PROJECT_NO;	// 项目编号
  String 	INTRODUCTION;	// 风险控制
  String 	OVERVIEW;	//  项目概述
  String 	STATEMENT;	//  免责声明
  /**
   * The people limit is also a String. Comparing it as text puts "10" before "9", so a numeric
   * comparison needs parsing first.
   */
  String 	MAX_PEOPLE;	//  理财人数限制
  String 	PAY_RATE;	// 兑付率
  String 	BY_ID;
  /**
   * The identifier fields (BY_ID, USER_ID, PRODUCT_ID and ID) are unrelated as far as this class
   * goes. None is derived from another, and nothing checks that they refer to existing records.
   */
  String 	USER_ID;
  String 	PRODUCT_ID;
  /**
   * INV_AMOUNT is stored separately from PLAN_AMOUNT and HAVE_CAST_AMOUNT. Setting it does not
   * update either total.
   */
  String 	INV_AMOUNT;	// 投资金额
  String 	CREDITOR_START_DATE;	// 创建日期
  String 	CREDITOR_END_DATE;
  String 	CREDITOR_CHANGE_DATE;	// 更新日期
  String 	USER_STATUS;	// 用户状态
  String 	ORDER_NO;
  String 	INCOME_INTEREST;
  /**
   * Counts and prices from here to the end of the field list are kept as text. A quantity such as
   * "3" times a PRICE such as "2.50" gives 7.50 only after both are parsed.
   */
  String 	ZC_GU_NUMBER;
  String 	PRICE;
  String 	NUMBER_OF_SHOTS;
  String 	INV_NUM;
  String 	ALREADY_RAISED_QUANTITY;
/**
   * 主键id
   * @return
   */
  public String getID() {
    // Returns null until setID has been called. Because String is immutable, the caller cannot
    // alter the stored value through the returned reference.
    return ID;
  }

  /**
   * 主键id
   * @param iD
   */
  public void setID(String iD) {
    // Accepts null and empty strings and stores them as given, with no trimming. A later getID
    // returns exactly this reference.
    ID = iD;
  }
  /**
   * 产品名称
   * @return
   */
  public String getPRODUCT_NAME() {
    return PRODUCT_NAME;
  }

  /**
   * 产品名称
   * @param pRODUCT_NAME
   */
  public void setPRODUCT_NAME(String pRODUCT_NAME) {
    PRODUCT_NAME = pRODUCT_NAME;
  }
  /**
   * 产品类型
   * @return
   */
  public String getPRODUCT_TYPE() {
    return PRODUCT_TYPE;
  }

  /**
   * 产品类型
   * @param pRODUCT_TYPE
   */
  public void setPRODUCT_TYPE(String pRODUCT_TYPE) {
    PRODUCT_TYPE = pRODUCT_TYPE;
  }
  /**
   * 起息日
   * @return
   */
  public String getINV_START_DATE() {
    return INV_START_DATE;
  }

  /**
   * 起息日
   * @param iNV_START_DATE
   */
  public void setINV_START_DATE(String iNV_START_DATE) {
    INV_START_DATE = iNV_START_DATE;
  }

  public String getINV_END_DATE() {
    return INV_END_DATE;
  }

  public void setINV_END_DATE(String iNV_END_DATE) {
    INV_END_DATE = iNV_END_DATE;
  }
  /**
   * 锁定期
   * @return
   */
  public String getLOCK_PERIOD() {
    return LOCK_PERIOD;
  }

  /**
   * 锁定期
   * @param lOCK_PERIOD
   */
  public void setLOCK_PERIOD(String lOCK_PERIOD) {
    LOCK_PERIOD = lOCK_PERIOD;
  }
  /**
   * 终止日
   * @return
   */
  public String getEND_DATE() {
    return END_DATE;
  }

  /**
   * 终止日
   * @param eND_DATE
   */
  public void setEND_DATE(String eND_DATE) {
    END_DATE = eND_DATE;
  }

  public String getNEXT_SETTLE_DATE() {
    return NEXT_SETTLE_DATE;
  }

  public void setNEXT_SETTLE_DATE(String nEXT_SETTLE_DATE) {
    NEXT_SETTLE_DATE = nEXT_SETTLE_DATE;
  }
  /**
   * 权益Id名称
   * @return
   */
  public String getBENEFIT_ID() {
    return BENEFIT_ID;
  }

  /**
   * 权益Id名称
   * @param bENEFIT_ID
   */
  public void setBENEFIT_ID(String bENEFIT_ID) {
    BENEFIT_ID = bENEFIT_ID;
  }

  public String getCREATE_BY() {
    return CREATE_BY;
  }

  public void setCREATE_BY(String cREATE_BY) {
    CREATE_BY = cREATE_BY;
  }

  public String getCREATE_TIME() {
    return CREATE_TIME;
  }

  public void setCREATE_TIME(String cREATE_TIME) {
    CREATE_TIME = cREATE_TIME;
  }

  public String getSTATUS() {
    return STATUS;
  }

  public void setSTATUS(String sTATUS) {
    STATUS = sTATUS;
  }
  /**
   * 保留字1
   * @return
   */
  public String getTEM1() {
    return TEM1;
  }

  /**
   * 保留字1
   * @param tEM1
   */
  public void setTEM1(String tEM1) {
    TEM1 = tEM1;
  }
  /**
   * 保留字2
   * @return
   */
  public String getTEM2() {
    return TEM2;
  }

  /**
   * 保留字2
   * @param tEM2
   */
  public void setTEM2(String tEM2) {
    TEM2 = tEM2;
  }
  /**
   * 保留字3
   * @return
   */
  public String getTEM3() {
    return TEM3;
  }

  /**
   * 保留字3
   * @param tEM3
   */
  public void setTEM3(String tEM3) {
    TEM3 = tEM3;
  }
  /**
   * 备注
   * @return
   */
  public String getREMARKS() {
    return REMARKS;
  }

  /**
   * 备注
   * @param rEMARKS
   */
  public void setREMARKS(String rEMARKS) {
    REMARKS = rEMARKS;
  }
  /**
   * 合同
   * @return
   */
  public String getAGREEMENT() {
    return AGREEMENT;
  }

  /**
   * 合同
   * @param aGREEMENT
   */
  public void setAGREEMENT(String aGREEMENT) {
    AGREEMENT = aGREEMENT;
  }

  public String getLOCK_PERIOD_KEY() {
    return LOCK_PERIOD_KEY;
  }

  public void setLOCK_PERIOD_KEY(String lOCK_PERIOD_KEY) {
    LOCK_PERIOD_KEY = lOCK_PERIOD_KEY;
  }
  /**
   * 计划投资金额
   * @return
   */
  public String getPLAN_AMOUNT() {
    return PLAN_AMOUNT;
  }

  /**
   * 计划投资金额
   * @param pLAN_AMOUNT
   */
  public void setPLAN_AMOUNT(String pLAN_AMOUNT) {
    PLAN_AMOUNT = pLAN_AMOUNT;
  }
  /**
   * 预期年化率
   * @return
   */
  public String getRATE() {
    return RATE;
  }

  /**
   * 预期年化率
   * @param rATE
   */
  public void setRATE(String rATE) {
    RATE = rATE;
  }

  public String getMINI_AMOUNT() {
    return MINI_AMOUNT;
  }

  public void setMINI_AMOUNT(String mINI_AMOUNT) {
    MINI_AMOUNT = mINI_AMOUNT;
  }

  public String getMAX_AMOUNT() {
    return MAX_AMOUNT;
  }

  public void setMAX_AMOUNT(String mAX_AMOUNT) {
    MAX_AMOUNT = mAX_AMOUNT;
  }
  /**
   * 已投金额
   * @return
   */
  public String getHAVE_CAST_AMOUNT() {
    return HAVE_CAST_AMOUNT;
  }

  /**
   * 已投金额
   * @param hAVE_CAST_AMOUNT
   */
  public void setHAVE_CAST_AMOUNT(String hAVE_CAST_AMOUNT) {
    HAVE_CAST_AMOUNT = hAVE_CAST_AMOUNT;
  }

  public String getPREDICT_RATE() {
    return PREDICT_RATE;
  }

  public void setPREDICT_RATE(String pREDICT_RATE) {
    PREDICT_RATE = pREDICT_RATE;
  }

  public String getMINI_AMOUNT_KEY() {
    return MINI_AMOUNT_KEY;
  }

  public void setMINI_AMOUNT_KEY(String mINI_AMOUNT_KEY) {
    MINI_AMOUNT_KEY = mINI_AMOUNT_KEY;
  }

  public String getPREDICT_RATE_KEY() {
    return PREDICT_RATE_KEY;
  }

  public void setPREDICT_RATE_KEY(String pREDICT_RATE_KEY) {
    PREDICT_RATE_KEY = pREDICT_RATE_KEY;
  }

  public String getZC_TYPE_KEY() {
    return ZC_TYPE_KEY;
  }

  public void setZC_TYPE_KEY(String zC_TYPE_KEY) {
    ZC_TYPE_KEY = zC_TYPE_KEY;
  }

  public String getZC_TYPE() {
    return ZC_TYPE;
  }

  public void setZC_TYPE(String zC_TYPE) {
    ZC_TYPE = zC_TYPE;
  }

  public String getPROFIT_KEY() {
    return PROFIT_KEY;
  }

  public void setPROFIT_KEY(String pROFIT_KEY) {
    PROFIT_KEY = pROFIT_KEY;
  }
  /**
   * 累计收益
   * @return
   */
  public String getPROFIT() {
    return PROFIT;
  }

  /**
   * 累计收益
   * @param pROFIT
   */
  public void setPROFIT(String pROFIT) {
    PROFIT = pROFIT;
  }

  public String getREPAYMENT_METHOD_KEY() {
    return REPAYMENT_METHOD_KEY;
  }

  public void setREPAYMENT_METHOD_KEY(String rEPAYMENT_METHOD_KEY) {
    REPAYMENT_METHOD_KEY = rEPAYMENT_METHOD_KEY;
  }

  public String getREPAYMENT_METHOD() {
    return REPAYMENT_METHOD;
  }

  public void setREPAYMENT_METHOD(String rEPAYMENT_METHOD) {
    REPAYMENT_METHOD = rEPAYMENT_METHOD;
  }

  public String getINTEREST_WAY_KEY() {
    return INTEREST_WAY_KEY;
  }

  public void setINTEREST_WAY_KEY(String iNTEREST_WAY_KEY) {
    INTEREST_WAY_KEY = iNTEREST_WAY_KEY;
  }

  public String getINTEREST_WAY() {
    return INTEREST_WAY;
  }

  public void setINTEREST_WAY(String iNTEREST_WAY) {
    INTEREST_WAY = iNTEREST_WAY;
  }
  /**
   * 项目编号
   * @return
   */
  public String getPROJECT_NO() {
    return PROJECT_NO;
  }

  /**
   * 项目编号
   * @param pROJECT_NO
   */
  public void setPROJECT_NO(String pROJECT_NO) {
    PROJECT_NO = pROJECT_NO;
  }
  /**
   * 风险控制
   * @return
   */
  public String getINTRODUCTION() {
    return INTRODUCTION;
  }

  /**
   * 风险控制
   * @param iNTRODUCTION
   */
  public void setINTRODUCTION(String iNTRODUCTION) {
    INTRODUCTION = iNTRODUCTION;
  }
  /**
   *  项目概述
   * @return
   */
  public String getOVERVIEW() {
    return OVERVIEW;
  }

  /**
   *  项目概述
   * @param oVERVIEW
   */
  public void setOVERVIEW(String oVERVIEW) {
    OVERVIEW = oVERVIEW;
  }
  /**
   *  免责声明
   * @return
   */
  public String getSTATEMENT() {
    return STATEMENT;
  }

  /**
   *  免责声明
   * @param sTATEMENT
   */
  public void setSTATEMENT(String sTATEMENT) {
    STATEMENT = sTATEMENT;
  }
  /**
   *  理财人数限制
   * @return
   */
  public String getMAX_PEOPLE() {
    return MAX_PEOPLE;
  }

  /**
   *  理财人数限制
   * @param mAX_PEOPLE
   */
  public void setMAX_PEOPLE(String mAX_PEOPLE) {
    MAX_PEOPLE = mAX_PEOPLE;
  }
  /**
   * 兑付率
   * @return
   */
  public String getPAY_RATE() {
    return PAY_RATE;
  }

  /**
   * 兑付率
   * @param pAY_RATE
   */
  public void setPAY_RATE(String pAY_RATE) {
    PAY_RATE = pAY_RATE;
  }

  public String getBY_ID() {
    return BY_ID;
  }

  public void setBY_ID(String bY_ID) {
    BY_ID = bY_ID;
  }

  public String getUSER_ID() {
    return USER_ID;
  }

  public void setUSER_ID(String uSER_ID) {
    USER_ID = uSER_ID;
  }

  public String getPRODUCT_ID() {
    return PRODUCT_ID;
  }

  public void setPRODUCT_ID(String pRODUCT_ID) {
    PRODUCT_ID = pRODUCT_ID;
  }
  /**
   * 投资金额
   * @return
   */
  public String getINV_AMOUNT() {
    // INV_AMOUNT holds whatever text was last set, or null if it was never set. Callers that treat
    // it as a number must handle both the null and the unparsable case.
    return INV_AMOUNT;
  }

  /**
   * 投资金额
   * @param iNV_AMOUNT
   */
  public void setINV_AMOUNT(String iNV_AMOUNT) {
    INV_AMOUNT = iNV_AMOUNT;
  }
  /**
   * 创建日期
   * @return
   */
  public String getCREDITOR_START_DATE() {
    return CREDITOR_START_DATE;
  }

  /**
   * 创建日期
   * @param cREDITOR_START_DATE
   */
  public void setCREDITOR_START_DATE(String cREDITOR_START_DATE) {
    CREDITOR_START_DATE = cREDITOR_START_DATE;
  }

  public String getCREDITOR_END_DATE() {
    return CREDITOR_END_DATE;
  }

  public void setCREDITOR_END_DATE(String cREDITOR_END_DATE) {
    CREDITOR_END_DATE = cREDITOR_END_DATE;
  }
  /**
   * 更新日期
   * @return
   */
  public String getCREDITOR_CHANGE_DATE() {
    return CREDITOR_CHANGE_DATE;
  }

  /**
   * 更新日期
   * @param cREDITOR_CHANGE_DATE
   */
  public void setCREDITOR_CHANGE_DATE(String cREDITOR_CHANGE_DATE) {
    CREDITOR_CHANGE_DATE = cREDITOR_CHANGE_DATE;
  }
  /**
   * 用户状态
   * @return
   */
  public String getUSER_STATUS() {
    return USER_STATUS;
  }

  /**
   * 用户状态
   * @param uSER_STATUS
   */
  public void setUSER_STATUS(String uSER_STATUS) {
    USER_STATUS = uSER_STATUS;
  }

  public String getORDER_NO() {
    return ORDER_NO;
  }

  public void setORDER_NO(String oRDER_NO) {
    ORDER_NO = oRDER_NO;
  }

  public String getINCOME_INTEREST() {
    return INCOME_INTEREST;
  }

  public void setINCOME_INTEREST(String iNCOME_INTEREST) {
    INCOME_INTEREST = iNCOME_INTEREST;
  }

  public String getZC_GU_NUMBER() {
    return ZC_GU_NUMBER;
  }

  public void setZC_GU_NUMBER(String zC_GU_NUMBER) {
    ZC_GU_NUMBER = zC_GU_NUMBER;
  }

  public String getPRICE() {
    return PRICE;
  }

  public void setPRICE(String pRICE) {
    PRICE = pRICE;
  }

  public String getNUMBER_OF_SHOTS() {
    return NUMBER_OF_SHOTS;
  }

  public void setNUMBER_OF_SHOTS(String nUMBER_OF_SHOTS) {
    NUMBER_OF_SHOTS = nUMBER_OF_SHOTS;
  }

  public String getINV_NUM() {
    return INV_NUM;
  }

  public void setINV_NUM(String iNV_NUM) {
    INV_NUM = iNV_NUM;
  }

  public String getALREADY_RAISED_QUANTITY() {
    return ALREADY_RAISED_QUANTITY;
  }

  public void setALREADY_RAISED_QUANTITY(String aLREADY_RAISED_QUANTITY) {
    // Like every setter here, this replaces the previous value outright. A second call with a
    // different string discards the first.
    ALREADY_RAISED_QUANTITY = aLREADY_RAISED_QUANTITY;
  }
}
