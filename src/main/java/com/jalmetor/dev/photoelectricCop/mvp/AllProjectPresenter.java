package com.jalmetor.dev.photoelectricCop.mvp;

/**
 * Holds an attached AllProjectView; getData sends no request.
 */
public class AllProjectPresenter {
    private AllProjectView view;

    public void attach(AllProjectView view){
        this.view = view;
    }

    public void detach(){
        view = null;
    }

    public void getData(int pageIndex,int pageSize){
    }
}
