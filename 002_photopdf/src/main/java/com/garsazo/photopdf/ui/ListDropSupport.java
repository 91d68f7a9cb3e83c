/*
 * Accepts drops of the Java file-list flavour on a list as copies and gives the dropped files, as
 * an array, to the handler passed to the constructor. Other flavours are rejected both on entering
 * and on dropping.
 */
package com.garsazo.photopdf.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

import javax.swing.JList;

/**
 * Lets files and folders be dropped on a list and hands them to a FileDropHandler.
 */
public class ListDropSupport extends DropTargetAdapter
{
  private final FileDropHandler handler;

  public ListDropSupport(JList list, FileDropHandler handler)
  {
    this.handler = handler;
    // Creating the DropTarget attaches it to the list with this adapter as listener and active set
    // to true, so it needs no field.
    new DropTarget(list, DnDConstants.ACTION_COPY, this, true);
  }

  @Override
  public void dragEnter(DropTargetDragEvent event)
  {
    if (event.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
    {
      event.acceptDrag(DnDConstants.ACTION_COPY);
    }
    else
    {
      event.rejectDrag();
    }
  }

  public void drop(DropTargetDropEvent event)
  {
    if (!event.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
    {
      event.rejectDrop();
      return;
    }

    event.acceptDrop(DnDConstants.ACTION_COPY);

    try
    {
      List<?> files = (List<?>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
      handler.handleFiles(files.toArray(new File[files.size()]));
      event.dropComplete(true);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      event.dropComplete(false);
    }
  }
}
