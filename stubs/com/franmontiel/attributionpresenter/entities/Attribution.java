/* Stand-in for the AttributionPresenter library's Attribution entity: a library's name and website. */
package com.franmontiel.attributionpresenter.entities;

public class Attribution {
    public String name;
    public String website;
}
