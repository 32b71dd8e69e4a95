package com.dalvonex.docreadermainV2.activity;

/**
 * Implemented by the activity component, which lets SourceActivity be injected through it.
 */
public interface SourceActivity_GeneratedInjector {
  void injectSourceActivity();
}
