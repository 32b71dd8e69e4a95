package com.dalvonex.a1officecloudmodule.di;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * Singleton-scoped module of the cloud module. It provides no binding of its own; the application
 * component takes an instance of it so that bindings can be added here without changing the
 * component's constructor.
 */
@Module
@InstallIn(SingletonComponent.class)
public class A1OfficeCloudModule {
}
