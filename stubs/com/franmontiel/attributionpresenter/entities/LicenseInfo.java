/* Stand-in for the AttributionPresenter library's LicenseInfo entity: a licence's name and text link. */
package com.franmontiel.attributionpresenter.entities;

public class LicenseInfo {
    public String name;
    public String textUrl;
}
