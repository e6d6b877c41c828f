// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): the result of a
// payment.
package com.zsxf.framework.pay.alipay;

public interface NotifyListener {
    void success(Object result);

    void error(Object result);
}
