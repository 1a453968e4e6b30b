package com.huawei.playerinterface.entity;

/**
 * Stand-in for the player engine SDK's DRM settings, handed over with HASetParam.DRM. The
 * stand-in engine decrypts nothing; it only keeps them.
 */
public class DRMInfo {
    private final String drmType;
    private final String licenseServer;
    private final String customHeader;
    private final String extra1;
    private final String extra2;

    public DRMInfo(String drmType, String licenseServer, String customHeader, String extra1, String extra2) {
        this.drmType = drmType;
        this.licenseServer = licenseServer;
        this.customHeader = customHeader;
        this.extra1 = extra1;
        this.extra2 = extra2;
    }
}
