package com.base.minilauncher;

/**
 * Supplies the mini program to open: its original id (gh_...) and the page path inside it.
 */
public interface MPConfigDelegate {

    String getMiniProgramAppId();

    String getMiniProgramPath();
}
