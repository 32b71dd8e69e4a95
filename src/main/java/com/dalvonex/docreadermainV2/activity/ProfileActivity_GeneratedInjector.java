package com.dalvonex.docreadermainV2.activity;

/**
 * Implemented by the activity component, which lets ProfileActivity be injected through it.
 */
public interface ProfileActivity_GeneratedInjector {
  void injectProfileActivity();
}
