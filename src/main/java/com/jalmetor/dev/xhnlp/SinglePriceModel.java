package com.jalmetor.dev.xhnlp;

/**
 * Row model for the one-off recruitment price on the detail screen. typePrice holds the label and
 * price holds the amount from singleType. showData leaves vipType unset and the adapter never
 * reads it. The class alone makes PriceAdapter pick the single-price layout.
 */
public class SinglePriceModel {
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
