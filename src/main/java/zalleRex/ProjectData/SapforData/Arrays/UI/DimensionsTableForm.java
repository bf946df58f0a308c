/*
 * Shows the project's template dimensions as a four-column table whose last two columns are
 * editable checkboxes. The model reads the project's Vector of TemplateDimension directly, so
 * every edit writes straight into those objects. After each edit the variants window recounts the
 * variants that pass the filter.
 */
package zalleRex.ProjectData.SapforData.Arrays.UI;

import Common.Visual.ControlForm;

import zalleRex.Global;
import zalleRex.ProjectData.SapforData.Arrays.TemplateDimension;

import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The table that filters the parallel variants of the current project by the distribution of
 * each dimension: whether the variants may distribute it and whether they may multiply it.
 */
public class DimensionsTableForm extends ControlForm<JTable> {
    private static final String[] columns = {"шаблон", "измерение", "распределять", "размножать"};

    public DimensionsTableForm(JPanel mountPanel) {
        super(JTable.class, mountPanel);
    }

    @Override
    protected void createControl() {
        // The vector is captured once, when the control is built; rows and edits go through this
        // same reference.
        Vector<TemplateDimension> dimensions = Global.mainModule.getProject().templateDimensions;
        control = new JTable(new AbstractTableModel() {
            @Override
            public int getRowCount() {
                return dimensions.size();
            }

            @Override
            public int getColumnCount() {
                return columns.length;
            }

            @Override
            public String getColumnName(int column) {
                return columns[column];
            }

            @Override
            public Class<?> getColumnClass(int column) {
                // Boolean for the two flag columns makes JTable draw and edit them as checkboxes;
                // template and dimension are plain text.
                return (column < 2) ? String.class : Boolean.class;
            }

            @Override
            public Object getValueAt(int row, int column) {
                TemplateDimension dimension = dimensions.get(row);
                switch (column) {
                    case 0:
                        return dimension.template;
                    case 1:
                        // Turned into a String to match the class declared for column 1.
                        return String.valueOf(dimension.dimension);
                    case 2:
                        return dimension.distributed;
                    default:
                        return dimension.multiplied;
                }
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                // Only the two flag columns take edits, so setValueAt sees only columns 2 and 3.
                return column >= 2;
            }

            @Override
            public void setValueAt(Object value, int row, int column) {
                // Anything but column 2 is column 3, because isCellEditable lets no other column
                // reach here.
                if (column == 2)
                    dimensions.get(row).distributed = (Boolean) value;
                else
                    dimensions.get(row).multiplied = (Boolean) value;
                // Runs after every single toggle, so the count of filtered variants is always
                // fresh.
                Global.mainModule.getUI().getVersionsWindow().getVariantsWindow().ShowFilteredVariantsCount();
            }
        });
    }
}
