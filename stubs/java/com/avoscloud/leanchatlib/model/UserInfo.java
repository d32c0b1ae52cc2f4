/* Stand-in for LeanChat lib's UserInfo (library not served): what a chat shows of a user, named by the ChatManagerAdapter interface. */
package com.avoscloud.leanchatlib.model;

public class UserInfo {

    private final String name;

    public UserInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
