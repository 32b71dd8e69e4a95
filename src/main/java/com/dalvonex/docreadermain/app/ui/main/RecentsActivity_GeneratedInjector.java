package com.dalvonex.docreadermain.app.ui.main;

/**
 * Implemented by the component that injects RecentsActivity; the component already knows the instance.
 */
public interface RecentsActivity_GeneratedInjector {
  void injectRecentsActivity();
}
