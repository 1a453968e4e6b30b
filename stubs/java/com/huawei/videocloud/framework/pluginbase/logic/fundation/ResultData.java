package com.huawei.videocloud.framework.pluginbase.logic.fundation;

/**
 * Replacement for the host framework's result holder: a service answer's payload and the tag of
 * the request that asked for it.
 */
public class ResultData {
    private final Object data;

    private final Object invokerTag;

    public ResultData(Object data, Object invokerTag) {
        this.data = data;
        this.invokerTag = invokerTag;
    }

    public Object getData() {
        return data;
    }

    public Object getInvokerTag() {
        return invokerTag;
    }

    @Override
    public String toString() {
        return "ResultData{" + "data=" + data + ", invokerTag=" + invokerTag + '}';
    }
}
