package com.dalvonex.a1officecloudmodule.di;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * Entry point of the singleton component for classes that Hilt does not create. The application
 * component implements it.
 */
@EntryPoint
@InstallIn(SingletonComponent.class)
public interface InjectionHelperForClasses {
}
