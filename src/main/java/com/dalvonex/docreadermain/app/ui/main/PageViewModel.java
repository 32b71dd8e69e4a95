package com.dalvonex.docreadermain.app.ui.main;

import androidx.lifecycle.ViewModel;

/**
 * View model of a page in the tabbed home. It holds no state yet.
 */
public class PageViewModel extends ViewModel {
}
