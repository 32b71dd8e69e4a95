package com.dalvonex.docreadermain;

/**
 * Implemented by the component that injects SplashActivity; the component already knows the instance.
 */
public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity();
}
