/*
 * Holds one service of a plan as Gson reads it from service_icon, service_name and service_url.
 * Every field carries @Expose, so a Gson built with excludeFieldsWithoutExposeAnnotation, like
 * BaseRequest's, still reads and writes all three.
 */
package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 方案包含的一项服务: 图标、名称和入口地址
 */
public class ServiceConfig {

    @Expose
    @SerializedName("service_icon")
    private String serviceIcon;

    @Expose
    @SerializedName("service_name")
    private String serviceName;

    /**
     * Entry address kept as a plain string.
     */
    @Expose
    @SerializedName("service_url")
    private String serviceUrl;

    public String getServiceIcon() {
        return serviceIcon;
    }

    public void setServiceIcon(String serviceIcon) {
        this.serviceIcon = serviceIcon;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }
}
