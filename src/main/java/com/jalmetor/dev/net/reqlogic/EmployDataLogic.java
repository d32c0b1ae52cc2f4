/*
 * Sends the employer-side requests: company certification and profile, company images, video and
 * logo, job posting and editing, resume search, interview invitations, resume collections and the
 * talent library. One shared instance, built by the private constructor, sets requestMapping to
 * "apiEmploy.action", and every method posts to that path. Each method gets a JSON body from
 * EmployDataCompose or from the caller. It then creates a fresh Request bound to the caller's
 * HttpCallback and sends it as a plain or multipart POST. The method returns a fixed int tag
 * without reading any response; response data is handled through the callback.
 */
package com.jalmetor.dev.net.reqlogic;

import com.jalmetor.dev.model.RecruitmentBean;
import com.jalmetor.dev.model.dto.AttachmentListDTO;
import com.jalmetor.dev.net.http.datareq.FormFileBean;
import com.jalmetor.dev.net.http.datareq.HttpCallback;
import com.jalmetor.dev.net.http.datareq.Request;
import com.jalmetor.dev.net.reqcompose.AppDataCompose;
import com.jalmetor.dev.net.reqcompose.EmployDataCompose;
import com.jalmetor.dev.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 雇主
 */
public class EmployDataLogic extends BaseDataLogic {
	/**
	 * Created eagerly; since the constructor is private, getInstance is the only way to reach it,
	 * so all callers share this one configured object.
	 */
	private final static EmployDataLogic single = new EmployDataLogic();

	private EmployDataLogic() {
		// requestMapping comes from BaseDataLogic, and every method here passes it as the action
		// path, so changing it redirects all employer requests at once.
		requestMapping = "apiEmploy.action";
	}

	public static EmployDataLogic getInstance() {
		return single;
	}
	/**
	 * 创建公司
	 * @param userId	用户
	 * @param name	公司名
	 * @param nameFirstChar	公司名首字母
	 * @param cityCode	城市code
	 * @param type
	 * @param phone		联系电话
	 * @param scale	公司规模
	 * @param photoPath	营业证照电子版
	 * @return
	 */
	public int certCompanyWith(int userId, String name, String nameFirstChar, String cityCode, int type,
			String phone, int scale, String photoPath, HttpCallback callback) {
		// The tag is a fixed code handed back to the caller; completeCompanyInfo returns this same
		// 90001, so the tag alone does not tell those two calls apart.
		int tag = 90001;
		JSONObject obj = EmployDataCompose.EMPLOY_certCompanyWith(userId, name, nameFirstChar, cityCode, type, phone, scale);
		Request request = new Request(callback);
		// A null or empty photoPath falls back to a plain POST without a file part; e.g. photoPath
		// "" sends only the composed fields, while a non-empty path sends them plus one file.
		if(photoPath != null && !"".equals(photoPath)){
			List<String> filePathList = new ArrayList<String>();
			filePathList.add(photoPath);
			// The single path is wrapped in a list because the file variant takes a list of paths;
			// the last argument is null here, as in uploadCompanyLicense and uploadCompanyLogo.
			request.sendPostFileData(obj, requestMapping,filePathList, null);
		}else{
			request.sendPostData(obj, requestMapping);
		}
		return tag;
	}

	/**
	 * Always sends a multipart POST; unlike certCompanyWith, photoPath is not checked for null or
	 * empty and is put into the list as given.
	 */
	public int uploadCompanyLicense(int userId, int companyId,String photoPath, HttpCallback callback) {
		int tag = 90024;
		JSONObject obj = EmployDataCompose.EMPLOY_uploadCompanyLicense(userId,companyId);
		List<String> filePathList = new ArrayList<String>();
		filePathList.add(photoPath);
		Request request = new Request(callback);
		request.sendPostFileData(obj, requestMapping,filePathList, null);
		return tag;
	}
	
	/**
	 * 完善公司信息
	 * @param paramObj
	 * @param callback
	 * @return
	 */
	public int completeCompanyInfo(JSONObject paramObj,
			HttpCallback callback) {
		// paramObj is posted unchanged with no EmployDataCompose step, so the caller supplies the
		// complete request body.
		int tag = 90001;
		Request request = new Request(callback);
		request.sendPostData(paramObj, requestMapping);
		return tag;
	}

