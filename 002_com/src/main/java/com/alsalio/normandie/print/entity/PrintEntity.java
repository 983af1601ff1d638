/*
 * Carries one print request: which company and printer it targets, whether the printer is reached
 * over Wi-Fi, the print type, a reprint flag and the list of orders. It is Serializable so it can
 * be handed on as a whole, and its String getters return empty strings instead of null, so callers
 * can compare or switch on them without null checks. getPrintTypeName turns the type key into a
 * display label.
 */
package com.alsalio.normandie.print.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 需要打印的实体类
 */
public class PrintEntity implements Serializable{

    //公司别名
    private String companyAlias;
    //公司名称
    private String companyName;
    //打印机mac地址
    private String printAddress;
    //是否WiFi
    private boolean  isWifi;
    //打印类型：标签、小票、贴板标签等等
    private String printType;
    //是否补打
    private boolean isRepeat;
    /**
     * May be null when never set; getOrders then returns a new empty list that is not stored, so
     * adding to it does not change this entity.
     */
    private List<PrintOrderEntity> orders;


    public String getCompanyAlias() {
        return companyAlias == null ? "" : companyAlias;
    }

    public void setCompanyAlias(String companyAlias) {
        this.companyAlias = companyAlias;
    }

    public String getPrintAddress() {
        return printAddress == null ? "" : printAddress;
    }

    public void setPrintAddress(String printAddress) {
        this.printAddress = printAddress;
    }

    public boolean isWifi() {
        return isWifi;
    }

    public void setWifi(boolean wifi) {
        isWifi = wifi;
    }

    public String getPrintType() {
        return printType == null ? "" : printType;
    }

    public void setPrintType(String printType) {
        this.printType = printType;
    }

    public List<PrintOrderEntity> getOrders() {
        if(null == orders)
            return new ArrayList<>();
        return orders;
    }

    public void setOrders(List<PrintOrderEntity> orders) {
        this.orders = orders;
    }

    public boolean isRepeat() {
        return isRepeat;
    }

    public void setRepeat(boolean repeat) {
        isRepeat = repeat;
    }

    /**
     * Keys recognised by getPrintTypeName; any other printType value, including an unset one, gets
     * the receipt label.
     */
    public interface PRINT_TYPE{
        String RECEIPT = "receipt";
        String LABEL = "label";
        String RECEIPT_LABEL = "receipt_label";
        String PICKUP = "pick_up";
        String REBATE_PROOF = "rebate_proof";
        String REFUND_PROOF = "refund_proof";
        /**
         * 车标
         */
        String CAR_LABEL = "car_label";
    }

    /**
     * 打印类型的显示名称，补打时追加后缀
     */
    public String getPrintTypeName(){
        StringBuilder builder = new StringBuilder();
        // getPrintType never returns null, which matters because switching on a null String throws
        // NullPointerException.
        switch (getPrintType()){
            case PRINT_TYPE.RECEIPT:
                builder.append("\u5c0f\u7968"); break;
            case PRINT_TYPE.LABEL:
                builder.append("\u6807\u7b7e"); break;
            case PRINT_TYPE.RECEIPT_LABEL:
                builder.append("\u56de\u5355\u6807\u7b7e"); break;
            case PRINT_TYPE.PICKUP:
                builder.append("\u63d0\u8d27\u5355"); break;
            case PRINT_TYPE.REBATE_PROOF:
                builder.append("\u56de\u6263\u51ed\u8bc1"); break;
            case PRINT_TYPE.REFUND_PROOF:
                builder.append("\u8fd4\u6b3e\u51ed\u8bc1"); break;
            case PRINT_TYPE.CAR_LABEL:
                builder.append("\u8f66\u6807"); break;
            default:
                // Unknown or empty types fall back to the same label as RECEIPT.
                builder.append("\u5c0f\u7968"); break;
        }
        // For example, a LABEL entity with isRepeat true gets the label text followed by the
        // reprint suffix.
        if(isRepeat)
            builder.append("\u8865\u6253");
        
        return builder.toString();
    }

    public String getCompanyName() {
        return companyName == null ? "" : companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
