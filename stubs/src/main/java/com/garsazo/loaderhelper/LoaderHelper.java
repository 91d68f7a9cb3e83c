package com.garsazo.loaderhelper;

/**
 * Stand-in for the vendor's loader interface (loader.jar), which is not served
 * anywhere: the loader starts the program through this one method.
 */
public interface LoaderHelper
{
  void launch(String[] args);
}
