// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): the result of an
// ad request.
package com.zsxf.framework.ad;

public interface AdCallBackListener {
    void success(String msg);

    void fail(String msg);

    void error(String msg);

    void onTimeout(String msg);

    void close(String msg);
}
