/*
 * Builds request bodies for company and recruitment calls. Each static method creates a JSONObject
 * or takes one from the caller, puts its arguments under fixed keys, and hands it with a
 * five-digit code string to the inherited bodySet, returning that call's result. No method here
 * reads or writes a field, so calls need no particular order. A put failure is printed and never
 * rethrown, so a caller can get a body that lacks every key after the failing put. Some codes are
 * reused: 90033 by three methods across this class and IndexDataCompose, and 90019 by two methods
 * that send differently typed values.
 */
package com.jalmetor.dev.net.reqcompose;

import com.jalmetor.dev.model.RecruitmentBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EmployDataCompose extends BaseDataCompose {

	/**
	 * cityCode, name, nameFirstChar and phone go as JSON strings while type and scale go as
	 * numbers; a null String argument leaves its key out, because org.json's put removes the key
	 * for a null value.
	 */
	public static JSONObject EMPLOY_certCompanyWith(int userId, String name, String nameFirstChar, String cityCode,
													int type, String phone, int scale) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("userId", userId);
			bodyJson.put("name", name);
			bodyJson.put("nameFirstChar", nameFirstChar);
			bodyJson.put("cityCode", cityCode);
			bodyJson.put("type", type);
			bodyJson.put("phone", phone);
			bodyJson.put("scale", scale);
		} catch (JSONException e) {
			// The failure is only printed, then execution falls through to bodySet with whatever
			// keys were put before the failing call; the same pattern repeats in every builder
			// below.
			e.printStackTrace();
		}
		return bodySet(bodyJson, "90001");
	}

	/**
	 * The body holds only userId and companyId; no file content is put by this method, and
	 * EMPLOY_uploadCompanyLogo has the same two keys with code 90005.
	 */
	public static JSONObject EMPLOY_uploadCompanyLicense(int userId, int companyId) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("userId", userId);
			bodyJson.put("companyId", companyId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "90024");
	}

	/**
	 * 补充完善公司资料
	 */
	public static JSONObject EMPLOY_completeCompanyInfo(JSONObject paramObj) {
		// The caller's object goes to bodySet as the body without being checked or given extra
		// keys here, so the caller must already have put every key, ids included.
		return bodySet(paramObj, "90002");
	}

	/**
	 * Same pass-through as EMPLOY_completeCompanyInfo; the two differ only in the code string,
	 * 90038 against 90002, so picking the wrong one changes the code while the body stays the
	 * same.
	 */
	public static JSONObject completeCompanyInfo(JSONObject paramObj) {
		return bodySet(paramObj, "90038");
	}

	/**
	 * videoSeconds is a String parameter, so it is sent as a JSON string rather than a number, and
	 * a null value drops the key.
	 */
	public static JSONObject EMPLOY_modifyVideoAction(int companyId, int userId, String videoSeconds) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("companyId", companyId);
			bodyJson.put("userId", userId);
			bodyJson.put("videoSeconds", videoSeconds);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "90003");
	}

	/**
	 * attachmentIds is a single String sent unchanged, so any multi-id format inside it is built
	 * by the caller; parameters run companyId, attachmentIds, userId, and the two ints can be
	 * swapped without a compile error.
	 */
	public static JSONObject EMPLOY_deleteCompanyWithCompanyId(int companyId, String attachmentIds, int userId) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("companyId", companyId);
			bodyJson.put("attachmentIds", attachmentIds);
			bodyJson.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "90006");
	}

	public static JSONObject EMPLOY_uploadCompanyImgs(int companyId, int userId, List<JSONObject> attachmentList) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("companyId", companyId);
			bodyJson.put("userId", userId);
			// The list object is handed to put as it is; how it is serialised depends on the
			// JSONObject implementation, and a null list leaves the key out.
			bodyJson.put("attachmentList", attachmentList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "90004");
	}

	public static JSONObject EMPLOY_uploadCompanyLogo(int companyId, int userId) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("companyId", companyId);
			bodyJson.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "90005");
	}

	/**
	 * Parameters are userId then companyId, the reverse of EMPLOY_JobAction's companyId, userId;
	 * all are int, so a swapped call still compiles.
	 */
	public static JSONObject EMPLOY_getCompanyDetail(int userId, int companyId) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("userId", userId);
			bodyJson.put("companyId", companyId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "90013");
	}

	/**
	 * Arguments arrive jobId, companyId, userId but are put userId first; JSON object keys carry
	 * no order, so only the key names reach the body.
	 */
	public static JSONObject EMPLOY_JobAction(int jobId, int companyId, int userId) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("userId", userId);
			bodyJson.put("companyId", companyId);
			bodyJson.put("jobId", jobId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "90012");
	}

	/**
	 * Builds the same body, a lone userId, with the same code 90033 as EMPLY_getCompanyDetail and
	 * IndexDataCompose.getCompanyByUserId, so all three pass identical input to bodySet.
	 */
	public static JSONObject companyAction(int userId) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "90033");
	}

	/**
	 * 企业发布新职位
	 */
	public static JSONObject EMPLOY_PostJobInfo(RecruitmentBean recruitmentBean) {
		// A null recruitmentBean throws NullPointerException at the first getter; the catch below
		// only handles JSONException, so that error reaches the caller.
		JSONObject jsonObject = new JSONObject();
		try {
			// Thirty-two keys are copied, one per getter; if a put throws, for example on a
			// non-finite double, every later key is skipped and bodySet is still called.
			jsonObject.put("userId", recruitmentBean.getUserId());
			jsonObject.put("companyId", recruitmentBean.getCompanyId());
			jsonObject.put("positionId", recruitmentBean.getPositionId());
			jsonObject.put("jobName", recruitmentBean.getJobName());
			jsonObject.put("jobType", recruitmentBean.getJobType());
			jsonObject.put("isMarry", recruitmentBean.getIsMarry());
			jsonObject.put("cityCode", recruitmentBean.getCityCode());
			jsonObject.put("salaryId", recruitmentBean.getSalaryId());
			jsonObject.put("salaryValue", recruitmentBean.getSalaryValue());
			jsonObject.put("salaryFrom", recruitmentBean.getSalaryFrom());
			jsonObject.put("salaryTo", recruitmentBean.getSalaryTo());
			jsonObject.put("houseSupport", recruitmentBean.getHouseSupport());
			jsonObject.put("jobIntroduce", recruitmentBean.getJobIntroduce());
			jsonObject.put("gender", recruitmentBean.getGender());
			jsonObject.put("age", recruitmentBean.getAge());
			jsonObject.put("education", recruitmentBean.getEducation());
			jsonObject.put("jobAge", recruitmentBean.getJobAge());
			jsonObject.put("needNum", recruitmentBean.getNeedNum());
			jsonObject.put("knowledgeId", recruitmentBean.getKnowledgeId());
			jsonObject.put("knowledge", recruitmentBean.getKnowledge());
			jsonObject.put("goodAtId", recruitmentBean.getGoodAtId());
			jsonObject.put("goodAt", recruitmentBean.getGoodAt());
			jsonObject.put("workAddress", recruitmentBean.getWorkAddress());
			jsonObject.put("arriveTime", recruitmentBean.getArriveTime());
			jsonObject.put("longitude", recruitmentBean.getLongitude());
			jsonObject.put("latitude", recruitmentBean.getLatitude());
			jsonObject.put("voiceSeconds", recruitmentBean.getVoiceSeconds());
			jsonObject.put("contactName", recruitmentBean.getContactName());
			jsonObject.put("contactPhone", recruitmentBean.getContactPhone());
			jsonObject.put("resumeEmail", recruitmentBean.getResumeEmail());
			jsonObject.put("endDate", recruitmentBean.getEndDate());
			jsonObject.put("delStatus", recruitmentBean.getDelStatus());
		} catch (JSONException e) {
			e.printStackTrace();
		}
			// Code 90007; EMPLOY_editJobInfo builds these same keys plus jobId and uses 90008, so
			// a field added here must also be added there.
			return bodySet(jsonObject, "90007");
	}

	/**
	 * 企业编辑招聘职位
	 * 90008
	 */
	public static JSONObject EMPLOY_editJobInfo(RecruitmentBean recruitmentBean)
	{
		JSONObject jsonObject = new JSONObject();
		try {
			// jobId is the one key this body has beyond EMPLOY_PostJobInfo's 32, making 33 in all.
			jsonObject.put("jobId", recruitmentBean.getJobId());
			jsonObject.put("userId", recruitmentBean.getUserId());
			jsonObject.put("companyId", recruitmentBean.getCompanyId());
			jsonObject.put("positionId", recruitmentBean.getPositionId());
			jsonObject.put("jobName", recruitmentBean.getJobName());
			jsonObject.put("jobType", recruitmentBean.getJobType());
			jsonObject.put("isMarry", recruitmentBean.getIsMarry());
			jsonObject.put("cityCode", recruitmentBean.getCityCode());
			jsonObject.put("salaryId", recruitmentBean.getSalaryId());
			jsonObject.put("salaryValue", recruitmentBean.getSalaryValue());
			jsonObject.put("salaryFrom", recruitmentBean.getSalaryFrom());
			jsonObject.put("salaryTo", recruitmentBean.getSalaryTo());
			jsonObject.put("houseSupport", recruitmentBean.getHouseSupport());
			jsonObject.put("jobIntroduce", recruitmentBean.getJobIntroduce());
			jsonObject.put("gender", recruitmentBean.getGender());
			jsonObject.put("age", recruitmentBean.getAge());
			jsonObject.put("education", recruitmentBean.getEducation());
			jsonObject.put("jobAge", recruitmentBean.getJobAge());
			jsonObject.put("needNum", recruitmentBean.getNeedNum());
			jsonObject.put("knowledgeId", recruitmentBean.getKnowledgeId());
			jsonObject.put("knowledge", recruitmentBean.getKnowledge());
			jsonObject.put("goodAtId", recruitmentBean.getGoodAtId());
			jsonObject.put("goodAt", recruitmentBean.getGoodAt());
			jsonObject.put("workAddress", recruitmentBean.getWorkAddress());
			jsonObject.put("arriveTime", recruitmentBean.getArriveTime());
			jsonObject.put("longitude", recruitmentBean.getLongitude());
			jsonObject.put("latitude", recruitmentBean.getLatitude());
			jsonObject.put("voiceSeconds", recruitmentBean.getVoiceSeconds());
			jsonObject.put("contactName", recruitmentBean.getContactName());
			jsonObject.put("contactPhone", recruitmentBean.getContactPhone());
			jsonObject.put("resumeEmail", recruitmentBean.getResumeEmail());
			jsonObject.put("endDate", recruitmentBean.getEndDate());
			jsonObject.put("delStatus", recruitmentBean.getDelStatus());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(jsonObject, "90008");
	}

	public static JSONObject EMPLOY_JobPubList(int companyId, int userId, int page, int pageNum) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("companyId", companyId);
			bodyJson.put("userId", userId);
			// page and pageNum are sent as given with no range check here, so zero or negative
			// values reach bodySet unchanged, as in every paged builder below.
			bodyJson.put("page", page);
			bodyJson.put("pageNum", pageNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "90011");
	}

	/**
	 * 获取简历基本情况
	 * resumeId
	 userId
	 */
	public static JSONObject EMPLOY_getResumeBaseInfoWithResumeId(int resumeId, int userId) {
		JSONObject bodyJson = new JSONObject();
		try {
			// Same keys and code 90019 as RESUME_QueryResume, but both values are int here, so
			// they go as JSON numbers where that method sends strings.
			bodyJson.put("resumeId", resumeId);
			bodyJson.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "90019");
	}

	/**
	 * 企业根据公司ID获取简历列表
	 cityCode
	 companyId
	 level
	 page
	 pageNum
	 realName
	 userId
	 */
	public static JSONObject EMPLOY_getResumeListWithCompanyId(int companyId, int userId, int cityCode, int level,
															   String realName, int page, int pageNum) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("companyId", companyId);
			bodyJson.put("userId", userId);
			// cityCode is an int here and in the search builder, while EMPLOY_certCompanyWith
			// sends it as a String, so its JSON type depends on which method built the body.
			bodyJson.put("cityCode", cityCode);
			bodyJson.put("level", level);
			bodyJson.put("realName", realName);
			bodyJson.put("page", page);
			bodyJson.put("pageNum", pageNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "90014");
	}

	/**
	 * 企业根据公司ID搜索简历列表
	 cityCode
	 companyId
	 knowledgeId
	 level
	 page
	 pageNum
	 positionId
	 realName
	 userId
	 */
	public static JSONObject EMPLOY_searchResumeListWithCompanyId(int companyId, int userId, int positionId,
																  int knowledgeId, int cityCode, int level, String realName, int page, int pageNum) {
		// Extends the 90014 list body with positionId and knowledgeId; realName is the only
		// String, and a null realName drops that key.
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("companyId", companyId);
			bodyJson.put("userId", userId);
			bodyJson.put("positionId", positionId);
			bodyJson.put("knowledgeId", knowledgeId);
			bodyJson.put("cityCode", cityCode);
			bodyJson.put("level", level);
			bodyJson.put("realName", realName);
			bodyJson.put("page", page);
			bodyJson.put("pageNum", pageNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "90015");
	}

	/**
	 * 企业向简历发出面试邀请
	 companyId
	 contactName
	 contactPhone
	 interviewAddr
	 interviewDate
	 interviewUserId
	 jobId
	 resumeId
	 resumeSendId
	 userId
	 */
	public static JSONObject EMPLOY_inviteResumeWithResumeId(int resumeId, int userId, int jobId, int interviewUserId,
															 int resumeSendId, int companyId, String interviewDate, String interviewAddr, String contactName,
															 String contactPhone) {
		// Ten values, six int then four String, are put in their declared order; interviewDate is
		// a String sent without parsing, so its format is whatever the caller passes.
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("resumeId", resumeId);
			bodyJson.put("userId", userId);
			bodyJson.put("jobId", jobId);
			bodyJson.put("interviewUserId", interviewUserId);
			bodyJson.put("resumeSendId", resumeSendId);
			bodyJson.put("companyId", companyId);
			bodyJson.put("interviewDate", interviewDate);
			bodyJson.put("interviewAddr", interviewAddr);
			bodyJson.put("contactName", contactName);
			bodyJson.put("contactPhone", contactPhone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "90020");
	}

	/**
	 * 企业获取邀请简历列表
	 companyId
	 page
	 pageNum
	 realName
	 userId
	 */
	public static JSONObject EMPLOY_inviteResumeListWithCompanyId(int companyId, int userId, String realName, int page,
																  int pageNum) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("companyId", companyId);
			bodyJson.put("userId", userId);
			bodyJson.put("realName", realName);
			bodyJson.put("page", page);
			bodyJson.put("pageNum", pageNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "90016");
	}

	/**
	 * 删除邀请
	 jobInterviewId
	 userId
	 */
	public static JSONObject EMPLOY_deleteInviteResumeIds(String jobInterviewId, int userId) {
		JSONObject bodyJson = new JSONObject();
		try {
			// jobInterviewId is taken as a String, not an int, and is sent unchanged as a JSON
			// string; the delete builders for resumeCollectId and resumeSendId do the same.
			bodyJson.put("jobInterviewId", jobInterviewId);
			bodyJson.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "90018");
	}

	/**
	 * 企业收藏简历
	 */
	public static JSONObject EMPLOY_companyCollectResumeWithResumeId(int resumeId, int userId, int companyId) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("resumeId", resumeId);
			bodyJson.put("userId", userId);
			bodyJson.put("companyId", companyId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "90025");
	}

	/**
	 * 企业端获取简历收藏列表
	 companyId
	 page
	 pageNum
	 */
	public static JSONObject EMPLOY_getCompanyCollectionListWithCompanyId(int companyId, int page, int pageNum) {
		// This body and the 90028 library body carry no userId, only companyId and the two paging
		// values.
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("companyId", companyId);
			bodyJson.put("page", page);
			bodyJson.put("pageNum", pageNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "90026");
	}

	/**
	 * 企业端删除简历收藏
	 companyId
	 resumeCollectId
	 */
	public static JSONObject EMPLOY_deleteCompanyCollectionWithResumeCollectId(String resumeCollectId, int companyId) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("resumeCollectId", resumeCollectId);
			bodyJson.put("companyId", companyId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "90027");
	}

	/**
	 * 获取简历库 getResumeLibraryWithCompanyId
	 */
	public static JSONObject EMPLOY_getResumeLibraryWithCompanyId(int companyId, int page, int pageNum) {
		// Keys match the collection-list body exactly; the two builders differ only in the code,
		// 90028 here against 90026.
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("companyId", companyId);
			bodyJson.put("page", page);
			bodyJson.put("pageNum", pageNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "90028");
	}

	/**
	 * 删除简历库 deleteResumeLibraryWithResumeSendId
	 resumeSendId
	 userId
	 */
	public static JSONObject EMPLOY_deleteResumeLibraryWithResumeSendId(String resumeSendId, int userId) {
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("resumeSendId", resumeSendId);
			bodyJson.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "90029");
	}

	/**
	 * 判断简历是否可以面试
	 */
	public static JSONObject EMPLOY_checkResumeCanInviteWithResumeId(int resumeId, int companyId, int jobId) {
		// Sends resumeId, companyId and jobId with no userId; EMPLOY_inviteResumeWithResumeId
		// shares these three keys but sends seven more.
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("resumeId", resumeId);
			bodyJson.put("companyId", companyId);
			bodyJson.put("jobId", jobId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "90030");
	}


	/**
	 * 获取企业基本信息
	 userId
	 */
	public static JSONObject EMPLY_getCompanyDetail(int userId) {
		// Body and code match companyAction exactly; EMPLOY_getCompanyDetail, despite the similar
		// name, also sends companyId and uses code 90013.
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("userId", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "90033");
	}

	//简历基本信息查询
	public static JSONObject RESUME_QueryResume(String userId, String resumeId) {
		// Both ids are Strings here, so an id of "12" is sent as the JSON string "12", not the
		// number 12 that EMPLOY_getResumeBaseInfoWithResumeId sends under the same code.
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("userId", userId);
			bodyJson.put("resumeId", resumeId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "90019");
	}

	//上传经纬度
	public static JSONObject RESUME_COORDINATE(int userId, int companyId, double latitude, double longitude) {
		// The doubles are put as JSON numbers; a NaN or infinite latitude makes put throw, which
		// is caught, so longitude is never put and bodySet receives only userId and companyId.
		JSONObject bodyJson = new JSONObject();
		try {
			bodyJson.put("userId", userId);
			bodyJson.put("companyId", companyId);
			bodyJson.put("latitude", latitude);
			bodyJson.put("longitude", longitude);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodySet(bodyJson, "90037");
	}


}
