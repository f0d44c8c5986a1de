/*
 * Holds the configuration reply from ApiPhp.getApi, which Gson fills from the JSON keys named in
 * the SerializedName annotations. RetrofitHelper.wrapApiInfo reads the public code field. A value
 * of 0 passes the object downstream, and any other value turns msg into a ServerException. The
 * other fields carry language, channel, payment, privacy and ad settings exactly as the server
 * sends them. The getters and setters only read and write these fields, with no checks.
 */
package com.zenronix.image.repository;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable lets the parsed reply be stored with Java serialization. The lists Gson fills are
 * ArrayList instances, which also serialize.
 */
public class ApiInfoResponse implements Serializable {

    /**
     * Public, unlike the other fields, and read directly as data.code by wrapApiInfo. A reply
     * without this key leaves it at 0, which that method treats as success.
     */
    @SerializedName("code")
    public int code;
    @SerializedName("language")
    private String language;
    @SerializedName("base")
    private String base;
    @SerializedName("channel")
    private String channel;
    @SerializedName("paytype")
    private String payType;
    @SerializedName("free_all")
    private String freeAll;
    @SerializedName("free_album")
    private String freeAlbum;
    @SerializedName("free_images")
    private String freeImages;
    /**
     * Binding uses the key spelled exactly as in this annotation. The field stays null whenever
     * the reply has no key with that spelling.
     */
    @SerializedName("vresion_number")
    private String versionNumber;
    @SerializedName("pay_message")
    private String payMessage;
    @SerializedName("pay_vip_message")
    private String payVipMessage;
    @SerializedName("msg")
    private String msg;
    @SerializedName("url")
    private String url;
    /**
     * Numeric flags like this one stay 0 when their key is absent, so callers cannot tell a
     * missing value from an explicit 0.
     */
    @SerializedName("auto_pay")
    private int autoPay;
    @SerializedName("ad_pay")
    private int adPay;
    /**
     * List fields are null, not empty, when their key is missing from the reply, so callers must
     * check before iterating.
     */
    @SerializedName("ad_pay_price")
    private List<String> adPayPrice;
    @SerializedName("privacy")
    private String privacyUrl;
    @SerializedName("failed_pay")
    private int failedPay;
    @SerializedName("succeed_pay")
    private int succeedPay;
    @SerializedName("category")
    private List<String> category;
    @SerializedName("category_val")
    private List<String> categoryVal;
    @SerializedName("show_ad")
    private int showAd;
    @SerializedName("ad_video")
    private int adVideo;
    @SerializedName("ad_banner")
    private int adBanner;
    @SerializedName("ad_interstitial")
    private int adInterstitial;
    @SerializedName("ad_native")
    private int adNative;
    /**
     * The Java names of this field and the next three differ from their keys show, click, native
     * and banner. Only the annotations decide the mapping.
     */
    @SerializedName("show")
    private List<Integer> adSpaces;
    @SerializedName("click")
    private List<Integer> click;
    @SerializedName("native")
    private List<String> fulls;
    @SerializedName("banner")
    private List<String> banners;


    /**
     * Gson fills fields by reflection without calling these accessors. Setting a value here
     * changes only this object after parsing.
     */
    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getFreeAll() {
        return freeAll;
    }

    public void setFreeAll(String freeAll) {
        this.freeAll = freeAll;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getFreeAlbum() {
        return freeAlbum;
    }

    public void setFreeAlbum(String freeAlbum) {
        this.freeAlbum = freeAlbum;
    }

    public String getFreeImages() {
        return freeImages;
    }

    public void setFreeImages(String freeImages) {
        this.freeImages = freeImages;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getPayMessage() {
        return payMessage;
    }

    public void setPayMessage(String payMessage) {
        this.payMessage = payMessage;
    }

    public String getPayVipMessage() {
        return payVipMessage;
    }

    public void setPayVipMessage(String payVipMessage) {
        this.payVipMessage = payVipMessage;
    }

    /**
     * Reads the same field that wrapApiInfo reads directly, so both paths see the same value.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getAutoPay() {
        return autoPay;
    }

    public void setAutoPay(int autoPay) {
        this.autoPay = autoPay;
    }

    public int getAdPay() {
        return adPay;
    }

    public void setAdPay(int adPay) {
        this.adPay = adPay;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show through this object.
     */
    public List<String> getAdPayPrice() {
        return adPayPrice;
    }

    public void setAdPayPrice(List<String> adPayPrice) {
        this.adPayPrice = adPayPrice;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public int getFailedPay() {
        return failedPay;
    }

    public void setFailedPay(int failedPay) {
        this.failedPay = failedPay;
    }

    public int getSucceedPay() {
        return succeedPay;
    }

    public void setSucceedPay(int succeedPay) {
        this.succeedPay = succeedPay;
    }

    public List<String> getCategory() {
        return category;
    }

    public void setCategory(List<String> category) {
        this.category = category;
    }

    public List<String> getCategoryVal() {
        return categoryVal;
    }

    public void setCategoryVal(List<String> categoryVal) {
        this.categoryVal = categoryVal;
    }

    public int getShowAd() {
        return showAd;
    }

    public void setShowAd(int showAd) {
        this.showAd = showAd;
    }

    public int getAdVideo() {
        return adVideo;
    }

    public void setAdVideo(int adVideo) {
        this.adVideo = adVideo;
    }

    public int getAdBanner() {
        return adBanner;
    }

    public void setAdBanner(int adBanner) {
        this.adBanner = adBanner;
    }

    public int getAdInterstitial() {
        return adInterstitial;
    }

    public void setAdInterstitial(int adInterstitial) {
        this.adInterstitial = adInterstitial;
    }

    public int getAdNative() {
        return adNative;
    }

    public void setAdNative(int adNative) {
        this.adNative = adNative;
    }

    public List<Integer> getAdSpaces() {
        return adSpaces;
    }

    public void setAdSpaces(List<Integer> adSpaces) {
        this.adSpaces = adSpaces;
    }

    public List<Integer> getClick() {
        return click;
    }

    public void setClick(List<Integer> click) {
        this.click = click;
    }

    public List<String> getFulls() {
        return fulls;
    }

    public void setFulls(List<String> fulls) {
        this.fulls = fulls;
    }

    public List<String> getBanners() {
        return banners;
    }

    public void setBanners(List<String> banners) {
        this.banners = banners;
    }
}
