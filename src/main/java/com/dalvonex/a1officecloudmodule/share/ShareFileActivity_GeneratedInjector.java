package com.dalvonex.a1officecloudmodule.share;

/**
 * Implemented by the component that injects ShareFileActivity; the component already knows the instance.
 */
public interface ShareFileActivity_GeneratedInjector {
  void injectShareFileActivity();
}
