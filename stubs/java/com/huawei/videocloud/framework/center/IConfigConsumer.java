package com.huawei.videocloud.framework.center;

/**
 * Replacement for the host's config consumer type: a plug-in service that reads host config
 * through an {@link IConfigFetcher}.
 */
public interface IConfigConsumer {
}
