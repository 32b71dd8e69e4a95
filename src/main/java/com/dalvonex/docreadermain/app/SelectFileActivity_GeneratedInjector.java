package com.dalvonex.docreadermain.app;

/**
 * Implemented by the component that injects SelectFileActivity; the component already knows the instance.
 */
public interface SelectFileActivity_GeneratedInjector {
  void injectSelectFileActivity();
}
