/*
 * Describes a plain HTTP call. HttpRequestTask reads its method, URL and optional body, and hands
 * the text of a 200 reply to parseResponse.
 */
package com.cyteria.flexiroam.http;

import org.apache.http.entity.StringEntity;

public interface HttpAction {
    ActionResult parseResponse(String response);
    
    String getUrl();
    
    void addParams(String... values);

    StringEntity getEntity();

    void setParams(String[] values);
    
    HttpMethod getMethod();
}
