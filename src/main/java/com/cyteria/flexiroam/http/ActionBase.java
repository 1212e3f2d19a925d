/*
 * Defines one SOAP operation: ServerCallTask wraps buildRequest in an envelope and posts it to
 * getUrl under getSoapAction, and parseResponse converts the reply.
 */
package com.cyteria.flexiroam.http;

import org.ksoap2.serialization.SoapObject;

public abstract class ActionBase {
    public String getBaseUrl() {
        return "http://www.vendor.example/";
    }

    public abstract String getUrl();

    public abstract String getSoapAction();

    public abstract SoapObject buildRequest();

    public abstract Object parseResponse(SoapObject response);
}
