package com.dalvonex.docreadermain.app;

/**
 * Implemented by the component that injects SearchActivity; the component already knows the instance.
 */
public interface SearchActivity_GeneratedInjector {
  void injectSearchActivity();
}
