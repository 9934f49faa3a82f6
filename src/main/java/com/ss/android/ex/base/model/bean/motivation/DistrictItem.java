/*
 * Models one node of a province-city-county tree read by Gson, where children nests further items
 * of the same type to any depth. Readers get display-ready names and a non-null child list from
 * the two getters.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.toolkit.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 省-市-县三级联动
 */
public class DistrictItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("children")
    private List<DistrictItem> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Shortens names only on read and leaves the stored field unchanged; null becomes "". Five
     * region names are matched exactly, while Macau and Hong Kong match by prefix, so "香港特别行政区"
     * returns "香港".
     */
    public String getName() {
        if (name == null) {
            return "";
        }
        if (name.equals("内蒙古自治区")) {
            return "内蒙";
        } else if (name.equals("新疆维吾尔自治区")) {
            return "新疆";
        } else if (name.equals("广西壮族自治区")) {
            return "广西";
        } else if (name.equals("宁夏回族自治区")) {
            return "宁夏";
        } else if (name.equals("西藏自治区")) {
            return "西藏";
        } else if (name.startsWith("澳门")) {
            return "澳门";
        } else if (name.startsWith("香港")) {
            return "香港";
        } else {
            return name;
        }
    }

    /**
     * An empty result is a new list that is not stored, so items added to it are lost; otherwise
     * the stored list itself is returned and edits change this item.
     */
    public List<DistrictItem> getChildren() {
        if (CollectionUtils.isEmpty(children)) {
            return new ArrayList<>();
        }
        return children;
    }
}
