package com.huawei.odin.plugable.player.logic.api.data;

/**
 * 播放器状态机事件
 */
public enum PlayerEvent {
    /** 准备 */
    prepare,
    /** 播放 */
    play,
    /** 暂停 */
    pause,
    /** 挂起 */
    suspend,
    /** 出错 */
    error,
    /** 停止 */
    stop,
    /** 播放完成 */
    complete,
    /** 暂停后启动 */
    start,
    /** 挂起后恢复 */
    resume,
}
