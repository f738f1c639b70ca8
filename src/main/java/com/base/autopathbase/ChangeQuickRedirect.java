package com.base.autopathbase;

/**
 * Implemented by a loaded hot patch. Every patchable method hands its arguments to
 * PatchProxy.proxy with the class's changeQuickRedirect field; while that field is null (no patch
 * is loaded) the method runs its own body.
 */
public interface ChangeQuickRedirect {

    /**
     * Whether the patch replaces the method with this id for the given call.
     */
    boolean isSupport(int methodId, Object target, boolean isStatic, Object[] args);

    /**
     * Runs the replacement; its result stands in for the method's own.
     */
    Object accessDispatch(int methodId, Object target, boolean isStatic, Object[] args);
}
