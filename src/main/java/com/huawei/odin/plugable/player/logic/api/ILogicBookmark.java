package com.huawei.odin.plugable.player.logic.api;

/**
 * Bookmark logic: adding and caching bookmarks.
 */
public interface ILogicBookmark {
    /**
     * Add bookmark
     *
     * @param vodId content id
     * @param time bookmark time
     * @param duration duration time
     */
    void addBookmark(String vodId, String fatherVodId, int time, int duration);

    /**
     * Cache bookmark
     *
     * @param vodId content id
     * @param time bookmark time
     * @param duration duration time
     */
    void cacheBookmark(String vodId, int time, int duration);

    /**
     * Get cache bookmark
     *
     * @param vodId content id
     * @return cached bookmark time, 0 if none
     */
    int getCacheBookmark(String vodId);
}
