// Stands in for me.jessyan.autosize.internal.CustomAdapt (not served here): a screen's own design size.
// No screen-size adaptation runs here, so nothing reads it.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
  boolean isBaseOnWidth();

  float getSizeInDp();
}