	/**
	 * 添加公司图片
	 * @param companyId
	 * @param userId
	 * @param imageArr
	 * @param callback
	 * @return
	 */
	public int uploadCompanyImgs(int companyId, int userId, List<Object> imageArr, HttpCallback callback) {
		int tag = 90004;
		List<JSONObject> jsonImgArr = new ArrayList<JSONObject>();
		try {
			// sortNo is the item's position in the whole imageArr plus one, not its rank among
			// attachment entries: for [path, dto, dto] the two DTOs get sortNo 2 and 3.
			for (int i = 0; i < imageArr.size(); i++) {
				Object imageObj = imageArr.get(i);
				String clsName = imageObj.getClass().getName();
				// Compares exact runtime class names, so only objects whose class is
				// AttachmentListDTO itself are serialized; other entries, subclasses included, are
				// skipped here but still reach mutableImageWithData1 below.
				if (clsName.equals(AttachmentListDTO.class.getName())) {
					AttachmentListDTO imageModel = (AttachmentListDTO) imageObj;
					// Writes into the caller's DTO, so the objects in imageArr keep the new
					// numbering after the call returns.
					imageModel.sortNo = i + 1;
					jsonImgArr.add(new JSONObject(JsonUtil.toJson(imageModel)));
				}
			}
		} catch (JSONException E) {
			E.printStackTrace();
		}
		JSONObject obj=EmployDataCompose.EMPLOY_uploadCompanyImgs(companyId,userId, jsonImgArr);
		// The full imageArr, not only the DTOs, is handed over with form key "photo"; which
		// entries become file parts is decided inside mutableImageWithData1.
		List<FormFileBean> filesData = AppDataCompose.mutableImageWithData1(imageArr,"photo");
		Request request = new Request(callback);
		request.sendPostFileData(obj, requestMapping, filesData);
		return tag;
	}

	
	/**
	 * 添加视频
	 * @param companyId
	 * @param userId
	 * @param videoSeconds
	 * @param videoPath
	 * @param photoPath
	 * @param callback
	 * @return
	 */
	public int modifyVideoAction(int companyId, int userId,
			String videoSeconds, String videoPath, String photoPath,
			HttpCallback callback) {
		int tag = 90002;
		JSONObject obj=EmployDataCompose.EMPLOY_modifyVideoAction(companyId,userId, videoSeconds);
		List<Object> filesDataImg = new ArrayList<Object>();
		filesDataImg.add(photoPath);
		List<Object> filesDataVideo = new ArrayList<Object>();
		filesDataVideo.add(videoPath);
		// The single-item lists are List<Object> because the AppDataCompose helpers take that
		// type; image parts are added to the combined list before video parts.
		List<FormFileBean> FormFileBeanList=new ArrayList<FormFileBean>();
		//图片参数的添加
		List<FormFileBean> filesData = AppDataCompose.mutableImageWithData1(filesDataImg,"photo");
		FormFileBeanList.addAll(filesData);
		//视频参数添加
		List<FormFileBean> filesData_video = AppDataCompose.mutableVideoWithData(filesDataVideo,"video");
		FormFileBeanList.addAll(filesData_video);
		Request request = new Request(callback);
		request.sendPostFileData(obj, requestMapping, FormFileBeanList);
		return tag;
	}
	/**
	 * 删除公司
	 * @param companyId
	 * @param attachmentIds
	 * @param userId
	 * @param callback
	 * @return
	 */
	public int deleteCompanyWithCompanyId(int companyId,String attachmentIds, int userId ,
			HttpCallback callback) {
		int tag = 90006;
		
		// attachmentIds is forwarded as one string and is not parsed or split in this method.
		JSONObject obj=EmployDataCompose.EMPLOY_deleteCompanyWithCompanyId(companyId, attachmentIds,userId);
		Request request = new Request(callback);
		request.sendPostData(obj, requestMapping);
		return tag;
	}
	
