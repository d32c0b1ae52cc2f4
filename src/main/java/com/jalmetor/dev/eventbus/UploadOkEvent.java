/*
 * Upload-success event. updateUserAvantar starts as false and is true only when the poster calls
 * setUpdateUserAvantar(true) before posting.
 */
package com.jalmetor.dev.eventbus;

/**
 * @Description: 上传文件成功EventBus
 */

public class UploadOkEvent {
    
    /**
     * 上传成功，需要更新用户头像
     */
    private boolean updateUserAvantar;
    
    public UploadOkEvent() {
    }
    
    public boolean isUpdateUserAvantar() {
        return updateUserAvantar;
    }
    
    public void setUpdateUserAvantar(boolean updateUserAvantar) {
        this.updateUserAvantar = updateUserAvantar;
    }
}
