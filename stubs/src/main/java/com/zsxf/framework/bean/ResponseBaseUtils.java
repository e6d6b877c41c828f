// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): unwraps a
// response body. The backend stand-in sends plain JSON, so the body is returned unchanged.
package com.zsxf.framework.bean;

public class ResponseBaseUtils {

    public static String getRealResponse(String response) {
        return response;
    }
}
