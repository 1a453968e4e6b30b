package com.huawei.odin.plugable.player.logic.api.data;

/**
 * 播放错误消息
 */
public class PErrorMsg {
    /**
     * 错误类型
     */
    public enum ErrorType {
        /** 需要订购 */
        SubscribeError,
        /** 需要登录 */
        LoginError,
        /** 区域限制 */
        LocationError,
        /** 数据校验失败 */
        InvalidDataError,
        /** CDN播放地址为空 */
        EmptyCdnUrl,
        /** 播放器引擎错误 */
        DMPPlayerError,
    }

    /**
     * 错误类型
     */
    private ErrorType errorType;

    /**
     * 错误码
     */
    private int errorCode;

    /**
     * 扩展错误码
     */
    private int extErrorCode;

    /**
     * 错误信息
     */
    private Object errorMsg;

    /**
     * Construction goes only through create(); the codes stay 0 and the message null until their
     * setters are called.
     */
    private PErrorMsg(ErrorType errorType) {
        this.errorType = errorType;
    }

    /**
     * Each call returns a new, independent error message of the given type.
     */
    public static PErrorMsg create(ErrorType errorType) {
        return new PErrorMsg(errorType);
    }

    /**
     * The type is fixed by create() and has no setter.
     */
    public ErrorType getErrorType() {
        return errorType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setExtErrorCode(int extErrorCode) {
        this.extErrorCode = extErrorCode;
    }

    /**
     * The message can be any object. toString prints it through its own toString, or as "null"
     * when unset.
     */
    public void setErrorMsg(Object errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        // Prints the extended code and the message too, so a logged error shows all four fields.
        return "PErrorMsg{" +
                "errorType=" + errorType +
                ", errorCode=" + errorCode +
                ", extErrorCode=" + extErrorCode +
                ", errorMsg=" + errorMsg +
                '}';
    }
}
