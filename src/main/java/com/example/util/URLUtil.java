/*
 * Holds, as public static final literals, the server paths, full web addresses, share texts, login
 * status codes and two price colors that other classes read by name. Nothing is computed and no
 * member changes, so the class has no state and needs no instance or call order. Most values are
 * relative paths with no leading slash, in the form folder/file.html, which fit directly after the
 * base address in ipconfig because that one ends in a slash. A few values are complete addresses
 * and must be used as they stand. Some paths already carry a query string, so further parameters
 * have to join with an ampersand.
 */
package com.example.util;

/**
 * No constructor is declared, so Java supplies a public no-argument one. An instance would still
 * hold nothing, because every member is static; read the fields as URLUtil.name.
 */
public class URLUtil {
    /**
     * Every field here is a static final primitive or String set from a literal, so each is a
     * compile-time constant that the compiler copies into the classes that use it. After editing
     * any value, rebuild those classes too, or they keep the old one. The color is kept as a plain
     * signed int beside its partner MyRed, and nothing in this class converts or checks it.
     */
    public static final int MyGreen = -11694294;//股价绿
    public static final int MyRed = -6348740;//股价红
    /**
     * A complete address, unlike the relative paths, so it must not be prefixed with ipconfig. The
     * host is typed out again here rather than built from ipconfig, so changing ipconfig leaves
     * this, defaultShareLogo, PCHomePage, iconUrl, showYanBaoMobile and downLoad pointing where
     * they were.
     */
    public static final String defaultLogo = "https://www.app-host.example/other/imgs/uc/logo2.jpg";
    /**
     * Text meant for display rather than a path. Because it is a constant literal, new wording
     * only reaches callers once they are recompiled. Its title partner is defaultShareTitle, and
     * its image partners are defaultShareLogo and defaultLogo.
     */
    public static final String defaultShareContent = "星辰新三板APP,新版本上线啦!快来下载注册啦!了解新三板最新动态行情!";
    public static final String defaultShareLogo = "https://www.app-host.example/other/imgs/uc/logo3.png";
    public static final String defaultShareTitle = "星辰--新三板的价值发现者！";
    /**
     * The trailing slash is what lets a relative value be appended with no separator. For example,
     * ipconfig + checkBarExist gives the host, then a single slash, then bar/checkBarExist.html.
     * Dropping the slash here, or adding a leading one to a path, would merge or double the
     * separator.
     */
    public static final String ipconfig = "https://www.app-host.example/";//服务器
    public static final String PCHomePage = "https://www.app-host.example/sy/homePage.html";
    public static final String iconUrl = "https://www.app-host.example/static/0627.png";
    /**
     * Already a full address with its query string in place. Any extra parameter must therefore be
     * appended as &name=value, not ?name=value.
     */
    public static final String showYanBaoMobile = "https://www.app-host.example/yanBaoMobile/showYanBaoMobile.html?mobileType=ad";
    /**
     * The same two letters are also written literally into the query strings of several paths, for
     * example activeForecast, industry, gjbIndustryAll, mobileMarket and getToken. Those strings
     * do not read this field, so changing it alone leaves them sending the old value.
     */
    public static final String mobileType = "ad";//客户端
    /**
     * A relative path in the usual folder/file.html form. It gives a complete address only once it
     * is joined after ipconfig.
     */
    public static final String checkBarExist = "bar/checkBarExist.html";
    /**
     * Status codes are kept as strings, not numbers. A check against them must use equals, because
     * == compares references, and a numeric code must be turned into text first. The two codes
     * differ, so one equals test tells them apart.
     */
    public static final String loginState = "100000";//登录成功
    public static final String noLoginState = "200027";//未登录
    /**
     * check_mobile and checkMoblie hold the same path under two names. An edit to one does not
     * carry over to the other, so callers using different names could end up asking for different
     * files.
     */
    public static final String check_mobile = "check/moblie.html";
    public static final String checkMoblie = "check/moblie.html";
    /**
     * Like check_mobile and checkMoblie above, check_yzmobile and yzmobile are two names for one
     * identical path. Edit both together to keep them pointing at the same file.
     */
    public static final String check_yzmobile = "check/yzmobile.html";
    public static final String yzmobile = "check/yzmobile.html";
    /**
     * Sits in the same check folder as the two mobile check paths above but names its own file. A
     * response shape learned from one of those paths does not carry over to this one.
     */
    public static final String qsYzMobile = "check/qsYzMobile.html";//取设验证旧手机号
    /**
     * genPassword and setPasswordData both sit in the mobile folder. The order in which a caller
     * requests them is not fixed by anything in this class.
     */
    public static final String genPassword = "mobile/genPassword.html";//获取重置密码信息
    public static final String setPasswordData = "mobile/setPasswordData.html";//重置设置密码
    /**
     * 下载地址
     */
    public static final String downLoad = "https://www.app-host.example/iphone/index.html";

    /**
     * Ends with ?mobileType=ad, so a caller adding its own parameters must start them with & to
     * keep one valid query string.
     */
    public static final String activeForecast = "active/forecast.html?mobileType=ad";
    /**
     * 单据批量上传
     */
    public static final String attachPhotoIndex = "attachPhoto/index.html";
    /**
     * Shares the attachPhoto folder with attachPhotoIndex. The two differ only in the file named
     * after the folder.
     */
    public static final String showDetail = "attachPhoto/showDetail.html";

    /**
     * Lives in the dongcaiAPI folder, which also holds the larger group of paths starting with
     * yiDongXinXi further down.
     */
    public static final String dongcaiAPIshowPDF = "dongcaiAPI/showPDF.html";
    public static final String proQuestIndex = "mobile/proQuestIndex.html";

