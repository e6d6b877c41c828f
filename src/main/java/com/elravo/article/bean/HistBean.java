/*
 * Response wrapper that keeps only the rows list; the response's code, msg and total have no field
 * here and are not kept. Each row offers getters only.
 */
package com.elravo.article.bean;

import java.util.List;

/**
 * /api/record/list 的返回：{"code":"0","msg":"...","total":n,"rows":[...]}。
 */
public class HistBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * 一条上传记录。url 为文章正文（html），domain 为分享链接。
     */
    public static class RowsBean {
        private String requestNo;
        private String fileName;
        private String fileSuffix;
        private String url;
        private String domain;
        /**
         * createTime stays the raw string from the response; nothing here parses it into a date.
         */
        private String createTime;

        public String getRequestNo() {
            return requestNo;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFileSuffix() {
            return fileSuffix;
        }

        public String getUrl() {
            return url;
        }

        public String getDomain() {
            return domain;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
