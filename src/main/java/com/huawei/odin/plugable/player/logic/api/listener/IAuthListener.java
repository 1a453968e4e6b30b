package com.huawei.odin.plugable.player.logic.api.listener;

import com.huawei.odin.plugable.player.logic.api.data.PErrorMsg;

/**
 * 鉴权结果监听器接口
 */
public interface IAuthListener {
    /**
     * 鉴权失败
     *
     * @param errorMsg 错误信息
     */
    void onAuthFailed(PErrorMsg errorMsg);

    /**
     * 鉴权成功
     */
    void onAuthSuccess();
}
