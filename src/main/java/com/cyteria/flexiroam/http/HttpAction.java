package com.cyteria.flexiroam.http;

import org.apache.http.entity.StringEntity;

public interface HttpAction {
    ActionResult parseResponse(String s);
    
    String getUrl();
    
    void addParams(String... strings);

    StringEntity getEntity();

    void setParams(String[] strings);
    
    HttpMethod getMethod();
}
