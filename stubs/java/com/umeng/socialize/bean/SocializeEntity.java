/* Stand-in for Umeng Social's (4.x) SocializeEntity: the descriptor of a share service, handed to share listeners. */
package com.umeng.socialize.bean;

public class SocializeEntity {

    public final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
