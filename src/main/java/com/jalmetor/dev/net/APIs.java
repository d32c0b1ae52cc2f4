/*
 * Defines the request-building layer as one constants class: business codes, endpoint action
 * names, host strings and map-service URL templates, plus static builders that turn call arguments
 * into request strings. Every builder follows the same path: it fills a body JSONObject with its
 * arguments, puts one business-code constant into a header object under businessId, nests both
 * under "body" and "header", and returns the serialized text. The builders share no state, need no
 * call order and create fresh objects on every call. None of the builders reads the path or host
 * constants, so choosing the endpoint is left to callers.
 */
package com.jalmetor.dev.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数格式为:
 * {
 *      "header":{"businessId":"xxx"},
 *      "body":{...}
 * }
 */
public class APIs {

    /**
     * Business codes. Each builder copies one of these strings into header.businessId, so the
     * string value is what ends up in the request JSON, not the constant name. Renaming a constant
     * only touches Java references, while editing a value changes which operation every request
     * using it asks for.
     */
    public static final String BUSINESS_USER_INFO_MODIFY = "20032";//完善个人信息
    public static final String BUSINESS_USER_INFO_SEARCH = "20033";
    public static final String BUSINESS_USER_FEED_BACK = "20034";
    public static final String UPLOAD_COORDINATES = "20036";//上传定位数据

    /**
     * Codes in this group are not declared in numeric order, and two more codes from the same run
     * (MODIFY_ACTIVITY_MESSAGE and DELETE_MY_ACTIVITIE_UNEND) are declared much further down.
     * Before adding a code, search the whole class for the value so that it is not reused.
     */
    public static final String ATTENDACTIVITY = "50003"; //参加活动
    public static final String COLLECTION_ACTIVITIE = "50007";//收藏活动
    public static final String COMMMENT_ACTIVITIES = "50008"; //评论
    public static final String REPORT_ACTIVITIE = "50006";//举报活动
    public static final String DELETE_MY_ACTIVITIE_END = "50004";//删除我的活动
    public static final String QUERY_MY_ACTIVITIES = "50005";
    public static final String QUERYMY_ACTIVITIE_COMMMENT = "50009";//获取我的活动评论
    public static final String QUERYMY_ACTIVITIE_TYPE = "50010";
    public static final String BUSINESS_ACTIVITY_GET_DETAIL = "50011";//获取活动详情
    public static final String BUSINESS_ACTIVITY_NEW = "50001";
    public static final String QUERY_ACTIVITY_LIST = "50002";
    public static final String BUSINESS_ACTIVITY_TA_INFO = "50012";
    public static final String BUSINESS_ACTIVITY_TA_LIST = "50013";
    /**
     * 用户相关的
     */
    public static final String BUSINESS_USER_INFO = "20002";
    public static final String BUSINESS_USER_LOGIN = "20001";
    public static final String BUSINESS_USER_REGISTER = "20004";
    public static final String BUSINESS_USER_COMPLETE = "20005";
    public static final String BUSINESS_USER_VETIFICATION = "20003";
    public static final String BUSINESS_USER_UPLOAD_LEANCLOUDID = "20006";
    public static final String BUSINESS_USER_GLODBLE_USER = "20007";
    public static final String BUSINESS_USER_FRIEND_LIST = "20008";
    public static final String BUSINESS_USER_FRIEND_ADD = "20009";
    public static final String BUSINESS_USER_FRIEND_APPROVE = "20010";
    public static final String BUSINESS_USER_FRIEND_DELETE = "20011";
    public static final String BUSINESS_USER_GETBY_LEANID = "20012";
    public static final String BUSINESS_USER_HISTORICAL_DELETE = "20019";
    public static final String BUSINESS_USER_INFO_BY_PHONE = "20017";
    public static final String BUSINESS_ADDRESS_BOOK_MATCH = "20016";//通讯录匹配
    public static final String BUSINESS_USER_ATTACH = "20018";
    public static final String BUSINESS_VALIDATE_USER_PHONE = "20013";
    public static final String BUSINESS_SET_PASSWORD = "20014";
    public static final String BUSINESS_PHONE_LOGIN = "20015";
    public static final String BUSINESS_QUICK_PUBLISH_AUDIO = "20020";
    public static final String BUSINESS_QUICK_PUBLISH_VIDEO = "20021";
    public static final String BUSINESS_QUICK_PUBLISH_PHOTO = "20022";
    public static final String BUSINESS_PC_USER_ALL_INFO = "20023";
    public static final String BUSINESS_PC_ZAN = "20024";
    public static final String BUSINESS_PC_ZAN_CANCEL = "20025";
    public static final String BUSINESS_PC_DELETE_ATTACH = "20026";
    public static final String BUSINESS_PC_UPDATE_ATTACH = "20027";
    public static final String BUSINESS_PC_UPDATE_SIGNATURE = "20028";
    public static final String BUSINESS_PC_DELETE_SHOW = "20029";
    public static final String BUSINESS_PC_ATTACH_DETAIL_LIST = "20030";
    public static final String BUSINESS_PC_SHOW_LIST = "20031";
    /**
     * This code is declared among the user codes, but its value starts with the same digits as the
     * home-page group below. Where a constant is placed has no effect; only its string value
     * matters.
     */
    public static final String BUSINESS_GET_AD = "10004";
    /**
     * 商机相关
     */
    public static final String BUSINESS_LIST_JOB = "90011";//看所有职位信息
    public static final String BUSINESS_JOB_DETAIL = "90012";//企业看职位详情
    public static final String BUSINESS_COMPANY_DETAIL = "90013";//公司信息详情
    public static final String BUSINESS_RESUMELIST = "90014";//人才列表
    public static final String BUSINESS_INTERVIEWLIST = "90016";//谈新info最前面的信息显示
    public static final String BUSINESS_RESUME_SUPER_SEARCH = "90015";//人才搜索条件
    public static final String BUSINESS_INTERVIEW_SUPER_SEARCH = "90017";//面试招聘搜索
    public static final String BUSINESS_INTERVIEW_DELETE = "90018";//删除简历
    public static final String BUSINESS_CHECK_RESUME = "90019";//查看简历
    public static final String BUSINESS_INVITE_RESUME = "90020";//邀请面试
    public static final String BUSINESS_RESUME_ADD_RECORD = "90021";
    public static final String BUSINESS_RESUME_QUERY_RECORD = "90022";
    public static final String BUSINESS_RESUME_DELETE_CHECK_RECORD = "90023";
    public static final String BUSINESS_MODIFY_COMPANY_LICENSE = "90024";//企业变更营业执照
    public static final String BUSINESS_COMPANY_COLLECT_RESUME = "90025";//收藏简历
    public static final String BUSINESS_COMPANY_COLLECTION_LIST = "90026";//查看收藏简历列表
    public static final String BUSINESS_COMPANY_DELETE_COLLECTION = "90027";//删除收藏简历
    public static final String BUSINESS_EMPLOY_RESUME_LIST = "90028";//查看我的已投简历
    public static final String BUSINESS_EMPLOY_DELETE_RESUME = "90029";//删除投简历
    public static final String BUSINESS_EMPLOY_CHECK_INVITABLE = "90030";
    public static final String BUSINESS_EMPLOY_GET_COMPANY = "90033";//企业详情
    public static final String BUSNIESS_DELETE_COMPHOTO = "90006";//删除照片
    public static final String BUSINESS_COMPANY = "90038";//企业

