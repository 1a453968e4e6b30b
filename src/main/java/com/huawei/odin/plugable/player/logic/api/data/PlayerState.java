package com.huawei.odin.plugable.player.logic.api.data;

/**
 * 播放器状态
 */
public enum PlayerState {
    /** 初始 */
    init,
    /** 准备中 */
    prepare,
    /** 播放中 */
    playing,
    /** 暂停 */
    pause,
    /** 挂起 */
    suspend,
    /** 出错 */
    error,
    /** 完成或停止 */
    complete,
}
