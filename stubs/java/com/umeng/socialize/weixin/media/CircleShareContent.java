/* Stand-in for Umeng Social's (4.x) CircleShareContent: the content shared to the WeChat moments. */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