    /**
     * show and show_new are separate files in the plate folder. Choosing one over the other
     * changes which server page is requested, even though both fields carry the same note.
     */
    public static final String show = "plate/show.html";//基础数据
    public static final String show_new = "plate/show_new.html";//基础数据
    public static final String investorParameter = "plate/investorParameter.html";//多空参数
    public static final String data = "plate/data.html";//交易数据
    public static final String investorData = "plate/investorData.html";//各个板块的最新交易日的股票指标数据
    /**
     * Unlike its plate neighbours, this path sits in the dcMergerRestructured folder. Its place in
     * the list says nothing about which folder it uses.
     */
    public static final String data_by_date = "dcMergerRestructured/data_by_date.html";//交易详情数据
    /**
     * 新三板研究报告
     */
    public static final String researchReport = "mobile/researchReport.html";

    /**
     * Carries a fixed mobileType query, so further parameters go after an ampersand. The word
     * industry also appears as a folder in getCodeListByindustry, which is a different path.
     */
    public static final String industry = "strategyStock/industry.html?mobileType=ad";//行业选股
    public static final String zixuan = "dynamicStrategy/zixuan.html";//自选池



    /**
     * Another path with its query string built in, so any added parameter must start with &.
     */
    public static final String gjbIndustryAll = "infoshow/gjbIndustryAll.html?mobileType=ad";//行业
    /**
     * The file requested is newbomLogin.html, while the field name leaves out the prefix. When
     * tracing a request, search by the value rather than the field name.
     */
    public static final String bomLogin = "userCenter/newbomLogin.html";
    /**
     * This and the next four fields share the dcMergerRestructured folder, except mobileAccount,
     * which points into smallTreasuries_new.
     */
    public static final String mobileIndex = "dcMergerRestructured/mobileIndex.html";
    public static final String mobileIndustry = "dcMergerRestructured/mobileIndustry.html";
    public static final String mobileAccount = "smallTreasuries_new/mobileAccount.html";
    public static final String mobileDetails = "dcMergerRestructured/mobileDetails.html";
    public static final String mobileDataStatistics = "dcMergerRestructured/mobileDataStatistics.html";

    public static final String regionCity = "dynamicStrategy/regionCity.html";

    /**
     * Built-in query string again. Its existing note matches gjbIndustryAll, yet the two point to
     * different folders and files.
     */
    public static final String hangYeDiQu = "yjzxShaiXuan/hangYeDiQu.html?mobileType=ad";//行业
    public static final String codeShaiXuan = "yjzxShaiXuan/codeShaiXuan.html";
    public static final String financialEarly_warning = "broadCast/financialEarly_warning.html";//财务预警
    public static final String onekeYoptionalResearchReport = "broadCast/onekeYoptionalResearchReport.html";
    public static final String optionalResearchReport = "broadCast/optionalResearchReport.html";
    //行情搜索
    public static final String find = "roadshow/find.html";
    /**
     * display, roadshowComment, roadshowMusic and roadshowPostById all sit in the roadshow folder,
     * as does find above. Only some of them carry the folder in the field name.
     */
    public static final String display = "roadshow/display.html";
    public static final String roadshowComment = "roadshow/comment.html";
    public static final String roadshowMusic = "roadshow/music.html";
    public static final String roadshowPostById = "roadshow/postById.html";
    /**
     * The infoshow path here keeps a fixed mobileType query, unlike most infoshow entries below,
     * so parameters appended to it need &.
     */
    public static final String reminding_disclosure = "infoshow/reminding_disclosure.html?mobileType=ad";
    //活动
    public static final String huodongInfo = "yuYueShow/huodongInfo.html";//活动详情
    /**
     * The yuYueShow group starts with huodongInfo just above. Each field maps to its own file, and
     * nothing here ties them into a required sequence.
     */
    public static final String insertYuYueInfo = "yuYueShow/insertYuYueInfo.html";//参加活动
    public static final String getBaoMingInfoList = "yuYueShow/getBaoMingInfoList.html";//活动报名信息列表
    public static final String baoMin = "yuYueShow/baoMin.html";//活动报名认证界面
    public static final String baoMinRuKou = "yuYueShow/baoMinRuKou.html";//认证入口判断
    public static final String myHuoDong = "yuYueShow/myHuoDong.html";//我参加的活动
    /**
     * Shares its note with huodongInfo but points to a different file in the same folder, so the
     * two cannot be swapped for each other.
     */
    public static final String xiangQingInfo = "yuYueShow/xiangQingInfo.html";//活动详情


    public static final String yiDongXinXi = "dongcaiAPI/yiDongXinXi.html";//动态信息

