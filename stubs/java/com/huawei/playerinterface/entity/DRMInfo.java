package com.huawei.playerinterface.entity;

/**
 * Stand-in for the player engine SDK's DRM settings, handed over with HASetParam.DRM. The
 * stand-in engine decrypts nothing and reads none of them.
 */
public class DRMInfo {
    public DRMInfo(String drmType, String licenseServer, String customHeader, String extra1, String extra2) {
    }
}
