package com.dalvonex.docreadermain.app.ui.main;

/**
 * Implemented by the component that injects ToolsActivity; the component already knows the instance.
 */
public interface ToolsActivity_GeneratedInjector {
  void injectToolsActivity();
}
