/*
 * Runnable that runs one HTTP request under the client's retry handler and reports to an optional
 * AsyncHttpHandler: a start message, then the response, then a finish message. Each IOException,
 * or NullPointerException turned into one, asks the retry handler whether to try again. When it
 * declines, the last cause is wrapped in a ConnectException and reported as finish followed by
 * failure.
 */
package com.dalrario.base.http;

import java.io.IOException;
import java.net.ConnectException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

final class RequestTask implements Runnable {
    private final AbstractHttpClient client;
    private final HttpContext context;
    private final HttpUriRequest request;
    private final AsyncHttpHandler responseHandler;
    private int retryCount = 0;

    public RequestTask(AbstractHttpClient client, HttpContext context,
            HttpUriRequest request, AsyncHttpHandler responseHandler) {
        this.client = client;
        this.context = context;
        this.request = request;
        this.responseHandler = responseHandler;
    }

    public final void run() {
    	try {
            if (responseHandler != null) {
                responseHandler.sendStartMessage();
            }

            HttpRequestRetryHandler retryHandler = client.getHttpRequestRetryHandler();

            boolean retry = true;
            IOException cause = null;
            while (retry) {
                try {
                    // If the thread is interrupted before the request or after the response
                    // arrives, nothing goes to the handler, but the loop still exits normally and
                    // finish is sent.
                    if (!Thread.currentThread().isInterrupted()) {

                        HttpResponse response = client.execute(request, context);

                        if (!Thread.currentThread().isInterrupted()) {
                            if (responseHandler != null) {
                                responseHandler.handleResponse(response);
                            }
                        }
                    }
                } catch (IOException ex) {
                    cause = ex;
                    // retryCount is incremented before the call, so the first failure is reported
                    // to the retry handler as execution count 1.
                    retry = retryHandler.retryRequest(cause, ++retryCount, context);
                    continue;
                } catch (NullPointerException ex) {
                    cause = new IOException("NPE in HttpClient" + ex.getMessage());
                    retry = retryHandler.retryRequest(cause, ++retryCount, context);
                    continue;
                }
                if (responseHandler != null) {
                    responseHandler.sendFinishMessage();
                }
                return;
            }

            // Only reached once the retry handler has declined; cause holds the last failure.
            ConnectException ex = new ConnectException();
            ex.initCause(cause);
            throw ex;
    	} catch (IOException ex) {
            if (responseHandler != null) {
                responseHandler.sendFinishMessage();
                responseHandler.sendFailureMessage(ex, null);
            }
        } 

    }
}
