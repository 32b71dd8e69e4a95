package com.example.artifactsdk.activity;

/**
 * Implemented by the component that injects DocViewActivity; the component already knows the instance.
 */
public interface DocViewActivity_GeneratedInjector {
  void injectDocViewActivity();
}
