package com.franmontiel.attributionpresenter.listeners;

import com.franmontiel.attributionpresenter.entities.Attribution;

/**
 * An interface that defines actions to be done on click in an attribution item.
 */
public interface OnAttributionClickListener {

    /**
     * Called on click in an attribution item.
     *
     * @param attribution the item attribution
     * @return true if the listener consumed the event; false otherwise.
     */
    boolean onAttributionClick(Attribution attribution);
}
