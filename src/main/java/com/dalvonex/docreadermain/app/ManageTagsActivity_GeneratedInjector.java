package com.dalvonex.docreadermain.app;

/**
 * Implemented by the component that injects ManageTagsActivity; the component already knows the instance.
 */
public interface ManageTagsActivity_GeneratedInjector {
  void injectManageTagsActivity();
}
