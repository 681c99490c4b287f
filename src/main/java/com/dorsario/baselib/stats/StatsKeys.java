/*
 * Groups analytics event IDs with the labels reported under them. The IDs are underscore-separated
 * English strings such as "Click_Coupon", and the labels are mostly Chinese screen or button
 * names. In most groups the ID field comes first and its labels follow. Every field except
 * switchTimes is public and non-final, so a reassignment anywhere changes what later reports send.
 */
package com.dorsario.baselib.stats;

/**
 * 统计事件ID与标签
 */
public class StatsKeys {
    /**
     * ID for the pass statistics screen; the labels after it name its source screens, the full
     * ranking list, and the week, month and year ranges.
     */
    public static String viewLifeStatistics = "View_Life_Statistics";
    /**
     * The brackets are full-width characters and belong to the value. The bracketed part tells
     * which screen the same action came from, here "pass" versus "mine".
     */
    public static String passStatisticsPass = "通行统计（通行）";
    public static String passStatisticsMine = "通行统计（我的）";
    public static String completeList = "完整榜单";
    public static String thisWeek = "本周";
    public static String thisMonth = "本月";
    public static String thisYear = "本年";

    public static String lifeImpression = "生活印象";
    /**
     * ID for property fees; its labels follow the payment flow from the community entry through
     * the pending and continue tabs, records, details and pay buttons to the result.
     */
    public static String clickPropertyFee = "Click_Property_Fee";
    public static String propertyFeeCommunity = "物业缴费（社区）";
    public static String pendingPaymentTab = "待缴费（tab）";
    public static String continuePaymentTab = "继续缴费（tab）";
    public static String paymentRecord = "缴费记录";
    public static String billDetailPendingList = "账单详情（待缴费列表）";
    public static String orderDetailContinueList = "订单详情（继续缴费列表）";
    public static String continuePaymentRecord = "继续缴费（缴费记录）";
    public static String orderDetailPaymentRecord = "订单详情（缴费记录）";
    public static String goPayList = "去支付（列表）";
    public static String goPayDetail = "去支付（详情）";
    public static String payNow = "立即缴费";
    public static String cancelPayment = "取消支付";
    /**
     * Both result labels share the prefix "支付状态：" ("payment status:"), which ends in a full-width
     * colon, and differ only after it.
     */
    public static String paymentStatusSuccess = "支付状态：支付成功";
    public static String paymentStatusFailed = "支付状态：支付失败";

    public static String clickCoupon = "Click_Coupon";
    public static String couponListMine = "代金券列表（我的）";
    public static String viewExpiredCoupon = "查看已失效代金券";
    public static String ruleDescription = "规则说明";

    public static String buttonClaimNow = "按钮：立即领取";
    public static String declineMoney = "给钱也不要";
    public static String viewNow = "立即查看";
    public static String useNow = "立即使用";
    public static String knowIt = "知道了";

    public static String clickConsumptionRecords = "Click_Consumption_Records";
    public static String consumptionRecord = "消费记录";

    public static String clickVisitorInvitation = "Click_Visitor_invitation";
    /**
     * "点击" ("click") recurs as clickLabel through clickLabel10, all with the same value. The
     * numbered names only keep each field distinct under its own ID, so any of them sends an
     * identical label.
     */
    public static String clickLabel = "点击";
    public static String clickAreaKey = "Click_Area_key";
    public static String clickLabel2 = "点击";
    public static String clickPassPreview = "Click_Pass_Preview";
    public static String generatePreview = "生成预览";
    public static String confirmSend = "确认发送";
    public static String clickMyPasscard = "Click_My_Passcard";
    public static String sentBy = "发出的";
    public static String receivedBy = "收到的";

    public static String clickScanningQrCode = "Click_Scanning_QR_code";
    public static String clickLabel3 = "点击";
    public static String qrCode = "二维码";
    public static String ar = "AR";

    public static String clickHomeService = "Click_Home_service";
    public static String clickLabel4 = "点击";
    public static String all = "全部";
    public static String lightHousekeeper = "轻管家";
    public static String singleContractKeeper = "单约轻管家";
    public static String wardrobeCollection = "衣柜收纳";
    public static String deepClean = "深度清洁";

    public static String clickParkingService = "Click_Parking_service";
    public static String clickLabel5 = "点击";

    public static String clickMyOrder = "Click_My_order";
    public static String clickLabel6 = "点击";

    public static String clickBlackList = "Click_Black_list";
    public static String clickLabel7 = "点击";
    public static String delete = "删除";

    public static String clickMyCar = "Click_My_car";
    public static String clickLabel8 = "点击";
    public static String add = "添加";
    public static String modify = "修改";
    /**
     * Same text as delete; either field reports the same label.
     */
    public static String deleteAction = "删除";
    public static String verify = "验证";

    public static String clickMainHelp = "Click_Main_help";
    public static String clickLabel9 = "点击";