    public static final String BUSNIESS_UPDATE_COMPANYVIDEO = "90003";//修改公司录制视频
    public static final String BUSNIESS_UPDATE_COMPANYDESCPNG = "90004";//修改公司照片
    public static final String BUSNIESS_UPDATE_COMPANYLOGO = "90005";//修改公司LOGO
    public static final String BUSINESS_CERT_COMPANYINFO = "90001";//企业认证功能
    public static final String BUSINESS_UPDATE_COMPANYINFO = "90002";//公司信息修改功能
    public static final String BUSINESS_MODIFY_JOBINFO = "90008";//职位信息修改
    public static final String BUSINESS_PUBLISH_JOBINFO = "90007";//发布职位新信息
    public static final String BUSINESS_DELETE_JOB = "90010";//删除职位
    public static final String BUSINESS_REFRESH_JOB = "90009";//刷新职位
    /**
     * 首页相关
     */
    public static final String BUSINESS_PUBLIC_SHARE = "10001";
    public static final String BUSINESS_REPORT = "10002";
    public static final String BUSINESS_APP_VERSION = "10003";
    public static final String BUSINESS_UPDATE_DB = "10005";
    public static final String BUSINESS_INDEX = "10006";

    /** 资讯 */
    public static final String BUSINESS_INFO_GET_CUSTOM_CHANNEL = "40001";
    public static final String BUSINESS_INFO_GET_ALL_CHANNEL = "40002";
    public static final String BUSINESS_UPDATE_CHANNEL = "40003";
    public static final String BUSINESS_UPLOAD_CITYCODE = "40004";
    public static final String BUSINESS_CHANNEL_NEWS = "40005";
    public static final String BUSINESS_INFO_ADD_COLLECTION = "40006";
    public static final String BUSINESS_INFO_COLLECTION_LIST = "40007";
    public static final String BUSINESS_INFO_DELETE_COLLECTION = "40008";
    public static final String BUSINESS_INFO_ADD_COMMENT = "40009";
    public static final String BUSINESS_INFO_GET_COMMENT_LIST = "40010";
    public static final String BUSINESS_INFO_REPORT = "40011";
    public static final String BUSINESS_INFO_GET_DETAIL = "40012";
    public static final String BUSINESS_INFO_DETAIL_DELETE_COL = "40013";

