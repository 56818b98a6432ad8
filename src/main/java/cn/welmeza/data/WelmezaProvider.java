package cn.welmeza.data;

import android.os.Bundle;

import sdk.data.DataPacket;
import sdk.data.SessionInfo;
import sdk.data.callback.ResultListener;

import cn.welmeza.data.json.DataController;
import cn.welmeza.data.json.UserController;
import cn.welmeza.data.model.AudioChapter;
import cn.welmeza.util.WelmezaDataConst$BookPacketType;
import cn.welmeza.util.WelmezaDataConst$UserCommentType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据访问接口
 * 
 * 
 */
public class WelmezaProvider {
	/**
	 * Created on first call to getInstance and shared afterwards.
	 */
	private static WelmezaProvider instance = null;
	DataController ctrl;
	private UserController user;
	private int channelId=1;
	
	/**
	 * Written by WelmezaProvider$8 and read back by getChapterByChapterIndex. It is one field
	 * shared by all calls.
	 */
	AudioChapter tmpChapter;
	
	/**
	 * 单例构造方法
	 */
	protected WelmezaProvider() {
		ctrl = new DataController();
		user = new UserController();
		channelId=1;
		
	}
	
	
	
	/**
	 * 取得单例对象实例
	 * 
	 * @return 单例对象
	 */
	public static WelmezaProvider getInstance() {
		if (instance == null) {
			instance = new WelmezaProvider();
		}
		return instance;
	}
	

	/**
	 * 设置qqopenid
	 * @param openid
	 */
	public void setQQOpenId(String openid){
		// Stored in a static SessionInfo field, so it is not tied to this instance.
		SessionInfo.qqOpenId=openid;
	}
	
	
	/**
	 * 取得动态信息包
	 * 
	 * @param methodName
	 *            动态方法名称
	 * @param params
	 *            参数
	 * @param result
	 *            结果接口对象
	 */
	public void getAnyInfo(String methodName, Bundle params, ResultListener result) {
		ctrl.getAnyInfoPacket(methodName, params, result);
	}
	
	
	
	/**
	 * 获取某一分类下的图书
	 * 
	 * @param category
	 *            分类名称
	 * @param pageIndex
	 *            页码
	 * @param pageSize
	 *            每页大小
	 * @return 图书包对象
	 */
	public DataPacket getBooksPacket(WelmezaDataConst$BookPacketType type,
			Integer pageIndex, Integer pageSize, String category, String restype) {
		// adp is read as soon as ctrl returns. It is non-null only if ctrl delivered the packet on
		// this thread before returning. A failure leaves it null.
		WelmezaProvider$BooksPacketListener listener = new WelmezaProvider$BooksPacketListener(this);
		ctrl.getBooksPacket(type,pageIndex,pageSize,category,restype,listener);
		return listener.adp; 	
	}
	
	/**
	 * 获取电子书的分类
	 * 
	 * @return 分类信息包对象
	 */
	public DataPacket getCategorysPacket(String restype) {
		// Same as getBooksPacket: null unless ctrl called back before returning with a packet.
		WelmezaProvider$CategoryListener listener = new WelmezaProvider$CategoryListener(this);
		ctrl.getCategorys(restype,listener);
		return listener.adp; 
	}
	
	
	
	
	/**
	 * 获取电子书的更新章节包（的信息）
	 * 
	 * @param id
	 *            电子书的id
	 * @param pageIndex
	 *            页码
	 * @param pageSize
	 *            页面大小
	 * @return null
	 */
	public DataPacket getChaptersPacket(Long id, Integer pageIndex,
			Integer pageSize) {
		return null;
	}
	
	
	/**
	 * 添加收藏小说
	 * 
	 * @param id
	 *            电子书id
	 * @return Boolean true表示添加成功
	 */
	public Boolean addFavorite(Long id) {
		return false;
	}
	
	/**
	 * 删除已收藏的小说
	 * 
	 * @param id
	 *            电子书id
	 * @return true表示删除成功
	 */
	public Boolean removeFavorite(Long id) {
		return false;
	}
	
	/**
	 * 更新听书记录
	 * 
	 * @param bookId
	 *            电子书id
	 * @param chaptetId
	 *            听过的最大章节id
	 * @return Boolean true表示更新成功
	 */
	public Boolean addListenHistory(Long bookId, Long chaptetId) {
		return false;
	}
	
	
	/**
	 * 异步添加评论
	 * 
	 * @param id
	 *            电子书id
	 * @param comment
	 *            评论的内容
	 * @param result
	 *            异步操作结果接口对象
	 */
	public void addComment_async(Long id, String comment, ResultListener result) {
		
	}
	
	
	/**
	 * 获取电子书的一系列评论
	 * 
	 * @param commentType
	 *            评论类型
	 * @param id
	 *            电子书id
	 * @return 评论包对象
	 */
	public DataPacket getCommentsPacket(
			WelmezaDataConst$UserCommentType commentType, int id) {
		return null;
	}
	
