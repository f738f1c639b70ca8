package com.calvalio.cobbler.bean;

/**
 * One hot patch: its id and its name.
 */
public class Patch {
    public String patchId;
    public String patchName;
}
