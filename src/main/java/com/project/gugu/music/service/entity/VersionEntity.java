package com.project.gugu.music.service.entity;

/**
 * The newest app version as published in Firebase (public/com-yaya-musicfm/checkVer): whether it
 * must be installed, its name, code, release notes, the APK to download and the page to open.
 */
public class VersionEntity {

    /**
     * When true, the published version has to be installed rather than offered.
     */
    private boolean forceUpdate;
    private String version;
    /**
     * Compare versions by this number, not by the name. For example, 12 > 11, while the names
     * "1.10" and "1.9" sort the other way as text.
     */
    private int versionCode;
    private String content;
    private String downloadUrl;
    private String url;

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    /**
     * Firebase fills the fields through these setters and the implicit no-argument constructor.
     */
    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