    /**
     * jiaoYiHuoYue through dingZenDuiXiang all resolve inside the dongcaiAPI folder. Moving that
     * folder on the server would need each of these literals edited one by one.
     */
    public static final String jiaoYiHuoYue = "dongcaiAPI/jiaoYiHuoYue.html";//交易活跃对象
    public static final String dZCeLueIndex = "dongcaiAPI/dZCeLueIndex.html";
    public static final String dZCiShu = "dongcaiAPI/dZCiShu.html";
    public static final String guaPai = "dongcaiAPI/guaPai.html";//挂牌数据
    public static final String quJianHangQing = "dongcaiAPI/quJianHangQing.html";//区间行情
    public static final String niGuaPaiList = "dongcaiAPI/niGuaPaiList.html";//拟挂牌企业获取分页数据
    public static final String niGuaPaiJinDu = "dongcaiAPI/niGuaPaiJinDu.html";//拟挂牌企业某公司进度
    public static final String niGuaPaiGongGao = "dongcaiAPI/niGuaPaiGongGao.html";//拟挂牌企业获取某公司公告数据
    public static final String hangYeQuJianHuoYue = "dongcaiAPI/hangYeQuJianHuoYue.html";//行业区间活跃
    public static final String zouShiOrXieYi = "dongcaiAPI/zouShiOrXieYi.html";//走势|协议
    public static final String dZMuZiZhanBi = "dongcaiAPI/dZMuZiZhanBi.html";
    public static final String dZCeLueList = "dongcaiAPI/dZCeLueList.html";
    public static final String dangRiHangQing = "dongcaiAPI/dangRiHangQing.html";//当日行情
    public static final String financeShiChangGK = "dongcaiAPI/financeShiChangGK.html";//市场概况
    public static final String financeIndex = "dongcaiAPI/financeIndex.html";//新版本首页
    public static final String financeHangYeDiYu = "dongcaiAPI/financeHangYeDiYu.html";//行业地域
    public static final String dingZenDuiXiang = "dongcaiAPI/dingZenDuiXiang.html";//定增对象
    /**
     * The investigate paths are split over two folders. yjfxInvestigate, queryInvestigate,
     * EnterprIsesponsor and initiatorAddHotIssue use newInvestigate, while fxInvestigate and the
     * others use investigate.
     */
    public static final String yjfxInvestigate = "newInvestigate/yjfxInvestigate.html";
    public static final String fxInvestigate = "investigate/fxInvestigate.html";
    public static final String attendInvestigate = "investigate/attendInvestigate.html";
    public static final String joinInvestigate = "investigate/joinInvestigate.html";
    /**
     * clickEnterprIsesponsor lives in investigate while EnterprIsesponsor lives in newInvestigate.
     * Despite the shared wording they are separate endpoints.
     */
    public static final String clickEnterprIsesponsor = "investigate/clickEnterprIsesponsor.html";
    public static final String clickMyInvestigate = "investigate/clickMyInvestigate.html";
    public static final String queryMyInvestigate = "investigate/queryMyInvestigate.html";
    public static final String queryMyJoinInvestigate = "investigate/queryMyJoinInvestigate.html";
    /**
     * newInvestigateShowInvestigateDetails, further down, names the same file but in
     * newInvestigate. Only the folder tells the two apart.
     */
    public static final String showInvestigateDetails = "investigate/showInvestigateDetails.html";
    public static final String queryInvestigate = "newInvestigate/queryInvestigate.html";
    public static final String EnterprIsesponsor = "newInvestigate/EnterprIsesponsor.html";
    public static final String initiatorAddHotIssue = "newInvestigate/initiatorAddHotIssue.html";
    /**
     * Several fields point at a file called index.html: attachPhotoIndex, questionnaireIndex,
     * qiZhaiIndex, guJinBaoBarIndex and this one. The folder in each value is what keeps them
     * distinct.
     */
    public static final String investigatorInvitationIndex = "investigatorInvitation/index.html";//展示考察会机构
    public static final String firmDescription = "investigatorInvitation/firmDescription.html";//参会机构介绍页面
    public static final String firmDescriptionList = "investigatorInvitation/firmDescriptionList.html";
    public static final String partakeInvestigator = "investigatorInvitation/partakeInvestigator.html";
    public static final String summaryList = "investigatorInvitation/summaryList.html";//参加考察会总结分享页面
    /**
     * 微问界
     */
    public static final String questionnaireIndex = "questionnaire/index.html";


    /**
     * Goes by the value: detail points to broadCastDetail.html, while detail_market points to
     * detail.html in the same broadCast folder.
     */
    public static final String detail = "broadCast/broadCastDetail.html";
    public static final String detail_market = "broadCast/detail.html";
    public static final String dmIntercept = "secretaries/dmIntercept.html";
    public static final String infoshowShow = "infoshow/show.html";
    /**
     * A single bare segment with no folder and no extension. Joined after ipconfig it gives a path
     * one level deep.
     */
    public static final String kbspirit = "kbspirit";
    public static final String selectSecurities = "securities/selectSecurities.html";//查询公告一查
    public static final String my_announcement = "infoshow/my_announcement.html";//我的关注
    public static final String getCodeListByindustry = "industry/getCodeListByindustry.html";//通过行业获取股票信息
    public static final String my_file = "infoshow/my_file.html";//股东文件
    /**
     * The _new variants stand beside my_announcement and my_file as separate files. Switching a
     * caller between them changes the server page, not just a label.
     */
    public static final String my_announcement_new = "infoshow/my_announcement_new.html";
    public static final String my_file_new = "infoshow/my_file_new.html";//股东文件
    public static final String announcement_details = "infoshow/announcement_details.html";//公告详情页
    public static final String anli = "infoshow/anli.html";
    public static final String anlis = "infoshow/anlis.html";
    public static final String getBrokerByCode = "infoshow/getBrokerByCode.html";
    public static final String inserMerger_buyer_info = "infoshow/inserMerger_buyer_info.html";
    /**
     * insertCode, queryCode, queryYiJianZiXuan, cxyiJianZiXuan and updateZiXuanName share
     * yiJianZiXuan with the two delete paths listed later among the jiGou entries.
     */
    public static final String insertCode = "yiJianZiXuan/insertCode.html";//添加自选股票
    public static final String queryCode = "yiJianZiXuan/queryCode.html";//查询是否是自选股票
    public static final String queryYiJianZiXuan = "yiJianZiXuan/queryYiJianZiXuan.html";//查询自选股票代码
    public static final String cxyiJianZiXuan = "yiJianZiXuan/cxyiJianZiXuan.html";
    public static final String updateZiXuanName = "yiJianZiXuan/updateZiXuanName.html";//修改一键自选名称
    /**
     * The jiGou folder holds most of the query and search-result paths from here down to
     * queryRecommendList, plus queryQuanShangMobile further below.
     */
    public static final String queryInvestmentList = "jiGou/queryInvestmentList.html";//查询所有投资顾问
    public static final String queryFundList = "jiGou/queryFundList.html";//查询所有基金
    public static final String queryLawyerList = "jiGou/queryLawyerList.html";//查询所有律师
    public static final String queryAccountingList = "jiGou/queryAccountingList.html";//查询所有会计师事务所
    public static final String queryMarketList = "jiGou/queryMarketList.html";//做市商列表
    public static final String queryQuanShang = "jiGou/queryQuanShang.html";//个人券商
    public static final String queryDingZeng = "jiGou/queryDingZeng.html";
    public static final String queryFengXianTS = "jiGou/queryFengXianTS.html";
    public static final String queryKuaiJiShiSWS = "jiGou/queryKuaiJiShiSWS.html";
    public static final String queryLvSuo = "jiGou/queryLvSuo.html";
    public static final String lawyerSearchResult = "jiGou/lawyerSearchResult.html";//律师查询详情
    public static final String accountingSearchResult = "jiGou/accountingSearchResult.html";//会计事务所查询详情
    public static final String queryRecommendList = "jiGou/queryRecommendList.html";//查询所有一键推荐投资顾问
    /**
     * Listed among jiGou paths but resolves in the yiJianZiXuan folder, like deleteYiJiZiXuan
     * after it.
     */
    public static final String deleteYiJiZiXuanCode = "yiJianZiXuan/deleteYiJiZiXuanCode.html";//删除一键自选列表
    public static final String deleteYiJiZiXuan = "yiJianZiXuan/deleteYiJiZiXuan.html";
    public static final String quanShangSearchResult = "jiGou/quanShangSearchResult.html";//券商查询详情
    /**
     * The two zhiNengXinPi paths that follow share one note but request different files, one
     * ending in Data. They are not interchangeable.
     */
    public static final String mobileQuanShangHomePage = "zhiNengXinPi/mobileQuanShangHomePage.html";//个人券商
    public static final String mobileQuanShangHomePageData = "zhiNengXinPi/mobileQuanShangHomePageData.html";//个人券商

