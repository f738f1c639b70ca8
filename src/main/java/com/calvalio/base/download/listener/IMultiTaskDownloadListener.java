package com.calvalio.base.download.listener;

/**
 * Listener of a multi-task download request. The requests call no callback yet, so it declares
 * none.
 */
public interface IMultiTaskDownloadListener {
}
