package com.base.commonlib.device;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The attribute codes (the codes of DeviceUtil.getValueByCode) that must not be collected. A
 * blocked attribute reads as empty. This build blocks none.
 */
public class AttriBlackHelper {
    private static final Set<Integer> BLACK_LIST = Collections.unmodifiableSet(new HashSet<Integer>());

    public static boolean isAttriInBlack(int code) {
        return BLACK_LIST.contains(code);
    }
}
