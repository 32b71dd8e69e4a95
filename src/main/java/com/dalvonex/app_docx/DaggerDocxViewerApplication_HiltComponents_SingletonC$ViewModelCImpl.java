/*
 * Per-ViewModel component, built with the same singleton and retained parents as the activity that
 * requested the factory, plus that ViewModel's SavedStateHandle and lifecycle. It offers Hilt's
 * ViewModel factory a provider map and an assisted map.
 */
package com.dalvonex.app_docx;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;

/**
 * The component of one Hilt ViewModel. The app declares none, so both maps are empty.
 */
final class DaggerDocxViewerApplication_HiltComponents_SingletonC$ViewModelCImpl extends DocxViewerApplication_HiltComponents$ViewModelC implements ViewModelComponent {
  final DaggerDocxViewerApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl;

  final DaggerDocxViewerApplication_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl;

  /**
   * Stored for this component's lifetime; no method here reads it.
   */
  final SavedStateHandle savedStateHandle;

  final ViewModelLifecycle viewModelLifecycle;

  DaggerDocxViewerApplication_HiltComponents_SingletonC$ViewModelCImpl(
      DaggerDocxViewerApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl,
      DaggerDocxViewerApplication_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl,
      SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
    this.singletonCImpl = singletonCImpl;
    this.activityRetainedCImpl = activityRetainedCImpl;
    this.savedStateHandle = savedStateHandleParam;
    this.viewModelLifecycle = viewModelLifecycleParam;
  }

  @Override
  public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
    // With no entries, no class name resolves to a provider from this component.
    return Collections.<String, Provider<ViewModel>>emptyMap();
  }

  @Override
  public Map<String, Object> getHiltViewModelAssistedMap() {
    // No entry exists here, so this component builds no ViewModel with assisted arguments.
    return Collections.<String, Object>emptyMap();
  }
}
