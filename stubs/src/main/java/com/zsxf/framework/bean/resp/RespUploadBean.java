// Stand-in for the maker's framework com.zsxf.framework (private SDK, not served): a stored upload
// record: its link and request number.
package com.zsxf.framework.bean.resp;

import com.zsxf.framework.bean.RespCommon;

public class RespUploadBean extends RespCommon {
    private UploadInfo data;

    public UploadInfo getData() {
        return data;
    }

    public static class UploadInfo {
        private String url;
        private String requestNo;

        public String getUrl() {
            return url;
        }

        public String getRequestNo() {
            return requestNo;
        }
    }
}
