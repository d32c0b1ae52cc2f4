/*
 * View contract whose one added callback delivers a NewMineResumeModel for display.
 */
package com.jalmetor.dev.ui.newmine.mvp;

public interface ResumeInfoView extends MineView {
    void showResumeInfo(NewMineResumeModel model);
}
