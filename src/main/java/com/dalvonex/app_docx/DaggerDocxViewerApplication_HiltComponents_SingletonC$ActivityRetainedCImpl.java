/*
 * Retained-scope component, built from a singleton parent and a SavedStateHandleHolder. It creates
 * its lifecycle provider in the constructor and hands out activity component builders. Those
 * builders give every activity component this instance as its retained parent.
 */
package com.dalvonex.app_docx;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Lives as long as the activity's retained ViewModel, across configuration changes. It owns the
 * retained lifecycle and builds the activity components.
 */
final class DaggerDocxViewerApplication_HiltComponents_SingletonC$ActivityRetainedCImpl extends DocxViewerApplication_HiltComponents$ActivityRetainedC {
  final DaggerDocxViewerApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl;

  final SavedStateHandleHolder savedStateHandleHolder;

  /**
   * A self reference passed to each activity builder as the retained parent.
   */
  private final DaggerDocxViewerApplication_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl = this;

  /**
   * One lifecycle per retained component; the manager dispatches onCleared to it.
   */
  Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

  DaggerDocxViewerApplication_HiltComponents_SingletonC$ActivityRetainedCImpl(
      DaggerDocxViewerApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl,
      SavedStateHandleHolder savedStateHandleHolderParam) {
    this.singletonCImpl = singletonCImpl;
    this.savedStateHandleHolder = savedStateHandleHolderParam;
    // DoubleCheck creates the lifecycle on the first get() and returns that instance on later
    // calls, including concurrent ones.
    this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(
        ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.create());
  }

  @Override
  public ActivityComponentBuilder activityComponentBuilder() {
    // Each call returns a new builder, but every activity component built from it points back to
    // this same retained instance.
    return new DaggerDocxViewerApplication_HiltComponents_SingletonC$ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
  }

  @Override
  public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    return provideActivityRetainedLifecycleProvider.get();
  }
}
