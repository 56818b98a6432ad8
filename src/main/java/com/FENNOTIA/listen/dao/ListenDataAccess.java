/*
 * Static entry point the rest of the app uses for local data. Each method gets ChapterDao or
 * CacheJsonManager through getInstance(context) and forwards to it, many of them with a fixed SQL
 * text. The public string fields hold parameterized SQL for the user table, which records purchase
 * orders, their submit and buy states, and per-user permission flags. Callers pass these strings
 * with an argument array whose order follows the ? marks. The synchronized methods lock on the
 * class, so those calls run one at a time across threads; the other methods do not take that lock.
 */
package com.FENNOTIA.listen.dao;

import android.content.Context;

import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.util.WelmezaDataConst;
import com.FENNOTIA.listen.model.CacheJson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ListenDataAccess {
	/** 更新用户下载标记的SQL */
	public static String updateUserDownloadFlag = "update user set downloadFlag=? where openID=?";
	/** 更新用户播放在线标记的SQL */
	public static String updateUserPlayOnlineFlag = "update user set playOnlineFlag=? where openID=?";
	/** 更新用户播放离线标记的SQL */
	public static String updateUserPlayOfflineFlag = "update user set playOfflineFlag=? where openID=?";
	/** 更新用户专辑ID的SQL */
	public static String updateUserBookId = "update user set bookID=? where openID=?";
	/** 更新用户专辑ID和章节ID的SQL */
	public static String updateUserBookAndChapterId = "update user set bookID=?,chapterID=? where openID=?";
	/** 更新单次购买提交成功和购买状态的SQL */
	public static String updateUserSubmitBuyFlag = "update user set submit=?,buyFlag=? where openID=? and bookID=? and orderid=? and timeStampID=?";
	/** 更新vip包月提交成功和购买状态的SQL */
	public static String updateUserVipSubmitBuyFlag = "update user set vipSubmit=?,vipBuyFlag=? where openID=? and orderid=? and timeStampID=?";
	/** 更新虚拟充值提交成功和购买状态的SQL */
	public static String updateUserVirtualSubmitOk = "update user set virtualSumitOk=?,virtualOrder=? where openID=? and orderid=? and timeStampID=?";
	
	/** 更新单次购买失败清除订单的SQL */
	public static String updateUserSubmitBuyFlagClearOrder = "update user set submit=?,buyFlag=?,timeStampID=0,orderid=0 where openID=? and orderid=?";
	/** 更新vip包月失败清除订单的SQL */
	public static String updateUserVipSubmitClearOrder = "update user set vipSubmit=?,vipBuyFlag=?,timeStampID=0,orderid=0 where openID=? and orderid=?";
	/** 更新虚拟充值失败清除订单的SQL */
	public static String updateUserVirtualClearOrder = "update user set virtualSumitOk=?,virtualOrder=?,timeStampID=0,orderid=0 where openID=? and orderid=?";
	
	/** 更新章节ID=0的提交成功和购买状态的SQL */
	public static String updateUserSubmitBuyFlagChapterZero = "update user set submit=?,buyFlag=? where openID=? and bookID=? and chapterID=0 and orderid=?";
	/** 根据buyFlag更新单次购买的提交成功和购买状态 */
	public static String updateUserSubmitBuyFlagByBuy = "update user set submit=?,buyFlag=? where openID=? and bookID=? and chapterID=? and buyFlag=?";
	/** 查询整本购买提交的记录的SQL */
	public static String selectSubmittedChapterZero = "select * from user where submit=1 and chapterID=0";
	/** 查询单章购买提交的记录的SQL */
	public static String selectSubmittedOtherChapter = "select * from user where submit=1 and chapterID!=? and batchtag=0";
	/** 查询批量购买提交的记录的SQL */
	public static String selectSubmittedBatch = "select * from user where submit=1 and batchtag=1";
	/** 查询VIP包月提交的记录的SQL */
	public static String selectVipSubmitted = "select * from user where vipSubmit=1";
	/** 查询虚拟充值提交成功的记录的SQL */
	public static String selectVirtualSubmitOk = "select * from user where virtualSumitOk=1";
	/** 查询某本整本书的购买状态的SQL */
	public static String selectBoughtBook = "select * from user where chapterID=0 and bookID=? and openID=? and buyFlag=2";
	/** 查询单章购买的购买状态的SQL */
	public static String selectBoughtChapterRange = "select * from user where (chapterID=? or (startIndex<=? and endIndex>=?)) and bookID=? and openID=? and buyFlag=2";
	/** 查询整本购买状态为1的记录的SQL */
	public static String selectBuyFlagOneBook = "select * from user where chapterID=0 and bookID=? and openID=? and buyFlag=1";
	/** 查某个用户提交的整本购买的记录的SQL */
	public static String selectSubmittedBook = "select * from user where chapterID=0 and bookID=? and openID=? and submit=1";
	/** 根据专辑ID和openID查询某本整本书的记录的SQL */
	public static String selectBookChapterZero = "select * from user where chapterID=0 and bookID=? and openID=?";
	/** 根据openID和orderid查询记录的SQL */
	public static String selectByOpenIdAndOrder = "select * from user where openID=? and orderid=?";
	/** 根据orderid查询记录的SQL */
	public static String selectByOrderId = "select * from user where orderid=?";
	/** 根据专辑ID，章节ID和openID查询记录的SQL */
	public static String selectByBookChapterOpenId = "select * from user where bookID=? and chapterID=? and openID=?";
	
	
	/** 插入单次购买记录的SQL语句 */
    public static String insertUser = "insert into user(userID,orderid,timeStampID,openID,userName,bookID,submit,buyFlag) values(?,?,?,?,?,?,?,?)";
    /** 插入vip记录的SQL语句 */
    public static String insertVipUser = "insert into user(userID,orderid,timeStampID,openID,userName,vipSubmit,vipBuyFlag) values(?,?,?,?,?,?,?)";
    /** 插入虚拟充值的记录的SQL语句 */
    public static String insertVirtualUser = "insert into user(userID,orderid,timeStampID,openID,userName,virtualSumitOk,virtualOrder) values(?,?,?,?,?,?,?)";
    /** 插入单章购买记录的SQL语句 */
    public static String insertUserChapterRange = "insert into user(userID,orderid,timeStampID,openID,userName,bookID,chapterID,startIndex,endIndex) values(?,?,?,?,?,?,?,?,?)";
    /** 插入批量购买的记录的SQL语句 */
    public static String insertUserBatch = "insert into user(userID,orderid,timeStampID,openID,userName,bookID,startIndex,endIndex,batchtag,removechapter) values(?,?,?,?,?,?,?,?,?,?)";
    
	/** 更改用户是否允许后台播放的标志 */
    public static String updateUserPlayAnyFlag = "update user set playAnyFlag=? where openID=?";
    /** 查询用户是否允许下载的标志 */
    public static String selectDownloadFlag = "select downloadFlag from user where openID=?";
    /** 查询用户是否允许在线播放的标志 */
    public static String selectPlayOnlineFlag = "select playOnlineFlag from user where openID=?";
    /** 查询用户是否允许离线播放的标志 */
    public static String selectPlayOfflineFlag = "select playOfflineFlag from user where openID=?";
    /** 查询用户是否允许后台播放的标志 */
    public static String selectPlayAnyFlag = "select playAnyFlag from user where openID=?";
	
	
	//管理用户信息
	public static int updateUserFlag (Context mContext,final String openId, final String key){
		// Returns -1 without reading anything when ListenTools.isLoggedIn() reports true.
		// Otherwise it returns what ChapterDao.queryDownloadFlag gives for openId and key.
		if(ListenTools.isLoggedIn()){
			return -1;
		}
		   
		return ChapterDao.getInstance(mContext).queryDownloadFlag(openId, key);
    }
	//管理用户信息
	public static int updateUserFlagByOrder (Context mContext,final String openId, final String key, String orderId){
		// Follows the same -1 rule as updateUserFlag; otherwise ChapterDao.queryIntColumn is asked
		// with openId, key and orderId.
		if(ListenTools.isLoggedIn()){
			return -1;
		}
		   
		return ChapterDao.getInstance(mContext).queryIntColumn(openId, key, orderId);
    }
	
    /**
     * Holds the class lock while ChapterDao.saveBook runs and returns the AudioBook it gives back.
     */
    public static synchronized AudioBook saveAudioBook(Context mContext, AudioBook book) {
		return ChapterDao.getInstance(mContext).saveBook(book);
    }
    
    /**
     * needCheck is passed on to the two-argument ChapterDao.saveBook.
     */
    public static synchronized AudioBook saveAudioBookWithFlag(Context mContext, AudioBook book, boolean needCheck) {
		return ChapterDao.getInstance(mContext).saveBook(book, needCheck);
    }
    
    public static synchronized AudioChapter getAudioChapter(Context mContext, Long bookId, Long chapterId) {
		return ChapterDao.getInstance(mContext).getChapter(bookId, chapterId);
    }

    public static synchronized Long findIdByBookId(Context mContext, Long bookId) {
		return ChapterDao.getInstance(mContext).getCurrentChapterId(bookId);
    }
    
    /**
     * 执行一个查询语句，返回第一列
     */
    public static String queryFirstString(Context mContext, String[] params) {
		return ChapterDao.getInstance(mContext).getBoughtChapterNums(params);
    }
    
    public static ArrayList getDownloadingChapters(Context mContext) {
		// Flag 2 marks a finished download, the value that getDownloadedChapters and
		// getDownloadedChaptersByBook select. This query therefore lists every other positive
		// flag, plus -1.
		return ChapterDao.getInstance(mContext).queryChapters("select * from chapter where (downloadFlag > 0 and downloadFlag <> 2) or downloadFlag=-1");
    }
    
    /**
     * Order kinds that getChaptersByFlag lists as user rows, one per "submitted" query above: VIP
     * month, automatic month, whole book, single chapter, batch.
     */
    public static final int ORDER_MONTH = 101, ORDER_MONTH_AUTO = 102, ORDER_BOOK = 103, ORDER_CHAPTER = 104, ORDER_BATCH = 105;

    public static synchronized ArrayList getChaptersByFlag(Context mContext, int downloadFlag) {
		// An order kind lists the submitted orders of that kind that await the server's answer;
		// any other flag lists the books with that collect flag.
		switch (downloadFlag) {
		case ORDER_MONTH:
			return ChapterDao.getInstance(mContext).queryUsers(selectVipSubmitted);
		case ORDER_MONTH_AUTO:
			// ORDER_MONTH_AUTO is served by selectVirtualSubmitOk, so it lists the rows whose
			// virtualSumitOk is 1.
			return ChapterDao.getInstance(mContext).queryUsers(selectVirtualSubmitOk);
		case ORDER_BOOK:
			return ChapterDao.getInstance(mContext).queryUsers(selectSubmittedChapterZero);
		case ORDER_CHAPTER:
			// "0" fills chapterID!=?, so this returns every submitted non-batch row whose
			// chapterID is not 0. Whole-book orders, stored with chapterID 0, are left to
			// ORDER_BOOK.
			return ChapterDao.getInstance(mContext).queryUsers(selectSubmittedOtherChapter, "0");
		case ORDER_BATCH:
			return ChapterDao.getInstance(mContext).queryUsers(selectSubmittedBatch);
		}
		return ChapterDao.getInstance(mContext).getBooksByCollectFlag(downloadFlag);
    }
    
	public static ArrayList getRecentBooks(Context mContext, int categoryId, int numToShow) {
		// categoryId becomes the LIMIT. For example, 5 returns at most the five books with the
		// highest _id among those whose currentChapterID is above 0.
		return ChapterDao.getInstance(mContext).queryBooks("select * from book where currentChapterID>0 order by _id desc limit " + categoryId);
	}
	public static ArrayList getChaptersBySql(Context mContext, String sql) {
		return ChapterDao.getInstance(mContext).queryChapters(sql);
	}
	public static List getChaptersByBookLimit(Context mContext, Long bookId, int maximum) {
		// bookId and maximum fill the two ? marks in that order. For example, maximum 20 returns
		// the first 20 chapters by chapterIndex.
		return ChapterDao.getInstance(mContext).queryChaptersByBookAndFlag("select * from chapter where bookID=? order by chapterIndex asc limit ?", bookId, maximum);
	} 
	
    
    /**
     * 只删除后，不刷新adapter
     */
    public static synchronized void removeBookChapters(Context mContext,AudioBook book, List arry) {

    	ChapterDao chapterDao = ChapterDao.getInstance(mContext);
		
		ArrayList chapterArrayList = null;
		// This query only decides whether to go on. Nothing is removed unless the book has at
		// least one chapter row with downloadFlag above 0, and the chapters handled below come
		// from arry, not from this result.
		chapterArrayList=chapterDao.queryChapters("SELECT * FROM chapter where  downloadFlag>0 and bookid="+book.getBookid());
		
		if (chapterArrayList!=null && chapterArrayList.size()>0 ){
			if(arry.size()>0){
				for(int i=0;i<arry.size();i++){
					// Each element of arry must be an AudioChapter, because the cast throws for
					// anything else.
					AudioChapter chapter = (AudioChapter)arry.get(i);
					Logger.logWarn("removeBook", "chapterArrayList"+chapter.getChapterid());
					
					// Example: bookid 12 and chapterid 34 give MUSIC_AUDIO_PATH + "12/12_34.mp3".
					String path = WelmezaDataConst.MUSIC_AUDIO_PATH+chapter.getBookid()+"/"+chapter.getBookid()+"_"+chapter.getChapterid()+".mp3";

					Logger.logInfo("removeBook", "delflie:"+path);
					File delFileOld = new File(path);
					
					if(delFileOld.isFile()&&delFileOld.exists()){
						delFileOld.delete();
					}
					// The stored filePath is deleted as well, since it can differ from the
					// standard path built above; a null path is skipped.
					if(chapter.getFilePath()!=null){
						delFileOld = new File(chapter.getFilePath());
						if(delFileOld.isFile()&&delFileOld.exists()){
							delFileOld.delete();
						}
					}    
					Logger.logWarn("removeBook", "del:"+chapter.getBookid()+chapter.getChaptername());
					// Database rows change only after the files are gone.
					// ChapterDao.resetDownloadByUrl gets the chapter url, then updateDownloadState
					// gets the book id, the chapter id, the old file path and state 0.
					chapterDao.resetDownloadByUrl(((AudioChapter)arry.get(i)).getChapterurl());
					chapterDao.updateDownloadState(chapter.getBookid(), chapter.getChapterid(), chapter.getFilePath(), 0);
		        }
			}
		}
	}
    
    
    
	public static synchronized void updateChapter(Context mContext,AudioChapter chapter) {
		ChapterDao.getInstance(mContext).updateChapter(chapter);
    }
    
    
    public static synchronized void setChapterState(Context mContext,Long chapterId, int state, boolean quiet) {
		ChapterDao.getInstance(mContext).updateCollectFlag(chapterId, state, quiet);
    }
    
    /**
     * 保存或者更新一个章节的信息
     */
    public static synchronized void saveChapter(Context mContext,Long bookId, AudioChapter chapter) {
		ChapterDao.getInstance(mContext).saveChapter(bookId, chapter);
    }
    
    /**
     * 更新章节已播放的时长
     */
	public static synchronized void updateChapterProgress(Context mContext,Long bookid, Long chapterid, 
			Long listenLength) {
		ChapterDao.getInstance(mContext).updateListenTime(bookid, chapterid, listenLength);
    }
    
    public static synchronized void saveChapters(Context mContext,Long bookId, List list) {
		ChapterDao.getInstance(mContext).saveChapters(bookId, list);
    }
    
    /**
     * execSql and execSqlUpdate both forward to the same ChapterDao.execSql, and neither one holds
     * the class lock.
     */
    public static void execSql(Context mContext,final String sql, Object[] params) {
		ChapterDao.getInstance(mContext).execSql(sql, params);
    }
    
    public static synchronized boolean saveCacheJson(Context mContext,CacheJson cacheJson) {
		// Cache entries are stored through CacheJsonManager, not ChapterDao, even though the call
		// takes the same class lock.
		return CacheJsonManager.getInstance(mContext).saveCacheJson(cacheJson);
    }
   
    public static boolean updateUserStatus (Context mContext,String out_trade_no, String tradeJson, String stampId, String openid) {
		// Passes out_trade_no, tradeJson, stampId and openid to ChapterDao.checkAndCleanUserRecord
		// in that order and returns its result.
		return ChapterDao.getInstance(mContext).checkAndCleanUserRecord(out_trade_no, tradeJson, stampId, openid);
    }
    
    /**
     * 查询用户记录
     */
    public static boolean hasUserRecord(Context mContext,final String sql, String[] params) {
		// sql is normally one of the select strings above, with params in the order of its ?
		// marks. For example, selectBoughtChapterRange takes chapterID, then one value checked
		// against both startIndex and endIndex, then bookID and openID. It matches a row with
		// buyFlag 2 that names the chapter directly or whose index range covers that value.
		return ChapterDao.getInstance(mContext).queryExists(sql, params);
    }   
    
    public static synchronized int countChapters(Context mContext,Long bookId) {
    	// The value returned is whatever ChapterDao.getCollectFlag gives for the book.
    	return ChapterDao.getInstance(mContext).getCollectFlag(bookId);
    }
    
    /**
     * 从缓存获得一个章节
     */
    public static synchronized AudioChapter getChapterByIds(Context mContext,Long bookId, Long chapterId) {
		return ChapterDao.getInstance(mContext).getChapterByIndex(bookId, chapterId);
    }
    
    public static synchronized CacheJson getCacheJson(Context mContext,final String url) {
    	return CacheJsonManager.getInstance(mContext).getCacheJson(url);
    }
    
	public static ArrayList getFinishedBooks(Context mContext) {
		// Lists books with a downloadFinishCount above 0, newest downfinishdate first;
		// getFinishedBooksList runs the same query.
		return ChapterDao.getInstance(mContext).queryBooks("select * from book where downloadFinishCount>0 order by downfinishdate desc");
	}
	
	public static synchronized void updateChapterFlag(Context mContext,Long chapterId, int downloadFlag, boolean quiet) {
		ChapterDao.getInstance(mContext).updateAccount(chapterId, downloadFlag, quiet);
    }
	
	public static void execSqlUpdate(Context mContext,final String sql, Object[] params) {
		ChapterDao.getInstance(mContext).execSql(sql, params);
    }
	/**
	 * 数据类型封装：获取，已下载好的专辑，换取查询数据类型
	 */
	public static ArrayList getFinishedBooksList(Context mContext) {	
    	return ChapterDao.getInstance(mContext).queryBooks("select * from book where downloadFinishCount>0 order by downfinishdate desc");
	}
	// Counts one more finished chapter download for the book.
	public static synchronized void deleteBook(Context mContext,Long bookId) {
		ChapterDao.getInstance(mContext).incrementDownloadFinishCount(bookId);
    }
	
	public static synchronized void updateChapterPath(Context mContext,Long bookId, Long chapterId) {
		ChapterDao.getInstance(mContext).updateCurrentChapterId(bookId, chapterId);
	}
	
	/**
     * 从数据库返回所有专辑章节
     * 
     * @param bookId
     */
    public static List getAllChapters(Context mContext,Long bookId) {        
    	// bookId is bound to the ? mark, and the chapters come back in ascending chapterIndex
    	// order.
    	return ChapterDao.getInstance(mContext).queryChapters("select * from chapter where bookID=? order by chapterIndex asc", bookId);
    }
	
	//true 有值， false 无值
    public static boolean hasFinishedBooks(Context mContext) {
    	// hasRow gets a query for books with downloadFinishCount above 0, so the result turns true
    	// once any book has a finished chapter.
    	return ChapterDao.getInstance(mContext).hasRow("select * from book where downloadFinishCount>0");
    }
    
	public static ArrayList getDownloadedChapters(Context mContext) {
		
		// Lists the finished chapters of every book, with no ORDER BY, so the order is whatever
		// the table returns.
		return ChapterDao.getInstance(mContext).queryChapters("SELECT * FROM chapter where  downloadFlag=2");
	} 
	

    /**
     * 从数据库返回所有已缓存的专辑章节
     * 
     * @param bookId
     */
    public static List getDownloadedChaptersByBook(Context mContext,Long bookId) {
    	return ChapterDao.getInstance(mContext).queryChapters("select * from chapter where bookID=? and downloadFlag=2 order by chapterIndex asc", 
    			bookId);
	}
    
    public static AudioBook getBook(Context mContext,Long bookId) {
    	// Returns the AudioBook that ChapterDao.queryBook builds from the row matching bookID.
    	return ChapterDao.getInstance(mContext).queryBook("select * from book where bookID=?", bookId);
	}
    
    
    /**
     * 关闭数据库
     */
    public static void closeDatabase(Context mContext) {
    	ChapterDao.getInstance(mContext).closeDatabase();
	}

    public static int countDownloadedByBook(Context mContext,Long bookId) {
    	// The id is placed into the SQL text itself. For example, bookId 12 gives "... where
    	// downloadFlag=2 and bookID=12", and countRows returns how many of that book's chapters
    	// are finished.
    	return ChapterDao.getInstance(mContext).countRows("select * from chapter where downloadFlag=2 and bookID="+bookId);
    }
    
}
