/*
 * Holds the terms of one cooperation as seven read-only text fields: name, form, price, service,
 * client, other notes and content.
 */
package com.zenroro.technicalsearch.make.shortvideo;

/**
 * 合作方式
 */
public class CooperationBean {

    private String cname;
    private String form;
    private String productsPrice;
    private String supportService;
    /**
     * hasClient is a String, not a boolean, so it keeps whatever text was given.
     */
    private String hasClient;
    private String other;
    private String content;

    public String getCname() {
        return cname;
    }

    public String getForm() {
        return form;
    }

    public String getProductsPrice() {
        return productsPrice;
    }

    public String getSupportService() {
        return supportService;
    }

    public String getHasClient() {
        return hasClient;
    }

    public String getOther() {
        return other;
    }

    public String getContent() {
        return content;
    }
}
