/*
 * Holds two int view ID constants; the private constructor blocks instantiation.
 */
package com.melvinia.common;

public final class R$id {
  public static final int avatarImage = 0x7f0a00f5;

  public static final int avatarInitials = 0x7f0a00f6;

  private R$id() {}
}
