/*
 * Holds one position as the server sends it: an id, a display name and four price strings, one per
 * pricing tier. XhnPDetailActivity turns each non-empty price into a row and leaves out any tier
 * whose price is null or empty.
 */
package com.jalmetor.dev.xhnlp;

public class PositionInfo {
    private String baseType;
    private String chainType;
    private String singleType;
    /**
     * Passed to XhnPDetailActivity and sent back to the server as the "id" form field when the
     * detail is requested.
     */
    private int id;
    private String positionName;
    private String strategicType;

    public String getBaseType() {
        return baseType;
    }

    public void setBaseType(String baseType) {
        this.baseType = baseType;
    }

    public String getChainType() {
        return chainType;
    }

    public void setChainType(String chainType) {
        this.chainType = chainType;
    }

    public String getSingleType() {
        return singleType;
    }

    public void setSingleType(String singleType) {
        this.singleType = singleType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    // Puts the bracketed part of the name on its own line for display
    public String getPositionName() {
        // The break is added on every read, not stored, so setPositionName keeps the raw text. For
        // example, "Cashier(Part-time)" reads back as "Cashier\n(Part-time)", and
        // XhnPDetailActivity turns "\n(" back into "(".
        return positionName.replace("(","\n(");
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getStrategicType() {
        return strategicType;
    }

    public void setStrategicType(String strategicType) {
        this.strategicType = strategicType;
    }
}
