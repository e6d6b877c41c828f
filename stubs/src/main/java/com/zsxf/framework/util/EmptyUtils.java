// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): empty checks.
package com.zsxf.framework.util;

public class EmptyUtils {

    /** True for null and for "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }
}
