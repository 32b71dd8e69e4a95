package com.dalvonex.docreadermain.app;

/**
 * Implemented by the component that injects ActivityFileList; the component already knows the instance.
 */
public interface ActivityFileList_GeneratedInjector {
  void injectActivityFileList();
}
