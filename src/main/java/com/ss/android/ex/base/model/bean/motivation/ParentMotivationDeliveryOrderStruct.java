/*
 * Holds the shipping details of one delivery order as Gson reads them from JSON. These are the
 * recipient's name and phone, the province, city, county and street address, the carrier's name,
 * logo and tracking number, the order status and a list of tracking process entries. Each field is
 * filled only through its @SerializedName key. No setter exists, so callers only read the values
 * back.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

/**
 * V1GO物流详情
 */
public class ParentMotivationDeliveryOrderStruct implements Serializable {
    /**
     * Fixed at 1, so Java serialization accepts older copies as compatible even if the field set
     * changes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Static, so neither Gson nor Java serialization stores it. No method in this class passes it
     * to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 订单ID
    @SerializedName("delivery_id")
    private String deliveryId;
    // 收货人手机号
    @SerializedName("reciever_phone")
    private String recieverPhone;
    // 收货人姓名
    @SerializedName("reciever_name")
    private String recieverName;
    // 省
    @SerializedName("province_name")
    private String provinceName;
    // 市
    @SerializedName("city_name")
    private String cityName;
    // 县
    @SerializedName("county_name")
    private String countyName;
    // 详细地址
    @SerializedName("address_detail")
    private String addressDetail;
    // 物流公司名称
    @SerializedName("shipping_name")
    private String shippingName;
    // 快递单号
    @SerializedName("shipping_order_no")
    private String shippingOrderNo;
    // 我订单的状态
    @SerializedName("status")
    private DeliveryShippingOrderStatus status;
    // 物流过程列表
    @SerializedName("process_list")
    private List<ParentDeliveryProcessStruct> processList;

    /**
     * Carrier logo address. Gson leaves it null when the key is absent, as it does for every
     * object field here.
     */
    @SerializedName("shipping_logo_url")
    private String shippingLogoUrl;

    public String getDeliveryId() {
        return deliveryId;
    }

    public String getRecieverPhone() {
        return recieverPhone;
    }

    public String getRecieverName() {
        return recieverName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getShippingName() {
        return shippingName;
    }

    public String getShippingOrderNo() {
        return shippingOrderNo;
    }

    public DeliveryShippingOrderStatus getStatus() {
        return status;
    }

    /**
     * Returns the parsed list itself, or null when "process_list" was missing, so callers must
     * check before iterating.
     */
    public List<ParentDeliveryProcessStruct> getProcessList() {
        return processList;
    }

    public String getShippingLogoUrl() {
        return shippingLogoUrl;
    }
}