	/**
	 * 添加评论
	 * 
	 * @param id
	 *            电子书id
	 * @param comment
	 *            评论的内容
	 * @return Boolean true表示添加成功
	 */
	public Boolean addComment(Long id, String comment) {
		return false;
	}
	 
	
	/**
	 * 根据谁描述信息（包括电子书id和章节id）获取某一章节
	 * 
	 * @param bookId
	 *            电子书id
	 * @param chapterIndex
	 */
	public AudioChapter getChapterByChapterIndex(long bookId,long chapterIndex){
		//返回的章节集合为一个
		WelmezaProvider$8 listener=new WelmezaProvider$8(this);
		// The chapter index is sent as the page number with a page size of "1". For example, index
		// 3 asks for page "3" of one item, which is the third chapter.
		tmpChapter = null;
		ctrl.getChaptersPacket(bookId, String.valueOf(chapterIndex), "1", listener);
		// tmpChapter changes only when exactly one item arrives. Otherwise this returns null.
		return tmpChapter;
	}
	
	/**
	 * 根据指定的bookid和章节顺序id 获取章节信息
	 * @param bookId 书籍标识
	 * @param chapterIndex	所获取章节的顺序id ，从1开始
	 * @param listener 	非阻塞方式获取
	 */
	public void getChapterByChapterIndex1(long bookId, long chapterIndex, ResultListener listener) {
		// Runs on a new thread. The chapter or the failure reaches listener, not the caller.
		WelmezaProvider$9 chapterTask=new WelmezaProvider$9(this,bookId,chapterIndex,listener);
		chapterTask.start();
	}
	
	String tmpurl="";

	/**
	 * 根据指定的bookid和章节顺序id 获取章节的url
	 * @param bookId 书籍标识
	 * @param chapterIndex	所获取章节的顺序id ，从1开始
	 * @return	String 章节的url
	 */
	public String getChapterUrl(long bookId,long chapterIndex){
		
		AudioChapter chapter = getChapterByChapterIndex(bookId, chapterIndex);
		return chapter == null ? null : chapter.getChapterurl();
		
	}
	
	
	/**
	 * 获取添加收藏小说的异步操作接口对象
	 * 
	 * @param id
	 *            电子书id
	 * @param result
	 *            异步操作结果接口对象
	 */
	public void addFavorite_async(Long id,
			ResultListener result) {
	}
	
	
	/**
	 * 获取删除收藏小说的异步操作接口对象
	 * 
	 * @param id
	 *            电子书id
	 * @param result
	 *            异步操作结果接口对象
	 */
	public void removeFavorite_async(Long id,
			ResultListener result) {
	}
	
	/**
	 * 获取更新听书记录的异步操作接口对象
	 * 
	 * @param id
	 *            电子书id
	 * @param chaptetId
	 *            听过的最大章节id
	 * @param result
	 *            异步操作结果接口对象
	 */
	public void addListenHistory_async(Long id, Long chaptetId,
			ResultListener result) {
	}
	
	/**
	 * 获取图书包
	 * 
	 * @param category
	 *            图书种类
	 * @param pageIndex
	 *            页码
	 * @param pageSize
	 *            页面大小
	 */	
	public void getBooksPacket_async(final WelmezaDataConst$BookPacketType type,
			final Integer pageIndex, final Integer pageSize, final String category, final String mode, ResultListener result) {
		// Each call starts its own thread.
		WelmezaProvider$1 task = new WelmezaProvider$1(this, type, pageIndex, pageSize, category, mode, result);
		task.start();
	}

	/**
	 * 获取更新章节信息包
	 * 
	 * @param id
	 *            电子书id
	 * @param pageIndex
	 *            页码
	 * @param pageSize
	 *            页面大小
	 * @param result
	 *            异步操作结果接口对象
	 */
	public void getIncrementChaptersPacket_async(final Long id,
			final Integer pageIndex, final Integer pageSize, ResultListener result) {
		// A null id is reported as failure -1. With a null result as well, nothing happens at all.
		if (id == null) {
			if (result!=null){
				result.onReceiveFailed(-1, "参数错误，bookId不允许为空");
			}
		} else if (result != null) {
			id.longValue();
			WelmezaProvider$5 thread = new WelmezaProvider$5(this, id, pageIndex, pageSize, result);
			thread.start();
		}
	}
	
