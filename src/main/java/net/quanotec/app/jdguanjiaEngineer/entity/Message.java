/*
 * Holds a message's title, content and time text; MessageAdapter parses the time with its FORMAT,
 * so the string must keep that pattern.
 */
package net.quanotec.app.jdguanjiaEngineer.entity;

/**
 * 消息
 */
public class Message {

	/** 标题 */
	private String title;

	/** 内容 */
	private String content;

	/** 时间 yyyy-MM-dd HH:mm:ss */
	private String time;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
