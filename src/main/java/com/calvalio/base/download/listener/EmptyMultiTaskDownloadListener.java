package com.calvalio.base.download.listener;

/**
 * Stands in for a missing multi-task listener, so a request always has one.
 */
public class EmptyMultiTaskDownloadListener implements IMultiTaskDownloadListener {
}
