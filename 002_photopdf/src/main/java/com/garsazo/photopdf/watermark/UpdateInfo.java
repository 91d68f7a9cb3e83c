/*
 * Parses an XML update feed into a list of version records, each with a number, a date and a list
 * of update texts. parse builds a JDOM document with external entities and external DTD loading
 * turned off. walkNode then descends recursively through every node. It starts a new record at
 * each version element and adds it to the list after that element's children are visited. Parse
 * and read errors are printed, and the result is an empty list.
 */
package com.garsazo.photopdf.watermark;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;

public final class UpdateInfo {
  private String number = "";
  private String date = "";
  private ArrayList updates = new ArrayList();

  public static ArrayList parse(String xml) {
    StringReader reader = new StringReader(xml);
    ArrayList list = new ArrayList();
    // Blank input skips parsing and returns an empty list.
    if (xml.trim().length() > 0) {
      SAXBuilder builder = new SAXBuilder();
      builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
      builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      try {
        Document doc = builder.build(reader);
        // This starting record only receives text found outside any version element and is never
        // added to the list.
        walkNode(list, new UpdateInfo(), "", doc, 0);
      } catch (JDOMException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return list;
  }

  /**
   * Text nodes are matched on their immediate parent's tag name, case-sensitively, while the
   * version check ignores case. For example,
   * <version><number>2.1</number><update>A</update><update>B</update></version> yields number
   * "2.1" and updates [A, B]. A repeated number or date keeps the last one, and whitespace
   * directly under version is ignored.
   */
  private static void walkNode(ArrayList list, UpdateInfo currentInfo, String parentName, Object obj, int level) {
    if (obj instanceof Element) {
      Element elem = (Element) obj;
      if (elem.getName().equalsIgnoreCase("version")) {
        currentInfo = new UpdateInfo();
      }
      String tagName = elem.getName();
      List childList = elem.getContent();
      // currentInfo is a local reference, so a record started by a nested version element stays
      // within that element's subtree and does not replace the sibling's record.
      for (Object child : childList) {
        walkNode(list, currentInfo, tagName, child, level + 1);
      }
      if (elem.getName().equalsIgnoreCase("version")) {
        list.add(currentInfo);
      }
    } else if (obj instanceof Document) {
      Document elem = (Document) obj;
      List childList = elem.getContent();
      for (Object child : childList) {
        walkNode(list, currentInfo, parentName, child, level + 1);
      }
    } else if (obj instanceof Text) {
      Text elem = (Text) obj;
      if (parentName.equals("number")) {
        currentInfo.number = elem.getText();
      } else if (parentName.equals("date")) {
        currentInfo.date = elem.getText();
      } else if (parentName.equals("update")) {
        currentInfo.updates.add(elem.getText());
      }
    }
  }

  public final String getNumber() {
    return number;
  }

  public final String getDate() {
    return date;
  }

  public final ArrayList getUpdates() {
    return updates;
  }
}
