package com.dalvonex.docreadermainV2.fragment.bottombar;

/**
 * Implemented by the fragment component, which lets FormatSearchFrag be injected through it.
 */
public interface FormatSearchFrag_GeneratedInjector {
  void injectFormatSearchFrag();
}
