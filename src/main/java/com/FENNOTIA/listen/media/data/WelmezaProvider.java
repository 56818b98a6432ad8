/*
 * Fronts every data request: it checks arguments, then hands each request to one DataController.
 * Blocking methods run the request on the caller's thread, and each _async method starts a new
 * thread per call. Results arrive through ReceiveListener callbacks. Blocking methods capture a
 * result in a listener or a field and return it after the controller call ends. User identity
 * values are written to static NetConst fields, so they are shared by the whole process.
 */
package com.FENNOTIA.listen.media.data;

import android.os.Bundle;

import com.FENNOTIA.listen.media.data.json.DataController;
import com.FENNOTIA.listen.media.data.json.UserController;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.net.DataPacket;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.media.util.WelmezaDataConst.BookPacketType;
import com.FENNOTIA.listen.media.util.WelmezaDataConst.UserCommentType;
import com.FENNOTIA.listen.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据访问类
 */
public class WelmezaProvider {

	/**
	 * Every request in this class goes through this one controller, including from the threads the
	 * _async methods start.
	 */
	DataController ctrl = new DataController();	
	private int channelId = 1;
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static WelmezaProvider instance = null;
	private UserController user = new UserController();
	
	/**
	 * Protected, so code outside the package and its subclasses gets the shared object through
	 * getInstance.
	 */
	protected WelmezaProvider(){
		super();
		this.channelId = 1;
	
	}
	
	public static WelmezaProvider getInstance(){
		if(instance == null)
			instance = new WelmezaProvider();
		return instance;
	}

	/**
	 * The value is stored in static NetConst.userid, which getUserid reads back; it does not live
	 * on this object.
	 */
	public void setUserid(String umsgid){
		NetConst.userid = umsgid;
	}
	
	public void setQQOpenId(String qqopenid){
		NetConst.qqopenid = qqopenid;
	}
	
	public String getUserid(){
		return NetConst.userid;
	}
	
	
	/**
	 ****************************************************************
	* <P>功能描述：调用处，必须用新线程调用，否则会阻塞 </P>     
	* @throws JSONException       
	*******************************************************************
	*/
	public JSONObject qqLogin(Bundle values,String qqopenid) throws JSONException{
		return user.qqLogin(values,qqopenid);
	}
	
	public void setSid(String usid){
		NetConst.sid = usid;
	}
	
	String tmpurl = "";
	/***
	 * 读取指定的URL地址，返回JSON数据
	 * @param urlstring	请求路径（不包含Bundle参数部分）
	 * @param listener 接收器
	 * @param extrabundle	传入的参数
	 */
	public void getAnyInfo(String urlstring,Bundle extrabundle, final ReceiveListener listener) {
		// Runs on the caller's thread, and the listener is called from wherever DataController
		// calls it.
		ctrl.getAnyInfoPacket(urlstring,extrabundle,listener);
	}
	
	
	/*******************************************************************
	* 异步获取某页面的通用信息
	********************************************************************/												
	public void getAnyInfo_async(final String urlstring,final Bundle extrabundle, final ReceiveListener listener){
		
		// Each call starts its own thread, and the listener runs on that thread, so Android UI
		// work inside it must be posted to the main thread.
		new Thread(){
			public void run() {
				super.run();
				ctrl.getAnyInfoPacket(urlstring, extrabundle, listener);
			};
		}.start();
	}
	
	public void getApkUpdate_async(final ReceiveListener listener){
		new Thread(){
			public void run() {
				super.run();
				ctrl.getApkUpdate(listener);
			}			
		}.start();
	}
	
			
	/**************************************************************
	 * 获取一本书籍的信息
	 * @param bookId 书号
	 **************************************************************/
	public void getBookInfo_async(final Long bookId,final boolean issum,final boolean ischpt,final Integer pageNo ,final Integer pageSize,final ReceiveListener  sumlistener,final ReceiveListener chpterlistener){
		// A null bookId fails at once and only sumlistener is told; chpterlistener hears nothing.
		if(bookId == null ){
			if(sumlistener != null)
				sumlistener.onReceiveFailed(-1, "参数错误，bookId不允许为空");
			return ;
		}
		
		//当指定了pageno和pagesize
		if((pageSize == null && pageNo == null ) || (pageSize != null && pageSize.intValue() > 0 && pageNo != null && pageNo > 0)){
			new Thread(){
				public void run() {
					super.run();
					ctrl.getBookInfo(bookId, issum, ischpt, pageNo, pageSize, sumlistener, chpterlistener);
				}
			}.start();
		}else{
			// Bad paging is reported to sumlistener only, and no thread is started.
			if(sumlistener != null)
				sumlistener.onReceiveFailed(-1, "参数错误，未指定页面大小或页面大小为0");
		}
	}
	
