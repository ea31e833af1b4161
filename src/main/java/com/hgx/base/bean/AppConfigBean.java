/*
 * Holds the download page URL and the API base URL read from the app config; both are fixed at
 * construction.
 */
package com.hgx.base.bean;

public final class AppConfigBean {
    private final String download_url;
    private final String api_url;

    public AppConfigBean(String download_url, String api_url) {
        this.download_url = download_url;
        this.api_url = api_url;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getApi_url() {
        return api_url;
    }
}
