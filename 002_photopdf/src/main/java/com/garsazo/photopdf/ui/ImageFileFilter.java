package com.garsazo.photopdf.ui;

import java.io.File;
import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;

/**
 * This filters based on the extension of File.
 */ 
public final class ImageFileFilter extends FileFilter
{
  private ArrayList extensions;
  private String description;

  public ImageFileFilter(ArrayList extensions, String description)
  {
    this.extensions = extensions;
    this.description = description;
  }

  /**
   * Return true if this file should be shown in the directory pane,
   * false if it shouldn't.
   */
  public final boolean accept(File f)
  {
    // Directories are always accepted, so the user can still navigate into them.
    if (f.isDirectory())
    {
      return true;
    }

    String extension = PlatformUtil.getExtension(f);
    // Files without an extension are rejected. Otherwise the extension must equal a list element
    // exactly.
    if ((extension != null) && extensions.contains(extension))
    {
      return true;
    }

    return false;
  }

  /**
   * The description of this filter
   */
  public final String getDescription()
  {
    return this.description;
  }
}
