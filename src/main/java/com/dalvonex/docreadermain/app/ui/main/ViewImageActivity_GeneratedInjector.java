package com.dalvonex.docreadermain.app.ui.main;

/**
 * Implemented by the component that injects ViewImageActivity; the component already knows the instance.
 */
public interface ViewImageActivity_GeneratedInjector {
  void injectViewImageActivity();
}
