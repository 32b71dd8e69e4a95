package com.selrivio.ads_module.ads;

/**
 * Implemented by the component that injects DebugAdActivity; the component already knows the instance.
 */
public interface DebugAdActivity_GeneratedInjector {
  void injectDebugAdActivity();
}
