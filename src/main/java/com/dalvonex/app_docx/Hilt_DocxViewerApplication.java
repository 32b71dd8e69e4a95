/*
 * Base for the application class; it builds the singleton component lazily on first request and
 * injects the application once in onCreate. componentManager holds the supplier that assembles the
 * component from its modules, and generatedComponent() delegates to it. onCreate casts that
 * component to the application injector, so injection completes before the parent
 * DocReaderApplication.onCreate runs.
 */
package com.dalvonex.app_docx;

import com.dalvonex.a1officecloudmodule.di.A1OfficeCloudModule;
import com.dalvonex.docreadermain.app.DocReaderApplication;
import com.dalvonex.docreadermainV2.di.DocreaderCloudModule;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_DocxViewerApplication extends DocReaderApplication implements GeneratedComponentManager {
  /**
   * Guards onCreate so injection runs at most once even if onCreate is invoked again.
   */
  public boolean injected = false;

  // Implement GeneratedComponentManager.
  public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public final DaggerDocxViewerApplication_HiltComponents_SingletonC$SingletonCImpl get() {
      DaggerDocxViewerApplication_HiltComponents_SingletonC$Builder builder = new DaggerDocxViewerApplication_HiltComponents_SingletonC$Builder();
      // Binds this application instance as the application context that other bindings receive.
      ApplicationContextModule module = new ApplicationContextModule(Hilt_DocxViewerApplication.this);
      // Fall back to default module instances when none were supplied
      if (builder.a1OfficeCloudModule == null) {
        builder.a1OfficeCloudModule = new A1OfficeCloudModule();
      }
      if (builder.docreaderCloudModule == null) {
        builder.docreaderCloudModule = new DocreaderCloudModule();
      }
      return new DaggerDocxViewerApplication_HiltComponents_SingletonC$SingletonCImpl(builder.a1OfficeCloudModule,
          module, builder.docreaderCloudModule);
    }
  });

  @Override
  public final Object generatedComponent() {
    return componentManager.generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection happens before super.onCreate so the parent's startup code already sees injected
    // members.
    if (!injected) {
      injected = true;
      DocxViewerApplication_GeneratedInjector injector = (DocxViewerApplication_GeneratedInjector) generatedComponent();
      injector.injectDocxViewerApplication();
    }
    super.onCreate();
  }
}