    /**
     * 人才相关
     */
    public static final String BUSINESS_TALENT_ADD_COMMENT = "30004";//我的页面-发评论
    public static final String BUSINESS_TALENT_CANCEL_COLLECT = "30003";
    public static final String BUSINESS_TALENT_COLLECT = "30002";//添加收藏
    public static final String BUSINESS_TALENT_LIST = "30001";//人脉列表
    public static final String BUSINESS_TALENT_CATA = "30008";//分类列表
    public static final String BUSINESS_TALENT_COMMENT_LIST = "30005";//评论列表
    public static final String BUSINESS_TALENT_DELETE_COMMENT = "30006";//我的页面-删评论
    public static final String BUSINESS_TALENT_PUBLISH_POSTS = "30007";//帖子发布
    public static final String BUSINESS_TALENT_THEME_LIST = "30009";//主题列表
    public static final String BUSINESS_TALENT_SEARCH_THEME = "30010";//主题搜索
    public static final String BUSINESS_TALENT_CREATE_THEME = "30011";//创建主题
    public static final String BUSINESS_TALENT_MATCH = "30012";//职位匹配
    public static final String BUSINESS_TALENT_RECOMMEND_POSTS = "30013";//帖子推荐
    public static final String BUSINESS_TALENT_POST_DETAIL = "30014";//帖子详情;
    public static final String BUSINESS_TALENT_HISTORY_RANK = "30015";//人才历史排行榜
    public static final String BUSINESS_TALENT_TOPIC_BANNER = "30016";//帖子广告

    /**
     * 动态相关
     */
    public static final String BUSINESS_DYNAMIC_PUBLISH = "13001";
    public static final String BUSINESS_DYNAMIC_ALL = "13002";
    public static final String BUSINESS_DYNAMIC_MY = "13003";
    public static final String BUSINESS_DYNAMIC_DELETE_MY = "13004";
    public static final String BUSINESS_DYNAMIC_SINGLE_DETAIL = "13005";
    public static final String BUSINESS_DYNAMIC_COMMENTS = "13006";
    public static final String BUSINESS_DYNAMIC_ADD_COMMENT = "13007";
    public static final String BUSINESS_DYNAMIC_DELETE_COMMENT = "13008";
    public static final String BUSINESS_DYNAMIC_ZAN = "13009";
    public static final String BUSINESS_DYNAMIC_CANCEL_ZAN = "13010";

