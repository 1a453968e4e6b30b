/*
 * Sends bookmark add and delete requests to a video SDK service, and keeps a small in-memory cache
 * of playback positions keyed by user and content. init must run before addBookmark or
 * deleteBookmark, because both send through the service reference that init looks up. The public
 * addBookmark checks its input and login state, converts milliseconds to whole seconds, then hands
 * off to a private overload that builds the request. cacheBookmark and getCacheBookmark share one
 * list and build keys the same way. The key depends on login state at the moment of each call, so
 * an entry cached while logged out is not found after logging in.
 */
package com.huawei.odin.plugable.player.logic;

import android.text.TextUtils;

import com.huawei.odin.plugable.player.config.GlobalConfigWrapper;
import com.huawei.odin.plugable.player.logic.api.ILogicBookmark;
import com.huawei.videocloud.framework.pluginbase.logic.BaseLogic;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.CallbackBridge;
import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;
import com.elrotec.framework.foundation.Framework;
import com.elrotec.framework.plugable.Logger;
import com.elrotec.plugable.api.videosdk.IServiceVideoSDK;
import com.elrotec.plugable.api.videosdk.request.content.bookmarkmanagement.BookmarkManagementRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bookmark logic implementation, used for adding, deleting and caching bookmarks.
 */
public class BookmarkLogicImpl extends BaseLogic implements ILogicBookmark {
    private static final String TAG = "BookmarkLogicImpl";
    private static final String DEFAULT_USER_ID = "default_user_id";
    /**
     * Upper bound on cached entries; when it is reached, the oldest entry is evicted to make room.
     */
    private static final int DEFAULT_BOOKMARK_CACHE_SIZE = 2;
    private IServiceVideoSDK mServiceVideoSDK;
    /**
     * Each map holds exactly one key and time pair. List order is insertion order, so index 0 is
     * always the oldest entry. addCacheBookmark removes any entry with the same key before
     * appending, which keeps keys unique in the list.
     */
    private List<Map<String, Integer>> mCacheBookmarkMapList = new ArrayList<Map<String, Integer>>();

    @Override
    public void init() {
        super.init();
        // The service is found by its string name; a failed lookup is only logged here.
        mServiceVideoSDK = (IServiceVideoSDK) Framework.getInstance().findService(
                "videosdk.IServiceVideoSDK");
        if (mServiceVideoSDK == null) {
            Logger.d(TAG, "Init mServiceVideoSDK error!");
        }
    }

    /**
     * Add bookmark
     * 
     * @param vodId
     *            content id
     * @param time
     *            bookmark time
     * @param duration
     *            duration time
     */
    public void addBookmark(String vodId, String fatherVodId, int time, int duration) {
        if (TextUtils.isEmpty(vodId)) {
            Logger.d(TAG, "addBookmark, input vodId is empty, return.");
            return;
        }

        if (time <= 0) {
            Logger.d(TAG, "addBookmark, input time is invalid, return. time :" + time);
            return;
        }

        if (duration <= 0) {
            Logger.d(TAG, "addBookmark, but duration is invalid, return. duration :" + duration);
            return;
        }

        // The login check runs only after the argument checks pass; when logged out, nothing is
        // sent.
        if (!PlayerLogicCenter.getInstance().getUserMgrLogic().isLogin()) {
            Logger.d(TAG, "addBookmark, this is not login, return.");
            return;
        }

        // Integer division truncates: 1500 gives 1 second, and 999 gives 0, which the next check
        // rejects.
        int uploadTime = time / 1000;

        /* if time is less than one second, return without upload.*/
        if (uploadTime <= 0) {
            Logger.d(TAG, "addBookmark, uploadTime is invalid, return. uploadTime :" + uploadTime);
            return;
        }

        addBookmark(vodId, fatherVodId, uploadTime);
    }

    /**
     * Receives the time already in seconds and sends it as a decimal string with action ADD and
     * bookmark type 0. The success and failure callbacks only log, so callers never learn the
     * outcome.
     */
    private void addBookmark(String vodId, String fatherVodId, int time) {
        BookmarkManagementRequest bookmarkRequest = new BookmarkManagementRequest();
        bookmarkRequest.setAction("ADD");
        bookmarkRequest.setBookMarkType(0);
        bookmarkRequest.setContentid(vodId);
        if(!TextUtils.isEmpty(fatherVodId)){
            bookmarkRequest.setFathervodid(fatherVodId);
        }
        bookmarkRequest.setTime(String.valueOf(time));

        mServiceVideoSDK.send(bookmarkRequest, new CallbackBridge() {
            @Override
            protected void postOnSuccess(ResultData resultData) {
                Logger.d(TAG, "Add bookmark success, result :" + resultData.toString());
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                Logger.d(TAG, "Add bookmark failed, result :" + resultData.toString());
            }
        });
    }

    /**
     * Delete bookmark
     * 
     * @param vodId
     *            content id
     */
    public void deleteBookmark(String vodId, String fatherVodId) {
        if (TextUtils.isEmpty(vodId)) {
            Logger.d(TAG, "deleteBookmark, input vodId is empty, return.");
            return;
        }

        // Unlike addBookmark, there is no login check here, so a delete request is sent whenever
        // vodId is non-empty.
        BookmarkManagementRequest bookmarkRequest = new BookmarkManagementRequest();
        bookmarkRequest.setBookMarkType(0);
        bookmarkRequest.setAction("DELETE");
        bookmarkRequest.setContentid(vodId);
        if(!TextUtils.isEmpty(fatherVodId)){
            bookmarkRequest.setFathervodid(fatherVodId);
        }
        mServiceVideoSDK.send(bookmarkRequest, new CallbackBridge() {
            @Override
            protected void postOnSuccess(ResultData resultData) {
                Logger.d(TAG, "Delete bookmark success, result :" + resultData.toString());
            }

            @Override
            protected void postOnFailed(ResultData resultData) {
                Logger.d(TAG, "Delete bookmark failed, result :" + resultData.toString());
            }
        });
    }

