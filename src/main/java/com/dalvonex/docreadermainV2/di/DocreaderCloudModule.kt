/*
 * Hilt module that supplies the labels FileDatabase from FileDatabase.getMainInstance to injection
 * sites in the singleton component.
 */
package com.dalvonex.docreadermainV2.di

import android.content.Context
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Provides the labels database the new screens inject (FormatSearchFrag.fileDatabase).
 */
@Module
@InstallIn(SingletonComponent::class)
class DocreaderCloudModule {

    @Provides
    @Singleton
    fun provideFileDatabase(@ApplicationContext context: Context): FileDatabase =
        FileDatabase.getMainInstance(context)
}
