/*
 * Fragment-level component combining injectors for the profile fragment and the two bottombar
 * fragments with Hilt's fragment default ViewModel factory entry point; fragments reach it through
 * the builder the activity component exposes.
 */
package com.dalvonex.app_docx;

import com.dalvonex.docreadermain.app.ui.control.ProfileFragment_GeneratedInjector;
import com.dalvonex.docreadermainV2.fragment.bottombar.FormatHomeFrag_GeneratedInjector;
import com.dalvonex.docreadermainV2.fragment.bottombar.FormatSearchFrag_GeneratedInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

public abstract class DocxViewerApplication_HiltComponents$FragmentC implements
    ProfileFragment_GeneratedInjector,
    FormatHomeFrag_GeneratedInjector,
    FormatSearchFrag_GeneratedInjector,
    DefaultViewModelFactories.FragmentEntryPoint,
    GeneratedComponent {
}
