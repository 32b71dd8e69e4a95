package com.dalvonex.docreadermainV2.activity;

/**
 * Implemented by the activity component, which lets FormatDashboardActivity be injected through it.
 */
public interface FormatDashboardActivity_GeneratedInjector {
  void injectFormatDashboardActivity();
}
