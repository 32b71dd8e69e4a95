package com.dalvonex.docreadermainV2.activity;

/**
 * Implemented by the activity component, which lets LabelFileListActivity be injected through it.
 */
public interface LabelFileListActivity_GeneratedInjector {
  void injectLabelFileListActivity();
}
