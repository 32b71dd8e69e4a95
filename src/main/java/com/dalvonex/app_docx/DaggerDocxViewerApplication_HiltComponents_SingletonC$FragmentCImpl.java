/*
 * Per-fragment component, holding its three parent components and the fragment itself. It has no
 * ViewModel factory of its own. Injection into FormatSearchFrag takes the database straight from
 * the singleton component, and the other inject methods do nothing.
 */
package com.dalvonex.app_docx;

import androidx.fragment.app.Fragment;

import com.dalvonex.docreadermainV2.fragment.bottombar.FormatSearchFrag;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * The component of one fragment. Only FormatSearchFrag has an injected member: the labels
 * database from the singleton component.
 */
final class DaggerDocxViewerApplication_HiltComponents_SingletonC$FragmentCImpl extends DocxViewerApplication_HiltComponents$FragmentC implements FragmentComponent {
  final DaggerDocxViewerApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl;

  final DaggerDocxViewerApplication_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl;

  final DaggerDocxViewerApplication_HiltComponents_SingletonC$ActivityCImpl activityCImpl;

  final Fragment fragment;

  DaggerDocxViewerApplication_HiltComponents_SingletonC$FragmentCImpl(
      DaggerDocxViewerApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl,
      DaggerDocxViewerApplication_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl,
      DaggerDocxViewerApplication_HiltComponents_SingletonC$ActivityCImpl activityCImpl,
      Fragment fragmentParam) {
    this.singletonCImpl = singletonCImpl;
    this.activityRetainedCImpl = activityRetainedCImpl;
    this.activityCImpl = activityCImpl;
    this.fragment = fragmentParam;
  }

  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Fragments share the factory of their activity's component.
    return activityCImpl.getHiltInternalFactoryFactory();
  }

  @Override
  public void injectProfileFragment() {
  }

  @Override
  public void injectFormatHomeFrag() {
  }

  @Override
  public void injectFormatSearchFrag() {
    // The stored fragment must really be a FormatSearchFrag; any other fragment type makes this
    // cast throw ClassCastException.
    injectFormatSearchFrag2((FormatSearchFrag) fragment);
  }

  private FormatSearchFrag injectFormatSearchFrag2(FormatSearchFrag instance) {
    // The singleton provider is wrapped in DoubleCheck, so every FormatSearchFrag instance
    // receives the same FileDatabase object.
    instance.fileDatabase = singletonCImpl.provideFileDatabaseProvider.get();
    return instance;
  }
}
