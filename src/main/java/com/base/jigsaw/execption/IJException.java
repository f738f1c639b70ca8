package com.base.jigsaw.execption;

/**
 * Receives the faults met while a jigsaw page is built, by name (see JExceptionConstant).
 */
public interface IJException {

    void onError(String name);
}
