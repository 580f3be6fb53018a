package com.obsadex.request;

/** The listener of a campaign or setting request: its JSON answer is decoded by JsonResponseHandler. */
public abstract class RequestCallback extends JsonResponseHandler {
}
