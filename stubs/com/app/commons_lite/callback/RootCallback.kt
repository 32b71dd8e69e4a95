/* Stand-in for the maker's commons library (com.app.commons_lite): a callback that hands one item
   from a list row back to its screen. */
package com.app.commons_lite.callback

interface RootCallback<T> {
    fun onRootCallback(data: T)
}
