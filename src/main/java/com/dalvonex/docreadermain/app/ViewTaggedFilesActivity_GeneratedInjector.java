package com.dalvonex.docreadermain.app;

/**
 * Implemented by the component that injects ViewTaggedFilesActivity; the component already knows the instance.
 */
public interface ViewTaggedFilesActivity_GeneratedInjector {
  void injectViewTaggedFilesActivity();
}
