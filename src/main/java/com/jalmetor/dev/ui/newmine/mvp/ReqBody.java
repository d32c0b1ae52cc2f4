/*
 * Holds a request as two parts, a ReqHead and a nested Body, each reached through a plain getter
 * and setter pair. Body gathers every field that any of its requests might carry. A caller sets
 * only the fields its call needs and leaves the rest at their defaults.
 */
package com.jalmetor.dev.ui.newmine.mvp;

import com.jalmetor.dev.bean.GroupUserDTO;
import com.jalmetor.dev.bean.ReqHead;

import java.util.List;

public class ReqBody {
    /**
     * Stays null until setHeader is called; nothing here builds a default header.
     */
    private ReqHead header;
    private Body    body;

    public ReqHead getHeader() {
        return header;
    }

    public void setHeader(ReqHead header) {
        this.header = header;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    /**
     * Static nested, so a Body can be built without an outer ReqBody and attached later through
     * setBody; unset int fields stay 0 and unset String or list fields stay null.
     */
    public static class Body {
        private int              userId;
        private int              loginUserId;
        private String           groupId;
        private String           leanCloudUserName;
        /**
         * Holds all ids as one String rather than as a list.
         */
        private String           userIds;
        private String           devType;
        /**
         * Holds the file URLs as JSON text in a String, not as a parsed list.
         */
        private String           fileUrlJSONArray;
        private String           orderGroupNumber;
        /**
         * The setter stores and the getter returns the caller's own list reference, so later
         * changes to that list show through here.
         */
        private List<GroupUserDTO> groupUserList;

        public String getOrderGroupNumber() {
            return orderGroupNumber;
        }

        public void setOrderGroupNumber(String orderGroupNumber) {
            this.orderGroupNumber = orderGroupNumber;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getFileUrlJSONArray() {
            return fileUrlJSONArray;
        }

        public void setFileUrlJSONArray(String fileUrlJSONArray) {
            this.fileUrlJSONArray = fileUrlJSONArray;
        }

        public int getLoginUserId() {
            return loginUserId;
        }

        public void setLoginUserId(int loginUserId) {
            this.loginUserId = loginUserId;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getLeanCloudUserName() {
            return leanCloudUserName;
        }

        public void setLeanCloudUserName(String leanCloudUserName) {
            this.leanCloudUserName = leanCloudUserName;
        }

        public String getUserIds() {
            return userIds;
        }

        public void setUserIds(String userIds) {
            this.userIds = userIds;
        }

        public String getDevType() {
            return devType;
        }

        public void setDevType(String devType) {
            this.devType = devType;
        }

        public List<GroupUserDTO> getGroupUserList() {
            return groupUserList;
        }

        public void setGroupUserList(List<GroupUserDTO> groupUserList) {
            this.groupUserList = groupUserList;
        }
    }
}
