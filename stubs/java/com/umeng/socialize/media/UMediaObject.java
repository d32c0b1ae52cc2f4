/* Stand-in for Umeng Social's (4.x) UMediaObject: what a share service accepts as media. */
package com.umeng.socialize.media;

public interface UMediaObject {
}
