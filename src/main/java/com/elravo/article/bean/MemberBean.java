/*
 * Response wrapper that keeps only the rows list, without the response's code and msg. Each row
 * exposes getters only, and id, maxNum and useNum are primitive ints, so none of them can be null.
 */
package com.elravo.article.bean;

import java.util.List;

/**
 * /api/user/func/getUserFunctionList 的返回：{"code":"0","msg":"...","rows":[...]}。
 */
public class MemberBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * 用户已开通的功能（会员商品），maxNum 为可用次数，useNum 为已用次数。
     */
    public static class RowsBean {
        private int id;
        private String productCode;
        private String productName;
        private int maxNum;
        private int useNum;

        public int getId() {
            return id;
        }

        public String getProductCode() {
            return productCode;
        }

        public String getProductName() {
            return productName;
        }

        public int getMaxNum() {
            return maxNum;
        }

        public int getUseNum() {
            return useNum;
        }
    }
}
