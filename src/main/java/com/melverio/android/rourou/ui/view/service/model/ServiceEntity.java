/*
 * Gson model of one service list entry. Each field is mapped to a snake_case JSON key through
 * @SerializedName. The string constants list the known link types and inside type names. Their
 * @StringDef annotations have SOURCE retention, so only lint checks them and parsed values are not
 * checked at runtime.
 */
package com.melverio.android.rourou.ui.view.service.model;

import android.support.annotation.StringDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 服务列表实体
 */
public class ServiceEntity {

    /**
     * Only INSIDE carries the annotation, but LinkType below accepts both INSIDE and OUTSIDE.
     */
    @LinkType
    public static final String INSIDE = "inside";
    public static final String OUTSIDE = "outside";

    @InsideType
    public static final String INSIDE_CLASSROOM = "classroom";

    @StringDef({INSIDE, OUTSIDE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LinkType {

    }

    /**
     * The classroom value is the only in-app destination listed, and it is the one the fragment
     * opens.
     */
    @StringDef(INSIDE_CLASSROOM)
    @Retention(RetentionPolicy.SOURCE)
    public @interface InsideType {

    }

    @SerializedName("title")
    private String title;

    @SerializedName("brief")
    private String brief;

    /**
     * 类型
     */
    @LinkType
    @SerializedName("link_type")
    private String linkType;

    @SerializedName("icon")
    private String icon;

    @SerializedName("url")
    private String url;

    /**
     * For inside links, this picks the in-app destination. For outside links, it is only matched
     * to log an extra analytics event.
     */
    @SerializedName("type_name")
    private String typeName;

    /**
     * The fragment treats 1 as unread, and the list row shows its marker for any non-zero value. A
     * missing JSON key leaves the field at 0.
     */
    @SerializedName("is_new")
    private int isNew;

    /**
     * Sent back in the read report when the user taps a new entry.
     */
    @SerializedName("item_id")
    private String itemId;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    @LinkType
    public String getLinkType() {
        return linkType;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getIsNew() {
        return isNew;
    }

    public String getItemId() {
        return itemId;
    }
}
