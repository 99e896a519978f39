/*
 * A Gson model for a recommendation block: a title, a description and a list of LinkList entries,
 * each holding a title and an address. Every field carries @Expose.
 */
package com.melverio.android.rourou.biz.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 方案详情页的推荐模块: 标题、说明和一组推荐链接
 */
public class Module {

    @Expose
    @SerializedName("name")
    private String name; // 模块标题

    @Expose
    @SerializedName("content")
    private String content; // 模块说明

    /**
     * The key link_list fills a List of LinkList, and Gson builds each element from its title and
     * url.
     */
    @Expose
    @SerializedName("link_list")
    private List<LinkList> linkLists; // 推荐链接

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Null when link_list is absent. The list is returned as held, not copied.
     */
    public List<LinkList> getLinkLists() {
        return linkLists;
    }

    public void setLinkLists(List<LinkList> linkLists) {
        this.linkLists = linkLists;
    }

    /**
     * 一条推荐链接
     */
    public static class LinkList {

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("url")
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
