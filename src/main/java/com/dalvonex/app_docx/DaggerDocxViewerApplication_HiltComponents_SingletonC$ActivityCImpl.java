/*
 * Per-activity component, built by the activity builder with references to its singleton and
 * retained parents. It serves two kinds of request. ViewModel factory requests pair the empty key
 * set with a fresh ViewModel component builder bound to the same two parents. Fragment builder
 * requests get builders that carry this component along with both parents. The inject methods are
 * entry points reached from each activity's Hilt base; Hilt_SplashActivity, for example, reaches
 * injectSplashActivity once per instance.
 */
package com.dalvonex.app_docx;

import android.app.Activity;

import java.util.Collections;
import java.util.Set;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;

/**
 * The component of one activity. No activity has injected members, so every inject method is
 * empty; the component still hands out ViewModel factories and fragment components.
 */
final class DaggerDocxViewerApplication_HiltComponents_SingletonC$ActivityCImpl extends DocxViewerApplication_HiltComponents$ActivityC implements ActivityComponent {
  final DaggerDocxViewerApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl;

  final DaggerDocxViewerApplication_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl;

  /**
   * The activity this component was built for, kept for the component's whole life.
   */
  final Activity activity;

  /**
   * A self reference so that fragment builders created here get this component as their activity
   * parent.
   */
  private final DaggerDocxViewerApplication_HiltComponents_SingletonC$ActivityCImpl activityCImpl = this;

  DaggerDocxViewerApplication_HiltComponents_SingletonC$ActivityCImpl(
      DaggerDocxViewerApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl,
      DaggerDocxViewerApplication_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl,
      Activity activityParam) {
    this.singletonCImpl = singletonCImpl;
    this.activityRetainedCImpl = activityRetainedCImpl;
    this.activity = activityParam;
  }

  /**
   * No class in the app is a Hilt ViewModel, so the key set is empty and every ViewModel comes
   * from the default factory.
   */
  Set<String> getViewModelKeys() {
    return Collections.<String>emptySet();
  }

  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Each call makes a new ViewModel component builder. It passes only the singleton and retained
    // parents, not this activity component, so ViewModel components cannot depend on the activity.
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(),
        new DaggerDocxViewerApplication_HiltComponents_SingletonC$ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
  }

  @Override
  public FragmentComponentBuilder fragmentComponentBuilder() {
    // Fragment components need this parent because FragmentCImpl asks it for the ViewModel factory
    // instead of building its own.
    return new DaggerDocxViewerApplication_HiltComponents_SingletonC$FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
  }

  @Override
  public void injectCommonSplashActivity() {
  }

  @Override
  public void injectDebugAdActivity() {
  }

  @Override
  public void injectDocViewActivity() {
  }

  @Override
  public void injectShareFileActivity() {
  }

  /**
   * Called by Hilt_SplashActivity.inject(); with an empty body, that injection leaves the activity
   * unchanged.
   */
  @Override
  public void injectSplashActivity() {
  }

  @Override
  public void injectActivityFileList() {
  }

  @Override
  public void injectDefaultToolFoldersActivity() {
  }

  @Override
  public void injectMainActivity() {
  }

  @Override
  public void injectManageTagsActivity() {
  }

  @Override
  public void injectSearchActivity() {
  }

  @Override
  public void injectSelectFileActivity() {
  }

  @Override
  public void injectViewAllTagsActivity() {
  }

  @Override
  public void injectViewTaggedFilesActivity() {
  }

  @Override
  public void injectDocsActivity() {
  }

  @Override
  public void injectFoldersActivity() {
  }

  @Override
  public void injectRecentsActivity() {
  }

  @Override
  public void injectSettingsActivity() {
  }

  @Override
  public void injectToolsActivity() {
  }

  @Override
  public void injectViewImageActivity() {
  }

  @Override
  public void injectDocumentActivity() {
  }

  @Override
  public void injectFormatDashboardActivity() {
  }

  @Override
  public void injectLabelFileListActivity() {
  }

  @Override
  public void injectPDFEditorActivity() {
  }

  @Override
  public void injectProfileActivity() {
  }

  @Override
  public void injectSourceActivity() {
  }

  @Override
  public void injectTemplatesActivity() {
  }

  @Override
  public void injectPDFPreviewActivity() {
  }
}
