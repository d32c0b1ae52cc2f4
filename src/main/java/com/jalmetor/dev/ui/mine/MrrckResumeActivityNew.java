/*
 * Screen that creates a new resume or edits the signed-in user's existing one, chosen by the
 * integer extra flag, where 1 means edit. Basic fields are filled through wheel, date, city and
 * multi-select pickers and are mapped to server codes on submit, while work, education, training
 * and honor entries are inflated as rows from four lists. In create mode those lists are kept only
 * in memory and sent together in one createMyResume request. In edit mode each section change goes
 * through an editor screen or a delete request, and then that section is refetched through
 * findMyResume, with localUpdata telling getWebData which part to refill. After a create or edit
 * succeeds, a chosen and compressed head photo is uploaded as a second request before the screen
 * finishes.
 */
package com.jalmetor.dev.ui.mine;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalmetor.dev.R;
import com.jalmetor.dev.dao.DataconfigEntity;
import com.jalmetor.dev.bean.FormFileBean;
import com.jalmetor.dev.bean.PhotosbDTO;
import com.jalmetor.dev.bean.ReqBase;
import com.jalmetor.dev.bean.ReqHead;
import com.jalmetor.dev.bean.ReqRSTFulBase;
import com.jalmetor.dev.bean.ResumeCenterEntity;
import com.jalmetor.dev.bean.ResumeEducationExperienceEntity;
import com.jalmetor.dev.bean.ResumeHonorExperienceEntity;
import com.jalmetor.dev.bean.ResumeTrainExperienceEntity;
import com.jalmetor.dev.bean.UploadImg;
import com.jalmetor.dev.config.AppContext;
import com.jalmetor.dev.dao.MKDataBase;
import com.jalmetor.dev.ui.activitys.BaseActivity;
import com.jalmetor.dev.ui.activitys.common.SelectPictureActivity;
import com.jalmetor.dev.ui.activitys.common.SelectPositionActivity;
import com.jalmetor.dev.ui.recruit.MultiSelectActivity;
import com.jalmetor.dev.utils.JsonUtil;
import com.jalmetor.dev.utils.LogUtil;
import com.jalmetor.dev.utils.PictureUtil;
import com.jalmetor.dev.utils.ToastUtil;
import com.jalmetor.dev.utils.Tool;
import com.jalmetor.dev.utils.image.ImageLoaderUtils;
import com.jalmetor.dev.views.CommonDialog;
import com.jalmetor.dev.views.NewDialog;
import com.jalmetor.dev.views.TimeSelectDialog;
import com.jalmetor.dev.views.WheelSelectCityDialog;
import com.jalmetor.dev.views.WheelSelectDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示简历
 */
public class MrrckResumeActivityNew extends BaseActivity implements View.OnClickListener {

	private ImageView img_back;
	private ImageView iv_head;
	private LinearLayout lin_sex;
	private LinearLayout lin_major;
	private LinearLayout lin_birthday;
	private LinearLayout lin_workyear;
	private LinearLayout lin_worknature;
	private LinearLayout lin_wantwork;
	private LinearLayout lin_wantmoney;
	private LinearLayout lin_city;
	private LinearLayout lin_wantfuli;
	private LinearLayout lin_currentstate;
	private Button btn_commit;
	/**
	 * Picker labels. getData, editData and getWebData compare against these exact strings to map
	 * them to and from server codes, so a changed label must also be changed in those three
	 * methods.
	 */
	private String[] stringSex = new String[] { "男", "女" };
	/**
	 * Marital-status labels despite the field name. On submit 已婚 maps to isMarry 2 and 未婚 maps to
	 * 1, and getWebData reads the same codes back.
	 */
	private String[] stringMajor = new String[] { "已婚", "未婚" };
	/**
	 * The order matches the jobType codes 1, 2 and 3 used on submit and on load, but the code maps
	 * by string, not by index.
	 */
	private String[] stringWorkNature = new String[] { "全职", "兼职", "实习" };
	/**
	 * On submit these map to resumeStatus 2, 1 and 0 in this order, so the code is not the picker
	 * index.
	 */
	private String[] stringCurrentStatus = new String[] { "观望好的机会",
			"正在找工作", "暂不考虑新工作" };
	/**
	 * Label arrays built in initView from the three lists below, index for index, so a picker's
	 * itemIndex also indexes the matching list when its codeId is read.
	 */
	private String[] stringWorkYear;
	private String[] stringWantmoney;
	private String[] stringEducation;
	/**
	 * Loaded from MKDataBase when the activity object is constructed, before initView runs. Each
	 * entry supplies a display value for the picker and a codeId for the request.
	 */
	private List<DataconfigEntity> work_yearlist = MKDataBase.getInstance()
			.getWorkAge();
	private List<DataconfigEntity> Salarylist = MKDataBase.getInstance()
			.getSalary();
	private List<DataconfigEntity> education_list = MKDataBase.getInstance()
			.getEdution();
	private TextView tv_sex;
	private TextView tv_major;
	private TextView tv_birthday;
	private TextView tv_workyear;
	private TextView tv_worknature;
	private TextView tv_wantwork;
	private TextView tv_city;
	private TextView tv_wantmoney;
	private TextView tv_wantfuli;
	private TextView tv_currentstate;
	private LinearLayout lin_addwork;
	private LinearLayout lin_addeducation;
	private LinearLayout lin_addpeixun;
	private LinearLayout lin_addpersonhornor;
	private LinearLayout lin_adddetail;
	private LinearLayout lin_adddetaileducation;
	private LinearLayout lin_adddetailpeixun;
	private LinearLayout lin_adddetailpersonhornor;
	private EditText et_name;
	private EditText et_phone;
	private TextView tv_person;
	private ImageView img_xingbie;
	private TextView tv_personposition;
	private TextView tv_personage;
	private TextView tv_personworkyear;
	private TextView tv_zhuanyejineng;
	private LinearLayout lin_zhuanyejineng;
	private LinearLayout lin_education;
	private TextView tv_education;
	/**
	 * Education codeId taken from the picker or from the loaded resume, and sent as the education
	 * parameter.
	 */
	private String education;
	/**
	 * 期望职能
	 */
	public static final int INTENTPOS = 11;
	/**
	 * 期望福利
	 */
	public static final int BENEFITS = 20;
	/**
	 * 专业技能
	 */
	public static final int PROFESSION_KNOWLEDGE = 15;
	/**
	 * 照片
	 */
	private final int reqCodeFive = 500;
	/**
	 * 工作
	 */
	private final int reqCodeSix = 600;
	/**
	 * 教育
	 */
	private final int reqCodeSeven = 700;
	/**
	 * 培训
	 */
	private final int reqCodeeight = 800;
	/**
	 * 荣誉
	 */
	private final int reqCodenight = 900;
	private LinearLayout lin_back;
	/**
	 * 1 when the screen was opened to edit the existing resume. Any other value, with 0 as the
	 * default, means create mode. It decides between local list changes and server calls
	 * throughout the class.
	 */
	private int flag;
	/**
	 * 工作
	 */
	private List<MkResumeWorkExperience> ListDetail = new ArrayList<MkResumeWorkExperience>();
	/**
	 * 教育
	 */
	private List<ResumeEducationExperienceEntity> ListDetailEducation = new ArrayList<ResumeEducationExperienceEntity>();
	/**
	 * 培训
	 */
	private List<ResumeTrainExperienceEntity> ListDetailPeiXun = new ArrayList<ResumeTrainExperienceEntity>();
	/**
	 * 荣誉
	 */
	private List<ResumeHonorExperienceEntity> ListDetailHornor = new ArrayList<ResumeHonorExperienceEntity>();
	/**
	 * Id of the intended position, sent as likeJobsId. It is set from SelectPositionActivity's
	 * result or from the loaded resume.
	 */
	private String intentcodeId = "";
	/**
	 * City code from the city wheel stored as a decimal string and sent as likeCitysCode.
	 */
	private String likeCityCode = "";
	/**
	 * 更多
	 */
	private LinearLayout lin_more;
	/**
	 * Container for the optional sections, which the lin_more toggle shows or hides.
	 */
	private LinearLayout lin_showorno;
	private TextView tv_mokuai;
	private ImageView img_mokuai;
	/**
	 * Whether the extra sections are expanded. It flips on each tap of lin_more.
	 */
	private boolean isshow = false;
	/**
	 * 教育
	 */
	private final int editaddeducation = 50;
	/**
	 * Request codes for the education editor in create mode, adding (51) and editing (52) an entry
	 * that lives only in the local list. The edit-mode codes are 50 and 59.
	 */
	private final int foundaddeducation = 51;
	private final int foundediteducation = 52;
	/**
	 * 培训
	 */
	private final int editaddpeixun = 53;
	/**
	 * Create-mode training editor codes, add (54) and edit (55). The edit-mode codes are 53 and
	 * 60.
	 */
	private final int foundaddpeixun = 54;
	private final int foundeditpeixun = 55;
	/**
	 * 荣誉
	 */
	private final int editaddhornor = 56;
	/**
	 * Create-mode honor editor codes, add (57) and edit (58). The edit-mode codes are 56 and 61.
	 */
	private final int foundaddhornor = 57;
	private final int foundedithornor = 58;
	/**
	 * 是否为已经存在的更新数据 1代表刚进来 2代表工作更新数据 3代表的是教育 4代表是培训 5代表荣誉
	 */
	private int localUpdata = 1;
	/**
	 * 编辑教育
	 */
	private final int editediteducation = 59;
	/**
	 * 编辑培训
	 */
	private final int editeditpeixun = 60;
	/**
	 * 编辑荣誉
	 */
	private final int editedithornor = 61;
	/**
	 * 专业技能
	 */
	private String proSkillcode = "";
	/**
	 * Skill names from the multi-select result, shown in tv_zhuanyejineng. Submission reads that
	 * text view rather than this field.
	 */
	private String Knowledge = "";
	/**
	 * Path of the compressed head photo. It is set only when CompressPic finishes, and while it is
	 * empty no photo descriptor is sent and no upload follows.
	 */
	protected String headImgPath;
	/**
	 * Index of the entry being edited, shared by all four sections. An edit icon sets it before
	 * its editor opens, and the matching create-mode result replaces the list element at this
	 * index.
	 */
	private int positionOut;
	/**
	 * Server code of the chosen work-years entry, sent as jobAge.
	 */
	private String stringWorkYearCode;
	/**
	 * Server code of the chosen salary entry, sent as expectSalary.
	 */
	private String stringWantMoneyCode;
	/**
	 * Display names and ids of the chosen benefits from MultiSelectActivity. Both are sent on
	 * submit, and the ids are passed back to the picker when it is reopened.
	 */
	private String fringeBenefits;
	private String fringeBenefitsId;