    /**
     * 群聊相关
     */
    public static final String BUSINESS_SICHAT_GROUP = "60001";
    public static final String BUSINESS_SICHAT_ADD_GROUP = "60002";
    public static final String BUSINESS_SICHAT_DELETE_GROUP = "60003";
    public static final String BUSINESS_SICHAT_CRE_CHAT_GROUP = "60004";
    public static final String BUSINESS_SICHAT_JOIN_GROUP = "60005";
    public static final String BUSINESS_SICHAT_KICK_GROUP = "60006";
    public static final String BUSINESS_SICHAT_QUIT_GROUP = "60007";
    public static final String BUSINESS_SICHAT_ADD_ANNOUNCEMENT = "60008";
    public static final String BUSINESS_SICHAT_DELETE_ANNOUNCEMENT = "60009";
    public static final String BUSINESS_SICHAT_ANNOUNCEMENT_LIST = "60010";
    public static final String BUSINESS_SICHAT_GROUP_APPROVE = "60011";
    public static final String BUSINESS_SICHAT_REPORT = "60012";
    public static final String BUSINESS_SICHAT_GET_GROUP_INFO = "60013";
    public static final String BUSINESS_SICHAT_JOINED_GROUPS = "60014";
    public static final String BUSINESS_SICHAT_SEARCH_GROUPS = "60015";
    public static final String BUSINESS_SICHAT_ADD_COLLECTION = "60016";
    public static final String BUSINESS_SICHAT_COLLECTION_LIST = "60017";
    public static final String BUSINESS_SICHAT_DELETE_COLLECTION = "60018";
    public static final String BUSINESS_SICHAT_ADDED_GROUP = "60019";
    public static final String BUSINESS_SICHAT_RECOMMEND_GROUP = "60020";
    public static final String BUSINESS_SICHAT_COMPLETE_GROUP = "60021";
    public static final String BUSINESS_SICHAT_DISMISS_GROUP = "60022";
    public static final String BUSINESS_SICHAT_LID_GETGROUP = "60023";
    public static final String BUSINESS_SICHAT_REPORT_LIST = "60024";
    public static final String BUSINESS_SICHAT_HANDLE_REPORT = "60025";
    public static final String BUSINESS_SICHAT_SEARCH_REPORT = "60026";
    public static final String BUSINESS_SICHAT_SEARCH_COLLECTION = "60027";
    public static final String BUSINESS_SICHAT_MGR_ADD_GROUP = "60028";
    public static final String BUSINESS_SICHAT_QUERY_GROUP = "60029";
    public static final String BUSINESS_SICHAT_QUERY_ALL_GROUP = "60030";
    public static final String BUSINESS_QUERY_GROUP_FILTER = "60032";
    public static final String BUSINESS_SICHAT_QUERY_MY_GROUPS = "60033";

    /**
     * 机会相关
     */
    public static final String BUSINESS_RESUME_SEND = "80016";//发送简历
    public static final String BUSINESS_RESUME_REPORT = "80015";//投诉
    public static final String BUSINESS_RESUME_JOB_COL_DEL = "80014";//删除职位收藏

    public static final String BUSINESS_RESUME_SEARCH_COMPANY = "80028";//搜索企业详情
    public static final String BUSINESS_RESUME_MY_APPLY_LIST = "80026";//我的应聘-已投递
    public static final String BUSINESS_RESUME_DELETE_MY_APPLY = "80027";//删除已投简历(根据简历ID)
    public static final String BUSINESS_RESUME_MY_SHIELD_COMPANY = "80029";//屏蔽企业搜索列表
    public static final String BUSINESS_RESUME_ADD_SHIELD_COMPANY = "80030";//搜索企业加入黑名单
    public static final String BUSINESS_RESUME_DELETE_SHIELD_COMPANY = "80031";//删除企业
    public static final String BUSINESS_SET_RESUME = "80032";//设置我的简历主表
    public static final String BUSINESS_UPDATE_WORK_EXP = "80033";//修改工作经验
    public static final String BUSINESS_UPDATE_TRAIN_EXP = "80034";//修改培训经历
    public static final String BUSINESS_REFRESH_RESUME = "80025";//刷新简历
    public static final String BUSINESS_GET_TRAINEXP_LIST = "80023";//培训经历列表
    public static final String BUSINESS_CREATE_TRAINEXP = "80022";//创建培训经历
    public static final String BUSINESS_DELETE_TRAINEXP = "80024";//删除培训经历
    public static final String BUSINESS_CREATE_WORKEXP = "80019";//创建工作经历
    public static final String BUSINESS_DELETE_WORKEXP = "80021";//删除工作经历
    public static final String BUSINESS_GET_WORKEXP_LIST = "80020";//工作经历列表
    public static final String BUSINESS_SEARCH_POSITION = "80008";//首页搜索职位
    public static final String BUSINESS_FILTER_POSITION = "80007";//筛选职位
	public static final String BUSINESS_UPDATE_TEXT_RESUME = "80018";//修改简历模式（单文本模式与多文本模式切换）
    public static final String BUSINESS_DELETE_MK_RESUME_MEDIA = "80017";//删除简历媒体
	public static final String BUSINESS_UPLOAD_MK_RESUME_MEDIA = "80005";//上传简历媒体
	public static final String BUSINESS_GET_MK_RESUME_MEDIA = "80006";//查询简历媒体
	public static final String BUSINESS_UPDATE_MK_RESUME = "80004";//修改简历
	public static final String BUSINESS_GET_RESUME_BASEINFO = "80003";//获取简历基本信息
	public static final String BUSINESS_UPDATE_RESUME_BASEINFO = "80002";//修改简历基本信息
	public static final String BUSINESS_CREATE_RESUME_BASEINFO = "80001";//创建简历 ---> 人才发布个人简历信息
	public static final String BUSINESS_RESUME_JOB_DETAIL = "80010";//职位详情页面(包括投递和收藏)
	public static final String BUSINESS_RESUME_JOB_COLLECT = "80013";//收藏职位
	public static final String BUSINESS_RESUME_COMPANY_JOB_LIST = "80012";//公司对应职位列表
	public static final String BUSINESS_RESUME_COMPANY_DETAIL = "80011";//公司详情
	public static final String BUSINESS_RESUME_JOB_LIST = "80009";	//我的投递