    public static final String mobileQuanShangGeRenXinXi = "zhiNengXinPi/mobileQuanShangGeRenXinXi.html";//个人券商个人信息
    public static final String queryRealNameAuthentication = "secretaries/queryRealNameAuthentication.html";//查询是否是实名认证
    public static final String realNameAuthentication = "secretaries/realNameAuthentication.html";
    public static final String shortMessageAuthentication = "secretaries/shortMessageAuthentication.html";
    /**
     * secretariesApply below carries the same note but points into infoshow instead of
     * zhiNengXinPi. Check the folder before reusing either.
     */
    public static final String zhiNengXinPi_secretariesApply = "zhiNengXinPi/secretariesApply.html";//董秘认证
    public static final String selectNotice = "infoshow/selectNotice.html";//查询知晓通知
    public static final String secretariesApply = "infoshow/secretariesApply.html";//董秘认证
    public static final String listedCompanyApply = "infoshow/listedCompanyApply.html";
    public static final String personalinfo = "security/personalinfo.html";
    public static final String uploadAction = "security/uploadAction.html";//上传身份证
    /**
     * Shares the note and folder with uploadAction but names a different file,
     * new_uploadAction.html.
     */
    public static final String new_uploadAction = "security/new_uploadAction.html";//上传身份证
    public static final String certification = "autonym/certification.html";
    public static final String mobileListedCompanyIntercept = "infoshow/mobileListedCompanyIntercept.html";
    public static final String queryQuanShangMobile = "jiGou/queryQuanShangMobile.html";
    public static final String mobileSecretariesHomePage2 = "infoshow/mobileSecretariesHomePage2.html";//个人主页
    /**
     * mobileSecretariesIntercept and mobileSecretariesInterceptSecretaries name the same file in
     * the infoshow and secretaries folders respectively.
     */
    public static final String mobileSecretariesIntercept = "infoshow/mobileSecretariesIntercept.html";
    public static final String mobileSecretariesInterceptSecretaries = "secretaries/mobileSecretariesIntercept.html";//董监高验证
    /**
     * mobileSecretariesHomePage2 and mobileSecretariesHomePage share a note and folder. The
     * trailing 2 is part of the file name.
     */
    public static final String mobileSecretariesHomePage = "infoshow/mobileSecretariesHomePage.html";//个人主页
    public static final String queryGongGao = "zhiNengXinPi/queryGongGao.html";//智能信评公告
    public static final String queryHuiYiJiYao = "zhiNengXinPi/queryHuiYiJiYao.html";//智能信评会议纪要
    public static final String queryGongZuoRiZhi = "zhiNengXinPi/queryGongZuoRiZhi.html";//智能信评工作日志
    public static final String FanKui = "zhiNengXinPi/FanKui.html";
    public static final String GongGaoYiChaYue = "zhiNengXinPi/GongGaoYiChaYue.html";
    public static final String updataUserYm = "newZhiNengXinPi/updataUserYm.html";//获取当前域名
    public static final String queryList = "newZhiNengXinPi/queryList.html";//查询回复
    public static final String queryqtwd = "zhiNengXinPi/queryqtwd.html";//查询其他问答
    public static final String qiZhaiIndex = "qiZhai/index.html";//期债入口
    public static final String qiZhaiXiangqing = "qiZhai/xiangqing.html";//期债详情
    public static final String updateGeRenXinXi = "newZhiNengXinPi/updateGeRenXinXi.html";//修改个人信息
    public static final String updateGongSiXinXi = "newZhiNengXinPi/updateGongSiXinXi.html";//修改公司信息
    /**
     * 智能信评
     **/
    public static final String zhiNengXinPi_realName = "zhiNengXinPi/realName.html?";//实名认证
    /**
     * Written as a normal relative path. Only zhiNengXinPi_realName, just above, ends in a bare
     * question mark, so text appended to that one starts its query directly.
     */
    public static final String selectXuQiu = "questionnaire/selectXuQiu.html";//查询是否发布过需求
    public static final String questionnaireAction = "questionnaire/questionnaireAction.html";//微问界
    public static final String addXuQiu = "questionnaire/addXuQiu.html";//发布需求
    public static final String queryAnswer = "questionnaire/queryAnswer.html";
    public static final String cxhyxf = "IntelligenceResearchReportData/cxhyxf.html";//查询行业信息
    /**
     * addComment and comment_info sit in the comment folder. The field named comment further down
     * points somewhere else, into guJinBaoBar.
     */
    public static final String addComment = "comment/addComment.html";
    public static final String comment_info = "comment/comment_info.html";
    /**
     * The sign-in and sign-up paths from here to qqRegister all sit in the userCenter folder,
     * apart from appIsLogin, which sits in userinfo, and getpas, which sits in check.
     */
    public static final String appIsLogin = "userinfo/appIsLogin.html";//判断是否登录
    public static final String getpas = "check/getpas.html";//加密
    public static final String weixinLogin = "userCenter/weixinLogin.html";//微信登录
    public static final String sinaLogin = "userCenter/sinaLogin.html";//新浪登录
    public static final String qqLogin = "userCenter/qqLogin.html";//QQ登录
    public static final String weixinRegister = "userCenter/weixinRegister.html";//微信注册
    public static final String sinaRegister = "userCenter/sinaRegister.html";//新浪注册
    public static final String qqRegister = "userCenter/qqRegister.html";//QQ注册
    public static final String addSecretariesApply = "secretaries/addSecretariesApply.html";//申请董秘
    public static final String queryIdentityInfo = "secretaries/queryIdentityInfo.html";//判断是否可以申请董秘
    public static final String getUnreadMsg = "secretaries/getUnreadMsg.html";//智能信评小红点
    /**
     * Same file as showInvestigateDetails but in newInvestigate. Choosing the wrong field silently
     * hits the other folder.
     */
    public static final String newInvestigateShowInvestigateDetails = "newInvestigate/showInvestigateDetails.html";
    public static final String dongMipxKs = "ChairmanSecretaryTrainingqt/dongMipxKs.html";
    /**
     * dongMipxKssj and showdmwztitle both carry a fixed mobileType query, while their neighbours
     * in the same folders do not.
     */
    public static final String dongMipxKssj = "ChairmanSecretaryTrainingqt/dongMipxKssj.html?mobileType=ad";
    public static final String showbtContents = "chairmanSecretaryqt/showbtContents.html";
    public static final String showcontents = "chairmanSecretaryqt/showcontents.html";
    public static final String showdmwztitle = "chairmanSecretaryqt/showdmwztitle.html?mobileType=ad";
    public static final String showDongMipx = "ChairmanSecretaryTrainingqt/showDongMipx.html";
    public static final String queryAll = "zqzsk/queryAll.html";
    /**
     * Legalparticulars and zqzskLegalparticulars name one file in two folders, infoshow and zqzsk.
     */
    public static final String Legalparticulars = "infoshow/Legalparticulars.html";
    public static final String zqzskLegalparticulars = "zqzsk/Legalparticulars.html";
    public static final String showGengDuos = "zqzsk/showGengDuos.html";
    public static final String mergerBuyerList = "infoshow/mergerBuyerList.html";//历史收购
    public static final String mergerBuyerDetailed = "infoshow/mergerBuyerDetailed.html";//历史收购详情
    public static final String reportTool = "enterpriseScore/reportTool.html";//智能信评
    public static final String deleteReport = "enterpriseScore/deleteReport.html";//删除智能信评
    public static final String getReportList = "enterpriseScore/getReportList.html";//智能信评详情
    public static final String judge2Valuation = "enterpriseScore/judge2Valuation.html";//智能信评调价值
    public static final String getAllReport = "enterpriseScore/getAllReport.html";
    public static final String updateReport = "enterpriseScore/updateReport.html";//编辑信评
    /**
     * 历史版本
     */
    public static final String moblieVersion = "versions/moblieVersion.html?mobileType=ad";
    /**
     * Another path with a fixed query suffix, so added parameters must start with &.
     */
    public static final String condition = "dynamicStrategy/condition.html?mobileType=ad";
    public static final String broadCastList = "broadCast/broadCastList.html";
    public static final String moXinInfo = "moXingKJ/moXinInfo.html";
    public static final String moXinJieGuo = "moXingKJ/moXinJieGuo.html";
    public static final String uploadImg = "broadCast/uploadImg.html";
    public static final String queryGjbYbao = "GjbYbao/queryGjbYbao.html";
    public static final String queryGjbYbaoCode = "GjbYbao/queryGjbYbaoCode.html";
    // 个人中心
    public static final String mianLogin = "userCenter/mianLogin.html";
    /**
     * The userCenter entries through broadCastCollection share one folder. The base address is
     * still required in front of each.
     */
    public static final String register = "userCenter/register.html";
    public static final String renmai = "userCenter/renmai.html";
    public static final String sinaBingding = "userCenter/sinaBingding.html";
    public static final String weixinBingding = "userCenter/weixinBingding.html";
    public static final String qqBingding = "userCenter/qqBingding.html";
    public static final String roadShowCollection = "userCenter/roadShowCollection.html";
    public static final String getMiBaos = "userCenter/getMiBaos.html";
    public static final String yzMiBao = "userCenter/yzMiBao.html";
    public static final String updatePas = "userCenter/updatePas.html";
    public static final String update_c_ncap = "userCenter/update_c_ncap.html";
    public static final String moblie = "userCenter/moblie.html";
    public static final String updateUser = "userCenter/updateUser.html";
    public static final String informationCollection = "userCenter/informationCollection.html";
    public static final String broadCastCollection = "userCenter/broadCastCollection.html";
    /**
     * Same file name as broadCastCollection but in the collection folder rather than userCenter.
     */
    public static final String collectionBroadCastCollection = "collection/broadCastCollection.html";
    public static final String stockDateails = "dzhStockDetails/stockDateails.html";
    public static final String showByTypes = "information/showByTypes.html";//资讯
    /**
     * Goes by the value: the file requested is getNewsListNew.html, not getNewsList.html.
     */
    public static final String getNewsList = "quickreport/getNewsListNew.html";
    public static final String getNewsContent = "quickreport/getNewsContent.html";
    public static final String getGongao = "quickreport/getGongao.html";
    public static final String getCwbb = "quickreport/getCwbb.html";
    public static final String getK = "quickreport/getK.html";
    public static final String loadComment = "information/loadComment.html";//加载评论
    public static final String sanbanReportInfo = "information/sanbanReportInfo.html";
    public static final String onekeYoptionalInformation = "information/onekeYoptionalInformation.html";
    public static final String informationComment = "information/comment.html";  // 获取评论列表
    public static final String getGongGao = "infoshow/getGongGao.html";
    /**
     * Same file name as zhiNengXinPi_realName but in infoshow and without a trailing question
     * mark, so parameters added here need their own ?.
     */
    public static final String realName = "infoshow/realName.html";
    public static final String appLoginOut = "app/appLoginOut.html";  // 退出登录
    public static final String authCode = "app/authCode.html";
    /**
     * Already carries mobileType in its query, so any further parameter joins with &.
     */
    public static final String getToken = "quickreport/getToken.html?mobileType=ad";  // 获取token
    public static final String getBytype = "information/getBytype.html";  // 根据用户喜好获取文章
    public static final String showOptional = "sy/showOptional.html";  // 查询用户自选股
    public static final String addOptional = "sy/addOptional.html";  // 添加用户自选
    public static final String updateOptional = "sy/updateOptional.html";  // 修改用户自选
    public static final String addOptionalCheck = "mobile/addOptionalCheck.html";  // 判断是否为自选股
    public static final String deleteOptional = "sy/deleteOptional.html";  // 删除用户自选
    public static final String mobileHomePageNew = "sy/mobileHomePageNew.html";  // 获取最新优质研报
    /**
     * Points to a .jsp file rather than .html. Code that assumes every path ends in .html does not
     * hold for this entry.
     */
    public static final String mobileHomeK = "other/mobileHomeK.jsp";