	@Override
	protected int getCurrentLayoutID() {
		return R.layout.activity_mrrckresumenew;
	}

	@Override
	public void initView() {
		// Fill each label array from its list in the same order. An empty list gives an empty
		// picker.
		stringWorkYear = new String[work_yearlist.size()];
		stringWantmoney = new String[Salarylist.size()];
		stringEducation = new String[education_list.size()];
		for (int i = 0; i < work_yearlist.size(); i++) {
			stringWorkYear[i] = work_yearlist.get(i).getValue();
		}
		for (int i = 0; i < Salarylist.size(); i++) {
			stringWantmoney[i] = Salarylist.get(i).getValue();
		}
		for (int i = 0; i < education_list.size(); i++) {
			stringEducation[i] = education_list.get(i).getValue();
		}

		iv_head = (ImageView) findViewById(R.id.iv_head);
		// Show the round placeholder head before any photo is known.
		ImageLoaderUtils.displayRound(this, iv_head, null);
		lin_sex = (LinearLayout) findViewById(R.id.lin_sex);
		lin_major = (LinearLayout) findViewById(R.id.lin_major);
		lin_birthday = (LinearLayout) findViewById(R.id.lin_birthday);
		lin_workyear = (LinearLayout) findViewById(R.id.lin_workyear);
		lin_worknature = (LinearLayout) findViewById(R.id.lin_worknature);
		lin_wantwork = (LinearLayout) findViewById(R.id.lin_wantwork);
		lin_wantmoney = (LinearLayout) findViewById(R.id.lin_wantmoney);
		lin_city = (LinearLayout) findViewById(R.id.lin_city);
		lin_wantfuli = (LinearLayout) findViewById(R.id.lin_wantfuli);
		lin_currentstate = (LinearLayout) findViewById(R.id.lin_currentstate);
		lin_addwork = (LinearLayout) findViewById(R.id.lin_addwork);
		lin_addeducation = (LinearLayout) findViewById(R.id.lin_addeducation);
		lin_addpeixun = (LinearLayout) findViewById(R.id.lin_addpeixun);
		lin_addpersonhornor = (LinearLayout) findViewById(R.id.lin_addpersonhornor);
		lin_adddetail = (LinearLayout) findViewById(R.id.lin_adddetail);
		lin_adddetaileducation = (LinearLayout) findViewById(R.id.lin_adddetaileducation);
		lin_adddetailpeixun = (LinearLayout) findViewById(R.id.lin_adddetailpeixun);
		lin_adddetailpersonhornor = (LinearLayout) findViewById(R.id.lin_adddetailpersonhornor);
		lin_more = (LinearLayout) findViewById(R.id.lin_more);
		lin_education = (LinearLayout) findViewById(R.id.lin_education);
		lin_zhuanyejineng = (LinearLayout) findViewById(R.id.lin_zhuanyejineng);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_major = (TextView) findViewById(R.id.tv_major);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		tv_workyear = (TextView) findViewById(R.id.tv_workyear);
		tv_worknature = (TextView) findViewById(R.id.tv_worknature);
		tv_wantwork = (TextView) findViewById(R.id.tv_wantwork);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_wantmoney = (TextView) findViewById(R.id.tv_wantmoney);
		tv_wantfuli = (TextView) findViewById(R.id.tv_wantfuli);
		tv_currentstate = (TextView) findViewById(R.id.tv_currentstate);
		tv_education = (TextView) findViewById(R.id.tv_education);
		img_back = (ImageView) findViewById(R.id.img_back);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		tv_person = (TextView) findViewById(R.id.tv_person);
		// The header starts with the account's nickname and position. In edit mode getWebData
		// replaces them with the resume's values.
		tv_person.setText(AppContext.getInstance().getUserInfo().getNickName());
		img_xingbie = (ImageView) findViewById(R.id.img_xingbie);
		// Gender code "1" picks the male icon. Any other value, including null, picks the female
		// one.
		if ("1".equals(AppContext.getInstance().getUserInfo().getGender())) {
			img_xingbie.setImageResource(R.drawable.resume_male);
		} else {
			img_xingbie.setImageResource(R.drawable.resume_female);
		}
		tv_personposition = (TextView) findViewById(R.id.tv_personposition);
		tv_personposition.setText(AppContext.getInstance().getUserInfo()
				.getPositionName());
		tv_personage = (TextView) findViewById(R.id.tv_personage);
		tv_personworkyear = (TextView) findViewById(R.id.tv_personworkyear);
		tv_zhuanyejineng = (TextView) findViewById(R.id.tv_zhuanyejineng);
		lin_back = (LinearLayout) findViewById(R.id.lin_back);
		lin_showorno = (LinearLayout) findViewById(R.id.lin_showorno);
		tv_mokuai = (TextView) findViewById(R.id.tv_mokuai);
		img_mokuai = (ImageView) findViewById(R.id.img_mokuai);
	}

	@Override
	public void initValue() {

		// Defaults to 0 when the extra is absent, which means create mode.
		flag = getIntent().getIntExtra("flag", 0);
		if (flag == 1) {
			// Only edit mode loads the existing resume. The response comes back in onSuccess under
			// code 200 and, with localUpdata still 1, fills the whole screen.
			getDetail();
		}
	}

	@Override
	public void bindListener() {

		// Each clickable row, the head image and both back controls route to onClick, which
		// switches on the view id.
		lin_sex.setOnClickListener(this);
		lin_major.setOnClickListener(this);
		lin_birthday.setOnClickListener(this);
		lin_workyear.setOnClickListener(this);
		lin_worknature.setOnClickListener(this);
		lin_wantwork.setOnClickListener(this);
		lin_city.setOnClickListener(this);
		lin_wantmoney.setOnClickListener(this);
		lin_wantfuli.setOnClickListener(this);
		lin_currentstate.setOnClickListener(this);
		lin_addwork.setOnClickListener(this);
		lin_addeducation.setOnClickListener(this);
		lin_addpeixun.setOnClickListener(this);
		lin_addpersonhornor.setOnClickListener(this);
		lin_education.setOnClickListener(this);
		lin_zhuanyejineng.setOnClickListener(this);
		img_back.setOnClickListener(this);
		iv_head.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		lin_more.setOnClickListener(this);
		lin_back.setOnClickListener(this);
	}

	@Override
	public <T> void onSuccess(int requestCode, T arg0) {
		// The codes here are the ones this class passes to httpPost_restful, httpPost and
		// uploadResFiles, not activity request codes.
		switch (requestCode) {
		case 100:
			// Create response. The data object carries the new resumeId, which is stored on the
			// user info and persisted through setLocalUser so later edit-mode calls can send it.
			ReqRSTFulBase req = (ReqRSTFulBase) arg0;
			int resumeId = JsonUtil.String2Object(
					JsonUtil.objToJson(req.getData())).get("resumeId")
					.getAsInt();
			AppContext.getInstance().getUserInfo().setResumeId(resumeId);
			AppContext.getInstance().setLocalUser(
					AppContext.getInstance().getUserInfo());
			// The photo upload runs only when a compressed photo exists and the server returned a
			// resumePhotoUploadFileEntity array to attach it to. Otherwise the server message is
			// shown and the screen closes.
			if (!Tool.isEmpty(headImgPath)
					&& !Tool.isEmpty(req.getData())
					&& !Tool.isEmpty(JsonUtil.String2Object(
							JsonUtil.objToJson(req.getData())).get(
							"resumePhotoUploadFileEntity"))) {
				ReqBase req2 = new ReqBase();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("fileUrlJSONArray", JsonUtil.String2Object(
						JsonUtil.objToJson(req.getData())).get(
						"resumePhotoUploadFileEntity").getAsJsonArray());
				// Upload request: header code 10002, a body holding the server's file entries as
				// fileUrlJSONArray, and the compressed file sent under part name file as
				// photo.png.
				req2.setHeader(new ReqHead("10002"));
				req2.setBody(JsonUtil.Map2JsonObj(map));
				Map<String, List<FormFileBean>> mapFileBean = new HashMap<String, List<FormFileBean>>();
				List<FormFileBean> formFileBeans = new ArrayList<FormFileBean>();
				FormFileBean formFile = new FormFileBean(new File(headImgPath),
						"photo.png");
				formFileBeans.add(formFile);
				mapFileBean.put("file", formFileBeans);
				Log.e("devlog", "" + map);
				// The upload result comes back as case 300, which shows its message and closes the
				// screen.
				uploadResFiles(300, "apiUpload.action", mapFileBean, req2, true);
			} else {
				ToastUtil.showShortToast(req.getMessage());
				finish();
			}
			break;
		case 300:
			ReqBase resp = (ReqBase) arg0;
			// Upload responses carry their message in the header, unlike the RESTful responses,
			// which use getMessage.
			ToastUtil.showShortToast(resp.getHeader().getRetMessage());
			finish();
			break;
		case 200:
			ReqRSTFulBase reqdetail = (ReqRSTFulBase) arg0;
			// A data string of length 2 or less, such as {} or [], is treated as having nothing to
			// show and is skipped.
			if (reqdetail.getData().toString().length() > 2) {
				ResumeCenterEntity resume = (ResumeCenterEntity) JsonUtil
						.jsonToObj(ResumeCenterEntity.class,
								JsonUtil.objToJson(reqdetail.getData()));
				if (!Tool.isEmpty(resume)) {
					// localUpdata decides whether all fields or only one section is refilled.
					getWebData(resume);
				}
			}
			break;

		case 400:
			// Edit response. Here the data itself is read as the list of photo entries that the
			// upload attaches to.
			ReqRSTFulBase req1 = (ReqRSTFulBase) arg0;
			if (!Tool.isEmpty(headImgPath) && !Tool.isEmpty(req1.getData())) {
				ReqBase req2 = new ReqBase();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("fileUrlJSONArray", JsonUtil.jsonToList(
						JsonUtil.objToJson(req1.getData()),
						new TypeToken<List<PhotosbDTO>>() {
						}.getType()));

				req2.setHeader(new ReqHead("10002"));
				req2.setBody(JsonUtil.Map2JsonObj(map));
				Map<String, List<FormFileBean>> mapFileBean = new HashMap<String, List<FormFileBean>>();
				List<FormFileBean> formFileBeans = new ArrayList<FormFileBean>();
				FormFileBean formFile = new FormFileBean(new File(headImgPath),
						"photo.png");
				formFileBeans.add(formFile);
				mapFileBean.put("file", formFileBeans);
				Log.e("devlog", "" + map);
				// The upload result comes back as case 500.
				uploadResFiles(500, "apiUpload.action", mapFileBean, req2, true);
			} else {
				ToastUtil.showShortToast(req1.getMessage());
				// RESULT_OK tells the calling screen that the resume changed, on both the no-photo
				// path and the upload path.
				setResult(RESULT_OK);
				finish();
			}
			break;
		case 500:
			ReqBase respdetail1 = (ReqBase) arg0;
			ToastUtil.showShortToast(respdetail1.getHeader().getRetMessage());
			setResult(RESULT_OK);
			finish();
			break;
		case 600:
			// A work delete succeeded in edit mode. The rows are cleared and localUpdata is set to
			// 2, so the refetch rebuilds only the work section from the server.
			ReqBase respworkdelete = (ReqBase) arg0;
			ToastUtil
					.showShortToast(respworkdelete.getHeader().getRetMessage());
			lin_adddetail.removeAllViews();
			localUpdata = 2;
			getDetail();
			break;
		case 700:
			// An education delete succeeded. The rows are cleared and section 3 is refetched.
			ReqRSTFulBase reqeducationdelete = (ReqRSTFulBase) arg0;
			ToastUtil.showShortToast(reqeducationdelete.getMessage());
			lin_adddetaileducation.removeAllViews();
			localUpdata = 3;
			getDetail();
			break;
		case 800:
			// A training delete succeeded. The rows are cleared and section 4 is refetched.
			ReqRSTFulBase reqpeixundelete = (ReqRSTFulBase) arg0;
			ToastUtil.showShortToast(reqpeixundelete.getMessage());
			lin_adddetailpeixun.removeAllViews();
			localUpdata = 4;
			getDetail();
			break;
		case 900:
			// An honor delete succeeded. The rows are cleared and section 5 is refetched.
			ReqRSTFulBase reqhornordelete = (ReqRSTFulBase) arg0;
			ToastUtil.showShortToast(reqhornordelete.getMessage());
			lin_adddetailpersonhornor.removeAllViews();
			localUpdata = 5;
			getDetail();
			break;
		}
	}

