package com.huawei.odin.plugable.player.logic.api;

/**
 * 直播频道逻辑接口
 */
public interface ILogicPlayerChannel {
    /**
     * 分页获取栏目下的频道列表
     */
    void getCategoryChannelList(String categoryId, int count, int offset);

    /**
     * 获取栏目下的全部频道
     */
    void getCategoryChannelList(String categoryId);

    /**
     * 获取频道栏目
     */
    void getChannelCategories();
}
