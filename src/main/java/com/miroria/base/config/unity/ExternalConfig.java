package com.miroria.base.config.unity;

/**
 * The type that ExternalConfigDeserializerV1 is registered under; the config is read through that
 * deserializer, never into fields of its own.
 */
public class ExternalConfig {
}
