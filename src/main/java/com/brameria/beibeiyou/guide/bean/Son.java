/*
 * Serializable child place record, the kind held in a Father's sons list, pointing back through
 * parentId.
 */
package com.brameria.beibeiyou.guide.bean;

import java.io.Serializable;

public class Son implements Serializable {
	private static final long serialVersionUID = 2256237371615417410L;
	public String id;// 市id
	public String name;// 市名
	public String enName;// 市名
	public String parentId;// 省id
	public String path; // 市名全拼

}
