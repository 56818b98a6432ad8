/*
 * A pair of int-to-int index conversions, one for each direction, for implementers to supply.
 */
package com.FENNOTIA.listen.view;

public interface TabIndexMapper
{
  public abstract int toDataIndex(int index);

  public abstract int toDisplayIndex(int index);
}
