package com.dalvonex.docreadermain.app.ui.main;

/**
 * Implemented by the component that injects SettingsActivity; the component already knows the instance.
 */
public interface SettingsActivity_GeneratedInjector {
  void injectSettingsActivity();
}