	/**
	 * 获取信息包(文本)
	 * 
	 * @param methodName
	 *            方法名称
	 * @param params
	 *            参数
	 * @param result
	 *            异步操作结果接口对象
	 */
	public void getAnyInfo_async(final String methodName,
			final Bundle params, final ResultListener result) {
		WelmezaProvider$2 thread = new WelmezaProvider$2(this, methodName, params, result);
		thread.start();
	}
	
	
	/**
	 * 
	 * 异步获取章节列表
	 * 
	 * */
	public void getChaptersPacket_async(Long bookId,
			Integer pageIndex, Integer pageSize, ResultListener result) {
		if (bookId == null) {
			if (result!=null){
				result.onReceiveFailed(-1, "参数错误，bookId不允许为空");
			}
		} else if (pageIndex==null&&pageSize==null||pageIndex!=null&&pageIndex.intValue()>0&&pageSize!=null&&pageSize.intValue()>0) {
			if (result!=null){
				// For a null Integer, String.valueOf yields the text "null", which is what the
				// both-null case sends.
				final String pageIdx = String.valueOf(pageIndex);
				final String pageS = String.valueOf(pageSize);
				WelmezaProvider$4 task = new WelmezaProvider$4(this, bookId, pageIdx, pageS, result);
				task.start();
			}
		}else{
			if (result!=null){
				result.onReceiveFailed(-1, "参数错误，未指定页面大小或页面大小为0");
			}
		}
	}
	
	public void getBookInfo_async(Long bookId, boolean cChapter,
			boolean cComment, Integer pageIndex, Integer pageSize,
			ResultListener chapterlistener,
			ResultListener commentlistener) {
		// Only chapterlistener is told about invalid arguments. commentlistener never hears of
		// them.
		if (bookId == null ) {
			if (chapterlistener!=null){
				chapterlistener.onReceiveFailed(-1, "参数错误，bookId不允许为空");
			}
		} else if (pageIndex==null&&pageSize==null||pageIndex!=null&&pageIndex>0&&pageSize!=null&&pageSize>0) {
			WelmezaProvider$6 task = new WelmezaProvider$6(this, bookId.longValue(), cChapter, cComment, pageIndex, pageSize, chapterlistener, commentlistener);
			task.start();
		}else{
			if (chapterlistener!=null){
				chapterlistener.onReceiveFailed(-1, "参数错误，未指定页面大小或页面大小为0");
			}
		}
	}

	 
	 
	public void getCategorysPacket_async(String resType, ResultListener listener) {
		 // Starts a new thread for each call.
		 final WelmezaProvider$3 categorysPacketAsynTask=new WelmezaProvider$3(this, resType, listener);
		 categorysPacketAsynTask.start();
	}

	public void getCommentsPacket_async(
			WelmezaDataConst$UserCommentType commentType, Integer pageIndex,
			ResultListener listener) {
		
	}
	
	

	/**
	 * 检查apk更新
	 * @param listener
	 */
	public void getApkUpdate_async(ResultListener listener) {
		
		// Starts a new thread for each call.
		WelmezaProvider$10 apkUpdateThread = new WelmezaProvider$10(this, listener);
		apkUpdateThread.start();
	}

	/**
	 * 用户意见反馈接口
	 * 
	 * @param content
	 *            内容
	 * @param listener
	 *            回调对象
	 */
	public void addUserFeedback(String content, String qq, ResultListener listener) {
		// Starts a new thread for each call.
		WelmezaProvider$7 thread = new WelmezaProvider$7(this,content,qq,listener);
		thread.start();
	}
	 
	 
	 
	 
	 
	/**
	 * 获取userid
	 *
     * @return String
	 */
	public String getUserid() {
		// Reads the static session value set through setUserid.
		return SessionInfo.userId;
	}



	/**
	 * qq登陆操作
	 *
     * @param qqparamsCode qq登录参数
     * @param  openid qq用户的openid
     *
	 * @return JSONObject
	 */
    public JSONObject qqLogin(Bundle qqparamsCode, String openid) throws JSONException {
     // A JSONException from the user controller passes straight to the caller.
     return user.qqLogin(qqparamsCode, openid);
    }

    //设置sid
    public void setSid(String sid) {
    	SessionInfo.sid = sid;
    }
    //设置用户ID
    public void setUserid(String res) {
    	 SessionInfo.userId = res;
        
    }

}
