/*
 * ViewModel-scoped component; HiltViewModelFactory reaches its ViewModel factories through the
 * single entry point implemented here.
 */
package com.dalvonex.app_docx;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class DocxViewerApplication_HiltComponents$ViewModelC implements
    HiltViewModelFactory.ViewModelFactoriesEntryPoint,
    GeneratedComponent {
}
