/*
 * Groups three resume parts (a ResumeWord, a Resume and a ResumeMrrck) into one mutable holder.
 * Each setter stores the reference it is given, and any part never set stays null.
 */
package com.jalmetor.dev.model.ResumeInformation;

public class ResumeInformation {

	/**
	 * 评语
	 */
	private ResumeWord resumeWord;
	/**
	 * 基本信息
	 */
	private Resume resume;
	/**
	 * 视频语音
	 */
	private ResumeMrrck resumeMrrck;


	public ResumeWord getResumeWord() {
		return resumeWord;
	}

	public void setResumeWord(ResumeWord resumeWord) {
		this.resumeWord = resumeWord;
	}

	public Resume getResume() {
		return resume;
	}

	public void setResume(Resume resume) {
		this.resume = resume;
	}

	public ResumeMrrck getResumeMrrck() {
		return resumeMrrck;
	}

	public void setResumeMrrck(ResumeMrrck resumeMrrck) {
		this.resumeMrrck = resumeMrrck;
	}



}