    /**
     * Builds keys as userId@vodId; for example, user u1 and content v9 give u1@v9. When logged
     * out, or when the user id is empty, default_user_id is used instead. An empty vodId yields
     * the bare user id.
     */
    private String getCacheBookmarkKey(String vodId) {
        String userId = DEFAULT_USER_ID;
        if(PlayerLogicCenter.getInstance().getUserMgrLogic().isLogin()) {
            userId = GlobalConfigWrapper.getInstance().getUserID();
            if(TextUtils.isEmpty(userId)) {
                userId = DEFAULT_USER_ID;
            }
        }
        if(!TextUtils.isEmpty(vodId)) {
            userId += "@" + vodId;
        }
        return userId;
    }

    private void deleteCacheBookmark(String bookmarkKey) {
        if(mCacheBookmarkMapList.size() == 0) {
            Logger.d(TAG, "deleteCacheBookmark, mCacheBookmarkMapList is empty, return.");
            return;
        }

        Map<String, Integer> deleteBookmarkMap = null;

        // Stops at the first match; because keys are kept unique, there is at most one.
        for (Map<String, Integer> bookmarkMap : mCacheBookmarkMapList) {
            if(bookmarkMap.containsKey(bookmarkKey)) {
                deleteBookmarkMap = bookmarkMap;
                break;
            }
        }

        if(deleteBookmarkMap != null) {
            mCacheBookmarkMapList.remove(deleteBookmarkMap);
            Logger.d(TAG, "deleteBookmarkMap is not null, remove bookmark.");
        } else {
            Logger.d(TAG, "there is not bookmark:" + bookmarkKey);
        }
    }

    private void addCacheBookmark(String bookmarkKey, int time) {
        if(TextUtils.isEmpty(bookmarkKey)) {
            Logger.d(TAG, "input bookmarkKey is empty, return.");
            return;
        }

        // Removing first means re-caching the same content refreshes its time and moves it to the
        // end, instead of adding a duplicate.
        deleteCacheBookmark(bookmarkKey);

        // Example: with A and B cached, caching C evicts A and leaves B, C. Caching B again then
        // deletes B, leaving only C, so nothing is evicted and the list becomes C, B.
        if(mCacheBookmarkMapList.size() >= DEFAULT_BOOKMARK_CACHE_SIZE) {
            Logger.d(TAG, "Only cache " + DEFAULT_BOOKMARK_CACHE_SIZE + " bookmarks, remove 0.");
            mCacheBookmarkMapList.remove(0);
        }

        Map<String, Integer> bookmarkMap = new HashMap<String, Integer>();
        bookmarkMap.put(bookmarkKey, time);
        mCacheBookmarkMapList.add(bookmarkMap);
    }

    /**
     * Cache bookmark
     * 
     * @param vodId
     *            String
     * @param time
     *            int
     * @param duration
     *            int
     */
    public void cacheBookmark(String vodId, int time, int duration){
        if (TextUtils.isEmpty(vodId)) {
            Logger.d(TAG, "addBookmark, input vodId is empty, return.");
            return;
        }

        // Unlike addBookmark, a time of zero is accepted here and is stored without unit
        // conversion.
        if (time < 0) {
            Logger.d(TAG, "addBookmark, input time is invalid, return. time :" + time);
            return;
        }

        if (duration <= 0) {
            Logger.d(TAG, "addBookmark, but duration is invalid, return. duration :" + duration);
            return;
        }

        String bookmarkKey = getCacheBookmarkKey(vodId);

        // A position at or past the end clears the entry, so finished content has no resume point.
        // For example, time 5000 with duration 5000 deletes the entry.
        if(time >= duration) {
            Logger.d(TAG, "time >= duration, delete cache bookmark.");
            deleteCacheBookmark(bookmarkKey);
        } else {
            Logger.d(TAG, "cacheBookmark, bookmarkKey:" + bookmarkKey + ", time:" + time);
            addCacheBookmark(bookmarkKey, time);
        }
    }

    /**
     * Get cache bookmark, the max number of bookmarks is 2, 
     * if cant find, return 0, 
     * else return bookmarktime.
     * 
     * @param vodId
     *            String
     * @return cached bookmark
     */
    public int getCacheBookmark(String vodId){
        // The search runs from index 0, so lookup order follows insertion order.
        String bookmarkKey = getCacheBookmarkKey(vodId);

        Map<String, Integer> destBookmarkMap = null;

        /* find bookmark by bookmarkKey, starting from index 0 */
        for(Map<String, Integer> bookmarkMap : mCacheBookmarkMapList) {
            if(bookmarkMap.containsKey(bookmarkKey)) {
                destBookmarkMap = bookmarkMap;
                break;
            }
        }

        // Returns 0 both when nothing is cached and when the cached position itself is 0.
        if (destBookmarkMap == null) {
            Logger.d(TAG, "not find cache bookmark, return 0.");
            return 0;
        } else {
            // The value is unboxed to int; it is never null, since only int times are stored.
            int bookmarkTime = destBookmarkMap.get(bookmarkKey);
            Logger.d(TAG, "cacheBookmark, bookmarkKey:" + bookmarkKey + ", bookmarkTime:" + bookmarkTime);
            return bookmarkTime;
        }
    }

}
