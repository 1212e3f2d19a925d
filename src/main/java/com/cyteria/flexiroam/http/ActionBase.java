package com.cyteria.flexiroam.http;

public abstract class ActionBase {
    public String getBaseUrl() {
        return "http://www.vendor.example/";
    }

    public abstract String getUrl();

    public abstract String getSoapAction();

    public abstract c.b.a.h buildRequest();

    public abstract Object parseResponse(c.b.a.h response);
}
