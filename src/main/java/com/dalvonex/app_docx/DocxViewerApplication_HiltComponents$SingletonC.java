/*
 * Application-wide root component carrying the application injector cast to in
 * Hilt_DocxViewerApplication.onCreate, the cloud module's InjectionHelperForClasses entry point,
 * the FragmentGetContextFix flag entry point, and the builder for activity-retained components.
 */
package com.dalvonex.app_docx;

import com.dalvonex.a1officecloudmodule.di.InjectionHelperForClasses;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public abstract class DocxViewerApplication_HiltComponents$SingletonC implements
    InjectionHelperForClasses,
    DocxViewerApplication_GeneratedInjector,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    GeneratedComponent {
}
