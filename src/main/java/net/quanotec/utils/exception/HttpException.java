/*
 * A checked exception that wraps either a message or an underlying cause for a failed network
 * request.
 */
package net.quanotec.utils.exception;

/**
 * 网络请求异常: 服务器返回错误码、无响应或数据无法解析时交给 API.failure
 */
public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