	//更新公司logo
	public int uploadCompanyLogo(int companyId, int userId, String photoPath,
			HttpCallback callback) {
		// Same multipart flow as uploadCompanyLicense: the one photoPath goes into a list and is
		// sent without a null check.
		int tag = 90005;
		JSONObject obj = EmployDataCompose.EMPLOY_uploadCompanyLogo(companyId, userId);
		List<String> filePathList = new ArrayList<String>();
		filePathList.add(photoPath);
		Request request = new Request(callback);
		request.sendPostFileData(obj, requestMapping, filePathList, null);
		return tag;
	}
	/**
	 * 获取公司详情
	 * @param userId
	 * @param companyId
	 * @param callback
	 * @return
	 */
	public int getCompanyDetail(int userId,int companyId,
			HttpCallback callback) {
		int tag = 90013;
		JSONObject obj = EmployDataCompose.EMPLOY_getCompanyDetail(userId,companyId);
		Request request = new Request(callback);
		request.sendPostData(obj, requestMapping);
		return tag;
	}
	/**
	 * 发布工作
	 * @return
	 */
	public int publishJobAction(RecruitmentBean data,String voicePath,
			HttpCallback callback) {
		int tag = 90007;
		JSONObject obj = EmployDataCompose.EMPLOY_PostJobInfo(data);
		List<FormFileBean> formFileBeanList = new ArrayList<FormFileBean>();
		FormFileBean formFileBean = new FormFileBean();
		// The recording becomes one file part named "audio.aac" under form key "audio". Its bytes
		// are read from voicePath by getFileByteArr before the request is built, and the part is
		// added whatever voicePath holds.
		formFileBean.fileName = "audio.aac";
		formFileBean.formFileData = formFileBean.getFileByteArr(voicePath);
		formFileBean.formKey = "audio";
		formFileBeanList.add(formFileBean);
		Request request = new Request(callback);
		request.sendPostFileData(obj, requestMapping, formFileBeanList);
		return tag;
	}
	
	/**
	 * 获取发布工作详情
	 * @param jobId
	 * @param companyId
	 * @param userId
	 * @param callback
	 * @return
	 */
	public int getpublishJobAction(int jobId,int companyId,int userId,
			HttpCallback callback) {
		int tag = 90012;
		JSONObject obj = EmployDataCompose.EMPLOY_JobAction(jobId, companyId,userId);
		Request request = new Request(callback);
		request.sendPostData(obj, requestMapping);
		return tag;
	}
	public int getCompanyAction(int userId,
			HttpCallback callback) {
		// Returns 90033, the same tag as IndexDataLogic.getCompanyByUserId, though this request
		// goes to "apiEmploy.action" with a body from companyAction.
		int tag = 90033;
		JSONObject obj = EmployDataCompose.companyAction(userId);
		Request request = new Request(callback);
		request.sendPostData(obj, requestMapping);
		return tag;
	}
	/***
	 * 获取发布工作列表
	 * @param companyId 公司ID
	 * @param userId 用户ID
	 * @param page 页
	 * @param pageNum 页数
	 * @return
	 */
	public int jobPubList(int companyId,int userId,int page,int pageNum,
			HttpCallback callback){
		int tag = 90011;
		JSONObject obj = EmployDataCompose.EMPLOY_JobPubList(companyId, userId, page, pageNum);
		Request request = new Request(callback);
		request.sendPostData(obj, requestMapping);
		return tag;
	}
	
	/**
	 * 编辑工作
	 * @return
	 */
public int editJobInfoAction(RecruitmentBean data,String voicePath,
			HttpCallback callback) {
		// Built exactly like publishJobAction, differing only in tag 90008 and the
		// EMPLOY_editJobInfo body, so a change to the audio part belongs in both methods.
		int tag = 90008;
		JSONObject obj = EmployDataCompose.EMPLOY_editJobInfo(data);
		List<FormFileBean> formFileBeanList = new ArrayList<FormFileBean>();
		FormFileBean formFileBean = new FormFileBean();
		formFileBean.fileName = "audio.aac";
		formFileBean.formFileData = formFileBean.getFileByteArr(voicePath);
		formFileBean.formKey = "audio";
		formFileBeanList.add(formFileBean);
		Request request = new Request(callback);
		request.sendPostFileData(obj, requestMapping, formFileBeanList);
		return tag;
	}

	/**
	 * Shares tag 90019 with getEMPLOY_REQUEST_RESSUME and getEmployCordiate.
	 */
	public int getResumeBaseInfoWithResumeId(int resumeId,int userId,
			HttpCallback callback) {
		int tag = 90019;
		JSONObject obj = EmployDataCompose.EMPLOY_getResumeBaseInfoWithResumeId(resumeId, userId);
		Request request = new Request(callback);
		request.sendPostData(obj, requestMapping);
		return tag;
	}

	/**
	 * 获取简历列表
	 * @param companyId
	 * @param userId
	 * @param cityCode
	 * @param level
	 * @param realName
	 * @param page
	 * @param pageNum
	 * @param callback
	 * @return
	 */
	public int getResumeListWithCompanyId(int companyId,int userId,int cityCode,int level,String realName,int page,int pageNum, 
			HttpCallback callback) {
		int tag = 90014;
		// cityCode is an int here, while certCompanyWith takes it as a String; callers must
		// convert between the two.
		JSONObject obj = EmployDataCompose.EMPLOY_getResumeListWithCompanyId(companyId, userId, cityCode, level, realName, page, pageNum);
		Request request = new Request(callback); 
		request.sendPostData(obj, requestMapping);
		return tag;
	}

