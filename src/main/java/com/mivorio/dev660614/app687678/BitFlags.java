/*
 * Tests whether bit 3 (value 8) is set; 12 gives true.
 */
package com.mivorio.dev660614.app687678;

public final class BitFlags {
  public static boolean isBit3Set(final int toTestAgainst) {
    return (toTestAgainst & (1 << 3)) != 0;
  }
}
