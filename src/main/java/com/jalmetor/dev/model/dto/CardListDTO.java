/*
 * Carries one card-pack resource record as private fields with paired getters and setters that
 * only store and return values. Flags such as isOpen, isClientApp and delStatus are ints and read
 * 0 when never set.
 */
package com.jalmetor.dev.model.dto;

/**卡包资源集合
 ***************************************
 */

public class CardListDTO {

    private String updateDate;
    private String advertUrl;
    private String cardName;
    /**
     * An int type code; no set of allowed values is checked here.
     */
    private int cardType;
    private int sortNo;
    /**
     * Colour text stored exactly as given, with no format check.
     */
    private String cardColor;
    private String cardPhoto;
    /**
     * An int flag where 0 is also what an unset object holds, so the two cases look the same.
     */
    private int isClientApp;
    private int isOpen;
    private String advertPhoto;
    /**
     * An int here, while ActivityDTO and CircleDTO store delStatus as a String.
     */
    private int delStatus;
    private String cardUrl;
    private int id;
    private String createDate;
    /**
     * Separate from advertPhoto, with its accessors at the end of the class; setting one photo
     * never changes the other.
     */
    private String clientAdvertPhoto;

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setAdvertUrl(String advertUrl) {
        this.advertUrl = advertUrl;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setCardColor(String cardColor) {
        this.cardColor = cardColor;
    }

    public void setCardPhoto(String cardPhoto) {
        this.cardPhoto = cardPhoto;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public void setIsClientApp(int isClientApp) {
        this.isClientApp = isClientApp;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public void setAdvertPhoto(String advertPhoto) {
        this.advertPhoto = advertPhoto;
    }

    public void setDelStatus(int delStatus) {
        this.delStatus = delStatus;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getAdvertUrl() {
        return advertUrl;
    }

    public String getCardName() {
        return cardName;
    }

    public int getCardType() {
        return cardType;
    }

    public String getCardColor() {
        return cardColor;
    }

    public String getCardPhoto() {
        return cardPhoto;
    }

    public int getSortNo() {
        return sortNo;
    }

    public int getIsClientApp() {
        return isClientApp;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public String getAdvertPhoto() {
        return advertPhoto;
    }

    public int getDelStatus() {
        return delStatus;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public int getId() {
        return id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getClientAdvertPhoto() {
        return clientAdvertPhoto;
    }

    public void setClientAdvertPhoto(String clientAdvertPhoto) {
        this.clientAdvertPhoto = clientAdvertPhoto;
    }
}
