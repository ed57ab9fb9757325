/*
 * Reads XML config files into DOM elements. parse checks that the file exists, builds the
 * document, validates it against a schema beside it when switched on, and returns the root.
 * elements collects descendants by tag name. readList turns "item" elements into an id-to-text map
 * in file order.
 */
package ida.base.io.xml;

import ida.core.MissingConfigFileException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import tf.base.Trans;

public abstract class AbstractXMLReader {

  /** Validates each file against the schema "&lt;name&gt;.xsd" beside it, when there is one. */
  public static boolean VALIDATE_XSD;

  public static Element parse(File file) {
    if (!file.isFile()) {
      // A missing file is reported as a config problem rather than as an I/O error.
      throw new MissingConfigFileException(file);
    }
    try {
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
      // For example, "instrument.xml" looks for "instrument.xsd" in the same folder.
      File xsd = new File(file.getParentFile(), file.getName().replaceFirst("\\.xml$", ".xsd"));
      if (VALIDATE_XSD && xsd.isFile()) {
        SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(xsd).newValidator()
            .validate(new DOMSource(doc));
      }
      return doc.getDocumentElement();
    } catch (ParserConfigurationException | SAXException | IOException e) {
      // Parser setup, parse, schema and validation failures all end as one unchecked exception
      // that names the file.
      throw new IllegalStateException("cannot read " + file + ": " + e.getMessage(), e);
    }
  }

  public static List<Element> elements(Element parent, String tag) {
    // getElementsByTagName finds matches at any depth in document order, not only among direct
    // children.
    NodeList nodes = parent.getElementsByTagName(tag);
    List<Element> elements = new ArrayList<>();
    for (int i = 0; i < nodes.getLength(); i++) {
      elements.add((Element) nodes.item(i));
    }
    return elements;
  }

  /** The items of a list file by id, each name a text of the file's group. */
  public static Map<String, Trans> readList(File file) {
    Map<String, Trans> items = new LinkedHashMap<>();
    for (Element item : elements(parse(file), "item")) {
      // The file name is the Trans group. A repeated id keeps its first position in the
      // LinkedHashMap but takes the last name.
      items.put(item.getAttribute("id"), new Trans(file.getName(), item.getAttribute("id"), item.getAttribute("name")));
    }
    return items;
  }
}
