package com.dalvonex.docreadermainV2.fragment.bottombar;

/**
 * Implemented by the fragment component, which lets FormatHomeFrag be injected through it.
 */
public interface FormatHomeFrag_GeneratedInjector {
  void injectFormatHomeFrag();
}