    /**
     * 请求路径
     */
    public static final String PUBLIC_REQUEST_MAPPING_USER = "apiUser.action";
    public static final String USER_REQUEST_MAPPING = "apiUser.action";
    public static final String PUBLIC_REQUEST_MAPPING_GROUPCHAT = "apiJobChat.action";
    public static final String PUBLIC_REQUEST_MAPPING = "apiCommon.action";
    /**
     * These two are five-digit codes like the business codes above, not action names, even though
     * they sit among the paths.
     */
    public static final String EMPLOY_REQUEST_RESSUME = "80041";
    public static final String MODIFY_REQUEST_RESSUME = "80040";
    public static final String EMPLOY_REQUEST_MAPPING = "apiEmploy.action";
    public static final String NEWS = "apiNews.action";
    public static final String INFO_REQUEST_MAPPING = "apiNews.action";
    /**
     * REQUEST_URL, DOMAIN, IMAGE_PREFIX and CHAT are all static final Strings built from constant
     * expressions. Java therefore inlines them into every class that reads them, and changing the
     * base host means recompiling those callers, not just this class.
     */
    public static final String REQUEST_URL = "http://api.jobs.example:8080";
    public static final String DOMAIN = REQUEST_URL + "/server-web/appAPI/";
    public static final String TALENT_REQUEST_MAPPING = "apiShowPost.action";
    public static final String SICHAT_REQUEST_MAPPING = "apiJobChat.action";
    public static final String ACTIVITY_REQUEST_MAPPING = "apiActivity.action";
    public static final String DYNAMIC_REQUEST_MAPPING = "apiCircle.action";
    public static final String RESUME_REQUEST_MAPPING = "apiResume.action";
    public static final String ACTIVITY = "apiActivity.action";


    public static final String LEAN_CLOUD_ADDREQUEST = "AddRequest";
    /**
     * IMAGE_PREFIX is the same string as REQUEST_URL, so image paths resolve against the same host
     * as the API.
     */
    public static final String IMAGE_PREFIX = REQUEST_URL;
    /**
     * CHAT is built from DOMAIN, which itself ends in a slash. The concatenation is taken exactly
     * as written, with no normalisation.
     */
    public static final String CHAT = DOMAIN + "/apiJobChat.action";
    /**
     * COORDINATE is another five-digit code with the same leading digits as the 90xxx group,
     * separate from UPLOAD_COORDINATES above.
     */
    public static final String COORDINATE = "90037";

    /**
     * Despite the name, the value is the address of an .html page, not an image file.
     */
    public static final String shareImageUrl = "http://h5.jobs.example/downloadApp/downloadApp.html";

    /**
     * These private values can only be read inside this class. None of the builders below puts
     * them into a request, since each header carries only businessId.
     */
    private static final String mRetStatus = "1";
    private static final String mRetMessage = "1";
    private static final String mUserType = "1";
    private static final String mOsVersion = "MIUI6";
    private static final String mDevId = "18A93CE0-95EA-0000-FFFF-C496B4AF7CD5";
    private static final String mDevType = "3";
    private static final String mAppVersion = "2.0.7";

    /**
     * updateActivityImgsParams uses MODIFY_ACTIVITY_MESSAGE as its header code.
     */
    public static final String MODIFY_ACTIVITY_MESSAGE = "50014";
    public static final String DELETE_MY_ACTIVITIE_UNEND = "50015";

    /*************************************** 地图接口 ****************************************/
    public static final String BAIDU_MAP_HTTP_API = "http://api.map.baidu.com/place/v2/suggestion?query=%1$s&region=%2$s&output=json&ak=%3$s";

