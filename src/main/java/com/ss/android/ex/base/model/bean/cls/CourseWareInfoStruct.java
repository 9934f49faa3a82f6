/*
 * Describes the courseware files: a list of LessonPPT entries, one ppt and one zip file each with
 * a name, size and download location, and a list of VendorWareStruct versions. Gson fills every
 * field from its snake_case key, and the getters and setters only read or assign the matching
 * public field.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CourseWareInfoStruct implements Serializable {
	private static final long serialVersionUID = 1L;

  /**
   * Null, not empty, when ppt_list is missing from the JSON, so iteration needs a null check; the
   * same is true of vendorWareList.
   */
  @SerializedName("ppt_list")
  public List<LessonPPT> pptList;

  /**
   * ppt文件名
   */
  @SerializedName("ppt_name")
	public String pptName;

  /**
   * ppt文件大小
   */
  @SerializedName("ppt_length")
	public int pptLength;

  /**
   * ppt下载地址
   */
  @SerializedName("ppt_url")
	public String pptUrl;

  /**
   * zip文件名
   */
  @SerializedName("zip_name")
	public String zipName;

  /**
   * zip文件大小
   */
  @SerializedName("zip_length")
	public int zipLength;

  /**
   * zip文件下载地址
   */
  @SerializedName("zip_url")
	public String zipUrl;

  /**
   * ppt版本列表
   */
  @SerializedName("vendor_ware_list")
  public List<VendorWareStruct> vendorWareList;

  public List<LessonPPT> getPptList() {
    return pptList;
  }

  public void setPptList(List<LessonPPT> pptList) {
    this.pptList = pptList;
  }

  public String getPptName() {
    return pptName;
  }

  public void setPptName(String pptName) {
    this.pptName = pptName;
  }

  /**
   * Sizes are ints, so a value above 2147483647 cannot be held; Gson rejects such a number with a
   * JsonSyntaxException instead of truncating it. The same limit applies to zipLength.
   */
  public int getPptLength() {
    return pptLength;
  }

  public void setPptLength(int pptLength) {
    this.pptLength = pptLength;
  }

  public String getPptUrl() {
    return pptUrl;
  }

  public void setPptUrl(String pptUrl) {
    this.pptUrl = pptUrl;
  }

  public String getZipName() {
    return zipName;
  }

  public void setZipName(String zipName) {
    this.zipName = zipName;
  }

  public int getZipLength() {
    return zipLength;
  }

  public void setZipLength(int zipLength) {
    this.zipLength = zipLength;
  }

  public String getZipUrl() {
    return zipUrl;
  }

  public void setZipUrl(String zipUrl) {
    this.zipUrl = zipUrl;
  }

  public List<VendorWareStruct> getVendorWareList() {
    return vendorWareList;
  }

  public void setVendorWareList(List<VendorWareStruct> vendorWareList) {
    this.vendorWareList = vendorWareList;
  }
}
