// Stand-in for the tf translation library (no registry serves it): the window to edit translations.
package tf.translator;

import java.awt.BorderLayout;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import tf.base.AMS;
import tf.base.ApplicationInfoObject;
import tf.base.LanguageResources;

public class Translator extends JFrame {

  /** Loads the class of each group read, so that the default language's texts are whole. */
  public static boolean LOAD_CLASSES;

  public Translator(Locale userLanguage) {
    super("Translator");
    JTable table = new JTable(createModel(userLanguage, isTUChangeChecker()));
    table.setAutoCreateRowSorter(true);
    JButton save = new JButton("Save");
    save.addActionListener(e -> {
      try {
        save();
      } catch (UncheckedIOException ex) {
        AMS.error(ex.getMessage(), ex);
      }
    });
    add(new JScrollPane(table));
    add(save, BorderLayout.SOUTH);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setSize(1000, 600);
    setLocationRelativeTo(null);
    setVisible(true);
  }

  public boolean isTUChangeChecker() {
    return false;
  }

  public static DefaultTableModel createModel(Locale userLanguage, boolean tuChangeChecker) {
    Map<Locale, Map<String, Map<String, Translation>>> data = LanguageResources.getInstance().getData();
    Locale defaultLanguage = ApplicationInfoObject.getInstance().getDefaultLanguage();
    List<Locale> languages = data.keySet().stream().filter(l -> !l.equals(defaultLanguage)).toList();
    Vector<String> columns = new Vector<>(List.of("Group", "Key", defaultLanguage.getDisplayName(userLanguage)));
    languages.forEach(l -> columns.add(l.getDisplayName(userLanguage)));
    List<Translation[]> units = new ArrayList<>();
    DefaultTableModel model = new DefaultTableModel(columns, 0) {
      @Override
      public boolean isCellEditable(int row, int column) {
        return column > 2;
      }

      @Override
      public void setValueAt(Object value, int row, int column) {
        super.setValueAt(value, row, column);
        Translation t = units.get(row)[column - 3];
        t.setTranslation((String) value);
        if (tuChangeChecker) {
          t.setState(Translation.State.TRANSLATED);
        }
      }
    };
    data.get(defaultLanguage).forEach((group, keys) -> keys.forEach((key, def) -> {
      Translation[] unit = languages.stream().map(l -> data.get(l).computeIfAbsent(group, g -> new TreeMap<>())
          .computeIfAbsent(key, k -> new Translation(def.getTranslation(), Translation.State.NEW)))
          .toArray(Translation[]::new);
      units.add(unit);
      Vector<Object> row = new Vector<>(List.of(group, key, def.getTranslation()));
      for (Translation t : unit) {
        row.add(t.getTranslation());
      }
      model.addRow(row);
    }));
    return model;
  }

  public static void save() {
    Locale defaultLanguage = ApplicationInfoObject.getInstance().getDefaultLanguage();
    LanguageResources.getInstance().getData().forEach((l, groups) -> {
      if (!l.equals(defaultLanguage)) {
        LanguageResources.write(l, groups);
      }
    });
  }
}