    /**
     * SEARCH_NEAR_API and KEY_SEARCH_API are built from MAP_API_HOST. ADD_ANALYTICAL repeats the
     * host text instead of concatenating it, so changing MAP_API_HOST does not move ADD_ANALYTICAL
     * with it.
     */
    public static final String MAP_API_HOST = "http://apis.map.qq.com/ws/place/v1";
    public static final String SEARCH_NEAR_API = MAP_API_HOST + "/search?boundary=nearby(%=,1000)&page_size=%ld&page_index=%ld&orderby=_distance&key=%=";
    public static final String KEY_SEARCH_API = MAP_API_HOST + "/suggestion/?keyword=%=&output=json&key=%=";
    public static final String ADD_ANALYTICAL = "http://apis.map.qq.com/ws/geocoder/v1/?location=%=&key=%=&get_poi=1";

    /**
     * 添加或修改活动的图片
     *
     * @param activityId
     * @param userId
     * @param delIds     删除图片的id，多个用逗号隔开，如：1,2,3....
     *
     * @return
     */
    public static String updateActivityImgsParams(int activityId, int userId,
                                                  String delIds) {
        // Three new objects are made on every call, so concurrent callers share nothing. The local
        // names follow the same pattern in every builder below.
        JSONObject paramsJson = new JSONObject();
        JSONObject bodyJson = new JSONObject();
        JSONObject headerJson = new JSONObject();
        try {
            // activityId and userId are ints, so they are serialized as JSON numbers. Most other
            // builders take Strings, which become quoted values. Example: (12, 7, "1,2,3")
            // produces a body of {"activityId":12,"userId":7,"delIds":"1,2,3"} and a header of
            // {"businessId":"50014"}, key order aside.
            bodyJson.put("activityId", activityId);
            bodyJson.put("userId", userId);
            // delIds is passed through as one unsplit string. With org.json, putting a null value
            // removes the key, so a null delIds leaves the field out of the body entirely rather
            // than sending null.
            bodyJson.put("delIds", delIds);
            headerJson.put("businessId", APIs.MODIFY_ACTIVITY_MESSAGE);
            paramsJson.put("body", bodyJson);
            paramsJson.put("header", headerJson);

        } catch (JSONException e) {
            // A JSONException is only printed, and execution continues. Whatever was added before
            // the failure is still serialized, so the method always returns a string, which may
            // lack the header or body.
            e.printStackTrace();
        }
        // JSONObject.toString() produces compact text with no whitespace. This string is the whole
        // request payload.
        String params = paramsJson.toString();
        return params;

    }

