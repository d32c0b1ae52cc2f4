/*
 * Immutable pair of a file to upload and the name it is sent under, both fixed at construction.
 */
package com.jalmetor.dev.bean;

import java.io.File;

/**
 * 上传的一个文件和它在表单里的文件名
 */
public class FormFileBean {

	private final File file;
	private final String fileName;

	public FormFileBean(File file, String fileName) {
		this.file = file;
		this.fileName = fileName;
	}

	public File getFile() {
		return file;
	}

	public String getFileName() {
		return fileName;
	}
}
