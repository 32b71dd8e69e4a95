package com.dalvonex.docreadermainV2.activity;

/**
 * Implemented by the activity component, which lets DocumentActivity be injected through it.
 */
public interface DocumentActivity_GeneratedInjector {
  void injectDocumentActivity();
}
