/*
 * Multipart upload input: every stream becomes one part under fieldName with the same fileName,
 * and the builder closes each stream after copying it.
 */
package com.brameria.beibeiyou.framework.uploadimage;

import java.io.InputStream;
import java.util.List;

/**
 * 上传的文件：每个流作为字段 fieldName 下名为 fileName 的一个文件
 */
public class FormFile {

	public String fieldName;
	public List<InputStream> streams;
	public String fileName;

	public FormFile(String fieldName, List<InputStream> streams, String fileName) {
		this.fieldName = fieldName;
		this.streams = streams;
		this.fileName = fileName;
	}
}
