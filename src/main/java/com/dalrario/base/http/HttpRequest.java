/*
 * Creates a new HttpClient on each call that uses the system proxy settings. The client adds an
 * Accept-Encoding: gzip header to every outgoing request and wraps any gzip-encoded reply entity
 * in GzipResponseEntity. It then passes the client, a fresh context, a GET for the URL and the
 * handler to RequestTask, which runs on a new thread, so request returns without waiting.
 */
package com.dalrario.base.http;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.SystemDefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Runs a GET on a worker thread and reports to the handler. The client uses the system's proxy
 * settings and accepts gzip replies.
 */
public class HttpRequest {

    public void request(String url, AsyncHttpHandler responseHandler) {
        AbstractHttpClient client = new SystemDefaultHttpClient();
        client.addRequestInterceptor(new HttpRequestInterceptor() {
            public void process(org.apache.http.HttpRequest request, HttpContext context) {
                request.addHeader("Accept-Encoding", "gzip");
            }
        });
        client.addResponseInterceptor(new HttpResponseInterceptor() {
            public void process(HttpResponse response, HttpContext context) throws HttpException, IOException {
                // The entity is null for a reply without a body, so it is checked before its
                // Content-Encoding header is read.
                Header encoding = response.getEntity() == null ? null : response.getEntity().getContentEncoding();
                if (encoding != null && encoding.getValue().equalsIgnoreCase("gzip")) {
                    response.setEntity(new GzipResponseEntity(response.getEntity()));
                }
            }
        });
        new Thread(new RequestTask(client, new BasicHttpContext(), new HttpGet(url), responseHandler)).start();
    }
}
