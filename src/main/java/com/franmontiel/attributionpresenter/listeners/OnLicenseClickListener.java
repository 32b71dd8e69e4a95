package com.franmontiel.attributionpresenter.listeners;

import com.franmontiel.attributionpresenter.entities.LicenseInfo;

/**
 * An interface that defines actions to be done on click in a license item.
 */
public interface OnLicenseClickListener {

    /**
     * Called on click in a license item.
     *
     * @param licenseInfo the item license information
     * @return true if the listener consumed the event; false otherwise.
     */
    boolean onLicenseClick(LicenseInfo licenseInfo);
}
