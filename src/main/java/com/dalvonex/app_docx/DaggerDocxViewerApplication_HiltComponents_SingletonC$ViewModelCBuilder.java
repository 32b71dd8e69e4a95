/*
 * Builder that the activity component's factory setup uses to make ViewModel components. It holds
 * the singleton and retained parents. Both savedStateHandle() and viewModelLifecycle() must be
 * called before build(), in either order.
 */
package com.dalvonex.app_docx;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.internal.Preconditions;

final class DaggerDocxViewerApplication_HiltComponents_SingletonC$ViewModelCBuilder implements ViewModelComponentBuilder {
  private final DaggerDocxViewerApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl;

  private final DaggerDocxViewerApplication_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl;

  private SavedStateHandle savedStateHandle;

  private ViewModelLifecycle viewModelLifecycle;

  DaggerDocxViewerApplication_HiltComponents_SingletonC$ViewModelCBuilder(
      DaggerDocxViewerApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl,
      DaggerDocxViewerApplication_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl) {
    this.singletonCImpl = singletonCImpl;
    this.activityRetainedCImpl = activityRetainedCImpl;
  }

  @Override
  public DaggerDocxViewerApplication_HiltComponents_SingletonC$ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
    // checkNotNull throws NullPointerException at once on a null handle.
    this.savedStateHandle = Preconditions.checkNotNull(handle);
    return this;
  }

  @Override
  public DaggerDocxViewerApplication_HiltComponents_SingletonC$ViewModelCBuilder viewModelLifecycle(
      ViewModelLifecycle viewModelLifecycle) {
    // A null lifecycle is likewise rejected here with NullPointerException.
    this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
    return this;
  }

  @Override
  public DaggerDocxViewerApplication_HiltComponents_SingletonC$ViewModelCImpl build() {
    // The handle is checked first, so a builder missing both values reports SavedStateHandle.
    Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
    // Reached only when a handle is set; throws IllegalStateException naming ViewModelLifecycle if
    // the lifecycle is missing.
    Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
    return new DaggerDocxViewerApplication_HiltComponents_SingletonC$ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
  }
}
