/*
 * Builder that an activity component hands out to make one fragment's component. It holds the
 * singleton, retained and activity parents, and fragment() must be called before build().
 */
package com.dalvonex.app_docx;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.internal.Preconditions;

final class DaggerDocxViewerApplication_HiltComponents_SingletonC$FragmentCBuilder implements FragmentComponentBuilder {
  private final DaggerDocxViewerApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl;

  private final DaggerDocxViewerApplication_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl;

  private final DaggerDocxViewerApplication_HiltComponents_SingletonC$ActivityCImpl activityCImpl;

  private Fragment fragment;

  DaggerDocxViewerApplication_HiltComponents_SingletonC$FragmentCBuilder(
      DaggerDocxViewerApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl,
      DaggerDocxViewerApplication_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl,
      DaggerDocxViewerApplication_HiltComponents_SingletonC$ActivityCImpl activityCImpl) {
    this.singletonCImpl = singletonCImpl;
    this.activityRetainedCImpl = activityRetainedCImpl;
    this.activityCImpl = activityCImpl;
  }

  @Override
  public DaggerDocxViewerApplication_HiltComponents_SingletonC$FragmentCBuilder fragment(Fragment fragment) {
    // checkNotNull throws NullPointerException on a null fragment, so the failure happens at the
    // setter.
    this.fragment = Preconditions.checkNotNull(fragment);
    return this;
  }

  @Override
  public DaggerDocxViewerApplication_HiltComponents_SingletonC$FragmentCImpl build() {
    // Calling build() before fragment() throws IllegalStateException naming Fragment.
    Preconditions.checkBuilderRequirement(fragment, Fragment.class);
    // All three parents are passed on, so the fragment component can reach both the activity-level
    // factory and the singleton bindings.
    return new DaggerDocxViewerApplication_HiltComponents_SingletonC$FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
  }
}
