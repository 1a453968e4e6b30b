package com.huawei.videocloud.framework.pluginbase.server;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for the host framework's server response base: the HTTP outcome, the server's
 * return code and the response headers.
 */
public class BaseVideoResponse {
    public enum HttpStatus {
        HttpSuccess, HttpFailed
    }

    private HttpStatus resultStatus = HttpStatus.HttpSuccess;

    private int httpCode = 200;

    private String retcode = "0";

    private final Map<String, String> headers = new HashMap<>();

    public HttpStatus getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(HttpStatus resultStatus) {
        this.resultStatus = resultStatus;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public String getHeader(String name) {
        return headers.get(name);
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }
}