	/**************************************************************
	 * 获取多本书籍信息的packet，并根据各种条件过滤
	 * @param bookpackettype 信息类型
	 * @param pageNo 页号
	 * @param pageSize 页大小
	 * @param key 关键字
	 * @param version 版本
	 * @return 返回的数据包
	 **************************************************************/
	public DataPacket getBooksPacket(final BookPacketType bookpackettype,final Integer pageNo,final Integer pageSize,final String key,final String version){
		// A new listener for each call, so separate calls never share adp.
		BooksPacketListener listener = new BooksPacketListener(this);
		ctrl.getBooksPacket(bookpackettype, pageNo, pageSize, key, version, listener);
		// adp is read as soon as getBooksPacket returns. It holds a packet only if the controller
		// delivered one before returning, and it is null after a failure.
		return listener.adp;
	}
	
	/**
	 * Same request as getBooksPacket, but on a new thread with the caller's listener.
	 */
	public void getBooksPacket_async(final BookPacketType bookpackettype,final Integer pageNo,final Integer pageSize,final String key,final String version,final ReceiveListener listener){
		new Thread(){
			public void run() {
				super.run();
				ctrl.getBooksPacket(bookpackettype, pageNo, pageSize, key, version, listener);
			}	
		}.start();
	}
	
	/**************************************************************
	 * 获取分类
	 **************************************************************/
	public DataPacket getCategorysPacket(String version){
		// Same capture pattern as getBooksPacket: the result is only what the listener held when
		// getCategorys returned.
		CategoryListener listener = new CategoryListener(this);
		ctrl.getCategorys(version, listener);
		return listener.adp;
	}
	public void getCategorysPacket_async(final String version, final ReceiveListener listener){
		new Thread(){
			public void run() {
				super.run();
				ctrl.getCategorys(version, listener);
			}			
		}.start();		
	}	

	/**
	 * Shared by every getChapterByChapterIndex call on this object; the anonymous listener writes
	 * it and the method returns it.
	 */
	AudioChapter tmpChapter;
	/*******************************************************************
	* 同步取得某本书某一章的具体信息，该信息中包含了该章的URL
	********************************************************************/
	public AudioChapter getChapterByChapterIndex(final long bookid,final long chapterindex){
		
		// The chapter index is sent as the page number with a page size of "1", so index 5 asks
		// for page "5" holding one chapter. If the reply does not hold exactly one chapter, or the
		// request fails, tmpChapter stays null.
		tmpChapter = null;
		ctrl.getChaptersPacket(bookid, Long.toString(chapterindex), "1", new ReceiveListener(){
			public void onReceive(DataPacket msg, Bundle bundle) {
				// A reply counts only when its content holds exactly one item, which is cast to
				// AudioChapter.
				if ((msg.getContent() != null) && (msg.getContent().size() == 1) ){
					tmpChapter = ((AudioChapter) (msg.getContent()).get(0));
					Logger.logWarn("WelmezaProvider.getChapterByChapterIndex,得到章节", tmpChapter.getChaptername()+"--url:"+tmpChapter.getChapterurl());
				}					
			}

			@Override
			public void onReceive(Object msg, Bundle bundle) {
				onReceive((DataPacket) msg, bundle);
			}

			@Override
			public void onReceiveFailed(int returncode, String msg) {
				// A failure is only logged, and the method returns the null set before the
				// request.
				Logger.logWarn("WelmezaProvider.getChapterByChapterIndex", returncode+msg);
				
			}
			
		});
		
		// Holds whatever the callback stored before getChaptersPacket returned, or null.
		return tmpChapter;
	}
	/*******************************************************************
	* 异步取得某本书某一章的具体信息
	********************************************************************/
	public void getChapterByChapterIndex1(final long bookid,final long chapterindex,final ReceiveListener listener){
		// Same single-chapter request as getChapterByChapterIndex, but on a new thread. The
		// listener gets the AudioChapter itself with a null bundle, not the packet.
		new Thread(){
		public void run() {
	
				ctrl.getChaptersPacket(bookid, Long.toString(chapterindex), "1", new ReceiveListener(){
					public void onReceive(DataPacket msg, Bundle bundle) {
						// If the reply holds zero or several items, the caller's listener gets
						// neither onReceive nor onReceiveFailed.
						if ((msg.getContent() != null) && (msg.getContent().size() == 1) ){
							if (listener != null)
								listener.onReceive((AudioChapter) (msg.getContent()).get(0), null);
						}					
					}

					@Override
					public void onReceive(Object msg, Bundle bundle) {
						onReceive((DataPacket) msg, bundle);
					}
	
					@Override
					public void onReceiveFailed(int returncode, String msg) {
						
						if (listener != null)
							listener.onReceiveFailed(returncode, msg);
						
						Logger.logWarn("WelmezaProvider.getChapterByChapterIndex", returncode+msg);
						
					}
					
				});
			
			// Thread.run with no Runnable does nothing, so calling it after the request changes
			// nothing.
			super.run();
		}		
		}.start();		
	}

