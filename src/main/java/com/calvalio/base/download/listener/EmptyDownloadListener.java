package com.calvalio.base.download.listener;

/**
 * Stands in for a missing single-task listener, so a request always has one.
 */
public class EmptyDownloadListener implements IDownloadListener {
}
