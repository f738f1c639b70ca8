package com.base.idysttask.callback;

/**
 * The callback handed to the reporting SDK's init; the SDK defines what it is told. It is passed
 * through unchanged.
 */
public interface InitCallback {
}
