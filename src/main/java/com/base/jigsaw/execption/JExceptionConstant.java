package com.base.jigsaw.execption;

/**
 * Names of the jigsaw fault codes reported through IJException.
 */
public class JExceptionConstant {

    /** No page description is cached under the requested view path. */
    public static final int PAGE_NOT_CACHED = 1;

    /** A component attribute (colour, size, resource name) could not be applied. */
    public static final int ATTRIBUTE_INVALID = 2;

    /** The name of a fault code; unknown codes are named by their number. */
    public static String getName(int code) {
        switch (code) {
            case PAGE_NOT_CACHED:
                return "page_not_cached";
            case ATTRIBUTE_INVALID:
                return "attribute_invalid";
            default:
                return "jigsaw_error_" + code;
        }
    }
}
