/*
 * Hands a list of JobClassEntity to subscribers. The list reference is stored and returned exactly
 * as given, with no copy and no null check.
 */
package com.jalmetor.dev.eventbus;

import com.jalmetor.dev.dao.JobClassEntity;

import java.util.List;

/**
 * @Description: 首页求职招聘显示子类别
 */

public class PositionEvent {
	
	private List<JobClassEntity> jobClassEntityList;
	
	public PositionEvent(List<JobClassEntity> jobClassEntityList) {
		this.jobClassEntityList = jobClassEntityList;
	}
	
	public List<JobClassEntity> getJobClassEntityList() {
		return jobClassEntityList;
	}
}
