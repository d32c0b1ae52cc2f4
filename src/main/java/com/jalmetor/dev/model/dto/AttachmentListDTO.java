/*
 * Attachment record that can travel as a Parcelable between Android components and also through
 * Java serialization. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order, and CREATOR rebuilds objects from a parcel. Most fields are public, while isChecked
 * is private selection state reached through its accessors.
 */
package com.jalmetor.dev.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 附件(图片, 视频, 音频)
 */
public class AttachmentListDTO implements Parcelable, Serializable {
    public int id;
    public int attachmentId;
    //文件存放地址
    public String fileUrl;
    //客户端图片地址
    public String clientFileUrl;
    //排序号
    public int sortNo;
    //视频时间
    public int fileSeconds;
    public String createDate;
    public String title;
    //是否公开
    public String isPublic;
    //是否为简历
    public String isResume;
    //模块类型
    public int moduleType;
    private boolean isChecked;

    /**
     * No-arg constructor; every field keeps its default, with ints at 0 and references at null.
     */
    public AttachmentListDTO() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must be added at
     * the same spot in both, or every later value shifts and comes out wrong.
     */
    protected AttachmentListDTO(Parcel in) {
        id = in.readInt();
        attachmentId = in.readInt();
        fileUrl = in.readString();
        clientFileUrl = in.readString();
        sortNo = in.readInt();
        fileSeconds = in.readInt();
        createDate = in.readString();
        title = in.readString();
        isPublic = in.readString();
        isResume = in.readString();
        moduleType = in.readInt();
        // The boolean travels as an int: 1 means true, and any other value means false.
        isChecked = in.readInt() == 1;
    }

    /**
     * Parcelable requires this public static field. newArray returns an array of nulls of the
     * given size.
     */
    public static final Creator<AttachmentListDTO> CREATOR = new Creator<AttachmentListDTO>() {
        @Override
        public AttachmentListDTO createFromParcel(Parcel in) {
            return new AttachmentListDTO(in);
        }

        @Override
        public AttachmentListDTO[] newArray(int size) {
            return new AttachmentListDTO[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(attachmentId);
        dest.writeString(fileUrl);
        dest.writeString(clientFileUrl);
        dest.writeInt(sortNo);
        dest.writeInt(fileSeconds);
        dest.writeString(createDate);
        dest.writeString(title);
        dest.writeString(isPublic);
        dest.writeString(isResume);
        dest.writeInt(moduleType);
        dest.writeInt(isChecked ? 1 : 0);
    }

    public int getId() {
        return id;
    }

    public int getAttachmentId() {
        return attachmentId;
    }

    public String getClientFileUrl() {
        return clientFileUrl;
    }

    public void setClientFileUrl(String clientFileUrl) {
        this.clientFileUrl = clientFileUrl;
    }

    public int getFileSeconds() {
        return fileSeconds;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getTitle() {
        return title;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public String getIsResume() {
        return isResume;
    }

    public int getModuleType() {
        return moduleType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
