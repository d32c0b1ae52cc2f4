/*
 * Builds the JSON request text for remote operations on posts, topics, comments, activities,
 * circles, reports and ads. Every builder is a static method with no shared state. It fills a body
 * object from its arguments and a header object with one fixed businessId, which differs from
 * every other builder's. It then nests both under the keys body and header of an outer object and
 * returns that object's serialized text. The caller picks a builder, passes values by position and
 * sends the returned string; nothing here does network I/O. String arguments become JSON strings,
 * int arguments become JSON numbers, and a null argument drops its key from the body.
 */
package com.jalmetor.dev.net;

import org.json.JSONException;
import org.json.JSONObject;

public class APITmp {

    /**
     * Action names kept as public constants; none of the builders below reads them or writes them
     * into the JSON they return, so matching a built request to one of these names is left to the
     * caller.
     */
    public static final String COMMON = "apiCommon.action";
    public static final String SHOW_TALENT = "apiShowPost.action";
    public static final String USER = "apiUser.action";
    public static final String CIRCLE = "apiCircle.action";

    /***
     * 获取广告列表
     *
     * @param type      入口
     * @param cityCode  城市编码
     * @param topicCode 话题编码
     */
    public static String getADList(String type, String cityCode, String topicCode) {
        // The outer object gets exactly two keys, body and header; body carries the ad query
        // values and header carries only the businessId.
        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            // Argument names and JSON keys differ here: type is sent as modelId and topicCode as
            // topicId, so renaming a parameter does not change the key on the wire.
            body.put("modelId", type);
            body.put("cityCode", cityCode);
            body.put("topicId", topicCode);
            // The businessId is a string literal, so it serializes as the quoted string "10004",
            // not as a number; every builder in this class follows this pattern with its own code.
            header.put("businessId", "10004");
            json.put("body", body);
            json.put("header", header);

        } catch (JSONException e) {
            // A failing put is only logged; control falls through and returns whatever keys were
            // already stored, so the caller can receive a partial or empty object instead of an
            // exception.
            e.printStackTrace();
        }
        // toString produces compact JSON; for cityCode "110" the body holds "cityCode":"110" as a
        // string, because the parameter is a String.
        String params = json.toString();
        return params;
    }

    /**
     * 获取秀才社区帖子列表
     *
     * @param pageNum
     * @param page
     * @param userId
     * @param topicId
     * @return
     */
    public static String getShowTalentListParams(String pageNum, String page,
                                                 String userId, String topicId) {

        // pageNum and page are passed through unchanged as strings; there is no range check, so a
        // page of "0" reaches the server as given.
        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            body.put("pageNum", pageNum);
            body.put("page", page);
            body.put("userId", userId);
            body.put("topicId", topicId);
            // Body keys here match the parameter names one for one, under business code 30001.
            header.put("businessId", "30001");
            json.put("body", body);
            json.put("header", header);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = json.toString();
        return params;
    }

    /**
     * 收藏帖子
     *
     * @param postId
     * @param topicId
     * @param userId
     * @return
     */
    public static String collectPostParams(String postId, String topicId, String userId) {

        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            // The JSON key is postsId, with an s, while the parameter is postId; the cancel
            // builder below fills the same three keys the same way.
            body.put("postsId", postId);
            body.put("topicId", topicId);
            body.put("userId", userId);
            header.put("businessId", "30002");
            json.put("body", body);
            json.put("header", header);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = json.toString();
        return params;
    }

    /**
     * 取消收藏帖子
     *
     * @param postId
     * @param topicId
     * @param userId
     * @return
     */
    public static String cancelCollectPostParams(String postId, String topicId, String userId) {

        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            body.put("postsId", postId);
            body.put("topicId", topicId);
            body.put("userId", userId);
            // Since both bodies carry identical keys and values, only this code, 30003 against
            // 30002, separates the cancel request from the collect request.
            header.put("businessId", "30003");
            json.put("body", body);
            json.put("header", header);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = json.toString();
        return params;
    }

    /**
     * 评论帖子
     *
     * @param toUserId
     * @param toCommentId
     * @param userId
     * @param postId
     * @param content
     * @param topicId
     * @return
     */
    public static String commentPostParams(String toUserId, String toCommentId, String userId, String postId,
                                           String content, String topicId) {

        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            // A null toUserId or toCommentId removes that key from the body, while an empty string
            // keeps it with value ""; the two calls produce different JSON.
            body.put("toUserId", toUserId);
            body.put("toCommentId", toCommentId);
            body.put("userId", userId);
            // postId is written under postsId, the same key the collect builders use.
            body.put("postsId", postId);
            body.put("content", content);
            body.put("topicId", topicId);
            header.put("businessId", "30004");
            json.put("body", body);
            json.put("header", header);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = json.toString();
        return params;
    }

    /**
     * 秀才社区获取评论列表
     *
     * @param postsId
     * @param pageNum
     * @param page
     * @return
     */
    public static String setShowCommentListParams(String postsId, String pageNum, String page) {
        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            // Argument order is postsId, pageNum, page, while getActivityCommentsParams takes page
            // before pageNum; swapping two String arguments at a call site still compiles and
            // silently swaps the pageNum and page values.
            body.put("postsId", postsId);
            body.put("pageNum", pageNum);
            body.put("page", page);
            header.put("businessId", "30005");
            json.put("body", body);
            json.put("header", header);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = json.toString();
        return params;
    }

    /**
     * 删除评论
     *
     * @param commentId
     * @param postsId
     * @return
     */
    public static String deleteCommentParams(String commentId, String postsId) {

        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            // Body holds only commentId and postsId, both as strings, under business code 30006.
            body.put("commentId", commentId);
            body.put("postsId", postsId);
            header.put("businessId", "30006");
            json.put("body", body);
            json.put("header", header);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = json.toString();
        return params;
    }

    /**
     * 新增帖子
     *
     * @param module
     * @param userId
     * @param fileType
     * @param devMode
     * @param content
     * @param title
     * @param categoryId
     * @param topicId
     * @param location
     * @param longitude
     * @param latitude
     * @param matchId
     * @return
     */

    public static String addPostParams(String module, String userId, String fileType, String devMode, String content,
                                       String title, String categoryId, String topicId, String location, String longitude, String latitude,
                                       String matchId) {
        // Twelve positional String parameters: a call that swaps two of them still compiles, and
        // the key each value lands under is fixed only by its position in this list.
        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject imgEntity = new JSONObject();
        JSONObject postsEntity = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            imgEntity.put("module", module);
            // userId is written into both imgEntity and postsEntity, so one argument fills two
            // places.
            imgEntity.put("userId", userId);
            imgEntity.put("fileType", fileType);

            postsEntity.put("location", location);
            postsEntity.put("userId", userId);
            postsEntity.put("devMode", devMode);
            postsEntity.put("content", content);
            // longitude and latitude arrive as strings and are sent as JSON strings, e.g. "120.15"
            // stays quoted; passing numbers instead would change the value type on the wire.
            postsEntity.put("longitude", longitude);
            postsEntity.put("title", title);
            postsEntity.put("categoryId", categoryId);
            postsEntity.put("topicId", topicId);
            postsEntity.put("latitude", latitude);
            postsEntity.put("matchId", matchId);

            // Unlike the flat builders, body holds two nested objects, imgEntity and postsEntity,
            // each filled before it is put into body.
            body.put("imgEntity", imgEntity);
            body.put("postsEntity", postsEntity);

            header.put("businessId", "30007");
            json.put("body", body);
            json.put("header", header);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = json.toString();
        return params;
    }

    /**
     * 获取分类列表
     *
     * @return
     */
    public static String getCategoryList() {
        // No argument is taken; the local body object stays empty and is not what gets sent.
        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            header.put("businessId", "30008");
            // body is set to the two-character string "{}", not to a JSONObject, so the output
            // contains "body":"{}" as a quoted string rather than a nested empty object;
            // getTopicsListParams and getActivityTypesParams do the same.
            json.put("body", "{}");
            json.put("header", header);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = json.toString();
        return params;
    }

    /**
     * 获取热门话题列表
     *
     * @return
     */
    public static String getTopicsListParams() {
        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            header.put("businessId", "30009");
            // Same shape as getCategoryList; only the code 30009 differs.
            json.put("body", "{}");
            json.put("header", header);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = json.toString();
        return params;
    }

    /**
     * 搜索话题
     *
     * @param name
     * @return
     */
    public static String searchTopicParams(String name) {
        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            // The search name is sent as given, with no trimming; a null name removes the key and
            // leaves body as {}.
            body.put("name", name);
            header.put("businessId", "30010");
            json.put("body", body);
            json.put("header", header);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = json.toString();
        return params;
    }

    /**
     * 新增话题
     *
     * @param categoryId
     * @param userId
     * @param name       帖子内容，话题名称
     * @param remark
     * @return
     */
    public static String addTopicParams(String categoryId, String userId, String name, String remark) {
        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            // name and remark are free text; JSONObject escapes quotes and backslashes during
            // toString, so callers need not escape them first.
            body.put("categoryId", categoryId);
            body.put("userId", userId);
            body.put("name", name);
            body.put("remark", remark);
            header.put("businessId", "30011");
            json.put("body", body);
            json.put("header", header);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = json.toString();
        return params;
    }

    /***
     * 获取赛事相关
     */
    public static String getMatchParams(String cityCode, String topicId) {
        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            // Same cityCode and topicId keys as getADList, without modelId, under business code
            // 30012.
            body.put("cityCode", cityCode);
            body.put("topicId", topicId);
            header.put("businessId", "30012");
            json.put("body", body);
            json.put("header", header);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = json.toString();
        return params;
    }

    /**
     * 首页列表（达人推荐获取数据接口）
     *
     * @param topicCode 话题编码
     * @return
     */
    public static String getTalentRecommendPostsParams(String topicCode) {
        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            // topicCode is sent under the key topicId.
            body.put("topicId", topicCode);
            header.put("businessId", "30013");
            json.put("body", body);
            json.put("header", header);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = json.toString();
        return params;
    }

    /**
     * 首页列表接口
     *
     * @param pageNum   每页条数
     * @param page      页码
     * @param queryFlag 查询标识
     * @return
     */
    public static String getActivitiesParams(String pageNum, String page,
                                             String userId, int cityCode, String queryFlag) {


        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            // cityCode is the only int here, so it serializes as a number, e.g. 110 gives
            // "cityCode":110, while the other builders that take cityCode send it as a string.
            body.put("pageNum", pageNum);
            body.put("page", page);
            body.put("userId", userId);
            body.put("cityCode", cityCode);
            body.put("queryFlag", queryFlag);
            // The parentheses around the code change nothing; it is the same String literal.
            header.put("businessId", ("50002"));
            json.put("body", body);
            json.put("header", header);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = json.toString();
        return params;
    }


    /**
     * 收藏活动
     *
     * @param userId
     * @param activityId
     * @return
     */
    public static String collectActivityParams(int userId, int activityId) {

        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            // Both ids are ints, so userId 7 appears as "userId":7, whereas the post builders pass
            // userId as a string.
            body.put("activityId", activityId);
            body.put("userId", userId);
            header.put("businessId", ("50007"));
            json.put("body", body);
            json.put("header", header);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = json.toString();
        return params;
    }

    /**
     * 活动评论
     *
     * @param userId
     * @param activityId
     * @param toUserId
     * @param toCommentId
     * @param content
     * @return
     */
    public static String commentActivityParams(int userId, int activityId, int toUserId,
                                               int toCommentId, String content) {

        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            // The four ids are ints and cannot be null, so their keys are present whenever the
            // puts succeed; only content, a String, can drop out by being null.
            body.put("userId", userId);
            body.put("activityId", activityId);
            body.put("toUserId", toUserId);
            body.put("toCommentId", toCommentId);
            body.put("content", content);
            header.put("businessId", ("50008"));
            json.put("body", body);
            json.put("header", header);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = json.toString();
        return params;
    }

    /**
     * 获取评论列表
     *
     * @param activityId
     * @param page
     * @param pageNum
     * @return
     */
    public static String getActivityCommentsParams(int activityId, String page, String pageNum) {
        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            // activityId is an int while page and pageNum are strings, so the body mixes types:
            // activityId 3 is stored as 3 and page "1" as "1".
            body.put("activityId", activityId);
            body.put("page", page);
            body.put("pageNum", pageNum);
            header.put("businessId", ("50009"));
            json.put("body", body);
            json.put("header", header);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = json.toString();
        return params;
    }

    /**
     * 获取该活动的详细信息
     *
     * @param userId
     * @param activityId
     * @param uid        活动创建者 id
     * @return
     */
    public static String getActivityDetailParams(int userId, int activityId, int uid) {

        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            body.put("userId", userId);
            body.put("activityId", activityId);
            // uid is written under createUserId, so this request carries two user ids: userId and
            // createUserId.
            body.put("createUserId", uid);
            header.put("businessId", ("50011"));
            json.put("body", body);
            json.put("header", header);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = json.toString();
        return params;
    }

    /***
     * 过往活动列表获取接口
     *
     *
     */
    public static String getHistoryPostsParams(String cityCode, String pageNum, String page) {
        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            body.put("cityCode", cityCode);
            body.put("pageNum", pageNum);
            body.put("page", page);
            // Code 30015 sits in the 30000 range with the post builders, while the other activity
            // builders here use 50000-range codes.
            header.put("businessId", "30015");
            json.put("body", body);
            json.put("header", header);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = json.toString();
        return params;
    }

    /***
     * 新增活动发布接口
     *
     * @param cityCode      城市编码
     * @param title         标题
     * @param remark        用户内容
     * @param userId
     * @param startTime     开始时间
     * @param endTime       结束时间
     * @param activeType    活动类型
     * @param activeAddress 活动地点
     * @param costTypeId    费用类型
     * @param applyEndTime  报名截止时间
     * @param applyMaxNum   报名名额
     */
    public static String createActivityParams(String cityCode, String title, String remark, String userId,
                                              String startTime, String endTime, String activeType,
                                              String activeAddress, String costTypeId, String applyEndTime,
                                              String applyMaxNum, String longitude, String latitude, String userCityCode) {
        // Fourteen String parameters map one to one onto body keys of the same names; times,
        // limits and coordinates are all sent as strings, e.g. applyMaxNum "20" stays quoted.
        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            // cityCode and userCityCode are separate keys; the caller supplies both and nothing
            // here derives one from the other.
            body.put("cityCode", cityCode);
            body.put("title", title);
            body.put("remark", remark);
            body.put("userId", userId);
            body.put("startTime", startTime);
            body.put("endTime", endTime);
            body.put("activeType", activeType);
            body.put("activeAddress", activeAddress);
            body.put("costTypeId", costTypeId);
            body.put("applyEndTime", applyEndTime);
            body.put("applyMaxNum", applyMaxNum);
            body.put("longitude", longitude);
            body.put("latitude", latitude);
            body.put("userCityCode", userCityCode);
            header.put("businessId", "50001");
            json.put("body", body);
            json.put("header", header);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = json.toString();
        return params;
    }

    /**
     * 举报接口
     *
     * @param userId
     * @param sourceId   其对应的标识, 活动或帖子的id
     * @param reportType 举报类型
     * @param sourceType 来源类型
     * @param remark
     * @return
     */
    public static String reportParams(String userId, String sourceId, String reportType, String sourceType, String remark) {

        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            // sourceId can name either kind of item, and sourceType is the field sent alongside it
            // to tell them apart; both are passed through untouched.
            body.put("userId", userId);
            body.put("sourceId", sourceId);
            body.put("reportType", reportType);
            body.put("sourceType", sourceType);
            body.put("remark", remark);
            header.put("businessId", ("50006"));
            json.put("body", body);
            json.put("header", header);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = json.toString();
        return params;
    }


    /***
     * 获取全部圈子的接口
     *
     *
     */
    public static String getAllCircleParams(String userId, int page, String pageNum) {
        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            // page is an int here but a String in getMyCircleParams, so page 2 serializes as 2 in
            // this request and as "2" in that one.
            body.put("userId", userId);
            body.put("page", page);
            body.put("pageNum", pageNum);
            header.put("businessId", "13002");
            json.put("body", body);
            json.put("header", header);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = json.toString();
        return params;
    }

    /***
     * 获取我的圈子
     *
     *
     */
    public static String getMyCircleParams(String userId, String page, String pageNum) {
        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            body.put("userId", userId);
            body.put("page", page);
            body.put("pageNum", pageNum);
            // Same keys as getAllCircleParams; only the code 13003 and the String type of page
            // differ.
            header.put("businessId", "13003");
            json.put("body", body);
            json.put("header", header);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = json.toString();
        return params;
    }

    /***
     * 获取我的活动列表
     *
     *
     */
    public static String getMyActivitiesParams(String userId, String queryFlag) {
        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            body.put("userId", userId);
            // queryFlag is passed through as a string, with no local check of its value.
            body.put("queryFlag", queryFlag);
            header.put("businessId", "50005");
            json.put("body", body);
            json.put("header", header);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = json.toString();
        return params;
    }

    /***
     * 新增活动参与接口
     *
     * @param activityId     活动编码
     * @param contactName    联系人名字
     * @param contactPhone   联系人电话
     * @param userId         参与人
     * @param remark         用户参与时填写备注
     * @param gender         参与人性别
     * @param age            参与人年龄
     */
    public static String joinActivityParams(String activityId, String userId, String age, String gender,
                                            String remark, String contactName, String contactPhone
    ) {
        // Positional order is activityId, userId, age, gender, remark, contactName, contactPhone;
        // since all seven are Strings, a call in any other order still compiles and files the
        // values under the wrong keys.
        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            body.put("activityId", activityId);
            body.put("userId", userId);
            // age and gender are strings, so an age of "25" is sent quoted.
            body.put("age", age);
            body.put("gender", gender);
            body.put("remark", remark);
            body.put("contactName", contactName);
            body.put("contactPhone", contactPhone);
            header.put("businessId", "50003");
            json.put("body", body);
            json.put("header", header);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = json.toString();
        return params;
    }

    /**
     * 活动类型获取
     *
     * @return
     */
    public static String getActivityTypesParams() {
        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            header.put("businessId", ("50010"));
            // As in getCategoryList, body is the literal string "{}"; the code is 50010.
            json.put("body", "{}");
            json.put("header", header);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = json.toString();
        return params;
    }

    /***
     * 获取他的活动界面数据接口
     *
     *
     */
    public static String getTaResult(String createUserId) {
        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            // The single argument is sent under createUserId, the same key getActivityDetailParams
            // fills from its uid.
            body.put("createUserId", createUserId);
            header.put("businessId", "50012");
            json.put("body", body);
            json.put("header", header);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = json.toString();
        return params;
    }

    /***
     * 获取他的活动列表
     *
     *
     */
    public static String getTaActivitiesParams(String userId, String uid) {
        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            body.put("userId", userId);
            // uid becomes createUserId while userId keeps its own key, as in
            // getActivityDetailParams but with both ids as strings.
            body.put("createUserId", uid);
            header.put("businessId", "50013");
            json.put("body", body);
            json.put("header", header);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = json.toString();
        return params;
    }

    /***
     * 我历史的活动删除接口
     */
    public static String deleteMyFinishedActivitiesParams(String activityId) {
        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            // activityId is sent under the plain key id, not activityId as in the other activity
            // builders.
            body.put("id", activityId);
            header.put("businessId", "50004");
            json.put("body", body);
            json.put("header", header);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = json.toString();
        return params;
    }


    /**
     * 删除我进行中的活动列表接口
     */
    public static String deleteMyOngoingActivitiesParams(String delActivityList) {
        JSONObject json = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject header = new JSONObject();
        try {

            // delActivityList is a String and is stored as one JSON string; list text such as
            // [1,2] comes out as the quoted string "[1,2]", not as a JSON array.
            body.put("delActivityList", delActivityList);
            header.put("businessId", "50015");
            json.put("body", body);
            json.put("header", header);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = json.toString();
        return params;
    }


}