    /**
     * 获取MY的栏目
     *
     * @param userId
     * @param cityCode
     *
     * @return
     */
    public static String getMyChannelParams(String userId, String cityCode) {
        // Both values are sent as strings. A null cityCode drops the key, while an empty string
        // keeps it with an empty value.
        JSONObject paramsJson = new JSONObject();
        JSONObject bodyJson = new JSONObject();
        JSONObject headerJson = new JSONObject();
        try {
            bodyJson.put("userId", userId);
            bodyJson.put("cityCode", cityCode);
            // The three channel builders in this class use three different codes: custom channels
            // here, all channels in getMoreChannelParams, and the update code in
            // updateMyChannelParams.
            headerJson.put("businessId", APIs.BUSINESS_INFO_GET_CUSTOM_CHANNEL);
            paramsJson.put("body", bodyJson);
            paramsJson.put("header", headerJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = paramsJson.toString();
        return params;
    }

    /**
     * 投诉提交
     *
     * @param userId     用户编码
     * @param sourceId   来源ID
     * @param reportType 投诉类型
     * @param sourceType 来源类型
     * @param remark     投诉备注
     *
     * @return
     */
    public static String getReportParams(String userId, String sourceId, String reportType, String sourceType, String remark) {
        // None of the five arguments is checked. Empty strings are kept as empty values, and nulls
        // remove their keys from the body.
        JSONObject paramsJson = new JSONObject();
        JSONObject bodyJson = new JSONObject();
        JSONObject headerJson = new JSONObject();
        try {
            bodyJson.put("userId", userId);
            bodyJson.put("sourceId", sourceId);
            bodyJson.put("reportType", reportType);
            bodyJson.put("sourceType", sourceType);
            bodyJson.put("remark", remark);
            // The news report code is always sent, whatever sourceType holds. The other report
            // codes in this class (BUSINESS_REPORT, BUSINESS_SICHAT_REPORT,
            // BUSINESS_RESUME_REPORT) are never chosen here.
            headerJson.put("businessId", APIs.BUSINESS_INFO_REPORT);
            paramsJson.put("body", bodyJson);
            paramsJson.put("header", headerJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This builder returns the serialized text directly instead of storing it in a local
        // first; the result is the same.
        return paramsJson.toString();
    }


    /**
     * 首頁下面咨询列表
     *
     * @param categoryId
     * @param page
     * @param pageNum
     * @param cityCode
     *
     * @return
     */
    public static String getNewsListParams(String categoryId, String page,
                                           String pageNum, String cityCode) {
        // Paging values stay strings. For example, page "2" and pageNum "10" appear as
        // "page":"2","pageNum":"10", quoted, unlike the numeric ids in updateActivityImgsParams.
        JSONObject paramsJson = new JSONObject();
        JSONObject bodyJson = new JSONObject();
        JSONObject headerJson = new JSONObject();
        try {
            bodyJson.put("categoryId", categoryId);
            bodyJson.put("page", page);
            bodyJson.put("pageNum", pageNum);
            bodyJson.put("cityCode", cityCode);
            // This builder is paired with BUSINESS_CHANNEL_NEWS. Unlike the comment list, it also
            // sends cityCode, so the same categoryId with a different cityCode is a different
            // request.
            headerJson.put("businessId", APIs.BUSINESS_CHANNEL_NEWS);
            paramsJson.put("body", bodyJson);
            paramsJson.put("header", headerJson);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        String params = paramsJson.toString();
        return params;
    }

    /**
     * 首页咨询详情
     *
     * @param newsId 资讯Id
     * @param userId 用户id
     *
     * @return
     */
    public static String getNewsDetailParams(String newsId, String userId) {
        // userId is sent along with newsId. A null userId simply drops that key, and the request
        // is still built.
        JSONObject paramsJson = new JSONObject();
        JSONObject bodyJson = new JSONObject();
        JSONObject headerJson = new JSONObject();
        try {
            bodyJson.put("newsId", newsId);
            bodyJson.put("userId", userId);
            headerJson.put("businessId", APIs.BUSINESS_INFO_GET_DETAIL);
            paramsJson.put("body", bodyJson);
            paramsJson.put("header", headerJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = paramsJson.toString();
        return params;
    }

    /**
     * 咨询详情收藏
     *
     * @param userId 用户id
     * @param newsId 资讯Id
     *
     * @return
     */
    public static String collectNewsParams(String userId, String newsId) {
        // cannelMyCollectParams sends the same two fields in the same shape. Only the header code
        // differs, so swapping the constant would turn a collect into a cancel.
        JSONObject paramsJson = new JSONObject();
        JSONObject bodyJson = new JSONObject();
        JSONObject headerJson = new JSONObject();
        try {
            bodyJson.put("userId", userId);
            bodyJson.put("newsId", newsId);
            headerJson.put("businessId", APIs.BUSINESS_INFO_ADD_COLLECTION);
            paramsJson.put("body", bodyJson);
            paramsJson.put("header", headerJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = paramsJson.toString();
        return params;
    }

    /**
     * 资讯评论列表获取
     *
     * @param newsId  资讯id
     * @param page    页数
     * @param pageNum 每页条数
     *
     * @return
     */
    public static String getNewsCommentsParams(String newsId, String page,
                                               String pageNum) {
        // Only newsId and the paging strings are sent; no userId is included. The same three
        // inputs therefore always produce the same payload for every user.
        JSONObject paramsJson = new JSONObject();
        JSONObject bodyJson = new JSONObject();
        JSONObject headerJson = new JSONObject();
        try {
            bodyJson.put("newsId", newsId);
            bodyJson.put("page", page);
            bodyJson.put("pageNum", pageNum);
            headerJson.put("businessId", APIs.BUSINESS_INFO_GET_COMMENT_LIST);
            paramsJson.put("body", bodyJson);
            paramsJson.put("header", headerJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = paramsJson.toString();
        return params;
    }

    /**
     * 做资讯评论操作
     *
     * @param userId      用户id
     * @param newsId      资讯id
     * @param toUserId    回复用户id
     * @param toCommentId 回复评论id
     * @param content     要发的内容
     *
     * @return
     */
    public static String commentNewsParams(String userId, String newsId,
                                           String toUserId, String toCommentId, String content) {
        // A null toUserId or toCommentId removes that key from the body. Empty strings keep the
        // keys with empty values, so the two cases produce different payloads.
        JSONObject paramsJson = new JSONObject();
        JSONObject bodyJson = new JSONObject();
        JSONObject headerJson = new JSONObject();
        try {
            bodyJson.put("userId", userId);
            bodyJson.put("newsId", newsId);
            bodyJson.put("toUserId", toUserId);
            bodyJson.put("toCommentId", toCommentId);
            bodyJson.put("content", content);
            // The comment code is used here; getNewsCommentsParams uses the separate list code for
            // reading comments back.
            headerJson.put("businessId", APIs.BUSINESS_INFO_ADD_COMMENT);
            paramsJson.put("body", bodyJson);
            paramsJson.put("header", headerJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = paramsJson.toString();
        return params;
    }

    /**
     * 个人收藏列表
     *
     * @param userId
     * @param page
     * @param pageNum
     *
     * @return
     */
    public static String getMyCollectParams(String userId, String page,
                                            String pageNum) {
        // This uses the same paging pattern as the other list builders: a string page and pageNum,
        // plus the owner's userId.
        JSONObject paramsJson = new JSONObject();
        JSONObject bodyJson = new JSONObject();
        JSONObject headerJson = new JSONObject();
        try {
            bodyJson.put("userId", userId);
            bodyJson.put("page", page);
            bodyJson.put("pageNum", pageNum);
            headerJson.put("businessId",
                    APIs.BUSINESS_INFO_COLLECTION_LIST);
            paramsJson.put("body", bodyJson);
            paramsJson.put("header", headerJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = paramsJson.toString();
        return params;
    }

    /**
     * 删除个人收藏
     *
     * @param ids 多条数据用英文逗号隔开
     *
     * @return
     */
    public static String deleteMyCollectParams(String ids) {
        // All ids travel in one string, so a single request covers many records. For example,
        // "4,9,15" is sent verbatim as "ids":"4,9,15". The builder does no splitting or checking
        // of the separator.
        JSONObject paramsJson = new JSONObject();
        JSONObject bodyJson = new JSONObject();
        JSONObject headerJson = new JSONObject();
        try {
            bodyJson.put("ids", ids);
            headerJson.put("businessId",
                    APIs.BUSINESS_INFO_DELETE_COLLECTION);
            paramsJson.put("body", bodyJson);
            paramsJson.put("header", headerJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = paramsJson.toString();
        return params;
    }

    /**
     * 咨询详情取消收藏
     *
     * @param userId 用户id
     * @param newsId 资讯id
     *
     * @return
     */
    public static String cannelMyCollectParams(String userId, String newsId) {
        // This cancels by the userId and newsId pair, whereas deleteMyCollectParams removes by
        // ids. The two use different header codes.
        JSONObject paramsJson = new JSONObject();
        JSONObject bodyJson = new JSONObject();
        JSONObject headerJson = new JSONObject();
        try {
            bodyJson.put("userId", userId);
            bodyJson.put("newsId", newsId);
            headerJson.put("businessId",
                    APIs.BUSINESS_INFO_DETAIL_DELETE_COL);
            paramsJson.put("body", bodyJson);
            paramsJson.put("header", headerJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = paramsJson.toString();
        return params;
    }

    /**
     * 获取所有栏目和选中的栏目的列表
     *
     * @return
     */
    public static String getMoreChannelParams() {
        // bodyJson is created but not filled or attached in this builder.
        JSONObject paramsJson = new JSONObject();
        JSONObject bodyJson = new JSONObject();
        JSONObject headerJson = new JSONObject();
        try {
            headerJson.put("businessId", APIs.BUSINESS_INFO_GET_ALL_CHANNEL);
            // The body is put as the Java string "{}", so it serializes as the quoted text
            // "body":"{}", not as a nested object like the other builders produce.
            paramsJson.put("body", "{}");
            paramsJson.put("header", headerJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = paramsJson.toString();
        return params;
    }

    /**
     * 更新，自定义栏目栏目
     *
     * @param categoryList
     *
     * @return
     */
    public static String updateMyChannelParams(String categoryList) {
        // categoryList is put as a plain string. Any JSON text passed in is escaped rather than
        // nested, so "[1,2]" becomes "categoryList":"[1,2]".
        JSONObject paramsJson = new JSONObject();
        JSONObject bodyJson = new JSONObject();
        JSONObject headerJson = new JSONObject();
        try {
            bodyJson.put("categoryList", categoryList);
            headerJson.put("businessId", APIs.BUSINESS_UPDATE_CHANNEL);
            paramsJson.put("body", bodyJson);
            paramsJson.put("header", headerJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = paramsJson.toString();
        return params;
    }

}
