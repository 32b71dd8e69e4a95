/*
 * Declares the single hook that injects dependencies into the application instance.
 */
package com.dalvonex.app_docx;

public interface DocxViewerApplication_GeneratedInjector {
  void injectDocxViewerApplication();
}
