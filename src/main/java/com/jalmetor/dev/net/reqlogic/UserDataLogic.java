package com.jalmetor.dev.net.reqlogic;

import android.text.TextUtils;

import com.jalmetor.dev.net.http.datareq.FormFileBean;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.http.datareq.Request;
import com.jalmetor.dev.net.reqcompose.AppDataCompose;
import com.jalmetor.dev.net.reqcompose.UserDataCompose;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Singleton that sends user-related requests. Each method composes a JSON body, posts it through a
 * new Request bound to the caller's handler, and returns a fixed int. Callers can use that int to
 * tell which request a response belongs to. The response itself arrives only through the handler.
 */
public class UserDataLogic extends BaseDataLogic {
    private UserDataLogic() {
        // Every request from this class goes to the same "apiUser.action" mapping, so the composed
        // JSON body is the only thing that tells the operations apart.
        requestMapping = "apiUser.action";
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final UserDataLogic single = new UserDataLogic();

    /**
     * Always returns the same instance. The object only holds requestMapping, which is set once in
     * the constructor.
     */
    public static UserDataLogic getInstance() {
        return single;
    }

    /**
     * 登录
     *
     * @param phone    手机号码
     * @param password 登录密码
     * @param handler  回调处理
     */
    public int doLoginAction(String phone, String password, HttpCallback handler) {
        //1101
        JSONObject json = UserDataCompose.USER_Login(phone, password);
        // A fresh Request is made for each call, so concurrent calls never share a handler.
        Request cases = new Request(handler);
        cases.sendPostData(json, requestMapping);
        // The returned code is fixed. It comes back right after the send call and says nothing
        // about whether the request succeeded.
        return 1101;
    }

    /**
     * 主要用于注册的手机号码校验
     *
     * @param phone        电话
     * @param registerType 注册类型
     * @param handler      回调处理
     */
    public int regUserAction(String phone, String password, String registerType, HttpCallback handler) {
        //1102
        JSONObject json = UserDataCompose.USER_RegDataWith(phone, password, registerType);
        Request cases = new Request(handler);
        cases.sendPostData(json, requestMapping);
        return 1102;
    }

    /**
     * 获取验证码
     *
     * @param phone   电话
     * @param handler 回调处理
     */
    public int getValidCode(String phone, HttpCallback handler) {
        //1103
        JSONObject json = UserDataCompose.USER_ValidCodeWithPhone(phone);
        Request cases = new Request(handler);
        cases.sendPostData(json, requestMapping);
        return 1103;
    }

    public int validatePhone(String phone, int queryType, HttpCallback handler) {
        JSONObject json = UserDataCompose.USER_validatePhone(phone, queryType);
        Request cases = new Request(handler);
        cases.sendPostData(json, requestMapping);
        // Returns 11031, not 1103, so callers can tell this response apart from getValidCode's.
        return 11031;

    }

    /**
     * 上传leanCloud的id
     *
     * @param leancloudId String型 leanCloudId
     * @param userId      int型 美库用户id
     * @param handler     回调处理
     */
    public int uploadLeanCloudID(String leancloudId, int userId, HttpCallback handler) {
        //1104
        JSONObject json = UserDataCompose.USER_UploadLeanCloudID(leancloudId, userId);
        Request cases = new Request(handler);
        cases.sendPostData(json, requestMapping);
        return 1104;
    }

    /**
     * 注册完善资料
     *
     * @param userInfo JSONObject型 帐户信息
     * @param userId   int型 美库用户id
     * @param imgPath  String型 头像图片路径
     * @param handler  回调处理
     */
    public int completeUserInfo(JSONObject userInfo, int userId, String imgPath, HttpCallback handler) {
        //1105
        JSONObject json = UserDataCompose.USER_completeInfoWith(userInfo, 1
                , userId, 0);
        // The list always holds exactly one entry, even when imgPath is null or empty.
        List<String> filePath = new ArrayList<String>();
        filePath.add(imgPath);
        Request cases = new Request(handler);
        // The null fourth argument means no video files are sent with this upload.
        cases.sendPostFileData(json, requestMapping, filePath, null);
        return 1105;
    }

    /**
     * 获取完整美库用户信息
     *
     * @param handler 回调处理
     */
    public int getJalmeTorGlobleUserWithComplete(HttpCallback handler) {
        //1106
        JSONObject json = UserDataCompose.USER_getJalmetorGlobleInfo();
        Request cases = new Request(handler);
        cases.sendPostData(json, requestMapping);
        return 1106;
    }

    /**
     * 获取好友列表
     *
     * @param userId  int型 美库用户id
     * @param handler 回调处理
     */
    public int getFriendsList(int userId, HttpCallback handler) {
        //1107
        JSONObject json = UserDataCompose.USER_getFriendsList(userId);
        Request cases = new Request(handler);
        cases.sendPostData(json, requestMapping);
        return 1107;
    }

    /**
     * 添加好友
     *
     * @param userId            int型 美库用户自己id
     * @param userLeanCloudId   String型 自己的leanCloudId
     * @param friendLeanCloudId String型 要添加好友的leanCloudId
     * @param addReason         String型 邀请理由
     * @param circleSetting     int型 是否关注他的朋友圈
     * @param handler           回调处理
     */
    public int addFriendWithmyUserId(int userId, String userLeanCloudId, String friendLeanCloudId, String addReason, int circleSetting, HttpCallback handler) {
        //1108
        JSONObject json = UserDataCompose.USER_AddFriend(userId, userLeanCloudId, friendLeanCloudId, addReason, circleSetting);
        Request cases = new Request(handler);
        cases.sendPostData(json, requestMapping);
        return 1108;
    }

    /**
     * 同意\拒绝添加好友
     *
     * @param userId                int型 美库用户自己id
     * @param userLeanCloudId       String型 自己的leanCloudId
     * @param friendLeanCloudId     String型 对方的leanCloudId
     * @param addRequestLeanCloudId String型 添加好友请求leanCloudId
     * @param addType               int型 同意或拒绝
     * @param refuseReason          String型 拒绝理由
     * @param aliasName             String型 备注名字
     * @param handler               回调处理
     */
    public int approveFirendWithMyLeanCloudId(int userId, String userLeanCloudId, String friendLeanCloudId, String addRequestLeanCloudId, int addType, String refuseReason, String aliasName, HttpCallback handler) {
        //1109
        JSONObject json = UserDataCompose.USER_ApproveFirendWithMyLeanCloudId(userId, userLeanCloudId, friendLeanCloudId, addRequestLeanCloudId, addType, refuseReason, aliasName);
        Request cases = new Request(handler);
        cases.sendPostData(json, requestMapping);
        return 1109;
    }

    /**
     * 删除好友
     *
     * @param myUid       int型 美库用户自己id
     * @param leanCloudId String型 被删除方的leanCloudId
     * @param handler     回调处理
     */
    public int deleteFriendWithMyUid(int myUid, String leanCloudId, HttpCallback handler) {
        //1110
        JSONObject json = UserDataCompose.USER_DeleteFriend(myUid, leanCloudId);
        Request cases = new Request(handler);
        cases.sendPostData(json, requestMapping);
        return 1110;
    }

    /**
     * 删除添加好友请求记录
     *
     * @param leanCloudId String型 请求记录的leanCloudId
     * @param handler     回调处理
     */
    public int deleteHistoricalRecordWithRequestId(String leanCloudId, HttpCallback handler) {
        //1111
        JSONObject json = UserDataCompose.USER_DeleteHistoricalRecordWithRequestId(leanCloudId);
        Request cases = new Request(handler);
        cases.sendPostData(json, requestMapping);
        return 1111;
    }

    /**
     * 通过leanCloudId获取用户信息
     *
     * @param leanCloudId String型 leanCloudId
     * @param handler     回调处理
     */
    public int getInfoByLeanCloudId(String leanCloudId, HttpCallback handler) {
        //1111
        JSONObject json = UserDataCompose.USER_GetInfoByLeanCloudId(leanCloudId);
        // Returns 1111, the same code as deleteHistoricalRecordWithRequestId. A caller waiting on
        // both cannot tell them apart by the return value alone.
        Request cases = new Request(handler);
        cases.sendPostData(json, requestMapping);
        return 1111;
    }

    /**
     * 设置密码
     *
     * @param uid      int型 美库用户自己id
     * @param password String型 重置的密码
     * @param handler  回调处理
     */
    public int setUserPassword(int uid, String password, HttpCallback handler) {
        //1112
        JSONObject json = UserDataCompose.USER_SetUserPassword(uid, password);
        Request cases = new Request(handler);
        cases.sendPostData(json, requestMapping);
        return 1112;
    }

    /**
     * 登录
     *
     * @param phone        String型 手机号
     * @param lat          double型 纬度
     * @param lng          double型 经度
     * @param handler      回调处理
     */
    public int loginWithPhone(String phone, double lat, double lng, HttpCallback handler) {
        //1113
        JSONObject json = UserDataCompose.USER_LoginWithPhone(phone, lat, lng);
        Request cases = new Request(handler);
        cases.sendPostData(json, requestMapping);
        return 1113;
    }

    /**
     * 注册
     * @param phone        手机号码
     * @param nickName     昵称
     * @param position     职位
     * @param groupId      分组id
     * @param type         类型
     * @param registerType 注册类型
     */
    public int registWithPhone(String phone, String nickName, int position, int groupId, String type, String registerType, HttpCallback handler) {
        //1102
        JSONObject json = UserDataCompose.USER_registWithPhone(phone, nickName, position, groupId, type, registerType);
        // Returns 1102, the same code as regUserAction, so both registration paths are handled as
        // one kind of response.
        Request cases = new Request(handler);
        cases.sendPostData(json, requestMapping);
        return 1102;
    }

    /**
     * 与通讯录匹配返回成功的用户列表
     *
     * @param userId  int型 美库用户id
     * @param phone   String型 匹配的手机号码
     * @param phones String型 匹配的通讯录列表（手机号码、姓名）
     * @param handler 回调处理
     */
    public int matchAddressBookWithUserId(int userId, String phone, String phones, HttpCallback handler) {
        //1114
        JSONObject json = UserDataCompose.USER_matchAddressBook(userId, phone, phones);
        Request cases = new Request(handler);
        cases.sendPostData(json, requestMapping);
        return 1114;
    }

    /**
     * 通过手机号获取用户信息
     *
     * @param phone     String型 手机号
     * @param userId    int型 用户id
     * @param handler   回调处理
     */
    public int getInfoByPhone(String phone, int userId, HttpCallback handler) {
        //1115
        JSONObject json = UserDataCompose.USER_GetInfoByPhone(phone, userId);
        Request cases = new Request(handler);
        cases.sendPostData(json, requestMapping);
        return 1115;
    }

    /**
     * 快速发布音频
     *
     * @param userId      int型 用户id
     * @param voicePath      音频地址
     * @param seconds     音频时长
     * @param title       标题
     * @param content         文字
     * @param isPublic    是否公开
     * @param handler     回调处理
     */
    public int quickPublishAudioWithUserId(int userId, String voicePath, int seconds, String title, String content, int isPublic, HttpCallback handler) {
        //20020
        JSONObject json = UserDataCompose.USER_quickPublishAudioWithUserId(userId, voicePath, seconds, title, content, isPublic);
        List<FormFileBean> gatherFiles = new ArrayList<FormFileBean>();
        // The audio goes up as a single FormFileBean under form key "voice".
        FormFileBean bean = new FormFileBean();
        // The upload is always named "audio.mp3", whatever the extension of voicePath is.
        bean.fileName = "audio.mp3";
        // The file bytes are read here, when the call is made. Changes to the file after this line
        // are not sent.
        bean.formFileData = bean.getFileByteArr(voicePath);
        bean.formKey = "voice";
        gatherFiles.add(bean);

        Request cases = new Request(handler);
        cases.sendPostFileData(json, requestMapping, gatherFiles);
        return 20020;
    }

    /**
     * 快速发布视频
     *
     * @param userId      int型 美库用户自己id
     * @param videoPath        视频路径
     * @param pic        缩略图
     * @param seconds     视频时长
     * @param title       标题
     * @param content         文字
     * @param isPublic    是否公开
     * @param handler     回调处理
     */
    public int quickPublishVideoWithUserId(int userId, String videoPath, String pic, int seconds, String title, String content, int isPublic, HttpCallback handler) {
        //20021
        JSONObject json = UserDataCompose.USER_quickPublishVideoWithUserId(userId, videoPath, pic, seconds, title, content, isPublic);
        // The thumbnail goes in the first list and the video in the second. Swapping the lists
        // would upload each file in the other's slot.
        List<String> filePath = new ArrayList<String>();
        // pic is added even when it is null or empty, so the image list always has one entry.
        filePath.add(pic);
        List<String> video = new ArrayList<String>();
        video.add(videoPath);
        Request cases = new Request(handler);
        cases.sendPostFileData(json, requestMapping, filePath, video);
        return 20021;
    }

    /**
     * 快速发布图片
     *
     * @param userId      int型 美库用户id
     * @param imgArr      图片
     * @param title       标题
     * @param content         文字
     * @param isPublic    是否公开
     * @param handler     回调处理
     */
    public int quickPublishPhotoWithUserId(int userId, List<Object> imgArr, String title, String content, int isPublic, HttpCallback handler) {
        //20022
        JSONObject json = UserDataCompose.USER_quickPublishPhotoWithUserId(userId, imgArr, title, content, isPublic);
        // Every image in imgArr is packed under the key "photo". The same imgArr is also passed
        // into the JSON body above.
        List<FormFileBean> gatherFiles = AppDataCompose.mutableImageWithData1(imgArr, "photo");
        Request cases = new Request(handler);
        cases.sendPostFileData(json, requestMapping, gatherFiles);
        return 20022;
    }

    /**
     * 获取个人附件列表
     *
     * @param userId  int型 当前用户id
     * @param attach int型 查询类型
     * @param handler 回调处理
     */
    public int getUserAttachList(int userId, int attach, HttpCallback handler) {
        //1116
        JSONObject json = UserDataCompose.USER_GetUserAttachList(userId, attach);
        Request cases = new Request(handler);
        cases.sendPostData(json, requestMapping);
        return 1116;
    }

    /**
     * 获取点名片所有数据
     *
     * @param toUserId   int型 查询好友的userId
     * @param fromUserId int型 当前用户id
     * @param handler    回调处理
     */
    public int getUserAllInfoWithQueryUserId(int toUserId, int fromUserId, HttpCallback handler) {
        //20023
        JSONObject json = UserDataCompose.USER_getUserAllInfoWithQueryUserId(toUserId, fromUserId);
        Request cases = new Request(handler);
        cases.sendPostData(json, requestMapping);
        return 20023;
    }

    /**
     * 收藏
     *
     * @param userId   int型 当前用户id
     * @param toUserId int型 被收藏的用户id
     * @param handler  回调处理
     */
    public int collectWithUserId(int userId, int toUserId, HttpCallback handler) {
        //20024
        JSONObject json = UserDataCompose.USER_collectWithUserId(userId, toUserId);
        Request cases = new Request(handler);
        cases.sendPostData(json, requestMapping);
        return 20024;
    }

    /**
     * 取消收藏
     *
     * @param userId   int型 当前用户id
     * @param toUserId int型 被收藏的用户id
     * @param handler  回调处理
     */
    public int cancelCollectWithUserId(int userId, int toUserId, HttpCallback handler) {
        //20025
        JSONObject json = UserDataCompose.USER_cancelCollectWithUserId(userId, toUserId);
        Request cases = new Request(handler);
        cases.sendPostData(json, requestMapping);
        return 20025;
    }

    /**
     * 删除附件by多个id
     *
     * @param ids    String型 附件id
     * @param handler 回调处理
     */
    public int deleteAttachWithIds(String ids, HttpCallback handler) {
        //20026
        JSONObject json = UserDataCompose.USER_deleteAttachWithIds(ids);
        Request cases = new Request(handler);
        cases.sendPostData(json, requestMapping);
        return 20026;
    }

    /**
     * 删除才艺秀
     *
     * @param ids    String型 附件id
     * @param handler 回调处理
     */
    public int deleteAttachTalentShowWithIds(String ids, HttpCallback handler) {
        //20029
        JSONObject json = UserDataCompose.USER_deleteAttachWithIds(ids);
        // Builds the same body as deleteAttachWithIds. The two methods differ only in the code
        // they return, 20029 instead of 20026.
        Request cases = new Request(handler);
        cases.sendPostData(json, requestMapping);
        // 20029 is also returned by deletePersonCenterShowWithIds.
        return 20029;
    }

    /**
     * 更新附件信息
     *
     * @param attachId int型 附件id
     * @param title       String型 标题
     * @param content         String型 文本
     * @param isPublic    int型 是否公开
     * @param handler     回调处理
     */
    public int updateAttachWithId(int attachId, String title, String content, int isPublic, HttpCallback handler) {
        //20027
        JSONObject json = UserDataCompose.USER_updateAttachWithId(attachId, title, content, isPublic);
        Request cases = new Request(handler);
        cases.sendPostData(json, requestMapping);
        return 20027;
    }

    /**
     * 通过Id修改话和心愿
     *
     * @param userId  int型 当前用户id
     * @param signature     String型 话和心愿
     * @param handler 回调处理
     */
    public int updateSignatureWithUserId(int userId, String signature, HttpCallback handler) {
        //20028
        JSONObject json = UserDataCompose.USER_updateSignatureWithUserId(userId, signature);
        Request cases = new Request(handler);
        cases.sendPostData(json, requestMapping);
        return 20028;
    }

    /**
     * 删除个人秀
     *
     * @param ids    String型 个人秀id
     * @param handler 回调处理
     */
    public int deletePersonCenterShowWithIds(String ids, HttpCallback handler) {
        //20029
        JSONObject json = UserDataCompose.USER_deletePersonCenterShowWithIds(ids);
        Request cases = new Request(handler);
        cases.sendPostData(json, requestMapping);
        // Shares 20029 with deleteAttachTalentShowWithIds, even though the two methods compose
        // different bodies.
        return 20029;
    }

    /**
     * 根据附件类型获取附件明细
     *
     * @param userId    int型 用户id
     * @param fileType    Int型 文件类型
     * @param queryType    Int型 附件类型
     * @param pageNo    Int型 页码
     * @param pageSize    Int型 每页记录数
     * @param handler 回调处理
     */
    public int getAttachDetailListWithUserId(int userId, int fileType, int queryType, int pageNo, int pageSize, HttpCallback handler) {
        //20030
        JSONObject json = UserDataCompose.USER_getAttachDetailListWithUserId(userId, fileType, queryType, pageNo, pageSize);
        Request cases = new Request(handler);
        cases.sendPostData(json, requestMapping);
        return 20030;
    }

    /**
     * 获取才艺\个人列表
     *
     * @param userId  int型 美库用户id
     * @param page     Int型 页码
     * @param pageSize     Int型 每页记录数
     * @param handler 回调处理
     */
    public int getShowListWithUserId(int userId, int page, int pageSize, HttpCallback handler) {
        //20031
        JSONObject json = UserDataCompose.USER_getShowListWithUserId(userId, page, pageSize);
        Request cases = new Request(handler);
        cases.sendPostData(json, requestMapping);
        return 20031;
    }

    /**
     *  编辑我的名片
     *
     * @param headPath        头像地址
     * @param userId   int型 用户id
     * @param sessionToken   String型 sessionToken
     * @param realName String型 真实姓名
     * @param qq   String型 qq
     * @param weiXin         String型 微信
     * @param sinaWeibo String型 微博
     * @param nickName      String型 昵称
     * @param position      int型 职位
     * @param sex        String型 性别
     * @param birthday        String型  出生日期
     * @param personalSignature       String型 签名
     * @param leanCloudId String型 leanCloudId
     * @param liveCity    int型 居住城市
     * @param handler 回调处理
     */
    public int modifyNameCard(String headPath, int userId, String sessionToken, String realName, String qq, String weiXin, String sinaWeibo, String nickName, int position, String sex, String birthday, String personalSignature, String leanCloudId, int liveCity, HttpCallback handler) {
        //20032
        JSONObject json = UserDataCompose.USER_modifyNameCard(userId, sessionToken, realName, qq, weiXin, sinaWeibo, nickName, position, sex, birthday, personalSignature, leanCloudId, liveCity);
        // headPath is not part of the JSON body. It is sent only as a file attachment, when
        // present.
        Request cases = new Request(handler);
        // This stays null when headPath is null or empty, so the name card is posted with no image
        // file.
        List<FormFileBean> gatherFiles = null;
        // TextUtils.isEmpty treats both null and "" as empty, so neither one builds a file list.
        if (!TextUtils.isEmpty(headPath)) {
            List<Object> data = new ArrayList<Object>();
            data.add(headPath);
            // The single avatar path is wrapped in a list so it can use the same image-packing
            // helper as multi-photo posts, under the key "photo".
            gatherFiles = AppDataCompose.mutableImageWithData1(data, "photo");
        }
        // This runs for both outcomes, so the request is always sent as a file post, even without
        // an image.
        cases.sendPostFileData(json, requestMapping, gatherFiles);
        return 20032;
    }

    /**
     * 修改坐标
     *
     * @param lng    longitude 经度
     * @param lat     latitude   纬度
     * @param userId 当前用户id
     * @param handler 回调处理
     */
    public int modifyMyCoordinate(double lng, double lat, String userId, HttpCallback handler) {
        //20036
        JSONObject json = UserDataCompose.USER_COORDINATE(lng, lat, userId);
        Request cases = new Request(handler);
        cases.sendPostData(json, requestMapping);
        return 20036;
    }

    /**
     *  用户提交反馈
     * @param userId  String型  用户id
     * @param platform    String型 平台类型
     * @param platformVersion   String型 系统版本
     * @param clientVersion String型 客户端版本
     * @param content    String型 反馈内容
     * @param handler 回调处理
     */
    public int commitUserFeedback(String userId, String platform, String platformVersion, String clientVersion, String content, HttpCallback handler){
        //20034
        JSONObject json = UserDataCompose.USER_feedBack(userId, platform, platformVersion, clientVersion, content);
        Request cases = new Request(handler);
        cases.sendPostData(json, requestMapping);
        return 20034;
    }

}
