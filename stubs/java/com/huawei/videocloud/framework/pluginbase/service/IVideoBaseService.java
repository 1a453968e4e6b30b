package com.huawei.videocloud.framework.pluginbase.service;

import com.huawei.videocloud.framework.center.IConfigConsumer;

/**
 * Replacement for the host framework's base type of every plug-in service; a service is a config
 * consumer.
 */
public interface IVideoBaseService extends IConfigConsumer {
}
