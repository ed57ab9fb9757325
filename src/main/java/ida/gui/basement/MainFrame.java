/*
 * Main window with one tab of instruments and one of persons, each a table whose columns come from
 * the matching definition. Closing the window writes the current column order and widths of both
 * tables to the application state and then closes the application.
 */
package ida.gui.basement;

import ida.base.IDAIcons;
import ida.base.ReleaseInfos;
import ida.base.gui.basement.WindowTools;
import ida.core.Application;
import ida.data.PropertyObjectDefinition;
import ida.data.instrument.InstrumentDefinition;
import ida.data.person.PersonDefinition;
import ida.io.appstate.ApplicationState;
import ida.properties.PropertyKey;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import tf.base.Trans;

public class MainFrame extends JFrame {

  private static final Trans INSTRUMENTS = new Trans("INSTRUMENTS", "Instrumente");
  private static final Trans PERSONS = new Trans("PERSONS", "Personen");

  /**
   * Creating these fields calls getInstance on both definitions, so their files are parsed when
   * the frame is constructed, if not earlier.
   */
  private final JTable instrumentTable = createTable(InstrumentDefinition.getInstance());
  private final JTable personTable = createTable(PersonDefinition.getInstance());

  public MainFrame() {
    super(ReleaseInfos.SOFTWARE_NAME.getTranslation());
    setIconImage(IDAIcons.getIconImage("icons/instruments/violinicon48.png"));
    JTabbedPane tabs = new JTabbedPane();
    tabs.addTab(INSTRUMENTS.getTranslation(), new JScrollPane(instrumentTable));
    tabs.addTab(PERSONS.getTranslation(), new JScrollPane(personTable));
    setContentPane(tabs);
    // The default close is turned off so that windowClosing below can save the layout before the
    // application closes.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        // Saves the layout as the user left it, including columns dragged into a new order.
        ApplicationState.save(getColumns(instrumentTable), getColumns(personTable));
        Application.getApp().close(true);
      }
    });
    setSize(900, 600);
    WindowTools.centerWindowOnScreen(this);
  }

  private static JTable createTable(PropertyObjectDefinition definition) {
    // Keeps only keys marked as initial table columns, in their file order from the definition
    // index.
    List<PropertyKey<?>> keys = definition.getPropertyKeys().stream().filter(PropertyKey::isInitialTableCol)
        .sorted(Comparator.comparingInt(PropertyKey::getDefinitionIdx)).toList();
    // The model starts with no rows; only the translated labels become headers.
    JTable table = new JTable(new DefaultTableModel(keys.stream().map(k -> k.getLabel().getTranslation()).toArray(), 0));
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    for (int i = 0; i < keys.size(); i++) {
      TableColumn column = table.getColumnModel().getColumn(i);
      // The property name becomes the column identifier, which getColumns writes out, so a saved
      // layout names keys and not labels.
      column.setIdentifier(keys.get(i).getPropertyName());
      column.setPreferredWidth(keys.get(i).getColumnWidth());
    }
    return table;
  }

  private static String getColumns(JTable table) {
    // Walks the columns in view order and writes "name:width" pairs, e.g. "maker:120,year:80", the
    // format POTableSettings reads back.
    return Collections.list(table.getColumnModel().getColumns()).stream().map(c -> c.getIdentifier() + ":" + c.getWidth())
        .collect(Collectors.joining(","));
  }
}
