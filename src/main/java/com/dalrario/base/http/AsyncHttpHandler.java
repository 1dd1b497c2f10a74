package com.dalrario.base.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * Used to intercept and handle the responses from requests. The {@link #onSuccess(String)}
 * method is designed to be anonymously overridden with your own response handling code.
 * <p>
 * Additionally, you can override the {@link #onFailure()} method as required.
 */
public class AsyncHttpHandler {

    private static final int SUCCESS_MESSAGE = 0;
    private static final int FAILURE_MESSAGE = 1;
    private static final int START_MESSAGE = 2;
    private static final int FINISH_MESSAGE = 3;

    private Handler handler;

    public AsyncHttpHandler() {
        // Set up a handler to post events back to the correct thread if
        // possible
        if (Looper.myLooper() != null) {
            handler = new ResponseMessageHandler(this);
        }
    }

     //
    // Callbacks to be overridden, typically anonymously
    //

    /**
     * Fired when the request is sent, override to handle in your own code
     */
    public void onStart() {}

    /**
     * Fired when a request fails, override to handle in your own code
     */
    public void onFailure() {}

    /**
     * Fired when a request returns successfully, override to handle in your own code
     * @param content the body of the HTTP response from the server
     */
    public void onSuccess(String content) {}

    //
    // Pre-processing of messages
    //

    protected final void sendFailureMessage(Throwable e, String responseBody) {
        sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[] { e, responseBody }));
    }

    protected final void sendStartMessage() {
        sendMessage(obtainMessage(START_MESSAGE, null));
    }

    protected final void sendFinishMessage() {
        sendMessage(obtainMessage(FINISH_MESSAGE, null));
    }

    protected final void handleMessage(Message msg) {
        switch (msg.what) {
        case SUCCESS_MESSAGE:
            onSuccess((String) msg.obj);
            break;
        case FAILURE_MESSAGE:
            onFailure();
            break;
        case START_MESSAGE:
            onStart();
            break;
        }
    }

    private void sendMessage(Message msg) {
        if (handler != null) {
            handler.sendMessage(msg);
        } else {
            handleMessage(msg);
        }
    }

    private Message obtainMessage(int responseMessage, Object response) {
        Message msg = null;
        if (handler != null) {
            msg = this.handler.obtainMessage(responseMessage, response);
        } else {
            msg = new Message();
            msg.what = responseMessage;
            msg.obj = response;
        }
        return msg;
    }

    final void handleResponse(HttpResponse response) {
        StatusLine status = response.getStatusLine();
        HttpEntity entity = null;
        String content = null;

        try {
            entity = response.getEntity();
            entity = entity == null ? null : new BufferedHttpEntity(entity);
            content = entity == null ? null : EntityUtils.toString(entity, "UTF-8");
        } catch (IOException e) {
            sendFailureMessage(e, null);
            return;
        }

        if (status.getStatusCode() >= 300) {
            sendFailureMessage(new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), content);
        } else {
            sendMessage(obtainMessage(SUCCESS_MESSAGE, content));
        }
    }
}