    //大盘
    public static final String quoteMin = "quote/min";
    /**
     * tick and quoteMin have no file extension, and neither do the sanban entries below them. They
     * are joined as they stand.
     */
    public static final String tick = "quote/tick";
    //券商
    public static final String brokerlist = "sanban/brokerlist";
    //行情
    public static final String quickreport = "sanban/quickreport";
    //报价
    public static final String issuestatinfo = "sanban/issuestatinfo";
    //详情
    public static final String brokerdetaileinfo = "sanban/brokerdetaileinfo";
    //今日承销券商
    public static final String todaybroker = "sanban/todaybroker";
    //报价
    public static final String issuedetaileinfo = "sanban/issuedetaileinfo";

    /**
     * mobileMarket and mobileSerch both carry the fixed query suffix and share the ranking folder.
     */
    public static final String mobileMarket = "ranking/ranking.html?mobileType=ad";
    public static final String mobileSerch = "ranking/mobileSerch.html?mobileType=ad";

    /**
     * infoshowFind names the same file as find but in infoshow rather than roadshow.
     */
    public static final String infoshowLevel = "infoshow/level.html";
    public static final String infoshowWhere = "infoshow/where.html";
    public static final String infoshowFind = "infoshow/find.html";
    /**
     * Another bare segment, like kbspirit, with no folder or extension.
     */
    public static final String stkdata = "stkdata";

