/*
 * Name and value pair that postWithHeaders adds to the request unchanged.
 */
package com.cyteria.flexiroam.http;

public class HttpHeader {

    public String name;
    public String value;
}
