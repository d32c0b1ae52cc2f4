package com.jalmetor.dev.xhnlp;

/**
 * Row model for a membership price tier on the detail screen. typePrice is the tier label, price
 * is the amount, and vipType is the tier name shown on the card and put into the customer-service
 * message. PriceAdapter binds any row that is not a SinglePriceModel as one of these.
 */
public class VipPriceModel {
    private String typePrice;
    private String price;
    private String vipType;

    public String getTypePrice() {
        return typePrice;
    }

    public void setTypePrice(String typePrice) {
        this.typePrice = typePrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }
}
