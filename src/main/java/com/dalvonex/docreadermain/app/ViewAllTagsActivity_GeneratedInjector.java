package com.dalvonex.docreadermain.app;

/**
 * Implemented by the component that injects ViewAllTagsActivity; the component already knows the instance.
 */
public interface ViewAllTagsActivity_GeneratedInjector {
  void injectViewAllTagsActivity();
}