	@Override
	public <T> void onFailed(int requestCode, T arg0) {
		switch (requestCode) {
		case 100:
		case 200:
		case 400:
		case 600:
			// 100, 200 and 400 are RESTful and fail with a ReqRSTFulBase; 600 fails with a ReqBase.
			String msg = arg0 instanceof ReqRSTFulBase ? ((ReqRSTFulBase) arg0).getMessage()
					: arg0 != null && ((ReqBase) arg0).getHeader() != null ? ((ReqBase) arg0).getHeader().getRetMessage() : null;
			// No dialog appears when no message could be read. Codes not listed above, such as the
			// uploads and the section deletes, get no failure UI here.
			if (msg != null) {
				// Single-button notice. Both callbacks only dismiss it.
				final NewDialog newDialog = new NewDialog(this, "提示", msg, "确定");
				newDialog
						.setClicklistener(new NewDialog.ClickListenerInterface() {
							@Override
							public void doConfirm() {
								newDialog.dismiss();
							}

							@Override
							public void doCancel() {
								newDialog.dismiss();
							}
						});
				newDialog.show();
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lin_back:
		case R.id.img_back:
			// In edit mode leaving asks for confirmation first. Create mode closes at once without
			// sending the local entries.
			if (flag == 1) {
				final CommonDialog commonDialog1 = new CommonDialog(
						MrrckResumeActivityNew.this, "提示", "确定退出编辑吗？", "确定", "取消");
				commonDialog1
						.setClicklistener(new CommonDialog.ClickListenerInterface() {
							@Override
							public void doConfirm() {
								MrrckResumeActivityNew.this.finish();
								commonDialog1.dismiss();
							}

							@Override
							public void doCancel() {
								commonDialog1.dismiss();
							}
						});
				commonDialog1.show();
			} else {
				finish();
			}

			break;
		case R.id.btn_commit:
			// 提交信息
			if (judGement()) {
				// After validation passes, edit mode sends editMyResume (request 400) and create
				// mode sends createMyResume (request 100).
				if (flag == 1) {
					editData();
				} else {
					getData();
				}
			}
			break;
		case R.id.iv_head:
			// 选择头像
			Intent intentphoto = new Intent(this, SelectPictureActivity.class);
			// 设置模式
			intentphoto.putExtra("SELECT_MODE",
					SelectPictureActivity.MODE_SINGLE);
			// 设置最大张数 单选模式不需要设置
			intentphoto.putExtra("MAX_NUM", 1);
			// This is activity request code 100, which onActivityResult hands to CompressPic. It
			// is unrelated to network code 100.
			startActivityForResult(intentphoto, 100);
			break;
		case R.id.lin_sex:
			// 选择性别
			new WheelSelectDialog(this,
					new WheelSelectDialog.SelectStrListener() {
						@Override
						public void ChooseOneString(int itemIndex,
								String itemStr) {
							// Only the label is kept. getData later turns it into a gender code.
							tv_sex.setText(itemStr);
						}
					}, stringSex).show();
			break;
		case R.id.lin_major:
			// 婚配
			new WheelSelectDialog(this,
					new WheelSelectDialog.SelectStrListener() {
						@Override
						public void ChooseOneString(int itemIndex,
								String itemStr) {
							tv_major.setText(itemStr);
						}
					}, stringMajor).show();
			break;
		case R.id.lin_birthday:
			// 选择生日
			new TimeSelectDialog(this,
					new TimeSelectDialog.CallBackListener() {
						@Override
						public void CallBackOfTimeString(String timeStr) {
							tv_birthday.setText(timeStr);
						}
					}).show();
			break;
		case R.id.lin_workyear:
			// 选择工作年限
			new WheelSelectDialog(this,
					new WheelSelectDialog.SelectStrListener() {
						@Override
						public void ChooseOneString(int itemIndex,
								String itemStr) {
							// itemIndex also indexes work_yearlist, because stringWorkYear was
							// built from it in order.
							tv_workyear.setText(itemStr);
							stringWorkYearCode = work_yearlist.get(itemIndex)
									.getCodeId();
						}
					}, stringWorkYear).show();
			break;
		case R.id.lin_education:
			// 选择学历
			new WheelSelectDialog(this,
					new WheelSelectDialog.SelectStrListener() {
						@Override
						public void ChooseOneString(int itemIndex,
								String itemStr) {
							tv_education.setText(itemStr);
							// The same index mapping applies to education_list and
							// stringEducation.
							education = education_list.get(itemIndex)
									.getCodeId();
						}
					}, stringEducation).show();
			break;
		case R.id.lin_zhuanyejineng:
			// 选择专业技能
			Intent intentskill = new Intent(MrrckResumeActivityNew.this,
					MultiSelectActivity.class);
			// Type 2 selects the skill list, and the current skill ids are passed as ids.
			intentskill.putExtra("type", 2);
			intentskill.putExtra("ids", proSkillcode);
			startActivityForResult(intentskill, PROFESSION_KNOWLEDGE);
			break;
		case R.id.lin_worknature:
			// 工作性质
			new WheelSelectDialog(this,
					new WheelSelectDialog.SelectStrListener() {
						@Override
						public void ChooseOneString(int itemIndex,
								String itemStr) {
							tv_worknature.setText(itemStr);
						}
					}, stringWorkNature).show();
			break;
		case R.id.lin_wantwork:
			// 期望工作
			startActivityForResult(new Intent(MrrckResumeActivityNew.this,
					SelectPositionActivity.class).putExtra("hasJobFlag", true),
					INTENTPOS);
			break;
		case R.id.lin_city:
			// 选择城市
			new WheelSelectCityDialog(this, false,
					new WheelSelectCityDialog.SelectCityListener() {
						@Override
						public void ChooseOneCity(int provinceCode,
								String provinceStr, int cityCode, String cityStr) {
							tv_city.setText(cityStr);
							// cityCode is an int stored as its decimal string, and the province
							// values are ignored.
							likeCityCode = cityCode + "";
						}
					}).show();
			break;
		case R.id.lin_wantmoney:
			new WheelSelectDialog(this,
					new WheelSelectDialog.SelectStrListener() {
						@Override
						public void ChooseOneString(int itemIndex,
								String itemStr) {
							tv_wantmoney.setText(itemStr);
							// The index maps into Salarylist to get the salary code.
							stringWantMoneyCode = Salarylist.get(itemIndex)
									.getCodeId();
						}
					}, stringWantmoney).show();
			break;
		case R.id.lin_wantfuli:
			Intent intent = new Intent(MrrckResumeActivityNew.this,
					MultiSelectActivity.class);
			// Type 1 selects benefits, and the result returns under BENEFITS.
			intent.putExtra("type", 1);
			intent.putExtra("ids", fringeBenefitsId);
			startActivityForResult(intent, BENEFITS);
			break;
		case R.id.lin_currentstate:
			new WheelSelectDialog(this,
					new WheelSelectDialog.SelectStrListener() {
						@Override
						public void ChooseOneString(int itemIndex,
								String itemStr) {
							tv_currentstate.setText(itemStr);
						}
					}, stringCurrentStatus).show();
			break;
		case R.id.lin_addwork:
			// Edit mode opens the editor with type 1 and request 3, and its result only triggers a
			// refetch of the work section. Create mode uses type 2 and request 1, and the returned
			// extras become a new entry in ListDetail.
			if (flag == 1) {
				Intent intent1 = new Intent(MrrckResumeActivityNew.this,
						AddWorkActivity.class);
				intent1.putExtra("type", 1);
				startActivityForResult(intent1, 3);
			} else {
				Intent intent1 = new Intent(MrrckResumeActivityNew.this,
						AddWorkActivity.class);
				intent1.putExtra("type", 2);
				startActivityForResult(intent1, 1);
			}
			break;
		case R.id.lin_addeducation:
			// Edit mode uses type 1 with request 50, which leads to a refetch. Create mode uses
			// type 2 with request 51, which leads to a local add.
			if (flag == 1) {
				Intent intent1 = new Intent(MrrckResumeActivityNew.this,
						AddEducationActivity.class);
				intent1.putExtra("type", 1);
				startActivityForResult(intent1, editaddeducation);
			} else {
				Intent intent1 = new Intent(MrrckResumeActivityNew.this,
						AddEducationActivity.class);
				intent1.putExtra("type", 2);
				startActivityForResult(intent1, foundaddeducation);
			}

			break;
		case R.id.lin_addpeixun:
			// Edit mode uses request 53, which leads to a refetch. Create mode uses request 54,
			// which leads to a local add.
			if (flag == 1) {
				Intent intent1 = new Intent(MrrckResumeActivityNew.this,
						AddPeiXunActivity.class);
				intent1.putExtra("type", 1);
				startActivityForResult(intent1, editaddpeixun);
			} else {
				Intent intent1 = new Intent(MrrckResumeActivityNew.this,
						AddPeiXunActivity.class);
				intent1.putExtra("type", 2);
				startActivityForResult(intent1, foundaddpeixun);
			}
			break;
		case R.id.lin_addpersonhornor:
			// Edit mode uses request 56, which leads to a refetch. Create mode uses request 57,
			// which leads to a local add.
			if (flag == 1) {
				Intent intent1 = new Intent(MrrckResumeActivityNew.this,
						AddHornorActivity.class);
				intent1.putExtra("type", 1);
				startActivityForResult(intent1, editaddhornor);
			} else {
				Intent intent1 = new Intent(MrrckResumeActivityNew.this,
						AddHornorActivity.class);
				intent1.putExtra("type", 2);
				startActivityForResult(intent1, foundaddhornor);
			}

			break;
		case R.id.lin_more:
			// 展开更多
			isshow = !isshow;
			if (isshow) {
				lin_showorno.setVisibility(View.VISIBLE);
				tv_mokuai.setText("收起更多模块");
				img_mokuai.setBackgroundResource(R.drawable.resume_drop_up);
			} else {
				lin_showorno.setVisibility(View.GONE);
				tv_mokuai.setText("展开更多模块");
				img_mokuai.setBackgroundResource(R.drawable.resume_drop_down);
			}
			break;
		}
	}

	/**
	 * Inflates one work row for ListDetail[position] and appends it to lin_adddetail. Callers
	 * clear the container and loop over positions in order. The delete and edit listeners capture
	 * position, so after the list changes every row must be rebuilt.
	 */
	public void addLayout(final List<MkResumeWorkExperience> ListDetail,
			final int position) {

		final View view = LayoutInflater.from(this).inflate(
				R.layout.item_woek, null);
		// 删除
		ImageView img_delete = (ImageView) view.findViewById(R.id.img_delete);
		// 编辑
		ImageView img_edit = (ImageView) view.findViewById(R.id.img_edit);
		View view1 = view.findViewById(R.id.view1);
		View view2 = view.findViewById(R.id.view2);
		// view1 and view2 are the connector pieces above and below a row. The first row hides
		// view1 and the last row hides view2. With a single entry, position 0 matches first, so
		// view2 stays visible.
		if (position == 0) {
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.VISIBLE);
		} else if (position == ListDetail.size() - 1) {
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.GONE);
		} else {
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.VISIBLE);
		}
		TextView tv_startandend = (TextView) view
				.findViewById(R.id.tv_startandend);
		// Dashes become dots for display, for example 2015-03-01 becomes 2015.03.01.
		String startTime = ListDetail.get(position).getStartTime()
				.replace("-", ".");
		String endTime = ListDetail.get(position).getEndTimeStr()
				.replace("-", ".");
		// In edit mode the server dates keep their first seven characters, so 2015.03.01 shows as
		// 2015.03. An end value of 至今 is shown unchanged.
		if (flag == 1) {

			if ("至今".equals(endTime)) {
				tv_startandend.setText(startTime.substring(0, 7) + "-"
						+ endTime);
			} else {
				tv_startandend.setText(startTime.substring(0, 7) + "-"
						+ endTime.substring(0, 7));
			}
		} else {
			// In create mode the last dot segment is dropped from both dates. An end that reads
			// 至今.1 after the swap is cut at its first dot instead, leaving 至今.
			if ("至今.1".equals(endTime)) {
				tv_startandend.setText(startTime.substring(0,
						startTime.lastIndexOf(".")) + "-"
						+ endTime.substring(0, endTime.indexOf(".")));
			} else {
				tv_startandend.setText(startTime.substring(0,
						startTime.lastIndexOf(".")) + "-"
						+ endTime.substring(0, endTime.lastIndexOf(".")));
			}
		}
		TextView tv_workcontent = (TextView) view
				.findViewById(R.id.tv_workcontent);
		// 是否有工作内容
		if (Tool.isEmpty(ListDetail.get(position).getWorkContent())) {
			tv_workcontent.setVisibility(View.GONE);
		} else {
			tv_workcontent.setVisibility(View.VISIBLE);
			tv_workcontent.setText(ListDetail.get(position).getWorkContent());
		}

		TextView tv_companyandposition = (TextView) view
				.findViewById(R.id.tv_companyandposition);
		// The title line reads company/position.
		tv_companyandposition.setText(ListDetail.get(position).getCompanyName()
				+ "/" + ListDetail.get(position).getPositionName());
		img_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final CommonDialog commonDialog = new CommonDialog(
						MrrckResumeActivityNew.this, "提示", "确定删除该工作经验吗？", "确定",
						"取消");
				commonDialog
						.setClicklistener(new CommonDialog.ClickListenerInterface() {
							@Override
							public void doConfirm() {
								// Edit mode deletes on the server with header 80069 under request
								// code 600 (reqCodeSix). Create mode removes the entry locally and
								// rebuilds every row, so the captured positions match the list
								// indexes again.
								if (flag == 1) {
									ReqBase reqBase = new ReqBase();
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("id", ListDetail.get(position)
											.getId());
									reqBase.setHeader(new ReqHead("80069"));
									reqBase.setBody(JsonUtil
											.String2Object(JsonUtil
													.hashMapToJson(map)));
									httpPost(reqCodeSix, "apiResume.action",
											reqBase, true);
								} else {
									MrrckResumeActivityNew.this.ListDetail
											.remove(position);
									lin_adddetail.removeAllViews();
									for (int i = 0; i < MrrckResumeActivityNew.this.ListDetail
											.size(); i++) {
										addLayout(
												MrrckResumeActivityNew.this.ListDetail,
												i);
									}
								}

								commonDialog.dismiss();
							}

							@Override
							public void doCancel() {
								commonDialog.dismiss();
							}
						});

				commonDialog.show();
			}
		});
		img_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 编辑模块

				if (flag == 1) {
					// Stores which entry is being edited. In this branch the result, code 4,
					// triggers a refetch rather than a replacement.
					positionOut = position;
					// 跳转带值到编辑页面
					Intent editintent = new Intent(MrrckResumeActivityNew.this,
							AddWorkActivity.class);
					editintent.putExtra("companyName", ListDetail
							.get(position).getCompanyName());
					// The editor receives year and month: the first seven characters of the server
					// date, or 至今 unchanged for an open end.
					editintent.putExtra(
							"startTime",
							ListDetail.get(position).getStartTime()
									.substring(0, 7));
					if ("至今".equals(ListDetail.get(position).getEndTimeStr())) {
						editintent.putExtra("endTime", ListDetail.get(position)
								.getEndTimeStr());
					} else {
						editintent.putExtra(
								"endTime",
								ListDetail.get(position).getEndTimeStr()
										.substring(0, 7));
					}

					editintent.putExtra("workContent", ListDetail.get(position)
							.getWorkContent());
					editintent.putExtra("positionName", ListDetail
							.get(position).getPositionName());
					editintent.putExtra("positionId", ListDetail.get(position)
							.getPositionId());
					editintent.putExtra("knowledgeCode", ListDetail
							.get(position).getKnowledgeCode());
					editintent.putExtra("knowledge", ListDetail.get(position)
							.getKnowledgeName());
					editintent.putExtra("id",
							ListDetail.get(position).getId());
					// Type 4 together with the entry id lets the editor update this server entry.
					// Result code 4 then refetches the work section.
					editintent.putExtra("type", 4);
					startActivityForResult(editintent, 4);
				} else {
					// 跳转带值到编辑页面
					positionOut = position;
					Intent editintent = new Intent(MrrckResumeActivityNew.this,
							AddWorkActivity.class);
					editintent.putExtra("companyName", ListDetail
							.get(position).getCompanyName());
					// Create-mode dates are cut before their last dash, for example 2015-03-01
					// becomes 2015-03.
					editintent.putExtra(
							"startTime",
							ListDetail.get(position)
									.getStartTime()
									.substring(
											0,
											ListDetail.get(position)
													.getStartTime()
													.lastIndexOf("-")));
					editintent.putExtra(
							"endTime",
							ListDetail.get(position)
									.getEndTimeStr()
									.substring(
											0,
											ListDetail.get(position)
													.getEndTimeStr()
													.lastIndexOf("-")));
					editintent.putExtra("workContent", ListDetail
							.get(position).getWorkContent());
					editintent.putExtra("positionName", ListDetail
							.get(position).getPositionName());
					editintent.putExtra("positionId", ListDetail.get(position)
							.getPositionId());
					editintent.putExtra("knowledgeCode", ListDetail
							.get(position).getKnowledgeCode());
					editintent.putExtra("knowledge", ListDetail.get(position)
							.getKnowledgeName());
					// Type 3 with request 2. The result replaces ListDetail at positionOut.
					editintent.putExtra("type", 3);
					startActivityForResult(editintent, 2);
				}

			}
		});
		lin_adddetail.addView(view);
	}

	/**
	 * 添加教育经历视图
	 * 
	 * @param ListDetailEducation
	 * @param position
	 */

	public void addLayoutEducation(
			final List<ResumeEducationExperienceEntity> ListDetailEducation,
			final int position) {

		// Reuses the work row layout. The school goes in the title line and the education and
		// major go in the content line.
		final View view = LayoutInflater.from(this).inflate(
				R.layout.item_woek, null);
		// 删除
		ImageView img_delete = (ImageView) view.findViewById(R.id.img_delete);
		// 编辑
		ImageView img_edit = (ImageView) view.findViewById(R.id.img_edit);
		View view1 = view.findViewById(R.id.view1);
		View view2 = view.findViewById(R.id.view2);
		if (position == 0) {
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.VISIBLE);
		} else if (position == ListDetailEducation.size() - 1) {
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.GONE);
		} else {
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.VISIBLE);
		}
		TextView tv_startandend = (TextView) view
				.findViewById(R.id.tv_startandend);
		// Edit mode shows the server's display values with dashes swapped for dots. Create mode
		// also drops the last segment, so 2010-09-01 becomes 2010.09.
		if (flag == 1) {
			String startTime = ListDetailEducation.get(position)
					.getInStartTimeValue().replace("-", ".");
			String endTime = ListDetailEducation.get(position)
					.getOutEndTimeValue().replace("-", ".");
			tv_startandend.setText(startTime + "-" + endTime);
		} else {
			String startTime = ListDetailEducation.get(position)
					.getInStartTime().replace("-", ".");
			String endTime = ListDetailEducation.get(position).getOutEndTime()
					.replace("-", ".");
			tv_startandend.setText(startTime.substring(0,
					startTime.lastIndexOf(".")) + "-"
					+ endTime.substring(0, endTime.lastIndexOf(".")));
		}

		TextView tv_school = (TextView) view
				.findViewById(R.id.tv_companyandposition);
		TextView tv_workcontent = (TextView) view
				.findViewById(R.id.tv_workcontent);
		// The content line shows the education name, followed by /major when a major is present.
		if (!Tool.isEmpty(ListDetailEducation.get(position).getMajorName())) {
			tv_workcontent.setText(ListDetailEducation.get(position)
					.getEducationCodeValue()
					+ "/"
					+ ListDetailEducation.get(position).getMajorName());
		} else {
			tv_workcontent.setText(ListDetailEducation.get(position)
					.getEducationCodeValue());
		}

		tv_school.setText(ListDetailEducation.get(position).getSchoolName());
		img_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final CommonDialog commonDialog = new CommonDialog(
						MrrckResumeActivityNew.this, "提示", "确定删除该教育经历吗？", "确定",
						"取消");
				commonDialog
						.setClicklistener(new CommonDialog.ClickListenerInterface() {
							@Override
							public void doConfirm() {
								// Edit mode posts the resumeId and the entry id to the education
								// delete endpoint under request 700. Create mode removes the entry
								// and rebuilds the rows locally.
								if (flag == 1) {
									HashMap<String, String> parms = new HashMap<String, String>();
									// DELETE
									parms.put("resumeId", AppContext
											.getInstance().getUserInfo()
											.getResumeId()
											+ "");
									parms.put("id", ListDetailEducation.get(
											position).getId()
											+ "");
									httpPost_restful(
											reqCodeSeven,
											"/resumeEducationExperience/i/v1/deleteEducationExperience.action",
											parms, true);
								} else {
									MrrckResumeActivityNew.this.ListDetailEducation
											.remove(position);
									lin_adddetaileducation.removeAllViews();
									for (int i = 0; i < MrrckResumeActivityNew.this.ListDetailEducation
											.size(); i++) {
										addLayoutEducation(
												MrrckResumeActivityNew.this.ListDetailEducation,
												i);
									}
								}

								commonDialog.dismiss();
							}

							@Override
							public void doCancel() {
								commonDialog.dismiss();
							}
						});

				commonDialog.show();
			}
		});
		img_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 编辑操作
				if (flag == 1) {

					positionOut = position;
					// 跳转带值到编辑页面
					Intent editintent = new Intent(MrrckResumeActivityNew.this,
							AddEducationActivity.class);
					editintent.putExtra("schoolName",
							ListDetailEducation.get(position).getSchoolName());
					editintent.putExtra("educationCode",
							ListDetailEducation.get(position)
									.getEducationCode());
					editintent.putExtra("educationName",
							ListDetailEducation.get(position)
									.getEducationCodeValue());
					editintent.putExtra("majorName",
							ListDetailEducation.get(position).getMajorName());
					// The displayed values are turned back into dashed form for the editor.
					editintent.putExtra("inStartTime", ListDetailEducation
							.get(position).getInStartTimeValue()
							.replace(".", "-"));
					editintent.putExtra("outEndTime", ListDetailEducation
							.get(position).getOutEndTimeValue()
							.replace(".", "-"));
					editintent.putExtra("id", ListDetailEducation.get(position)
							.getId());
					// Type 4 with request 59. The result only refetches the education section.
					editintent.putExtra("type", 4);
					startActivityForResult(editintent, editediteducation);

				} else {
					// 跳转带值到编辑页面
					positionOut = position;
					Intent editintent = new Intent(MrrckResumeActivityNew.this,
							AddEducationActivity.class);
					editintent.putExtra("schoolName",
							ListDetailEducation.get(position).getSchoolName());
					editintent.putExtra("educationCode",
							ListDetailEducation.get(position)
									.getEducationCode());
					editintent.putExtra("educationName",
							ListDetailEducation.get(position)
									.getEducationCodeValue());
					editintent.putExtra("majorName",
							ListDetailEducation.get(position).getMajorName());
					// Create-mode dates are cut before their last dash, for example 2010-09-01
					// becomes 2010-09.
					editintent.putExtra(
							"inStartTime",
							ListDetailEducation
									.get(position)
									.getInStartTime()
									.substring(
											0,
											ListDetailEducation
													.get(position)
													.getInStartTime()
													.lastIndexOf("-")));
					editintent.putExtra(
							"outEndTime",
							ListDetailEducation
									.get(position)
									.getOutEndTime()
									.substring(
											0,
											ListDetailEducation
													.get(position)
													.getOutEndTime()
													.lastIndexOf("-")));
					// Type 3 with request 52. The result replaces the element at positionOut.
					editintent.putExtra("type", 3);
					startActivityForResult(editintent, foundediteducation);
				}

			}
		});
		lin_adddetaileducation.addView(view);
	}

	/**
	 * 添加培训经历视图
	 * 
	 * @param ListDetailPeiXun
	 * @param position
	 */

	public void addLayoutPeixun(
			final List<ResumeTrainExperienceEntity> ListDetailPeiXun,
			final int position) {

		// Training row built the same way: the school is the title and the class name is the
		// content line.
		final View view = LayoutInflater.from(this).inflate(
				R.layout.item_woek, null);
		// 删除
		ImageView img_delete = (ImageView) view.findViewById(R.id.img_delete);
		// 编辑
		ImageView img_edit = (ImageView) view.findViewById(R.id.img_edit);
		View view1 = view.findViewById(R.id.view1);
		View view2 = view.findViewById(R.id.view2);
		if (position == 0) {
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.VISIBLE);
		} else if (position == ListDetailPeiXun.size() - 1) {
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.GONE);
		} else {
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.VISIBLE);
		}
		TextView tv_startandend = (TextView) view
				.findViewById(R.id.tv_startandend);
		String startTime = ListDetailPeiXun.get(position).getBeginDate()
				.replace("-", ".");
		String endTime = ListDetailPeiXun.get(position).getEndDate()
				.replace("-", ".");
		// Both branches format the dates the same way, with dashes turned to dots and the last
		// segment dropped, so 2018-06-15 becomes 2018.06.
		if (flag == 1) {
			tv_startandend.setText(startTime.substring(0,
					startTime.lastIndexOf(".")) + "-"
					+ endTime.substring(0, endTime.lastIndexOf(".")));
		} else {
			tv_startandend.setText(startTime.substring(0,
					startTime.lastIndexOf(".")) + "-"
					+ endTime.substring(0, endTime.lastIndexOf(".")));
		}
		TextView tv_school = (TextView) view
				.findViewById(R.id.tv_companyandposition);
		TextView tv_workcontent = (TextView) view
				.findViewById(R.id.tv_workcontent);
		// The class name always fills the content line, even when it is empty.
		tv_workcontent
				.setText(ListDetailPeiXun.get(position).getClassName());
		tv_school.setText(ListDetailPeiXun.get(position).getSchoolName());
		img_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final CommonDialog commonDialog = new CommonDialog(
						MrrckResumeActivityNew.this, "提示", "确定删除该培训经历吗？", "确定",
						"取消");
				commonDialog
						.setClicklistener(new CommonDialog.ClickListenerInterface() {
							@Override
							public void doConfirm() {
								// Edit mode deletes on the server under request 800. Create mode
								// removes the entry and rebuilds the rows.
								if (flag == 1) {
									HashMap<String, String> parms = new HashMap<String, String>();
									// DELETE
									parms.put("resumeId", AppContext
											.getInstance().getUserInfo()
											.getResumeId()
											+ "");
									parms.put("id", ListDetailPeiXun.get(
											position).getId()
											+ "");
									httpPost_restful(
											reqCodeeight,
											"/resumeTrainExperience/i/v1/deleteResumeTrainExperience.action",
											parms, true);
								} else {
									MrrckResumeActivityNew.this.ListDetailPeiXun
											.remove(position);
									lin_adddetailpeixun.removeAllViews();
									for (int i = 0; i < MrrckResumeActivityNew.this.ListDetailPeiXun
											.size(); i++) {
										addLayoutPeixun(
												MrrckResumeActivityNew.this.ListDetailPeiXun,
												i);
									}
								}

								commonDialog.dismiss();
							}

							@Override
							public void doCancel() {
								commonDialog.dismiss();
							}
						});

				commonDialog.show();
			}
		});
		img_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 编辑操作
				if (flag == 1) {
					// Edit mode passes the dates cut before their last dash plus the entry id,
					// with type 4 and request 60, which leads to a refetch.
					positionOut = position;
					// 跳转带值到编辑页面
					Intent editintent = new Intent(MrrckResumeActivityNew.this,
							AddPeiXunActivity.class);
					editintent.putExtra("schoolName",
							ListDetailPeiXun.get(position).getSchoolName());
					editintent.putExtra("className",
							ListDetailPeiXun.get(position).getClassName());
					editintent.putExtra(
							"beginDate",
							ListDetailPeiXun
									.get(position)
									.getBeginDate()
									.substring(
											0,
											ListDetailPeiXun.get(position)
													.getBeginDate()
													.lastIndexOf("-")));
					editintent.putExtra(
							"endDate",
							ListDetailPeiXun
									.get(position)
									.getEndDate()
									.substring(
											0,
											ListDetailPeiXun.get(position)
													.getEndDate()
													.lastIndexOf("-")));
					editintent.putExtra("id", ListDetailPeiXun.get(position)
							.getId());
					editintent.putExtra("type", 4);
					startActivityForResult(editintent, editeditpeixun);
				} else {
					// 跳转带值到编辑页面
					positionOut = position;
					Intent editintent = new Intent(MrrckResumeActivityNew.this,
							AddPeiXunActivity.class);
					editintent.putExtra("schoolName",
							ListDetailPeiXun.get(position).getSchoolName());
					editintent.putExtra("className",
							ListDetailPeiXun.get(position).getClassName());
					// Create mode passes the same trimmed dates without an id, with type 3 and
					// request 55, which leads to a local replacement.
					editintent.putExtra(
							"beginDate",
							ListDetailPeiXun
									.get(position)
									.getBeginDate()
									.substring(
											0,
											ListDetailPeiXun.get(position)
													.getBeginDate()
													.lastIndexOf("-")));
					editintent.putExtra(
							"endDate",
							ListDetailPeiXun
									.get(position)
									.getEndDate()
									.substring(
											0,
											ListDetailPeiXun.get(position)
													.getEndDate()
													.lastIndexOf("-")));
					editintent.putExtra("type", 3);
					startActivityForResult(editintent, foundeditpeixun);
				}
			}
		});
		lin_adddetailpeixun.addView(view);
	}

	/**
	 * 添加荣誉经历视图
	 * 
	 * @param ListDetailHornor
	 * @param position
	 */

	public void addLayoutHornor(
			final List<ResumeHonorExperienceEntity> ListDetailHornor,
			final int position) {

		// Honor row: only a name in the title line and a single date.
		final View view = LayoutInflater.from(this).inflate(
				R.layout.item_woek, null);
		// 删除
		ImageView img_delete = (ImageView) view.findViewById(R.id.img_delete);
		// 编辑
		ImageView img_edit = (ImageView) view.findViewById(R.id.img_edit);
		View view1 = view.findViewById(R.id.view1);
		View view2 = view.findViewById(R.id.view2);
		if (position == 0) {
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.VISIBLE);
		} else if (position == ListDetailHornor.size() - 1) {
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.GONE);
		} else {
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.VISIBLE);
		}
		TextView tv_startandend = (TextView) view
				.findViewById(R.id.tv_startandend);
		// Edit mode shows the server value with every dash swapped for a dot. Create mode also
		// drops the last segment, so 2019-05-20 becomes 2019.05.
		if (flag == 1) {
			String startTime = ListDetailHornor.get(position)
					.getHonorTimeValue().replaceAll("-", ".");

			tv_startandend.setText(startTime);

		} else {
			String startTime = ListDetailHornor.get(position).getHonorTime()
					.replaceAll("-", ".");
			tv_startandend.setText(startTime.substring(0,
					startTime.lastIndexOf(".")));
		}
		TextView tv_hornor = (TextView) view
				.findViewById(R.id.tv_companyandposition);
		TextView tv_workcontent = (TextView) view
				.findViewById(R.id.tv_workcontent);
		// Honor entries have no content line.
		tv_workcontent.setVisibility(View.GONE);
		tv_hornor.setText(ListDetailHornor.get(position).getHonorName());
		img_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final CommonDialog commonDialog = new CommonDialog(
						MrrckResumeActivityNew.this, "提示", "确定删除该个人荣誉吗？", "确定",
						"取消");
				commonDialog
						.setClicklistener(new CommonDialog.ClickListenerInterface() {
							@Override
							public void doConfirm() {
								// Edit mode deletes on the server under request 900. Create mode
								// removes the entry and rebuilds the rows.
								if (flag == 1) {
									HashMap<String, String> parms = new HashMap<String, String>();
									// DELETE
									parms.put("resumeId", AppContext
											.getInstance().getUserInfo()
											.getResumeId()
											+ "");
									parms.put("id", ListDetailHornor.get(
											position).getId()
											+ "");
									httpPost_restful(
											reqCodenight,
											"/resumeHonorExperience/i/v1/deleteResumeHonorExperience.action",
											parms, true);
								} else {

									MrrckResumeActivityNew.this.ListDetailHornor
											.remove(position);
									lin_adddetailpersonhornor.removeAllViews();
									for (int i = 0; i < MrrckResumeActivityNew.this.ListDetailHornor
											.size(); i++) {
										addLayoutHornor(
												MrrckResumeActivityNew.this.ListDetailHornor,
												i);
									}
								}

								commonDialog.dismiss();
							}

							@Override
							public void doCancel() {
								commonDialog.dismiss();
							}
						});

				commonDialog.show();
			}
		});
		img_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 编辑操作
				if (flag == 1) {
					positionOut = position;
					// 跳转带值到编辑页面
					Intent editintent = new Intent(MrrckResumeActivityNew.this,
							AddHornorActivity.class);
					editintent.putExtra("honorName", ListDetailHornor
							.get(position).getHonorName());
					// The displayed time is turned back into dashed form for the editor, with type
					// 4 and request 61.
					editintent.putExtra(
							"honorTime",
							ListDetailHornor.get(position).getHonorTimeValue()
									.replace(".", "-"));
					editintent.putExtra("id", ListDetailHornor.get(position)
							.getId());
					editintent.putExtra("type", 4);
					startActivityForResult(editintent, editedithornor);
				} else {
					// 跳转带值到编辑页面
					positionOut = position;
					Intent editintent = new Intent(MrrckResumeActivityNew.this,
							AddHornorActivity.class);
					editintent.putExtra("honorName", ListDetailHornor
							.get(position).getHonorName());
					// The create-mode time is cut before its last dash, with type 3 and request
					// 58.
					editintent.putExtra(
							"honorTime",
							ListDetailHornor
									.get(position)
									.getHonorTime()
									.substring(
											0,
											ListDetailHornor.get(position)
													.getHonorTime()
													.lastIndexOf("-")));
					editintent.putExtra("type", 3);
					startActivityForResult(editintent, foundedithornor);
				}

			}
		});
		lin_adddetailpersonhornor.addView(view);
	}

	/**
	 * Checks the required fields from top to bottom and stops at the first empty one, so each tap
	 * shows at most one toast. The section lists and skills are not part of this check.
	 */
	public Boolean judGement() {
		Boolean consent = true;
		if (Tool.isEmpty(et_name.getText().toString())) {
			ToastUtil.showShortToast("请填写姓名");
			consent = false;
		} else if (Tool.isEmpty(tv_sex.getText().toString())) {
			ToastUtil.showShortToast("选择你的性别");
			consent = false;
		} else if (Tool.isEmpty(tv_major.getText().toString())) {
			ToastUtil.showShortToast("选择你的婚姻状况");
			consent = false;
		} else if (Tool.isEmpty(tv_birthday.getText().toString())) {
			ToastUtil.showShortToast("选择你的出生日期");
			consent = false;
		} else if (Tool.isEmpty(et_phone.getText().toString())) {
			ToastUtil.showShortToast("请填写手机号");
			consent = false;
		} else if (Tool.isEmpty(tv_workyear.getText().toString())) {
			ToastUtil.showShortToast("请选择工作年限");
			consent = false;
		} else if (Tool.isEmpty(tv_worknature.getText().toString())) {
			ToastUtil.showShortToast("请选择工作性质");
			consent = false;
		} else if (Tool.isEmpty(tv_wantwork.getText().toString())) {
			ToastUtil.showShortToast("请选择意向求职");
			consent = false;
		} else if (Tool.isEmpty(tv_city.getText().toString())) {
			ToastUtil.showShortToast("请选择意向城市");
			consent = false;
		} else if (Tool.isEmpty(tv_wantmoney.getText().toString())) {
			ToastUtil.showShortToast("请选择薪资要求");
			consent = false;
		} else if (Tool.isEmpty(tv_wantfuli.getText().toString())) {
			ToastUtil.showShortToast("请选择期望福利");
			consent = false;
		} else if (Tool.isEmpty(tv_currentstate.getText().toString())) {
			ToastUtil.showShortToast("请选择目前状态");
			consent = false;
		} else if (Tool.isEmpty(tv_education.getText().toString())) {
			ToastUtil.showShortToast("请选择学历");
			consent = false;
		}

		return consent;
	}

	/**
	 * Fills the screen from a loaded resume. With localUpdata 2 to 5 only that section's list is
	 * replaced and its rows are appended, so the caller must clear that container first, as the
	 * delete and result handlers do. Any other value fills every field and all four sections.
	 */
	private void getWebData(ResumeCenterEntity r) {
		if (localUpdata == 2) {
			// 只更新工作等数据
			ListDetail = r.getExperiencelist();
			if (!Tool.isEmpty(ListDetail)) {
				for (int i = 0; i < ListDetail.size(); i++) {
					addLayout(ListDetail, i);
				}
			}
		} else if (localUpdata == 3) {
			ListDetailEducation = r.getResumeEducationExperienceEntityList();
			if (!Tool.isEmpty(ListDetailEducation)) {
				for (int i = 0; i < ListDetailEducation.size(); i++) {
					addLayoutEducation(ListDetailEducation, i);
				}
			}
			// 教育刷新
		} else if (localUpdata == 4) {
			ListDetailPeiXun = r.getResumeTrainExperienceEntityList();
			if (!Tool.isEmpty(ListDetailPeiXun)) {
				for (int i = 0; i < ListDetailPeiXun.size(); i++) {
					addLayoutPeixun(ListDetailPeiXun, i);
				}
			}
			// 培训刷新
		} else if (localUpdata == 5) {
			ListDetailHornor = r.getResumeHonorExperienceEntityList();
			if (!Tool.isEmpty(ListDetailHornor)) {
				for (int i = 0; i < ListDetailHornor.size(); i++) {
					addLayoutHornor(ListDetailHornor, i);
				}
			}
			// 荣誉刷新

		} else {
			// The real name, birth date, work-years name, jobs, cities, salary name and benefits
			// must be present in the response, because toString is called on each of them
			// directly.
			et_name.setText(r.getRealName().toString());
			// Gender codes 1 and 2 map to the picker labels. Any other code leaves the previous
			// text in place.
			if ("1".equals(r.getGender())) {
				tv_sex.setText("男");
			} else if ("2".equals(r.getGender())) {
				tv_sex.setText("女");
			}

			// 1 means unmarried and 2 means married, matching the codes getData sends.
			if ("1".equals(r.getIsMarry())) {
				tv_major.setText("未婚");
			} else if ("2".equals(r.getIsMarry())) {
				tv_major.setText("已婚");
			}

			tv_birthday.setText(r.getBirthDate().toString());
			et_phone.setText(r.getPhone());
			tv_workyear.setText(r.getJobAgeName().toString());
			// jobType is numeric here, with 1 for full-time, 2 for part-time and 3 for internship,
			// the same as on submit.
			if (r.getJobType() == 1) {
				tv_worknature.setText("全职");
			} else if (r.getJobType() == 2) {
				tv_worknature.setText("兼职");
			} else if (r.getJobType() == 3) {
				tv_worknature.setText("实习");
			}
			tv_wantwork.setText(r.getLikeJobs().toString());
			tv_city.setText(r.getLikeCitys().toString());
			tv_wantmoney.setText(r.getExpectSalaryName().toString());
			tv_wantfuli.setText(r.getFringeBenefits().toString());
			// The status codes 1, 2 and 0 map back to the labels that getData turns into the same
			// codes.
			if ("1".equals(r.getResumeStatus())) {
				tv_currentstate.setText("正在找工作");
			} else if ("2".equals(r.getResumeStatus())) {
				tv_currentstate.setText("观望好的机会");
			} else if ("0".equals(r.getResumeStatus())) {
				tv_currentstate.setText("暂不考虑新工作");
			}

			ImageLoaderUtils.displayRound(this, iv_head,
					r.getClientResumePhoto());
			tv_person.setText(r.getRealName());
			if ("1".equals(r.getGender())) {
				img_xingbie.setImageResource(R.drawable.resume_male);
			} else {
				img_xingbie.setImageResource(R.drawable.resume_female);
			}
			// The header pieces join as age, work nature and years, for example age 28 shows as
			// 28岁| followed by |jobAgeName.
			tv_personage.setText(r.getAge() + "岁|");
			tv_personposition.setText(r.getLikeJobs());
			tv_personworkyear.setText("|" + r.getJobAgeName());
			// All four sections are rebuilt from the response. On the first load their containers
			// are still empty.
			ListDetail = r.getExperiencelist();
			if (!Tool.isEmpty(ListDetail)) {
				for (int i = 0; i < ListDetail.size(); i++) {
					addLayout(ListDetail, i);
				}
			}

			ListDetailEducation = r.getResumeEducationExperienceEntityList();

			if (!Tool.isEmpty(ListDetailEducation)) {
				for (int i = 0; i < ListDetailEducation.size(); i++) {
					addLayoutEducation(ListDetailEducation, i);
				}
			}

			ListDetailPeiXun = r.getResumeTrainExperienceEntityList();
			if (!Tool.isEmpty(ListDetailPeiXun)) {
				for (int i = 0; i < ListDetailPeiXun.size(); i++) {
					addLayoutPeixun(ListDetailPeiXun, i);
				}
			}

			ListDetailHornor = r.getResumeHonorExperienceEntityList();
			if (!Tool.isEmpty(ListDetailHornor)) {
				for (int i = 0; i < ListDetailHornor.size(); i++) {
					addLayoutHornor(ListDetailHornor, i);
				}
			}
			// The stored codes are copied into the fields, so a resubmit without reopening a
			// picker still sends them. Numeric codes become strings, for example jobAge 3 becomes
			// "3".
			stringWorkYearCode = r.getJobAge() + "";
			intentcodeId = r.getLikeJobsId();
			likeCityCode = r.getLikeCitysCode();
			stringWantMoneyCode = r.getExpectSalary() + "";
			fringeBenefitsId = r.getFringeBenefitsId();
			fringeBenefits = r.getFringeBenefits();
			tv_zhuanyejineng.setText(r.getKnowledge());
			tv_education.setText(r.getEducationName());
			education = r.getEducation() + "";
			proSkillcode = r.getKnowledgeId();
		}
	}

	/**
	 * Builds the createMyResume parameters from the screen and the four local lists and posts them
	 * as request 100. The text-to-code mappings mirror getWebData, and a label outside the known
	 * set adds no key for that field.
	 */
	public void getData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", "" + AppContext.getInstance().getUserInfo().getId());
		map.put("realName", et_name.getText().toString());
		if ("男".equals(tv_sex.getText().toString())) {
			map.put("gender", 1 + "");
		} else if ("女".equals(tv_sex.getText().toString())) {
			map.put("gender", 2 + "");
		}
		if ("已婚".equals(tv_major.getText().toString())) {
			map.put("isMarry", 2 + "");
		} else if ("未婚".equals(tv_major.getText().toString())) {
			map.put("isMarry", 1 + "");
		}
		map.put("birthDate", tv_birthday.getText().toString());
		map.put("phone", et_phone.getText().toString());
		map.put("jobAge", stringWorkYearCode);
		map.put("education", education);
		map.put("knowledgeId", proSkillcode);
		map.put("knowledge", tv_zhuanyejineng.getText().toString());
		if ("全职".equals(tv_worknature.getText().toString())) {
			map.put("jobType", 1 + "");
		} else if ("兼职".equals(tv_worknature.getText().toString())) {
			map.put("jobType", 2 + "");
		} else if ("实习".equals(tv_worknature.getText().toString())) {
			map.put("jobType", 3 + "");
		}
		map.put("likeJobsId", intentcodeId);
		map.put("likeJobs", tv_wantwork.getText().toString());
		map.put("likeCitysCode", likeCityCode);
		map.put("likeCitys", tv_city.getText().toString());
		map.put("expectSalary", stringWantMoneyCode);
		map.put("fringeBenefitsId", fringeBenefitsId);
		map.put("fringeBenefits", fringeBenefits);
		if ("观望好的机会".equals(tv_currentstate.getText().toString())) {
			map.put("resumeStatus", 2 + "");
		} else if ("正在找工作".equals(tv_currentstate.getText().toString())) {
			map.put("resumeStatus", 1 + "");
		} else if ("暂不考虑新工作".equals(tv_currentstate.getText().toString())) {
			map.put("resumeStatus", 0 + "");
		}
		// Each section list is serialized with JsonUtil.listToJsonArray and concatenated with an
		// empty string into a JSON text parameter.
		map.put("experienceJSONArray", JsonUtil.listToJsonArray(ListDetail)
				+ "");
		map.put("resumeTrainExperienceEntityJSONArray",
				JsonUtil.listToJsonArray(ListDetailPeiXun) + "");
		map.put("resumeEducationExperienceEntityJSONArray",
				JsonUtil.listToJsonArray(ListDetailEducation) + "");
		map.put("resumeHonorExperienceEntityJSONArray",
				JsonUtil.listToJsonArray(ListDetailHornor) + "");

		// Single photo descriptor: type 0, an empty URL, and the thumb set to the file extension,
		// for example /sdcard/p/a.jpg gives jpg. It is added only when a compressed photo exists.
		List<UploadImg> imgList = new ArrayList<UploadImg>();
		UploadImg ui = new UploadImg();
		// 创建图片地址解析返回路径 暂为空
		ui.setFileType("0");
		ui.setFileUrl("");
		if (!Tool.isEmpty(headImgPath)) {
			ui.setFileThumb(headImgPath.substring(
					headImgPath.lastIndexOf(".") + 1, headImgPath.length()));
		} else {
			ui.setFileThumb("");
		}
		imgList.add(ui);
		if (!Tool.isEmpty(headImgPath)) {
			map.put("resumePhotoFileUrlJSONArray",
					JsonUtil.listToJsonArray(imgList) + "");
		}
	

		// The response is handled in onSuccess case 100, which stores the resumeId and may start
		// the photo upload.
		httpPost_restful(100, "/resumeCenter/i/v1/createMyResume.action", map, true);
		Log.e("devlog", "" + map);
	}

	/**
	 * Sends the same basic fields as getData, keyed by the stored resumeId as id and posted as
	 * request 400. No section lists are included, because in edit mode those change through their
	 * editors and delete requests.
	 */
	public void editData() {
		// 编辑；编辑需要的字段：ResumeId          
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("id", AppContext
				.getInstance().getUserInfo().getResumeId()+"");
		param.put("realName", et_name.getText().toString());
		if ("男".equals(tv_sex.getText().toString())) {
			param.put("gender", 1 + "");
		} else if ("女".equals(tv_sex.getText().toString())) {
			param.put("gender", 2 + "");
		}
		if ("已婚".equals(tv_major.getText().toString())) {
			param.put("isMarry", 2 + "");
		} else if ("未婚".equals(tv_major.getText().toString())) {
			param.put("isMarry", 1 + "");
		}
		param.put("birthDate", tv_birthday.getText().toString());
		param.put("phone", et_phone.getText().toString());
		param.put("jobAge",stringWorkYearCode);
		if ("全职".equals(tv_worknature.getText().toString())) {
			param.put("jobType", 1 + "");
		} else if ("兼职".equals(tv_worknature.getText().toString())) {
			param.put("jobType", 2 + "");
		} else if ("实习".equals(tv_worknature.getText().toString())) {
			param.put("jobType", 3 + "");
		}
		param.put("likeJobsId", intentcodeId);
		param.put("likeJobs", tv_wantwork.getText().toString());
		param.put("likeCitysCode", likeCityCode);
		param.put("likeCitys", tv_city.getText().toString());
		param.put("expectSalary",stringWantMoneyCode);
		       param.put("fringeBenefitsId", fringeBenefitsId);
		param.put("fringeBenefits", fringeBenefits);
		if ("观望好的机会".equals(tv_currentstate.getText().toString())) {
			param.put("resumeStatus", 2 + "");
		} else if ("正在找工作".equals(tv_currentstate.getText().toString())) {
			param.put("resumeStatus", 1 + "");
		} else if ("暂不考虑新工作".equals(tv_currentstate.getText().toString())) {
			param.put("resumeStatus", 0 + "");
		}
		param.put("userId", AppContext.getInstance().getUserInfo().getId()+"");
		param.put("education", education);
 		param.put("knowledgeId", proSkillcode);
		param.put("knowledge", tv_zhuanyejineng.getText().toString());
		List<UploadImg> imgList = new ArrayList<UploadImg>();
		UploadImg ui = new UploadImg();
		// 创建图片地址解析返回路径 暂为空
		ui.setFileType("0");
		ui.setFileUrl("");
		// Same photo descriptor rule as in getData. The file itself is uploaded after the edit
		// response, in case 400.
		if (!Tool.isEmpty(headImgPath)) {
			ui.setFileThumb(headImgPath.substring(
					headImgPath.lastIndexOf(".") + 1, headImgPath.length()));
		} else {
			ui.setFileThumb("");
		}
		imgList.add(ui);
		if (!Tool.isEmpty(headImgPath)) {
			param.put("resumePhotoFileUrlJSONArray",
					JsonUtil.listToJsonArray(imgList) + "");
		}
		httpPost_restful(400,  "/resumeCenter/i/v1/editMyResume.action", param, true);
	}

	/**
	 * Loads the resume for the stored resumeId as request 200. The response goes through
	 * getWebData according to localUpdata, so set localUpdata before calling this.
	 */
	public void getDetail() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("resumeId", AppContext.getInstance().getUserInfo()
				.getResumeId() + "");
		httpPost_restful(200, "/resumeCenter/i/v1/findMyResume.action", params, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled. A cancelled picker or editor leaves everything
		// unchanged.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				// 点击头像
				String photoPath = data.getStringExtra("photo_path");
				// The picked path is compressed in the background, and headImgPath is set only
				// when that finishes.
				CompressPic(photoPath);
				break;
			case INTENTPOS:
				String intent_value = data.getStringExtra("name");
				tv_wantwork.setText(intent_value);
				// The id is read as an int, defaulting to 0 when absent, and stored as a string
				// for likeJobsId.
				intentcodeId = data.getIntExtra("id", 0) + "";
				data.getStringExtra("type");
				break;
			case BENEFITS:
				fringeBenefits = data
						.getStringExtra("selectValues");
				tv_wantfuli.setText(fringeBenefits);
				fringeBenefitsId = data
						.getStringExtra("selectIds");
				break;

			// 专业技能
			case PROFESSION_KNOWLEDGE:
				// The skill ids go to proSkillcode and are sent as knowledgeId. The names are
				// shown and later sent from the text view.
				proSkillcode = data
						.getStringExtra("selectIds");
				Knowledge = data
						.getStringExtra("selectValues");
				// 设置值
				tv_zhuanyejineng.setText(Knowledge);
				break;
			case 1:
				// Create-mode add. The entry is built from the editor's extras, with endTime
				// stored both as endTime and as endTimeStr, because addLayout reads endTimeStr. It
				// is appended and then every row is rebuilt.
				MkResumeWorkExperience workDetail = new MkResumeWorkExperience();
				workDetail.setCompanyName(data.getStringExtra("companyName"));
				workDetail.setStartTime(data.getStringExtra("startTime"));
				workDetail.setEndTime(data.getStringExtra("endTime"));
				workDetail.setEndTimeStr(data.getStringExtra("endTime"));

				workDetail.setWorkContent(data.getStringExtra("workContent"));
				workDetail.setPositionName(data.getStringExtra("positionName"));
				workDetail.setPositionId(data.getIntExtra("positionId", 0));
				workDetail.setKnowledgeCode(data.getStringExtra("knowledgeCode"));
				workDetail.setKnowledgeName(data.getStringExtra("knowledge"));
				ListDetail.add(workDetail);
				lin_adddetail.removeAllViews();
				for (int i = 0; i < ListDetail.size(); i++) {
					addLayout(ListDetail, i);
				}

				break;
			case 2:
				// 对已添加的工作经历进行编辑
				MkResumeWorkExperience workDetail1 = new MkResumeWorkExperience();
				workDetail1.setCompanyName(data.getStringExtra("companyName"));
				workDetail1.setStartTime(data.getStringExtra("startTime"));
				workDetail1.setEndTime(data.getStringExtra("endTime"));
				workDetail1.setEndTimeStr(data.getStringExtra("endTime"));
				workDetail1.setWorkContent(data.getStringExtra("workContent"));
				workDetail1.setPositionName(data.getStringExtra("positionName"));
				workDetail1.setPositionId(data.getIntExtra("positionId", 0));
				workDetail1.setKnowledgeCode(data.getStringExtra("knowledgeCode"));
				workDetail1.setKnowledgeName(data.getStringExtra("knowledge"));
				lin_adddetail.removeAllViews();
				// Replaces the entry at positionOut, which the edit icon set before the editor
				// opened, and then rebuilds the rows.
				ListDetail.set(positionOut, workDetail1);
				for (int i = 0; i < ListDetail.size(); i++) {
					addLayout(ListDetail, i);
				}
				break;
			// 重新添加
			case 3:
				// Edit-mode add. The rows are cleared and only the work section is refetched from
				// the server.
				lin_adddetail.removeAllViews();
				localUpdata = 2;
				getDetail();
				break;
			case 4:
				// 编辑再添加
				lin_adddetail.removeAllViews();
				localUpdata = 2;
				getDetail();
				break;

			// 教育
			case editaddeducation:
				// 先删除再添
				lin_adddetaileducation.removeAllViews();
				// Edit-mode education add. The rows are cleared and section 3 is refetched.
				localUpdata = 3;
				getDetail();
				break;
			case foundaddeducation:
				// Create-mode education add from the editor's extras, appended and then all rows
				// are rebuilt.
				ResumeEducationExperienceEntity educationDetail = new ResumeEducationExperienceEntity();
				educationDetail
						.setSchoolName(data.getStringExtra("schoolName"));
				educationDetail.setEducationCode(data
						.getStringExtra("educationCode"));
				educationDetail.setEducationCodeValue(data
						.getStringExtra("educationName"));
				educationDetail.setMajorName(data.getStringExtra("majorName"));
				educationDetail
						.setInStartTime(data.getStringExtra("inStartTime"));
				educationDetail
						.setOutEndTime(data.getStringExtra("outEndTime"));
				ListDetailEducation.add(educationDetail);
				lin_adddetaileducation.removeAllViews();
				for (int i = 0; i < ListDetailEducation.size(); i++) {
					addLayoutEducation(ListDetailEducation, i);
				}
				break;
			case foundediteducation:
				// 编辑教育
				ResumeEducationExperienceEntity educationDetail1 = new ResumeEducationExperienceEntity();
				educationDetail1.setSchoolName(data
						.getStringExtra("schoolName"));
				educationDetail1.setEducationCode(data
						.getStringExtra("educationCode"));
				educationDetail1.setEducationCodeValue(data
						.getStringExtra("educationName"));
				educationDetail1.setMajorName(data.getStringExtra("majorName"));
				educationDetail1.setInStartTime(data
						.getStringExtra("inStartTime"));
				educationDetail1.setOutEndTime(data
						.getStringExtra("outEndTime"));
				lin_adddetaileducation.removeAllViews();
				// Replaces the education entry at positionOut.
				ListDetailEducation.set(positionOut, educationDetail1);
				for (int i = 0; i < ListDetailEducation.size(); i++) {
					addLayoutEducation(ListDetailEducation, i);
				}
				break;
			// 培训
			case editaddpeixun:
				lin_adddetailpeixun.removeAllViews();
				// Edit-mode training add. Section 4 is refetched.
				localUpdata = 4;
				getDetail();
				break;
			case foundaddpeixun:
				ResumeTrainExperienceEntity peixunDetail = new ResumeTrainExperienceEntity();
				peixunDetail.setSchoolName(data.getStringExtra("schoolName"));
				peixunDetail.setClassName(data.getStringExtra("className"));
				peixunDetail.setBeginDate(data.getStringExtra("beginDate"));
				peixunDetail.setEndDate(data.getStringExtra("endDate"));
				// Local training entries carry the current user's id, unlike the other local entry
				// types.
				peixunDetail.setUserId(AppContext.getInstance().getUserInfo()
						.getUserId());
				ListDetailPeiXun.add(peixunDetail);
				lin_adddetailpeixun.removeAllViews();
				for (int i = 0; i < ListDetailPeiXun.size(); i++) {
					addLayoutPeixun(ListDetailPeiXun, i);
				}
				break;
			case foundeditpeixun:
				// 编辑培训语句
				ResumeTrainExperienceEntity peixunDetail1 = new ResumeTrainExperienceEntity();
				peixunDetail1.setSchoolName(data.getStringExtra("schoolName"));
				peixunDetail1.setClassName(data.getStringExtra("className"));
				peixunDetail1.setBeginDate(data.getStringExtra("beginDate"));
				peixunDetail1.setEndDate(data.getStringExtra("endDate"));
				peixunDetail1.setUserId(AppContext.getInstance().getUserInfo()
						.getUserId());
				lin_adddetailpeixun.removeAllViews();
				// Replaces the training entry at positionOut.
				ListDetailPeiXun.set(positionOut, peixunDetail1);
				for (int i = 0; i < ListDetailPeiXun.size(); i++) {
					addLayoutPeixun(ListDetailPeiXun, i);
				}
				break;

			// 荣誉
			case editaddhornor:
				lin_adddetailpersonhornor.removeAllViews();
				// Edit-mode honor add. Section 5 is refetched.
				localUpdata = 5;
				getDetail();
				break;
			case foundaddhornor:
				ResumeHonorExperienceEntity hornorDetail = new ResumeHonorExperienceEntity();
				hornorDetail.setHonorName(data.getStringExtra("honorName"));
				hornorDetail.setHonorTime(data.getStringExtra("honorTime"));
				ListDetailHornor.add(hornorDetail);
				lin_adddetailpersonhornor.removeAllViews();
				for (int i = 0; i < ListDetailHornor.size(); i++) {
					addLayoutHornor(ListDetailHornor, i);
				}
				break;
			case foundedithornor:
				// 编辑荣誉
				ResumeHonorExperienceEntity hornorDetail1 = new ResumeHonorExperienceEntity();
				hornorDetail1.setHonorName(data.getStringExtra("honorName"));
				hornorDetail1.setHonorTime(data.getStringExtra("honorTime"));
				lin_adddetailpersonhornor.removeAllViews();
				// Replaces the honor entry at positionOut.
				ListDetailHornor.set(positionOut, hornorDetail1);
				for (int i = 0; i < ListDetailHornor.size(); i++) {
					addLayoutHornor(ListDetailHornor, i);
				}
				break;
			case editediteducation:
				// 编辑操作
				lin_adddetaileducation.removeAllViews();
				// Edit-mode education edit. The rows are cleared and section 3 is refetched.
				localUpdata = 3;
				getDetail();
				break;

			case editeditpeixun:
				// 编辑操作
				lin_adddetailpeixun.removeAllViews();
				// Edit-mode training edit. The rows are cleared and section 4 is refetched.
				localUpdata = 4;
				getDetail();
				break;

			case editedithornor:
				// 编辑操作
				lin_adddetailpersonhornor.removeAllViews();
				// Edit-mode honor edit. The rows are cleared and section 5 is refetched.
				localUpdata = 5;
				getDetail();
				break;

			default:
				break;
			}

		}
	}

	private void CompressPic(final String photoPath) {
		showProgressDialog("图片压缩中...");
		new AsyncTask<String, Integer, String>() {
			@Override
			protected void onPostExecute(String result) {
				headImgPath = result;
				ImageLoaderUtils.displayRound(MrrckResumeActivityNew.this,
						iv_head, "file://" + headImgPath);
				LogUtil.e("hl", "压缩后处理__" + result);
				dismissProgressDialog();
				super.onPostExecute(result);
			}

			@Override
			protected String doInBackground(String... arg0) {
				// Runs on the background thread and returns the path of the compressed copy.
				String photoPath = PictureUtil.save(arg0[0]);
				LogUtil.d("hl", "返回拍照路径压缩__" + photoPath);
				return photoPath;
			}
		}.execute(photoPath);
	}
}
