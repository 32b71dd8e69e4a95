package com.dalvonex.docreadermain.app.ui.control;

/**
 * Implemented by the component that injects ProfileFragment; the component already knows the instance.
 */
public interface ProfileFragment_GeneratedInjector {
  void injectProfileFragment();
}
