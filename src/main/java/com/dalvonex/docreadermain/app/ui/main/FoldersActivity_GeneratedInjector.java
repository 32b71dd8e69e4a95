package com.dalvonex.docreadermain.app.ui.main;

/**
 * Implemented by the component that injects FoldersActivity; the component already knows the instance.
 */
public interface FoldersActivity_GeneratedInjector {
  void injectFoldersActivity();
}
