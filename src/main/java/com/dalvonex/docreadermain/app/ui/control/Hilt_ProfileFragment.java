/*
 * onAttach calls inject, which casts the component to ProfileFragment_GeneratedInjector and runs
 * it at most once per instance. componentManager and generatedComponent share one manager, built
 * under a lock the first time either is asked for it. The default ViewModel factory is wrapped by
 * Hilt's fragment factory only when the same host test that inject uses passes.
 */
package com.dalvonex.docreadermain.app.ui.control;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Hilt base of ProfileFragment: builds the fragment component from the host activity's component
 * and injects the fragment when it is attached. A host that is not a Hilt activity has no
 * component to build from, and the fragment then stays uninjected.
 */
public abstract class Hilt_ProfileFragment extends Fragment implements GeneratedComponentManagerHolder {
  /**
   * volatile makes sure the unlocked first null check in componentManager only sees a manager that
   * another thread has fully constructed.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * onAttach runs again each time the fragment is re-attached. This flag is set before injecting,
   * so injection happens only on the first attach whose host has a component.
   */
  private boolean injected = false;

  Hilt_ProfileFragment() {
    super();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    inject();
  }

  private boolean hostHasComponent() {
    FragmentActivity host = getActivity();
    return host instanceof GeneratedComponentManagerHolder;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected && hostHasComponent()) {
      injected = true;
      ((ProfileFragment_GeneratedInjector) this.generatedComponent()).injectProfileFragment();
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    if (!hostHasComponent()) {
      return super.getDefaultViewModelProviderFactory();
    }
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
