/*
 * Carries the outcome of an HTTP action. Each constructor sets the status plus one group of fields
 * and leaves the rest null or zero.
 */
package com.cyteria.flexiroam.http;

public class ActionResult {
    private ResultStatus status;
    private Exception exception;
    private String message;
    private int code;
    private String[] data;

    /**
     * Success form: only the payload is set, and message, exception and code stay unset.
     */
    public ActionResult(ResultStatus status, String[] data) {
        this.status = status;
        setData(data);
    }

    public ActionResult(ResultStatus status, String message, Exception exception) {
        this.status = status;
        this.message = message;
        this.exception = exception;
    }

    /**
     * HttpRequestTask uses this form for a non-200 reply, passing a string resource id as code and
     * a null exception.
     */
    public ActionResult(ResultStatus status, int code, Exception exception) {
        this.status = status;
        this.code = code;
        this.exception = exception;
    }

    public ResultStatus getStatus() {
        return status;
    }

    public Exception getException() {
        return exception;
    }

    public int getCode() {
        return code;
    }

    public String[] getData() {
        return data;
    }

    public void setData(String[] data) {
        this.data = data;
    }
}
