/*
 * Pairs each url with an md5 value in a list. Unlike most beans here, every field has a setter, so
 * instances can be built in code as well as filled from data.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;
import java.util.List;

public class ResultMd5 implements Serializable {

    private List<UrlListBean> urlList;

    public List<UrlListBean> getUrlList() {
        return urlList;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to it show up here.
     */
    public void setUrlList(List<UrlListBean> urlList) {
        this.urlList = urlList;
    }

    public static class UrlListBean implements Serializable {

        private String md5;
        private String url;

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
