package com.cyteria.flexiroam.http;

public class OperationResult {

    public static int STATUS_OK = 1;
    public static int STATUS_ERROR = 2;

    private final int status;
    private final c.b.a.h response;
    @SuppressWarnings("unused")
    private final Exception exception;

    public OperationResult(int status, c.b.a.h response, Exception exception) {
        this.status = status;
        this.response = response;
        this.exception = exception;
    }

    public int getStatus() {
        return status;
    }

    public c.b.a.h getResponse() {
        return response;
    }

}