    //发现访问
    public static final String getZuoShiShang = "getZhongJie/getZuoShiShang.html";
    /**
     * getCompanay, getZSCom and quanShang share the getZhongJie folder with getZuoShiShang above.
     */
    public static final String getCompanay = "getZhongJie/getCompanay.html";
    public static final String getZSCom = "getZhongJie/getZSCom.html";
    public static final String quanShang = "getZhongJie/quanShang.html";
    //关注公司股价
    public static final String stockLayer = "sy/stockLayer.html";
    //股票详情
    public static final String f10Of = "mobileStock/f10Of.html";
    /**
     * From here the values span many folders in no grouped order, so a path's folder is known only
     * from its literal.
     */
    public static final String mobileIntro = "mobileStock/mobileIntro.html";
    public static final String showPost = "post/showPost.html";
    public static final String post_list = "post/post_list.html";
    public static final String post_yd = "support/post_yd.html";
    public static final String getMaker = "maker/getMaker.html";
    public static final String sendPhoto = "app/sendPhoto.html";
    public static final String sendImg = "app/sendImg.html";
    public static final String addPost = "post/addPost.html";
    public static final String mentionHandller = "mention/mentionHandller.html";//提醒
    public static final String buyerEvaluation = "strategyStock/buyerEvaluation.html";
    public static final String strategyStockIndustry_screen = "strategyStock/industry_screen.html";
    public static final String strategyStockModel_screen = "strategyStock/model_screen.html";
    public static final String strategyStockArea_screen = "strategyStock/area_screen.html";
    public static final String strategyStockLack_stock = "strategyStock/lack_stock.html";
    public static final String stratrgy_new_show = "strategyStock/stratrgy_new_show.html";
    public static final String kaiyuan_securities = "strategyStock/kaiyuan_securities.html";
    public static final String dailyMarketMaking = "maker/dailyMarketMaking.html";
    public static final String strategyStock = "strategyStock/strategyStock.html";
    /**
     * The newZnxp group runs to newZnxp_yzmobile. That last one names yzmobile.html, a different
     * folder from the check folder used by yzmobile.
     */
    public static final String mobileSelectWjgd = "newZnxp/mobileSelectWjgd.html";//查询文件送达
    public static final String mobileWjspXiangQing = "newZnxp/mobileWjspXiangQing.html";//文件送达详情
    public static final String mobileSelectAdmin = "newZnxp/mobileSelectAdmin.html";//查询管理员信息
    public static final String newMobileSelectAdminFenPei = "newZnxp/newMobileSelectAdminFenPei.html";
    public static final String mobileAdminAddCode = "newZnxp/mobileAdminAddCode.html";//添加随机码
    public static final String mobileSelectGongGao = "newZnxp/mobileSelectGongGao.html";//查询公告
    public static final String mobileSelectGongGaoCanShu = "newZnxp/mobileSelectGongGaoCanShu.html";//选择公共查询参数
    /**
     * Shares its note with deleteAdminCode below, but that one points into newZhiNengXinPi, not
     * newZnxp.
     */
    public static final String mobileDeleteAdmin = "newZnxp/mobileDeleteAdmin.html";//删除超级管理员
    public static final String mobileRegister = "newZnxp/mobileRegister.html";//注册管理员
    public static final String newZnxp_yzmobile = "newZnxp/yzmobile.html";
    /**
     * addAdminCode, updateAdminCode, deleteAdminCode and queryAdminCode form one set in the same
     * folder, differing only by the verb in the file name.
     */
    public static final String addAdminCode = "newZhiNengXinPi/addAdminCode.html";//添加超级管理员
    public static final String updateAdminCode = "newZhiNengXinPi/updateAdminCode.html";//修改超级管理员
    public static final String deleteAdminCode = "newZhiNengXinPi/deleteAdminCode.html";//删除超级管理员
    public static final String queryAdminCode = "newZhiNengXinPi/queryAdminCode.html";//查询超级管理员
    public static final String chaungJianRiCheng = "zhiNengXinPi/chaungJianRiCheng.html";//创建日程
    public static final String selectRiCheng = "zhiNengXinPi/selectRiCheng.html";//查询日程
    public static final String updateAdminQingQiu = "newZhiNengXinPi/updateAdminQingQiu.html";
    public static final String updateAdminShengFen = "newZhiNengXinPi/updateAdminShengFen.html";//用户升级
    public static final String queryAdminCodeFenPei = "newZhiNengXinPi/queryAdminCodeFenPei.html";//查询用户是否存在
    public static final String duDaoYuanSy = "newZhiNengXinPi/duDaoYuanSy.html";//查询督导员
    public static final String queryBcwj = "newZhiNengXinPi/queryBcwj.html";//查询补充文件
    public static final String queryCanShu = "newZhiNengXinPi/queryCanShu.html";//查询参数
    public static final String quanShangSy = "newZhiNengXinPi/quanShangSy.html";//查询券商参数
    public static final String queryDuDaoYuan = "newZhiNengXinPi/queryDuDaoYuan.html";//查询指派督导员
    public static final String quertWeiFenPeiCode = "newZhiNengXinPi/quertWeiFenPeiCode.html";//查询未分配码参数
    public static final String daHuiGongGao = "newZhiNengXinPi/daHuiGongGao.html";
    public static final String tongGuoGongGao = "newZhiNengXinPi/tongGuoGongGao.html";
    public static final String tiJiaoZhiGuZhuangGongGao = "newZhiNengXinPi/tiJiaoZhiGuZhuangGongGao.html";
    public static final String tiXinGaiZhangGongGao = "newZhiNengXinPi/tiXinGaiZhangGongGao.html";
    public static final String initiatorDeleteHotIssue = "newZhiNengXinPi/initiatorDeleteHotIssue.html";
    public static final String yanZhengQsOrAdmin = "newZhiNengXinPi/yanZhengQsOrAdmin.html";//验证登录人角色
    public static final String getGgList = "secretaries/getGgList.html";//查询公告列表
    public static final String simpleGgListPage = "secretaries/simpleGgListPage.html";
    public static final String newGgOne = "secretaries/newGgOne.html";
    /**
     * The numeric suffixes are part of the file names and line up across intelligenceGg,
     * getIntelligenceMbDetails and updateIntelligenceGg.
     */
    public static final String intelligenceGg6 = "secretaries/intelligenceGg6.html";
    public static final String intelligenceGg13 = "secretaries/intelligenceGg13.html";
    public static final String intelligenceGgGz = "secretaries/intelligenceGgGz.html";
    public static final String intelligenceGgTj = "secretaries/intelligenceGgTj.html";
    public static final String getIntelligenceMbDetails6 = "secretaries/getIntelligenceMbDetails6.html";
    public static final String getIntelligenceMbDetails13 = "secretaries/getIntelligenceMbDetails13.html";
    public static final String updateIntelligenceGg6 = "secretaries/updateIntelligenceGg6.html";
    public static final String updateIntelligenceGg13 = "secretaries/updateIntelligenceGg13.html";
    public static final String deleteIntelligenceGg = "secretaries/deleteIntelligenceGg.html";
    public static final String insertAdmin = "secretaries/insertAdmin.html";
    public static final String deleteAdmin = "secretaries/deleteAdmin.html";
    public static final String relationAdmin = "secretaries/relationAdmin.html";
    public static final String deleteSecretariesInfo = "secretaries/deleteSecretariesInfo.html";
    public static final String updateSecretariesTx = "secretaries/updateSecretariesTx.html";
    public static final String secretariesHome = "secretaries/secretariesHome.html";
    public static final String secretariesJurisdictionIntercept = "secretaries/secretariesJurisdictionIntercept.html";
    public static final String setUp = "secretaries/setUp.html";
    public static final String getSig = "secretaries/getSig.html";
    public static final String queryDate = "IntelligenceResearchReportData/queryDate.html";
    public static final String getGgCategoryAll = "secretaries/getGgCategoryAll.html";//查询公告一级二级分类
    public static final String chuangJianMoBang = "IntelligenceResearchReportData/chuangJianMoBang.html";
    public static final String updateHangyeFollow = "IntelligenceResearchReportData/updateHangyeFollow.html";//关注行业
    public static final String queryYanBao = "IntelligenceResearchReportData/queryYanBao.html";//查询研报数据
    /**
     * Same file name as queryYanBao, but in the IntelligenceResearchReportDataTwo folder.
     */
    public static final String queryYanBaoDetail = "IntelligenceResearchReportDataTwo/queryYanBao.html";
    public static final String cxxxsyhy = "IntelligenceResearchReportData/cxxxsyhy.html";//查询信息属于行业
    public static final String tiaozhuanShiYong = "moXingKJ/tiaozhuanShiYong.html";//跳转使用模型
    /**
     * userAddFocus, userCancelFocus and stock sit in the concern folder. The field names do not
     * show it.
     */
    public static final String userAddFocus = "concern/add.html";
    public static final String userCancelFocus = "concern/cancel.html";
    public static final String stock = "concern/stock.html";//关注股票/股票是否关注
    public static final String userInvestmentList = "userInvestmentManage/userInvestmentList.html";//投顾排行榜
    public static final String details = "userInvestmentManage/details.html";
    public static final String userCard = "userinfo/userCard.html";
    public static final String getUserInfo = "userinfo/getUserInfo.html";//个人主页获取用户信息
    public static final String userOptional = "userinfo/userOptional.html";//获取个人自选等信息
    public static final String userFans = "userinfo/userFans.html";//获取个人粉丝
    public static final String userFocus = "userinfo/userFocus.html";//获取个人关注
    public static final String userForecast = "userinfo/userForecast.html";//获取个人预测
    public static final String investRead = "userinfo/investRead.html";//获取个人研报
    public static final String editUserInfoMobile = "userinfo/editUserInfoMobile.html";
    public static final String updateUserSecret = "userinfo/updateUserSecret.html";
    public static final String industry_mark = "userinfo/industry_mark.html";
    public static final String industry_update = "userinfo/industry_update.html";
    /**
     * A full address on a different host from ipconfig. Relative paths in this class are not under
     * it, and appending them here would hit the wrong server.
     */
    public static final String dzhPath = "http://gw.yundzh.com/";
    public static final String isSupport = "support/isSupport.html";//文章是否点赞
    public static final String getRoadshowByCode = "mobile/getRoadshowByCode.html";//获取一个公司路演
    public static final String mobileGgdDtails = "secretaries/mobileGgdDtails.html";//公告详情
    public static final String sendReplayComment = "gjq/sendReplayComment.html";//发表评论
    public static final String secretariesInfo = "secretaries/secretariesInfo.html";
    public static final String mobilePhotoShow = "mobilePhoto/mobilePhotoShow.html";//文件查询
    public static final String getYiJianZiXuanGongGao = "infoshow/getYiJianZiXuanGongGao.html";//查询公告
    public static final String getCommitBox = "infoBox/getCommitBox.html";//问题箱
    public static final String guJinBaoBarIndex= "guJinBaoBar/index.html";
    /**
     * The bare name comment resolves under guJinBaoBar. roadshowComment and informationComment
     * name comment.html in their own folders.
     */
    public static final String comment= "guJinBaoBar/comment.html";
    public static final String writePost = "guJinBaoBar/writePost.html";//发帖问股
    public static final String postById = "guJinBaoBar/postById.html";//查看帖子详情
    public static final String postCommentById = "guJinBaoBar/postCommentById.html";
    /**
     * The three AppCaiDang paths share a folder. Nothing in this class ties them to a call order.
     */
    public static final String newSelectSyCaiDang = "AppCaiDang/newSelectSyCaiDang.html";
    public static final String newUpdateCaiDang = "AppCaiDang/newUpdateCaiDang.html";
    public static final String newYygl = "AppCaiDang/newYygl.html";
    public static final String insertMaiFangBingGouShuJu = "BingGou/insertMaiFangBingGouShuJu.html";
    public static final String showMaiFangXinXi = "BingGou/showMaiFangXinXi.html";
    public static final String showMaiFangXinXiXiangQing = "BingGou/showMaiFangXinXiXiangQing.html";
    public static final String yanZhengDongMiOrShangShiGongSi = "BingGou/yanZhengDongMiOrShangShiGongSi.html";
    public static final String messagesList = "sysmessages/messagesList.html";
    public static final String myMessagesList = "sysmessages/myMessagesList.html";
    public static final String myMessagesInfo = "sysmessages/myMessagesInfo.html";
    public static final String showOffice_kjs = "office/showOffice_kjs.html";
    public static final String showOffice_ls = "office/showOffice_ls.html";
    public static final String SeekShareholderSeek = "SeekShareholder/Seek.html";
    public static final String getApplyList = "hotCompay/getApplyList.html";
    public static final String getThreeStage = "valuation/getThreeStage.html";
    public static final String rechargesHandller = "recharge/rechargesHandller.html";
    /**
     * The last entry follows the same relative folder/file.html form and needs the base address in
     * front of it.
     */
    public static final String verifyPayPass = "investment/verifyPayPass.html";


}
