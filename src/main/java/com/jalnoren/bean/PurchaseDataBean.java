/*
 * An immutable description of one purchase request: all six values are set in the constructor and
 * only read afterwards. PluginAccount.thirdPay builds one with a null name and a null tip,
 * priceType "0" and from "APP", then hands it to PayPao.
 */
package com.jalnoren.bean;

/**
 * 游戏发起的单次购买
 */
public class PurchaseDataBean {
    private final String name;
    private final String id;
    private final String price;
    private final String successTip;
    private final String priceType;
    private final String from;

    /**
     * The argument order is name, id, price, successTip, priceType, from; all are strings, so
     * swapped arguments still compile.
     */
    public PurchaseDataBean(String name, String id, String price, String successTip, String priceType, String from) {
        this.name = name;
        this.id = id;
        this.price = price;
        this.successTip = successTip;
        this.priceType = priceType;
        this.from = from;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getSuccessTip() {
        return successTip;
    }

    public String getPriceType() {
        return priceType;
    }

    public String getFrom() {
        return from;
    }
}
