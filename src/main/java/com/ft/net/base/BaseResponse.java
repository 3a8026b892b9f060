package com.ft.net.base;

/**
 * The envelope of every ApiService answer except url-decode: code 1 or 200 carries data, 10000
 * carries result, any other code is an error described by msg.
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public T getResult() {
        return result;
    }
}
