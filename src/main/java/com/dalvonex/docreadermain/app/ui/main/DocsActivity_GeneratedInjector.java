package com.dalvonex.docreadermain.app.ui.main;

/**
 * Implemented by the component that injects DocsActivity; the component already knows the instance.
 */
public interface DocsActivity_GeneratedInjector {
  void injectDocsActivity();
}
