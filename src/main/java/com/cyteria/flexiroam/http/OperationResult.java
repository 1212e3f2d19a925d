/*
 * Outcome of a SOAP call from ServerCallTask: STATUS_OK with the response object, or STATUS_ERROR
 * with a null response and the exception.
 */
package com.cyteria.flexiroam.http;

import org.ksoap2.serialization.SoapObject;

public class OperationResult {

    public static int STATUS_OK = 1;
    public static int STATUS_ERROR = 2;

    private final int status;
    private final SoapObject response;
    @SuppressWarnings("unused")
    private final Exception exception;

    /**
     * The exception is stored but has no getter, so callers see only the status and the response.
     */
    public OperationResult(int status, SoapObject response, Exception exception) {
        this.status = status;
        this.response = response;
        this.exception = exception;
    }

    public int getStatus() {
        return status;
    }

    public SoapObject getResponse() {
        return response;
    }

}
