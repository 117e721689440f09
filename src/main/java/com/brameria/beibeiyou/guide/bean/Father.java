/*
 * Serializable place record with id, Chinese and English names, parent id and pinyin path, holding
 * its child Son records in sons.
 */
package com.brameria.beibeiyou.guide.bean;

import java.io.Serializable;
import java.util.List;

public class Father  implements Serializable {
		private static final long serialVersionUID = -8713311569670859580L;
		public String id;// 城市id
		public String name;// 城市名
		public String enName;// 城市名
		public String parentId;// 国家id
		public String path;// 城市全拼
		public List<Son> sons;

		
}
