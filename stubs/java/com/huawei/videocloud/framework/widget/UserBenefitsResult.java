package com.huawei.videocloud.framework.widget;

/**
 * Replacement for the host's user-benefits decision: play at once, go through the play-limit
 * report, or offer a subscription to a non-VIP.
 */
public enum UserBenefitsResult {
    DIRECT_PLAY,
    OLD_FUP,
    SHOW_NO_VIP_SUBSCRIBE
}
