/*
 * Builds request bodies for job and resume actions. Each static method either packs its arguments
 * into a new JSONObject under fixed key names, or takes a JSONObject the caller has already built,
 * and hands it with its own code string to the inherited bodySet. It then returns whatever bodySet
 * gives back. The methods keep no state and do not call one another, so they can be used in any
 * order. Every code string in the file belongs to exactly one method. A JSONException while
 * filling is only printed, and the partly filled object is still passed on.
 */
package com.jalmetor.dev.net.reqcompose;

import com.jalmetor.dev.model.job.ResumBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static builders. The one helper they share, bodySet, comes from BaseDataCompose.
 */
public class ResumeDataCompose extends BaseDataCompose {

	// 按条件筛选职位
	public static JSONObject RESUME_filterPositionWithUserId(int userId,
			String cityCode, String level, String positionId, String bossType,
			int page, int pageNum) {
		// A fresh object per call means no keys leak from one request into the next. Key spelling
		// matters, not insertion order, since a JSONObject has no fixed order.
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("userId", userId);
			// With org.json, putting a null String removes the key instead of storing a JSON null.
			// So a null cityCode, level, positionId or bossType is simply absent from the body.
			jObject.put("cityCode", cityCode);// 城市编码
			jObject.put("level", level);// 职位等级
			jObject.put("positionId", positionId);// 职位ID
			jObject.put("bossType", bossType);// 老板类型
			// page and pageNum are not range-checked here: 0 or negative values are sent
			// unchanged.
			jObject.put("page", page);
			jObject.put("pageNum", pageNum);

		} catch (JSONException e) {
			// Only the stack trace is printed and execution continues. The caller therefore gets a
			// body missing the keys after the failing put, with no other sign that anything went
			// wrong.
			e.printStackTrace();
		}
		// The code string is the only thing that tells these bodies apart once they reach bodySet.
		// Each method here passes a different one, so a new method needs a code not already in
		// use.
		return bodySet(jObject, "80007");
	}

	// 搜索职位关键词
	public static JSONObject RESUME_searchPositionWithUserId(int userId,
			String jobname, int page, int pageNum) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("userId", userId);
			// The jobname parameter goes out under the key jobName with a capital N. A null
			// keyword drops the key.
			jObject.put("jobName", jobname);
			jObject.put("page", page);
			jObject.put("pageNum", pageNum);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "80008");
	}

	// 获取职位列表信息
	public static JSONObject RESUME_getJobListWithUserId(int userId, int page, int pageNum) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("userId", userId);
			jObject.put("page", page);
			jObject.put("pageNum", pageNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "80009");
	}

	// 获取职位详情信息
	public static JSONObject RESUME_getJobDetailWithUserId(int userId, int jobId) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("userId", userId);
			// userId and jobId are ints, so both keys are always present; no id is validated here.
			jObject.put("jobId", jobId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "80010");
	}

	// 获取公司详情
	public static JSONObject RESUME_getCompanyDetailWithCompanyId(int companyId) {
		JSONObject jObject = new JSONObject();
		try {
			// Unlike most builders in this file, this body has no userId, only the companyId.
			jObject.put("companyId", companyId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "80011");
	}

	// 根据companyId 获取公司的职位列表
	public static JSONObject RESUME_getCompanyJobListWithCompanyId(int companyId,
														  int page, int pageNum) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("companyId", companyId);
			jObject.put("page", page);
			jObject.put("pageNum", pageNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "80012");
	}
	
	// 用户收藏职位
	public static JSONObject RESUME_collectJobWithUserId(int userId,
			int jobId) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("userId", userId);
			// Collect and cancel-collect build identical bodies. Only the code differs: 80013
			// here, 80014 below.
			jObject.put("jobId", jobId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "80013");
	}

	// 取消用户收藏职位
	public static JSONObject RESUME_cancelCollectJobWithUserId(int userId,
			int jobId) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("userId", userId);
			jObject.put("jobId", jobId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "80014");
	}
	
	// 举报公司职位
	public static JSONObject RESUME_reportCompanyOrJobWithUserId(int userId,int sourceId,String reportType,String sourceType,String remark) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("userId", userId);
			jObject.put("sourceId", sourceId);
			jObject.put("reportType", reportType);
			jObject.put("sourceType", sourceType);
			// remark is a String, so a null remark leaves the key out, while the int sourceId is
			// always sent.
			jObject.put("remark", remark);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "80015");
	}
	
	
	// 投递职位
	public static JSONObject RESUME_sendResumeToJobWithUserId(int userId,int resumeId,int companyId, int jobId) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("userId", userId);
			// Four ids go out as given. Nothing here checks that the resume, company and job
			// belong together.
			jObject.put("resumeId", resumeId);
			jObject.put("companyId", companyId);
			jObject.put("jobId", jobId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "80016");
	}
	
	// 创建基本简历信息
	public static JSONObject RESUME_createResumeBaseInfoWithBodyDict(JSONObject bodyDict) {
		// The caller's object is handed over as is: no key is added or checked here, so it must
		// already hold every field the request needs. The same holds for every method below that
		// takes a bodyDict or jsonObject.
		return bodySet(bodyDict, "80001");
	}
	
	// 更新基本简历信息
	public static JSONObject RESUME_updateResumeBaseInfoWithBodyDict(JSONObject bodyDict) {
		return bodySet(bodyDict, "80002");
	}
	
	// 获取基本简历信息
	public static JSONObject RESUME_getResumeBaseInfoWithUserId(int userId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userId", userId);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jsonObject, "80003");
	}
	
	// 更新美酷简历信息
	public static JSONObject RESUME_updateMKResumeWithBodyDict(JSONObject bodyDict) {
		return bodySet(bodyDict, "80004");
	}
	
	// 上传附件
	public static JSONObject RESUME_uploadMKResumeMediaAttachWithUserId(int userId,String fileSeconds,String title, String remark,int isPublic) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("userId", userId);
			// fileSeconds is a String parameter, so it is sent as a JSON string rather than a
			// number.
			jObject.put("fileSeconds", fileSeconds);
			jObject.put("title", title);
			jObject.put("remark", remark);
			// isPublic is taken as an int, so the body carries a number, not a JSON boolean.
			jObject.put("isPublic", isPublic);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "80005");
	}
	
	// 获取附件
	public static JSONObject RESUME_getMKResumeMediaAttachWithUserId(int userId,
			int fileType) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("userId", userId);
			jObject.put("fileType", fileType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "80006");
	}
	
	// 删除附件
	public static JSONObject RESUME_deleteMKResumeMediaAttachWithIds(String attachmentIds) {
		JSONObject jObject = new JSONObject();
		try {
			// The ids arrive as one String and are sent exactly as given. This method neither
			// splits nor checks them, and the same applies to the other ids strings below.
			jObject.put("attachmentIds", attachmentIds);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "80017");
	}

	// 更新文字简历
	public static JSONObject RESUME_updateTextResumeWithBodyDict(JSONObject bodyDict) {
		return bodySet(bodyDict, "80018");
	}

	// 创建工作经历
	public static JSONObject RESUME_createWorkExpWithBodyDict(JSONObject bodyDict) {
		return bodySet(bodyDict, "80019");
	}

	// 获取工作经历
	public static JSONObject RESUME_getWorkExpListWithUserId(int userId,int wordResumeId,int resumeId) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("userId", userId);
			// Both wordResumeId and resumeId are ints and always present. The training list
			// request below builds the same three keys with a different code.
			jObject.put("wordResumeId", wordResumeId);
			jObject.put("resumeId", resumeId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "80020");
	}

	// 删除工作经历
	public static JSONObject RESUME_deleteWorkExpWithIds(String ids) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("ids", ids);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "80021");
	}

	// 创建技能培训经历
	public static JSONObject RESUME_createTrainExpWithBodyDict(JSONObject bodyDict) {
		return bodySet(bodyDict, "80022");
	}

	// 获取技能培训经历
	public static JSONObject RESUME_getTrainExpListWithUserId(int userId,int wordResumeId,int resumeId) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("userId", userId);
			jObject.put("wordResumeId", wordResumeId);
			jObject.put("resumeId", resumeId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "80023");
	}

	// 删除技能培训经历
	public static JSONObject RESUME_deleteTrainExpWithIds(String ids) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("ids", ids);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "80024");
	}

	// 刷新简历
	public static JSONObject RESUME_refreshResumeWithResumeId(int resumeId) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("resumeId", resumeId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "80025");
	}

	// 获取已投递的职位
	public static JSONObject RESUME_getMyApplyListWithUserId(int userId,int queryFlag) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("userId", userId);
			// queryFlag is passed through unchecked; whatever int the caller gives is sent.
			jObject.put("queryFlag", queryFlag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "80026");
	}

	// 删除已投递职位
	public static JSONObject RESUME_deleteMyApplyWithIds(String ids,int delFlag) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("ids", ids);
			// delFlag travels alongside the ids string and is likewise not checked.
			jObject.put("delFlag", delFlag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "80027");
	}

	// 按名称搜索公司
	public static JSONObject RESUME_searchCompanyWithUserId(int userId,String companyName) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("userId", userId);
			jObject.put("companyName", companyName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "80028");
	}

	// 查询已屏蔽的公司
	public static JSONObject RESUME_searchMyShieldCompanyWithUserId(int userId) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "80029");
	}

	// 添加屏蔽公司
	public static JSONObject RESUME_addShieldCompanyWithUserId(int userId, String companyIds) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("userId", userId);
			// companyIds is a single String here, while the delete call below takes shieldIds
			// instead of company ids.
			jObject.put("companyIds", companyIds);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "80030");
	}

	// 删除屏蔽公司
	public static JSONObject RESUME_deleteShieldCompanyWithShieldIds(String shieldIds) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("shieldIds", shieldIds);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "80031");
	}

	// 设置简历
	public static JSONObject RESUME_setResumeWithBodyDict(JSONObject jsonObject) {

		return bodySet(jsonObject, "80032");
	}

	// 更新技能培训经历
	public static JSONObject RESUME_updateTrainExpWithBodyDict(JSONObject jsonObject) {

		// The update of training experience sends 80034 and the update of work experience below
		// sends 80033, so the codes do not follow the method order.
		return bodySet(jsonObject, "80034");
	}
	// 更新工作经历
	public static JSONObject RESUME_updateWorkExpWithBodyDict(JSONObject jsonObject) {

		return bodySet(jsonObject, "80033");
	}

	/**
	 * Copies fields of resumeModel one-to-one under keys of the same names. resumeModel must not
	 * be null: the first getter call would then throw a NullPointerException, which the
	 * JSONException catch does not handle. Any getter that returns a null object leaves its key
	 * out of the body.
	 */
	public static JSONObject EMPLOY_REQUEST_RESSUME(ResumBean resumeModel){
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("birthDate",resumeModel.getBirthDate());
			jObject.put("gender", resumeModel.getGender());
			jObject.put("realName", resumeModel.getRealName());
			jObject.put("knowledgeId", resumeModel.getKnowledgeId());
			jObject.put("knowledge", resumeModel.getKnowledge());
			jObject.put("userId", resumeModel.getUserId());
			jObject.put("resumeStatus", resumeModel.getResumeStatus());
			jObject.put("positionId", resumeModel.getPositionId());
			jObject.put("cityCode", resumeModel.getCityCode());
			jObject.put("jobAge", resumeModel.getJobAge());
			jObject.put("videoSeconds", resumeModel.getVideoSeconds());
			jObject.put("voiceSeconds", resumeModel.getVoiceSeconds());
			jObject.put("videoTitle", resumeModel.getVideoTitle());
			jObject.put("videoRemark", resumeModel.getVideoRemark());
			jObject.put("voiceTitle", resumeModel.getVoiceTitle());
			jObject.put("voiceRemark", resumeModel.getVoiceRemark());
			jObject.put("isMarry", resumeModel.getIsMarry());
			jObject.put("phone", resumeModel.getPhone());
			jObject.put("likeJobsId", resumeModel.getLikeJobsId());
			jObject.put("likeJobs", resumeModel.getLikeJobs());
			jObject.put("likeCitysCode", resumeModel.getLikeCitysCode());
			jObject.put("likeCitys", resumeModel.getLikeCitys());
			jObject.put("expectSalary", resumeModel.getExpectSalary());
			jObject.put("houseSupport", resumeModel.getHouseSupport());
			jObject.put("bossType", resumeModel.getBossType());
			jObject.put("bossTypeId", resumeModel.getBossTypeId());
			jObject.put("isPublic",resumeModel.getIsPublic());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "80041");
	}
	/**
	 * Builds the same field copy as EMPLOY_REQUEST_RESSUME with three differences. wordResumeId
	 * and resumeId are put first, taken from the String arguments rather than the model. The four
	 * fields videoTitle, videoRemark, voiceTitle and voiceRemark are not copied. The code sent is
	 * 80040 instead of 80041.
	 */
	public static JSONObject MODIFY_REQUEST_RESSUME(ResumBean resumeModel, String wordResumeId, String resumeId){
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("wordResumeId", wordResumeId);
			jObject.put("resumeId", resumeId);
			// Fields from here on come from resumeModel. The userId in this body is the model's
			// own, not a separate argument.
			jObject.put("birthDate",resumeModel.getBirthDate());
			jObject.put("gender", resumeModel.getGender());
			jObject.put("realName", resumeModel.getRealName());
			jObject.put("knowledgeId", resumeModel.getKnowledgeId());
			jObject.put("knowledge", resumeModel.getKnowledge());
			jObject.put("userId", resumeModel.getUserId());
			jObject.put("resumeStatus", resumeModel.getResumeStatus());
			jObject.put("positionId", resumeModel.getPositionId());
			jObject.put("cityCode", resumeModel.getCityCode());
			jObject.put("jobAge", resumeModel.getJobAge());
			jObject.put("videoSeconds", resumeModel.getVideoSeconds());
			jObject.put("voiceSeconds", resumeModel.getVoiceSeconds());
			jObject.put("isMarry", resumeModel.getIsMarry());
			jObject.put("phone", resumeModel.getPhone());
			jObject.put("likeJobsId", resumeModel.getLikeJobsId());
			jObject.put("likeJobs", resumeModel.getLikeJobs());
			jObject.put("likeCitysCode", resumeModel.getLikeCitysCode());
			jObject.put("likeCitys", resumeModel.getLikeCitys());
			jObject.put("expectSalary", resumeModel.getExpectSalary());
			jObject.put("houseSupport", resumeModel.getHouseSupport());
			jObject.put("bossType", resumeModel.getBossType());
			jObject.put("bossTypeId", resumeModel.getBossTypeId());
			jObject.put("isPublic",resumeModel.getIsPublic());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jObject, "80040");
	}
}