	/**
	 * 智能找人列表
	 * @param companyId
	 * @param userId
	 * @param positionId
	 * @param knowledgeId
	 * @param cityCode
	 * @param level
	 * @param realName
	 * @param page
	 * @param pageNum
	 * @param callback
	 * @return
	 */
	public int searchResumeListWithCompanyId(int companyId,int userId,int positionId,int knowledgeId,int cityCode,int level, String realName,int page,int pageNum, 
			HttpCallback callback) {
		int tag = 90015;
		// Extends the filters of getResumeListWithCompanyId with positionId and knowledgeId and
		// returns its own tag, 90015.
		JSONObject obj = EmployDataCompose.EMPLOY_searchResumeListWithCompanyId(companyId, userId, positionId, knowledgeId, cityCode, level, realName, page, pageNum); 
		Request request = new Request(callback); 
		request.sendPostData(obj, requestMapping);
		return tag;
	}

	/**
	 * 邀请面试
	 * @param resumeId
	 * @param userId
	 * @param jobId
	 * @param interviewUserId
	 * @param resumeSendId
	 * @param companyId
	 * @param interviewDate
	 * @param interviewAddr
	 * @param contactName
	 * @param contactPhone
	 * @param callback
	 * @return
	 */
	public int inviteResumeWithResumeId(int resumeId,int userId,int jobId,int interviewUserId,int resumeSendId,int companyId,String interviewDate,String interviewAddr,String contactName,String contactPhone, 
			HttpCallback callback) {
		int tag = 90020;
		// interviewDate and the other text fields are forwarded as given; no format or emptiness
		// check happens here.
		JSONObject obj = EmployDataCompose.EMPLOY_inviteResumeWithResumeId(resumeId, userId, jobId, interviewUserId, resumeSendId, companyId, interviewDate, interviewAddr, contactName, contactPhone); 
		Request request = new Request(callback); 
		request.sendPostData(obj, requestMapping);
		return tag;
	}

	/**
	 * 邀面列表
	 * @param companyId
	 * @param userId
	 * @param realName
	 * @param page
	 * @param pageNum
	 * @param callback
	 * @return
	 */
	public int inviteResumeListWithCompanyId(int companyId,int userId,String realName,int page,int pageNum, 
			HttpCallback callback) {
		int tag = 90016;
		JSONObject obj = EmployDataCompose.EMPLOY_inviteResumeListWithCompanyId(companyId, userId, realName, page, pageNum); 
		Request request = new Request(callback); 
		request.sendPostData(obj, requestMapping);
		return tag;
	}
	/**
	 * 删除邀面
	 * @param jobInterviewId
	 * @param userId
	 * @param callback
	 * @return
	 */
	public int deleteInviteResumeIds(String jobInterviewId,int userId,
			HttpCallback callback){
		int tag = 90018;
		// jobInterviewId is a String, unlike the int ids used elsewhere, and is passed through as
		// is; the same holds for resumeCollectId and resumeSendId below.
		JSONObject obj = EmployDataCompose.EMPLOY_deleteInviteResumeIds(jobInterviewId, userId); 
		Request request = new Request(callback); 
		request.sendPostData(obj, requestMapping);
		return tag;
	}

	/**
	 * 简历收藏
	 * @param resumeId	简历ID
	 * @param userId
	 * @param companyId	公司ID
	 * @param callback
	 * @return
	 */
	public int companyCollectResumeWithResumeId(int resumeId,int userId,int companyId,
			HttpCallback callback){
		int tag = 90025;
		JSONObject obj = EmployDataCompose.EMPLOY_companyCollectResumeWithResumeId(resumeId, userId, companyId); 
		Request request = new Request(callback); 
		request.sendPostData(obj, requestMapping);
		return tag;
	}
	/**
	 * 收藏列表
	 * @param companyId 公司ID
	 * @param page
	 * @param pageNum
	 * @param callback
	 * @return
	 */
	public int getCompanyCollectionListWithCompanyId(int companyId,int page,int pageNum,
			HttpCallback callback){
		int tag = 90026;
		// No userId is passed to this compose call; only the company id and the paging values are
		// supplied.
		JSONObject obj = EmployDataCompose.EMPLOY_getCompanyCollectionListWithCompanyId(companyId, page, pageNum); 
		Request request = new Request(callback); 
		request.sendPostData(obj, requestMapping);
		return tag;
	}
	/**
	 * 删除收藏
	 * @param resumeCollectId
	 * @param companyId
	 * @param callback
	 * @return
	 */
	public int deleteCompanyCollectionWithResumeCollectId(String resumeCollectId,int companyId,
			HttpCallback callback){
		int tag = 90027;
		JSONObject obj = EmployDataCompose.EMPLOY_deleteCompanyCollectionWithResumeCollectId(resumeCollectId, companyId); 
		Request request = new Request(callback); 
		request.sendPostData(obj, requestMapping);
		return tag;
	}
	
