/*
 * T is the type of data. With getters only, a field missing from the answer stays 0 for code and
 * null for msg and data.
 */
package com.lorretec.basis.fore.response;

/**
 * The envelope of every answer of the SDK's server: code 200 means success, data holds the answer.
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
