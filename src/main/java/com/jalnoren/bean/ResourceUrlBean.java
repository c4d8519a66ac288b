/*
 * Holds two base domains under data, one for resources and one for zip files. Both are plain
 * strings, and data may be null, so read it with a null check.
 */
package com.jalnoren.bean;

/**
 * 资源域名与 zip 域名应答
 */
public class ResourceUrlBean {
    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String domain;
        private String domainZip;

        public String getDomain() {
            return domain;
        }

        public String getDomainZip() {
            return domainZip;
        }
    }
}