    public static String clickScore = "Click_score";
    /**
     * The leading space is part of the value, so this label differs from "积分入口" written without
     * it.
     */
    public static String scoreEntry = " 积分入口";
    public static String scoreRecord = "积分记录";
    public static String scoreTask = "积分任务";
    /**
     * Same value as clickParkingService, so both fields report one and the same event ID.
     */
    public static String clickParkingServiceAlt = "Click_Parking_service";
    public static String scanCode = "扫码";
    public static String prepayFee = "提前缴费";
    public static String myCar = "我的车辆";
    public static String couponZone = "优惠券专区";
    public static String addCar = "添加车辆";

    public static String clickOrder = "点击订单";

    public static String clickMyspace = "Click_Myspace";
    public static String hempHouseEntry = "芝麻屋入口";

    public static String uploadAvatar = "上传头像";
    public static String editSignature = "个性签名编辑";
    public static String editBasicInfo = "基本资料编辑";
    public static String editPersonalTags = "个人标签编辑";
    public static String publishTrackLabel = "发布足迹";
    public static String followList = "关注列表";
    public static String hempFanList = "芝麻粉列表";
    public static String likeList = "喜欢列表";

    public static String hempStreetEntry = "芝麻街-入口";
    public static String mineEntry = "我的-入口";

    public static String clickSpace = "Click_Space";

    public static String taProfile = "TA的资料";
    public static String report = "举报";
    public static String blacklist = "拉黑";
    public static String comment = "留言";
    public static String like = "喜欢";
    public static String follow = "关注";
    public static String unfollow = "取消关注";
    public static String clickTrack = "Click_Track";
    public static String thumbsUp = "点赞";
    public static String comments = "评论";

    public static String clickMessage = "Click_Message";
    public static String systemMessage = "系统消息";
    /**
     * hempFanList2 and likeList2 repeat the values of hempFanList and likeList, so events cannot
     * tell them apart by label.
     */
    public static String hempFanList2 = "芝麻粉列表";
    public static String likeList2 = "喜欢列表";
    public static String visitorList = "来访列表";

    public static String commentMessage = "评论消息";
    public static String messageNotification = "消息通知";
    public static String sendVoice = "发送语音";

    public static String clickOpenDoorVoiceList = "点击开门语音列表";
    public static String instantMessage = "即时消息";

    public static String clickSocialServicesPeople = "Click_Social_services_people";
    public static String filter = "筛选";
    public static String clickTAHempHouse = "点击TA的芝麻屋";
    public static String clickMyHempHouse = "点击我的芝麻屋";
    public static String clickLike = "点击喜欢";
    public static String clickFollow = "点击关注";
    public static String clickUnfollow = "点击取消关注";
    public static String clickComment = "点击留言";
    public static String clickSearch = "点击搜索";

    public static String clickSocialServicesNews = "Click_Social_services_news";

    public static String viewTrackDetail = "查看足迹详情";

    public static String switchLocation = "切换位置";

    public static String clickPublish = "点击发布";

    public static String clickPublishTrack = "Click_Publish_track";
    /**
     * Same text as clickPublish; the suffix only keeps the field name unique.
     */
    public static String clickPublish2 = "点击发布";
    public static String addTag = "添加标签";

    public static String addLocation = "添加位置";
    public static String addPhoto = "添加照片";

    public static String viewInformation = "View_information";

    public static String returnServiceHome = "返回服务首页";

    public static String clickSave = "点击保存";

    public static String clickHomeTopic = "Click_Home_topic";
    public static String enterTopic = "进入话题";

    public static String topicList = "话题列表";
    public static String clickMainOpenButton = "Click_Main_Openbutton";
    public static String phoneNfcOpen = "手机NFC开门";
    public static String clickPersonalCenter = "Click_Personal_Center";
    public static String myHempHouse = "我的芝麻屋";
    public static String settings = "设置";
    public static String myPass = "我的通行证";
    public static String passStatistics = "通行统计";
    public static String accountBalance = "账户余额";
    public static String coupon = "代金券";
    public static String points = "积分";
    public static String myWallet = "我的钱包";
    public static String myOrder = "我的订单";
    public static String myKeys = "我的钥匙";
    public static String carManagement = "车辆管理";
    public static String repairQuery = "报修查询";
    public static String helpCenter = "帮助中心";
    public static String shareFriends = "分享好友";
    /**
     * "黑名单" is the blacklist as a list, unlike blacklist ("拉黑"), which is the act of blocking
     * someone.
     */
    public static String blacklist2 = "黑名单";
    public static String clickLabel10 = "点击";
    /**
     * Index 0 is the first switch and index 4 the fifth; indexing past 4 throws
     * ArrayIndexOutOfBoundsException. The array reference is final, but its elements can still be
     * replaced.
     */
    public static final String[] switchTimes = new String[]{"切换一次", "切换二次", "切换三次", "切换四次", "切换五次"};

    public static String emptyString1 = "";
    public static String emptyString2 = "";

}
