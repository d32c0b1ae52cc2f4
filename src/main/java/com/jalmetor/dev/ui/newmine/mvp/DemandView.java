/*
 * Receives the DemandModel from Presenter.getDemand, only when it is non-null.
 */
package com.jalmetor.dev.ui.newmine.mvp;

public interface DemandView extends MineView {

    void showDemang(DemandModel demandModel);
}
