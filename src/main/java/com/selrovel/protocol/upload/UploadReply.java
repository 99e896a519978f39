/*
 * Turns a Response into an UploaderV1.UploadListener call: OK status means success, any other
 * status gives ErrorMsg.UNKNOWN_ERROR, and a null listener ignores the reply.
 */
package com.selrovel.protocol.upload;

import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.core.Response;

public class UploadReply implements Reply<Response> {

    public UploaderV1.UploadListener listener;

    public UploadReply(UploaderV1.UploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void on(Response response) {
        if (listener == null) {
            return;
        }
        switch (response.status()) {
            case OK:
                listener.onSuccess();
                break;
            default:
                listener.onFailed(ErrorMsg.UNKNOWN_ERROR);
        }
    }
}
