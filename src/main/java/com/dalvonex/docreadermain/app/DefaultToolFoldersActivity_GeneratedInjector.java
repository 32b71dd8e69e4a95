package com.dalvonex.docreadermain.app;

/**
 * Implemented by the component that injects DefaultToolFoldersActivity; the component already knows the instance.
 */
public interface DefaultToolFoldersActivity_GeneratedInjector {
  void injectDefaultToolFoldersActivity();
}
