package com.elrotec.plugable.api.livevideo.listener;

import com.huawei.videocloud.framework.pluginbase.logic.fundation.ResultData;

/**
 * Replacement for the live-video service's category listener (method names as the callers spell
 * them).
 */
public interface ICategoryListener {
    void onCategoryFectchedSuccess(ResultData data);

    void onCategoryFectchedFailed(ResultData data);
}
