/*
 * Turns each resume, job, company and application action into a POST to the single endpoint
 * "apiResume.action", held in the requestMapping field inherited from BaseDataLogic and set once
 * by the private constructor of this singleton. Every method follows the same path: a static
 * ResumeDataCompose builder turns the arguments into a JSONObject, a fresh Request wraps the
 * caller's HttpCallback, and the request is sent, so results reach the caller only through that
 * callback. Methods that carry photos, audio or video first build a list of FormFileBean parts,
 * each with a file name, a form key and bytes read from a local path, and send it through
 * sendPostFileData. Each method returns a fixed int tag that is never passed to the Request, so
 * callers can use it only to label the call they made.
 */
package com.jalmetor.dev.net.reqlogic;

import com.jalmetor.dev.model.dto.AttachmentListDTO;
import com.jalmetor.dev.model.job.ResumBean;
import com.jalmetor.dev.net.http.datareq.FormFileBean;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.http.datareq.Request;
import com.jalmetor.dev.net.reqcompose.AppDataCompose;
import com.jalmetor.dev.net.reqcompose.ResumeDataCompose;
import com.jalmetor.dev.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResumeDataLogic extends BaseDataLogic{
	
	/**
	 * Created eagerly when the class loads; with the constructor private, this is the only
	 * instance, so every caller shares the same requestMapping value.
	 */
	private static final ResumeDataLogic single = new ResumeDataLogic();
	
	private ResumeDataLogic () {
		// Every send in this class passes this value as the request mapping, so changing it moves
		// all of the resume calls to another endpoint at once.
		requestMapping = "apiResume.action";
	}
	
	/**
	 * Returns the same instance on every call, with no lazy creation and no locking.
	 */
	public static ResumeDataLogic getInstance() {
		return single;
		
	}
	
	
	/**
	 * 80007
	 * 筛选符合条件职位列表
	 * @param userId 用户ID 如果用户ID有值，返回的列表中包含字段是否收藏和状态
	 * @param cityCode 城市代码
	 * @param level 级别
	 * @param positionId 职位ID
	 * @param bossType 老板类型
	 * @param page 页数
	 * @param pageNum 一页数量
	 * @param callback
	 * @return
	 */
	public int filterPositionWithUserId (int userId, String cityCode, String level, String positionId, String bossType, int page, int pageNum, HttpCallback callback) {
		// The tag only travels back to the caller; the response itself comes through the callback
		// handed to the Request below.
		final int tag = 80007;
		JSONObject data = ResumeDataCompose.RESUME_filterPositionWithUserId(userId, cityCode, level, positionId, bossType, page, pageNum);
		// A new Request is built for each call, so no request object or its state is shared
		// between calls, even on the shared singleton.
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}
	
	/**
	 * 80008
	 * 搜索职位列表
	 * @param userId 用户ID 如果用户ID有值，返回的列表中包含字段是否收藏和状态
	 * @param jobName 搜索关键字
	 * @param page 页数
	 * @param pageNum 一页数量
	 * @param callback
	 * @return
	 */
	public int searchPositionWithUserId (int userId, String jobName, int page, int pageNum, HttpCallback callback) {
		// Same pattern as the filter call: the keyword and paging values go unchanged to the
		// composer, and nothing is validated here.
		final int tag = 80008;
		JSONObject data = ResumeDataCompose.RESUME_searchPositionWithUserId(userId, jobName, page, pageNum);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}
	
	/**
	 * 80009
	 * 获取职位列表，按时间由新到旧排序，当用户ID未传时，将不包含收藏和状态的字段值
	 * @param userId 用户ID 如果用户ID有值，返回的列表中包含字段是否收藏和状态
	 * @param page 页数
	 * @param pageNum 一页数量
	 * @param callback
	 * @return
	 */
	public int getJobListWithUserId (int userId, int page, int pageNum, HttpCallback callback) {
		// The userId is always passed to the composer, whatever its value; what counts as "not
		// passed" is decided there or by the server.
		final int tag = 80009;
		JSONObject data = ResumeDataCompose.RESUME_getJobListWithUserId(userId, page, pageNum);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}
	
	/**
	 * 80010
	 * 获取职位详情，当用户ID未传时，将不包含状态的字段值
	 * @param userId 用户ID 如果用户ID有值，返回的列表中包含字段是否收藏和状态
	 * @param jobId 职位ID
	 * @param callback
	 * @return
	 */
	public int getJobDetailWithUserId (int userId, int jobId, HttpCallback callback) {
		// Detail lookup sends both ids through the shared endpoint; only the body built by the
		// composer tells the server which action is meant.
		final int tag = 80010;
		JSONObject data = ResumeDataCompose.RESUME_getJobDetailWithUserId(userId, jobId);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}
	
	/**
	 * 80011
	 * 根据公司ID获取公司最新详情
	 * @param companyId 公司ID
	 * @param callback
	 * @return
	 */
	public int getCompanyDetailWithCompanyId (int companyId, HttpCallback callback) {
		final int tag = 80011;
		JSONObject data = ResumeDataCompose.RESUME_getCompanyDetailWithCompanyId(companyId);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}
	
	/**
	 * 80012
	 * 获取公司的职位列表
	 * @param companyId 公司ID
	 * @param page 页数
	 * @param pageNum 一页数量
	 * @param callback
	 * @return
	 */
	public int getCompanyJobListWithCompanyId (int companyId, int page, int pageNum, HttpCallback callback) {
		// Paging arguments are passed through as given, with the same page and pageNum pair as the
		// job list calls.
		final int tag = 80012;
		JSONObject data = ResumeDataCompose.RESUME_getCompanyJobListWithCompanyId(companyId, page, pageNum);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}
	
	/**
	 * 80013
	 * 收藏职位
	 * @param userId 用户ID  
	 * @param jobId 职位ID
	 * @param callback
	 * @return
	 */
	public int collectJobWithUserId (int userId, int jobId, HttpCallback callback) {
		// Collect (80013) and cancel (80014) take the same arguments and differ only in the
		// composer used and the tag returned.
		final int tag = 80013;
		JSONObject data = ResumeDataCompose.RESUME_collectJobWithUserId(userId, jobId);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}
	
	/**
	 * 80014
	 * 取消收藏职位
	 * @param userId 用户ID
	 * @param jobId 职位ID
	 * @param callback
	 * @return
	 */
	public int cancelCollectJobWithUserId (int userId, int jobId, HttpCallback callback) {
		final int tag = 80014;
		JSONObject data = ResumeDataCompose.RESUME_cancelCollectJobWithUserId(userId, jobId);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}
	
	/**
	 * 80015
	 * 举报企业或职位
	 * @param userId 用户Id
	 * @param sourceId 举报来源的ID
	 * @param reportType 举报类型
	 * @param sourceType 来源类型
	 * @param remark 举报备注
	 * @param callback
	 * @return
	 */
	public int reportCompanyOrJobWithUserId (int userId, int sourceId, String reportType, String sourceType, String remark, HttpCallback callback) {
		// The report and source types are plain strings forwarded as given, with no check against
		// a fixed set here.
		final int tag = 80015;
		JSONObject data = ResumeDataCompose.RESUME_reportCompanyOrJobWithUserId(userId, sourceId, reportType, sourceType, remark);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}
	
	/**
	 * 80016
	 * 发送简历给公司职位人事官
	 * @param sendUserId 发送人用户ID
	 * @param resumeId 简历ID
	 * @param companyId 公司ID
	 * @param jobId 职位ID
	 * @param callback
	 * @return
	 */
	public int sendResumeToJobWithUserId (int sendUserId, int resumeId, int companyId, int jobId, HttpCallback callback) {
		// All four ids are ints passed straight to the composer; this method does no lookup of the
		// company or job.
		final int tag = 80016;
		JSONObject data = ResumeDataCompose.RESUME_sendResumeToJobWithUserId(sendUserId, resumeId, companyId, jobId);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}

	// 创建个人资料主表信息，附带头像、音频和视频文件
	public int createResumeBaseInfoWithBodyDict (JSONObject userInfoMap, String imageArray, String voiceSrc, String videoSrc,String videoscreenshot, HttpCallback callback) {
		// Sends the profile JSON together with three file parts, so it goes through the multipart
		// overload of sendPostFileData rather than sendPostData.
		final int tag = 80001;
		JSONObject data = ResumeDataCompose.RESUME_createResumeBaseInfoWithBodyDict(userInfoMap);
		
		// Parts are added in a fixed order, photo then audio then video, each under the form key
		// and file name the server expects; the videoscreenshot argument is not read in this
		// method.
		List<FormFileBean> fileList = new ArrayList<FormFileBean>();
		
		//头像参数
			FormFileBean imageFile = new FormFileBean();
			imageFile.fileName = "photo.png";
			// Bytes are read from the given local path by the bean's own getFileByteArr before the
			// bean is filled in.
			byte[] imageData = imageFile.getFileByteArr(imageArray);
			imageFile.formFileData = imageData;
			imageFile.formKey = "photo";		// 参数名（服务器指定参数名）
			fileList.add(imageFile);
		
			FormFileBean voiceFile = new FormFileBean();
			voiceFile.fileName = "audio.aac";
			byte[] voiceData = voiceFile.getFileByteArr(voiceSrc);
			voiceFile.formFileData = voiceData;
			voiceFile.formKey = "audio";		// 参数名（服务器指定参数名）
			fileList.add(voiceFile);
		
			FormFileBean videoFile = new FormFileBean();
			videoFile.fileName = "video.mp4";
			byte[] videoData = videoFile.getFileByteArr(videoSrc);
			videoFile.formFileData = videoData;
			videoFile.formKey = "video";		// 参数名（服务器指定参数名）
			fileList.add(videoFile);
		

		Request request = new Request(callback);
		request.sendPostFileData(data, requestMapping, fileList);
		return tag;
	    
	}

	// 更新个人资料主表信息
	public int updateResumeBaseInfoWithBodyDict (JSONObject userInfoMap, String imageArray, HttpCallback callback) {
		// Unlike the create call, this one hands sendPostFileData a list of path strings plus a
		// null final argument, a different overload from the FormFileBean one.
		final int tag = 80002;
		JSONObject data = ResumeDataCompose.RESUME_updateResumeBaseInfoWithBodyDict(userInfoMap);
		
		List<String> fileList = new ArrayList<String>();
		// Only the empty string means "no new photo" and leaves the list empty; because
		// "".equals(null) is false, a null path would pass this check and be added.
		if (!"".equals(imageArray)) {
			fileList.add(imageArray);
		}
		
		Request request = new Request(callback);
		request.sendPostFileData(data, requestMapping, fileList, null);
		return tag;
	}

	// 根据用户ID查询个人资料主表信息
	public int getResumeBaseInfoWithUserId (int userId, HttpCallback callback) {
		final int tag = 80003;
		JSONObject data = ResumeDataCompose.RESUME_getResumeBaseInfoWithUserId(userId);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}

	// 保存多款简历属性
	public int updateMKResumeWithBodyDict (JSONObject mkResumeInfoMap, HttpCallback callback) {
		final int tag = 80004;
		// The multi-resume settings arrive as a ready JSONObject and are passed whole to the
		// composer, so their keys are set by the caller.
		JSONObject data = ResumeDataCompose.RESUME_updateMKResumeWithBodyDict(mkResumeInfoMap);
		
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}

	// 上传多媒体简历
	// @param fileType 0:录音 1:录屏
	public int uploadMKResumeMediaAttachWithUserId (int userId, int fileType, String fileSeconds, String title, String remark, String filePath, String thumbnailPath, int isPublic, HttpCallback callback) {
		final int tag = 80005;
		// fileType is used only to choose the file parts below and is not put into the request
		// data; userId, fileSeconds, title, remark and isPublic are.
		JSONObject data = ResumeDataCompose.RESUME_uploadMKResumeMediaAttachWithUserId(userId, fileSeconds, title, remark, isPublic);
		
		List<FormFileBean> fileList = new ArrayList<FormFileBean>();
		// For fileType 0 one "voice" part is read from filePath and named audio.mp3; for 1 the
		// thumbnail goes as "photo" and filePath as "video"; any other value sends the data with
		// no file parts.
		if (fileType == 0) {
			FormFileBean voiceFile = new FormFileBean();
			voiceFile.fileName = "audio.mp3";
			byte[] voiceData = voiceFile.getFileByteArr(filePath);
			voiceFile.formFileData = voiceData;
			voiceFile.formKey = "voice";
			fileList.add(voiceFile);
		}
		
		if (fileType == 1) {
			FormFileBean imageFile = new FormFileBean();
			imageFile.fileName = "photo.png";
			byte[] imageData = imageFile.getFileByteArr(thumbnailPath);
			imageFile.formFileData = imageData;
			imageFile.formKey = "photo";		// 参数名（服务器指定参数名）
			fileList.add(imageFile);
			
			FormFileBean videoFile = new FormFileBean();
			videoFile.fileName = "video.mp4";
			byte[] videoData = videoFile.getFileByteArr(filePath);
			videoFile.formFileData = videoData;
			videoFile.formKey = "video";		// 参数名（服务器指定参数名）
			fileList.add(videoFile);
		}
		
		Request request = new Request(callback);
		request.sendPostFileData(data, requestMapping, fileList);
		return tag;
	}

	// 获取多媒体简历附件
	public int getMKResumeMediaAttachWithUserId (int userId, int attachmenTypeEnum, HttpCallback callback) {
		final int tag = 80006;
		// The attachment type value is forwarded as given, so its range is set by the composer and
		// the server.
		JSONObject data = ResumeDataCompose.RESUME_getMKResumeMediaAttachWithUserId(userId, attachmenTypeEnum);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}

	/**
	 * @param attachmentId 附件Id，多个附件ID用逗号‘,’分割
	 * @return
	 */
	public int deleteMKResumeMediaAttachWithIds (String attachmentId, HttpCallback callback) {
		final int tag = 80017;
		// The comma-separated id string is forwarded as one value, neither split nor checked here,
		// so "3,7" deletes both attachments in one request.
		JSONObject data  = ResumeDataCompose.RESUME_deleteMKResumeMediaAttachWithIds(attachmentId);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}

	// 保存在线简历属性
	public int updateTextResumeWithBodyDict (JSONObject tuple, HttpCallback callback) {
		final int tag = 80018;
		// The online resume settings are passed as a JSONObject, like the other save calls that
		// take a body map.
		JSONObject data = ResumeDataCompose.RESUME_updateTextResumeWithBodyDict(tuple);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}

	// 保存工作经验
	public int createWorkExpWithBodyDict (JSONObject workExpMap, HttpCallback callback) {
		final int tag = 80019;
		JSONObject data = ResumeDataCompose.RESUME_createWorkExpWithBodyDict(workExpMap);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}

	/**
	 * 获取工作经验列表
	 * @param userId 用户ID
	 * @param wordResumeId 文字简历ID
	 * @param resumeId 简历ID
	 * @return
	 */
	public int getWorkExpListWithUserId (int userId, int wordResumeId, int resumeId, HttpCallback callback) {
		final int tag = 80020;
		// Both resume ids go with the user id, so the composer gets all three whatever their
		// values.
		JSONObject data = ResumeDataCompose.RESUME_getWorkExpListWithUserId(userId, wordResumeId, resumeId);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}

	/**
	 * 根据工作经验id删除工作经验
	 * @param expIds 经验ID，多个经验ID用逗号‘,’分割
	 * @return
	 */
	public int deleteWorkExpWithIds (String expIds, HttpCallback callback) {
		final int tag = 80021;
		// Works like the attachment delete: several ids joined by commas in one string make a
		// single request.
		JSONObject data = ResumeDataCompose.RESUME_deleteWorkExpWithIds(expIds);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}

	// 保存培训经历
	public int createTrainExpWithBodyDict (JSONObject trainExpMap, HttpCallback callback) {
		final int tag = 80022;
		// Training records follow the same create, list, delete and update set as work experience,
		// using tags 80022 to 80024 and 80033.
		JSONObject data = ResumeDataCompose.RESUME_createTrainExpWithBodyDict(trainExpMap);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}

	/**
	 * 获取培训经历列表
	 * @param userId 用户ID
	 * @param wordResumeId 文字简历ID
	 * @param resumeId 简历ID
	 * @return
	 */
	public int getTrainExpListWithUserId (int userId, int wordResumeId, int resumeId, HttpCallback callback) {
		final int tag = 80023;
		JSONObject data = ResumeDataCompose.RESUME_getTrainExpListWithUserId(userId, wordResumeId, resumeId);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}

	/**
	 * 根据培训经历id删除培训经历
	 * @param delExpId 经验ID，多个经验ID用逗号‘,’分割
	 * @return
	 */
	public int deleteTrainExpWithIds (String delExpId, HttpCallback callback) {
		final int tag = 80024;
		JSONObject data = ResumeDataCompose.RESUME_deleteTrainExpWithIds(delExpId);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}

	// 使本人在线简历刷新升级为最新状态
	// @param textResumeId 在线简历id
	public int refreshResumeWithResumeId (int textResumeId, HttpCallback callback) {
		final int tag = 80025;
		// Only the online resume id is sent; no user id goes with this refresh call.
		JSONObject data = ResumeDataCompose.RESUME_refreshResumeWithResumeId(textResumeId);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}

	/**
	 * 获取自己申请的职位列表
	 * @param userId 用户ID
	 * @param optionTypeEnum 查询选择类型
	 * @return
	 */
	public int getMyApplyListWithUserId (int userId, int optionTypeEnum, HttpCallback callback) {
		final int tag = 80026;
		// The same optionTypeEnum value should be used when deleting from the list it selected,
		// since both calls take it.
		JSONObject data = ResumeDataCompose.RESUME_getMyApplyListWithUserId(userId, optionTypeEnum);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}

	/**
	 * 删除我的申请
	 * @param ids 申请id，多个用逗号‘,’分割
	 * @param optionTypeEnum 选择类型
	 * @return
	 */
	public int deleteMyApplyWithIds (String ids, int optionTypeEnum, HttpCallback callback) {
		final int tag = 80027;
		JSONObject data = ResumeDataCompose.RESUME_deleteMyApplyWithIds(ids, optionTypeEnum);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}

	/**
	 * 根据公司名搜索公司
	 * @param userId 用户ID
	 * @param companyName 公司名称 
	 * @return
	 */
	public int searchCompanyWithUserId (int userId, String companyName, HttpCallback callback) {
		final int tag = 80028;
		// The company name is sent as typed, together with the user id.
		JSONObject data = ResumeDataCompose.RESUME_searchCompanyWithUserId(userId, companyName);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}

	/**
	 * 搜索屏蔽过的公司列表
	 * @param userId 用户ID
	 * @return
	 */
	public int searchMyShieldCompanyWithUserId (int userId, HttpCallback callback) {
		final int tag = 80029;
		JSONObject data = ResumeDataCompose.RESUME_searchMyShieldCompanyWithUserId(userId);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}

	/**
	 * 屏蔽企业
	 * @param userId 用户ID
	 * @param companyId 公司ID，多个ID用逗号‘,’分割
	 * @return
	 */
	public int addShieldCompanyWithUserId (int userId, String companyId, HttpCallback callback) {
		final int tag = 80030;
		// Although named companyId, this takes a comma-separated string, so several companies can
		// be blocked in one call.
		JSONObject data = ResumeDataCompose.RESUME_addShieldCompanyWithUserId(userId, companyId);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}

	/**
	 * 根据屏蔽企业id删除企业记录
	 * @param shieldId 屏蔽id，多个id用逗号‘,’分割
	 * @return
	 */
	public int deleteShieldCompanyWithShieldIds (String shieldId, HttpCallback callback) {
		final int tag = 80031;
		// Blocked-company records are removed by their shield ids, as listed by the search above,
		// not by company id.
		JSONObject data = ResumeDataCompose.RESUME_deleteShieldCompanyWithShieldIds(shieldId);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}

	// 设置简历
	public int setResumeWithBodyDict (JSONObject userInfoMap, HttpCallback callback) {
		final int tag = 80032;
		// The settings map goes whole to the composer; no file parts are sent with it.
		JSONObject data = ResumeDataCompose.RESUME_setResumeWithBodyDict(userInfoMap);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}

	/**
	 * 修改培训经历
	 * @param trainExpMap 属性：通过getTrainExpListWithUserId获取
	 * @param callback
	 * @return
	 */
	public int updateTrainExpWithBodyDict (JSONObject trainExpMap, HttpCallback callback) {
		final int tag = 80033;
		// The body is expected to hold the fields read from getTrainExpListWithUserId, changed in
		// place by the caller.
		JSONObject data = ResumeDataCompose.RESUME_updateTrainExpWithBodyDict(trainExpMap);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}

	/**
	 * 修改工作经验
	 * @param workExpMap 属性：通过getWorkExpListWithUserId获取
	 * @param callback
	 * @return
	 */
	public int updateWorkExpWithBodyDict (JSONObject workExpMap, HttpCallback callback) {
		final int tag = 80034;
		// Mirrors the training update: fields come from getWorkExpListWithUserId and are sent back
		// as one JSONObject.
		JSONObject data = ResumeDataCompose.RESUME_updateWorkExpWithBodyDict(workExpMap);
		Request request = new Request(callback);
		request.sendPostData(data, requestMapping);
		return tag;
	}

	//修改在线简历
	public int MODIFYEMPLOY_REQUEST_RESSUME(ResumBean recruitmentDTO, List<Object> imagearray, String wordResumeId, String resumeId , HttpCallback callback) {
		
		final int tag = 80040;
		// The resume ids arrive here as strings, not ints as in the other calls, and go to the
		// composer unchanged.
		JSONObject data  =  ResumeDataCompose.MODIFY_REQUEST_RESSUME(recruitmentDTO, wordResumeId, resumeId);
		
		List<JSONObject> attendList = new ArrayList<JSONObject>();
		try {
			for (int i = 0; i < imagearray.size(); i++) {
				Object imgItem = imagearray.get(i);
				//附件
				if (imgItem.getClass().getName().equals(AttachmentListDTO.class.getName())) {
					AttachmentListDTO attach = (AttachmentListDTO) imgItem;
					attach.sortNo = i+1;
					attendList.add(new JSONObject(JsonUtil.toJson(attach)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The whole mixed list is passed to AppDataCompose.mutableImageWithData with "photo" as
		// the form key, so the parts sent depend on that helper.
		List<FormFileBean> fileList = AppDataCompose.mutableImageWithData(imagearray,"photo");


		Request request = new Request(callback);
		request.sendPostFileData(data, requestMapping, fileList);
		return tag;
	}
	
	
	//创建在线简历多媒体
	// 音频参数，图片参数，视频参数
	public int updateEMPLOY_REQUEST_RESSUME(ResumBean recruitmentDTO, List<Object> imagearray, String voiceurl,
			String video, String img, HttpCallback callback) {
		
		final int tag = 80041;
		// The resume bean alone builds the request data; the voice, video and image arguments
		// become file parts below.
		JSONObject data  =  ResumeDataCompose.EMPLOY_REQUEST_RESSUME(recruitmentDTO);
		
		List<FormFileBean> fileList = new ArrayList<FormFileBean>();
		
		
		//音频参数
		if (voiceurl != null && !"".equals(voiceurl)) {
			FormFileBean voice = new FormFileBean();
			voice.fileName = "audio.mp3";
			byte[] voiceData = voice.getFileByteArr(voiceurl);
			voice.formFileData = voiceData;
			voice.formKey = "voice";		// 参数名（服务器指定参数名）
			fileList.add(voice);
		}
	
		
		
		//视频参数
		if (video != null && !"".equals(video) && img != null && !"".equals(img)) {
			FormFileBean videData = new FormFileBean();
			videData.fileName = "photo.png";
			byte[] bImg = videData.getFileByteArr(img);
			videData.formFileData = bImg;
			videData.formKey = "photo";		// 参数名（服务器指定参数名）
			fileList.add(videData);
			
			FormFileBean zhibo = new FormFileBean();
			zhibo.fileName = "video.mp4";
			byte[] bVideo = zhibo.getFileByteArr(video);
			zhibo.formFileData = bVideo;
			zhibo.formKey = "video";		// 参数名（服务器指定参数名）
			fileList.add(zhibo);
		}
		
		
		//图片参数
		if (imagearray.size() >0) {
			List<JSONObject> attendList = new ArrayList<JSONObject>();
			try {
				for (int i = 0; i < imagearray.size(); i++) {
					Object imgItem = imagearray.get(i);
					//附件
					if (imgItem.getClass().getName().equals(AttachmentListDTO.class.getName())) {
						AttachmentListDTO attach = (AttachmentListDTO) imgItem;
						attach.sortNo = i+1;
						attendList.add(new JSONObject(JsonUtil.toJson(attach)));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			//图片参数
			for (int i = 0; i < imagearray.size(); i++) {
				Object imgItem = imagearray.get(i);
				//图片
				if (imgItem.getClass().getName().equals(String.class.getName())) {
					//图片参数赋值
					FormFileBean tuPian = new FormFileBean();
					tuPian.fileName = "image_" + i + ".png";
					byte[] bImg = tuPian.getFileByteArr((String) imgItem);
					tuPian.formFileData = bImg;
					// Every image shares the "photo" key with the video cover, so the server
					// receives several parts under one key, in list order after any voice and
					// video parts.
					tuPian.formKey = "photo";		// 参数名（服务器指定参数名）
					fileList.add(tuPian);
				}
			}
		}
		
		Request request = new Request(callback);
		// All parts collected above go in one multipart request; with no voice, video or images,
		// only the JSON data is sent.
		request.sendPostFileData(data, requestMapping, fileList);
		return tag;
	}

}
