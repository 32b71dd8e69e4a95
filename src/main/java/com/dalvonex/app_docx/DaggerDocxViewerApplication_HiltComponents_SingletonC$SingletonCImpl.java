/*
 * App-wide component, made by the Builder from three modules. Its constructor stores the modules
 * and then calls initialize() to set up the lazy database provider. Child components reach that
 * provider through the singletonCImpl field they carry, as FragmentCImpl does.
 * retainedComponentBuilder() starts the chain that leads to retained, activity, fragment and
 * ViewModel components.
 */
package com.dalvonex.app_docx;

import android.content.Context;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;
import com.dalvonex.a1officecloudmodule.di.A1OfficeCloudModule;
import com.dalvonex.docreadermainV2.di.DocreaderCloudModule;

import java.util.Collections;
import java.util.Set;

import javax.inject.Provider;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;

/**
 * The application-wide component. It holds the singleton bindings (the labels database) and
 * builds the activity-retained components.
 */
public final class DaggerDocxViewerApplication_HiltComponents_SingletonC$SingletonCImpl extends DocxViewerApplication_HiltComponents$SingletonC {
  final A1OfficeCloudModule a1OfficeCloudModule;

  final ApplicationContextModule applicationContextModule;

  final DocreaderCloudModule docreaderCloudModule;

  /**
   * A self reference passed to every retained builder as its singleton parent.
   */
  private final DaggerDocxViewerApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl = this;

  /**
   * Opens the database on first use and returns that same instance afterwards.
   */
  Provider<FileDatabase> provideFileDatabaseProvider;

  public DaggerDocxViewerApplication_HiltComponents_SingletonC$SingletonCImpl(
      A1OfficeCloudModule a1OfficeCloudModuleParam,
      ApplicationContextModule applicationContextModuleParam,
      DocreaderCloudModule docreaderCloudModuleParam) {
    this.a1OfficeCloudModule = a1OfficeCloudModuleParam;
    this.applicationContextModule = applicationContextModuleParam;
    this.docreaderCloudModule = docreaderCloudModuleParam;
    // initialize() runs after the module fields are assigned. The provider reads
    // docreaderCloudModule and the context module only when get() is first called.
    initialize();
  }

  private void initialize() {
    // DoubleCheck uses double-checked locking, so concurrent first calls to get() still make only
    // one provideFileDatabase call.
    this.provideFileDatabaseProvider = DoubleCheck.provider(new Provider<FileDatabase>() {
      @Override
      public FileDatabase get() {
        // The database receives the application context, never an activity's, so its lifetime is
        // not tied to any screen.
        return docreaderCloudModule.provideFileDatabase(applicationContext());
      }
    });
  }

  Context applicationContext() {
    // Reads the Context held by the context module that the Builder required to be set.
    return ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
  }

  @Override
  public void injectDocxViewerApplication() {
    // The application has no injected members.
  }

  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
    // Nothing disables the fix, so the set is empty.
    return Collections.<Boolean>emptySet();
  }

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    // Each call returns a new builder, and every retained component built from it shares this one
    // singleton instance.
    return new DaggerDocxViewerApplication_HiltComponents_SingletonC$ActivityRetainedCBuilder(singletonCImpl);
  }
}
