/*
 * Handler bound to the looper of the thread that built its owner; it passes each delivered message
 * back to that AsyncHttpHandler.
 */
package com.dalrario.base.http;

import android.os.Handler;
import android.os.Message;

final class ResponseMessageHandler extends Handler {
    final AsyncHttpHandler owner;

    ResponseMessageHandler(AsyncHttpHandler handler) {
        this.owner = handler;
    }

    @Override
    public final void handleMessage(Message message) {
    	owner.handleMessage(message);
    }
}