	/**
	 * 人才库
	 * @param companyId
	 * @param page
	 * @param pageNum
	 * @param callback
	 * @return
	 */
	public int getResumeLibraryWithCompanyId(int companyId,int page,int pageNum, 
			HttpCallback callback) {
		int tag = 90028;
		JSONObject obj = EmployDataCompose.EMPLOY_getResumeLibraryWithCompanyId(companyId, page, pageNum);
		Request request = new Request(callback); 
		request.sendPostData(obj, requestMapping);
		return tag;
	}
	/**
	 * 删除人才
	 * @param resumeSendId
	 * @param userId
	 * @param callback
	 * @return
	 */
	public int deleteResumeLibraryWithResumeSendId(String resumeSendId,int userId,			
			HttpCallback callback) {
		int tag = 90029;
		JSONObject obj = EmployDataCompose.EMPLOY_deleteResumeLibraryWithResumeSendId(resumeSendId,userId);
		Request request = new Request(callback); 
		request.sendPostData(obj, requestMapping);
		return tag;
	}
	/**
	 * 判断是否邀请
	 * @param resumeId
	 * @param companyId
	 * @param jobId
	 * @param callback
	 * @return
	 */
	public int checkResumeCanInviteWithResumeId(int resumeId,int companyId,int jobId,			
			HttpCallback callback) {
		int tag = 90030;
		JSONObject obj = EmployDataCompose.EMPLOY_checkResumeCanInviteWithResumeId(resumeId, companyId, jobId);
		Request request = new Request(callback); 
		request.sendPostData(obj, requestMapping);
		return tag;
	}
	
	//更新公司信息(公司信息设置页面)
	public int updateCompanyDetail(JSONObject paramObj,
			HttpCallback callback) {
		int tag = 90003;
		// Unlike completeCompanyInfo, paramObj goes through EMPLOY_completeCompanyInfo first, so
		// the posted body is whatever that method builds from it.
		JSONObject obj=EmployDataCompose.EMPLOY_completeCompanyInfo(paramObj);
		Request request = new Request(callback);
		request.sendPostData(obj, requestMapping);
		return tag;
	}
	
	public int updateCompany(JSONObject paramObj,
			HttpCallback callback) {
		int tag = 90038;
		// Same flow as updateCompanyDetail, but the body comes from
		// EmployDataCompose.completeCompanyInfo and the tag is 90038.
		JSONObject obj=EmployDataCompose.completeCompanyInfo(paramObj);
		Request request = new Request(callback);
		request.sendPostData(obj, requestMapping);
		return tag;
	}
	
	/**
	 * 查看简历
	 * @return
	 */
	public int getEMPLOY_REQUEST_RESSUME(String usrId,String resumeId,
			HttpCallback callback) {
		// Takes both ids as Strings, unlike getResumeBaseInfoWithResumeId, yet returns the same
		// tag 90019.
		int tag = 90019;
		JSONObject obj = EmployDataCompose.RESUME_QueryResume(usrId, resumeId);
		Request request = new Request(callback);
		request.sendPostData(obj, requestMapping);
		return tag;
	}
	
	/**
	 * 提交公司坐标
	 * @return
	 */
	public int getEmployCordiate(int userId,int companyId,double latitude,double longitude,
			HttpCallback callback) {
		int tag = 90019;
		// Latitude and longitude are forwarded as doubles to RESUME_COORDINATE; this request also
		// returns tag 90019.
		JSONObject obj = EmployDataCompose.RESUME_COORDINATE(userId, companyId, latitude, longitude);
		Request request = new Request(callback);
		request.sendPostData(obj, requestMapping);
		return tag;
	}

}