	/**
	 * This blocks like getChapterByChapterIndex. With no chapter found, it returns null.
	 */
	public String getChapterUrl(final long bookid,final long chapterindex){
		
		// Blocks on getChapterByChapterIndex, so it inherits that method's null result on failure.
		AudioChapter chapter = getChapterByChapterIndex(bookid, chapterindex);
		return chapter == null ? null : chapter.getChapterurl();
	}
	
	public DataPacket getChaptersPacket(final Long bookId ,final Integer pageNo,final Integer pageSize){
		return null;
	}
	
	/**************************************************************
	 * 获取某本书籍某一页的章节
	 * @param bookId 小说ID, pageNo 页号, pageSize 页大小
	 **************************************************************/
	public void getChaptersPacket_async(final Long bookId ,final Integer pageNo,final Integer pageSize, final ReceiveListener listener){
		if(bookId == null ){
			if(listener != null)
				listener.onReceiveFailed(-1, "参数错误，bookId不允许为空");
			return ;
		}
		//当指定了pageno和pagesize
		if((pageSize != null || pageNo  != null)&& (pageSize == null || pageSize.intValue() <= 0 || pageNo == null || pageNo <= 0)){
			if(listener != null)
				listener.onReceiveFailed(-1, "参数错误，未指定页面大小或页面大小为0");
			return ;
		}
		
		// With no listener nothing is fetched, because the result would have nowhere to go.
		if(listener != null){

			// String.valueOf on a null Integer gives the text "null", so unpaged requests pass
			// "null" for both values.
			final String pageNoStr = String.valueOf(pageNo);
			final String pageSizeStr = String.valueOf(pageSize);
			new Thread(){
				public void run() {
					super.run();
					ctrl.getChaptersPacket(bookId, pageNoStr, pageSizeStr, listener);
				}
			}.start();
		}
	}	
	
	/**************************************************************
	 * 增量获取某本书籍的章节
	 * @param bookId 小说ID, firstResult 起始位置, maxResult 最大数量
	 **************************************************************/
	public void getIncrementChaptersPacket_async(final Long bookId ,final Integer firstResult,final Integer maxResult, final ReceiveListener listener){

		// Only bookId is checked here. firstResult and maxResult must be non-null, because calling
		// toString on null throws on the worker thread and the listener is never called.
		if(bookId == null ){
			if(listener != null)
				listener.onReceiveFailed(-1, "参数错误，bookId不允许为空");
			return ;
		}

		if(listener != null){
			new Thread(){
				public void run() {
					super.run();
					ctrl.getChaptersPacketInc(bookId, firstResult.toString(), maxResult.toString(), listener);
				}
			}.start();			
		}
	}
	
	public void getCollectsBook_async(final int pageNo, final int pageSize, final ReceiveListener  listener){
		new Thread(){
			public void run() {
				super.run();
			}
		};
		
	}
	
	public DataPacket getCommentsPacket(final UserCommentType commenttype,final int pageNo){
		return null;
	}
	
	public void getCommentsPacket_async(final UserCommentType commenttype, final Integer pageNo, final ReceiveListener listener){
	}
	
	public Boolean addComment(final Long bookId,final String content){
		return false;
	}
	
	public void addComment_async(final Long bookId,final String content, final ReceiveListener listener){
	}
	
	/**************************************************************
	 * 在新线程中提交用户反馈
	 * @param email 邮箱
	 * @param info 反馈内容
	 **************************************************************/
	public void addUserFeedback(final String email,final String info, final ReceiveListener reslistener){
		
		// Runs the submission on a new thread, where reslistener receives the outcome.
		new Thread(){
			public void run() {
				super.run();
				ctrl.addUserFeedback(email, info, reslistener);
			}
		}.start();
	}
	
	public Boolean addFavorite(final Long bookId){
		return false;
	}
	
	public void addFavorite_async(final Long bookId,final ReceiveListener listener){
	}
	
	public Boolean removeFavorite(final Long bookId){
		return false;
	}
	
	public void removeFavorite_async(final Long bookId,final ReceiveListener listener){
	}

	public Boolean addListenHistory(final Long bookId,final Long chapter){
		return false;
	}
	
	public void addListenHistory_async(final Long bookId,final Long chapter,final ReceiveListener listener){
	}


}
