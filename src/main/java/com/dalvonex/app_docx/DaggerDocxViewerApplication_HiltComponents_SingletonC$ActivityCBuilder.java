/*
 * Builder that a retained component hands out to make one activity's component. It carries the
 * singleton and retained parents, takes the activity through activity(), and build() may only be
 * called after that.
 */
package com.dalvonex.app_docx;

import android.app.Activity;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.internal.Preconditions;

final class DaggerDocxViewerApplication_HiltComponents_SingletonC$ActivityCBuilder implements ActivityComponentBuilder {
  private final DaggerDocxViewerApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl;

  private final DaggerDocxViewerApplication_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl;

  private Activity activity;

  DaggerDocxViewerApplication_HiltComponents_SingletonC$ActivityCBuilder(
      DaggerDocxViewerApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl,
      DaggerDocxViewerApplication_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl) {
    this.singletonCImpl = singletonCImpl;
    this.activityRetainedCImpl = activityRetainedCImpl;
  }

  @Override
  public DaggerDocxViewerApplication_HiltComponents_SingletonC$ActivityCBuilder activity(Activity activity) {
    // checkNotNull throws NullPointerException here, so a null activity fails at the setter rather
    // than later.
    this.activity = Preconditions.checkNotNull(activity);
    return this;
  }

  @Override
  public DaggerDocxViewerApplication_HiltComponents_SingletonC$ActivityCImpl build() {
    // Calling build() before activity() throws IllegalStateException naming Activity.
    Preconditions.checkBuilderRequirement(activity, Activity.class);
    return new DaggerDocxViewerApplication_HiltComponents_SingletonC$ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
  }
}
