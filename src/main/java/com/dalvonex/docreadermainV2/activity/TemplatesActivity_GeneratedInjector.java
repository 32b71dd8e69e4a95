package com.dalvonex.docreadermainV2.activity;

/**
 * Implemented by the activity component, which lets TemplatesActivity be injected through it.
 */
public interface TemplatesActivity_GeneratedInjector {
  void injectTemplatesActivity();
}
