// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): the response
// envelope {"code":"0","msg":"...","data":...}; code "0" means success.
package com.zsxf.framework.bean;

public class RespCommon {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
