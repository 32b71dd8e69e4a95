/*
 * Declares a single check reporting whether something is currently enabled.
 */
package com.kochava.base;

interface Gate
{
	boolean isEnabled();
}
