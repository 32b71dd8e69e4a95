package com.dalvonex.docreadermainV2.activity;

/**
 * Implemented by the activity component, which lets PDFEditorActivity be injected through it.
 */
public interface PDFEditorActivity_GeneratedInjector {
  void injectPDFEditorActivity();
}
