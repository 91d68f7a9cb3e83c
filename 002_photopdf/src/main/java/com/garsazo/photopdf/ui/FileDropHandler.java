package com.garsazo.photopdf.ui;

import java.io.File;

/**
 * Receives the files dropped on a component.
 */
public interface FileDropHandler
{
  /**
   * Called from ListDropSupport.drop; an exception thrown here marks the drop as failed.
   */
  void handleFiles(File[] files);
}
