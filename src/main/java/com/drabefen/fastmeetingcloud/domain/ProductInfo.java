package com.drabefen.fastmeetingcloud.domain;

/**
 * The reply of POST security/productservice/remind: the product-expiry reminder text. An empty
 * body means no reminder.
 * JSON: {"remindInfo":"..."}
 */
public class ProductInfo {

    /**
     * For an empty body Gson returns null for the whole object, not for this field.
     */
    private String remindInfo;

    public String getRemindInfo() {
        return remindInfo;
    }
}
