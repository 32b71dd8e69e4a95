/*
 * Collects the modules for the app-wide component through chained setters, and build() turns them
 * into a SingletonCImpl. The setters do not check for null, so passing null behaves like never
 * calling the setter. For the two cloud modules that means a default instance; for the context
 * module it means build() fails.
 */
package com.dalvonex.app_docx;

import com.dalvonex.a1officecloudmodule.di.A1OfficeCloudModule;
import com.dalvonex.docreadermainV2.di.DocreaderCloudModule;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

/**
 * Collects the modules of the singleton component. Hilt_DocxViewerApplication fills in a default
 * instance for each module left unset.
 */
public final class DaggerDocxViewerApplication_HiltComponents_SingletonC$Builder {
  public A1OfficeCloudModule a1OfficeCloudModule;

  public ApplicationContextModule applicationContextModule;

  public DocreaderCloudModule docreaderCloudModule;

  public DaggerDocxViewerApplication_HiltComponents_SingletonC$Builder() {
  }

  public DaggerDocxViewerApplication_HiltComponents_SingletonC$Builder a1OfficeCloudModule(
      A1OfficeCloudModule a1OfficeCloudModule) {
    this.a1OfficeCloudModule = a1OfficeCloudModule;
    return this;
  }

  public DaggerDocxViewerApplication_HiltComponents_SingletonC$Builder applicationContextModule(
      ApplicationContextModule applicationContextModule) {
    this.applicationContextModule = applicationContextModule;
    return this;
  }

  public DaggerDocxViewerApplication_HiltComponents_SingletonC$Builder docreaderCloudModule(
      DocreaderCloudModule docreaderCloudModule) {
    this.docreaderCloudModule = docreaderCloudModule;
    return this;
  }

  /**
   * Modules left unset get a default instance; the application context module has no default.
   */
  public DocxViewerApplication_HiltComponents$SingletonC build() {
    if (a1OfficeCloudModule == null) {
      this.a1OfficeCloudModule = new A1OfficeCloudModule();
    }
    if (applicationContextModule == null) {
      // The database provider in SingletonCImpl gets its context from this module, so build()
      // stops here with the message "<canonical class name> must be set".
      throw new IllegalStateException(ApplicationContextModule.class.getCanonicalName() + " must be set");
    }
    if (docreaderCloudModule == null) {
      this.docreaderCloudModule = new DocreaderCloudModule();
    }
    // The modules are passed in the constructor's order: cloud module, context module, doc reader
    // module.
    return new DaggerDocxViewerApplication_HiltComponents_SingletonC$SingletonCImpl(a1OfficeCloudModule,
        applicationContextModule, docreaderCloudModule);
  }
}
