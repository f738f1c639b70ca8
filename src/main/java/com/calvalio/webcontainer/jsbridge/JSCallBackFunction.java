package com.calvalio.webcontainer.jsbridge;

/**
 * Answers a page's bridge call; the text is handed to the page's callback.
 */
public interface JSCallBackFunction {
    void onCallBack(String data);
}
