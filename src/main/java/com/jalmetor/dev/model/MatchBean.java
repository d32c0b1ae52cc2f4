/*
 * Match with a read-only id and name. Only isChecked can change, through setIsCecked, and it
 * starts false on every new object.
 */
package com.jalmetor.dev.model;

/**
 * 达人秀话题下的比赛, 发帖时可多选
 */
public class MatchBean {

    private int matchId;
    private String matchName;
    private boolean isChecked;

    public int getMatchId() {
        return matchId;
    }

    public String getMatchName() {
        return matchName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsCecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
