package com.dalvonex.docreadermain.app;

/**
 * Implemented by the component that injects MainActivity; the component already knows the instance.
 */
public interface MainActivity_GeneratedInjector {
  void injectMainActivity();
}
