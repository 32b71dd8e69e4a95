package com.selrivio.ads_module;

/**
 * Implemented by the component that injects CommonSplashActivity; the component already knows the instance.
 */
public interface CommonSplashActivity_GeneratedInjector {
  void injectCommonSplashActivity();
}
