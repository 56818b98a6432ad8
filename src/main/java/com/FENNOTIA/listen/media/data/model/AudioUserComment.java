/*
 * Holds one user's comment on a book as plain Serializable fields: its key, the user id, the book
 * id, the text and the time it was added.
 */
package com.FENNOTIA.listen.media.data.model;

import java.io.Serializable;

public class AudioUserComment implements Serializable {
	private static final long serialVersionUID = -4773599107701335511L;
	/**
	 * 评论栏目主键
	 */
	private int commentId;
	/**
	 * 用户编号
	 */
	private int userId;
	/**
	 * 书籍编号
	 */
	private int bookId;
	/**
	 * 评论内容
	 */
	private String Content;
	/**
	 * 添加时间
	 */
	private String addTime;

	/**
	 * addTime is kept as given; no date format is parsed or checked.
	 */
	public String getAddTime() {
		return addTime;
	}

	public int getBookId() {
		return bookId;
	}

	public int getCommentId() {
		return commentId;
	}

	public String getContent() {
		return Content;
	}

	public int getUserId() {
		return userId;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public void setContent(String content) {
		Content = content;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
	
}
