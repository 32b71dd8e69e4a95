package com.dalvonex.docreadermainV2.activity.pdfTools;

/**
 * Implemented by the activity component, which lets PDFPreviewActivity be injected through it.
 */
public interface PDFPreviewActivity_GeneratedInjector {
  void injectPDFPreviewActivity();
}
