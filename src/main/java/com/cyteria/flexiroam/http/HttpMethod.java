/*
 * Request verbs that HttpRequestTask.createRequest switches on to build a GET or a POST.
 */
package com.cyteria.flexiroam.http;

public enum HttpMethod {
    GET, POST;
}
