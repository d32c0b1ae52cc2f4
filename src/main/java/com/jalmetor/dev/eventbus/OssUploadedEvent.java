package com.jalmetor.dev.eventbus;

/**
 * @Description: oss上传图片完成Event
 */

public class OssUploadedEvent {
	
}
