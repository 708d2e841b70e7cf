/*
 * Plain holder of a version name, an APK link and a content text, all set by its one constructor
 * and changeable through setters; it carries no JSON annotations.
 */
package com.evmeto.hd.air.douyutv.bean;

public class UpdataBean {
    private String versionName;
    private String apkUrl;
    private String content;

    public UpdataBean(String versionName, String apkUrl, String content) {
        this.versionName = versionName;
        this.apkUrl = apkUrl;
        this.content = content;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getApkUrl() {
        return this.apkUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    @Override
    public String toString() {
        // Delegates to Object, so the output is the class name and hash code, not the field
        // values.
        return super.toString();
    }
}
