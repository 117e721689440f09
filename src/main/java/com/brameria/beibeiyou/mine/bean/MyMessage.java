/*
 * Message list: totalSize as the server sent it, plus msgList entries holding time, content and a
 * string read flag.
 */
package com.brameria.beibeiyou.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的消息
 */
public class MyMessage implements Serializable {

	private static final long serialVersionUID = 618338056767021659L;

	public String totalSize;

	public List<MessageList> msgList;

	public static class MessageList implements Serializable {
		private static final long serialVersionUID = 2254861230046216137L;
		public String noticeTime;
		public String content;
		// "1" 已读
		public String isRead;
	}
}
