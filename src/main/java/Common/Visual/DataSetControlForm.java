/*
 * Shows the objects of a data set as a filtered, optionally sorted table: a primary-key column
 * first, an optional selection checkbox column, then subclass columns. The constructor builds
 * columns and filters and, if a menu bar is wanted, mounts a bar shared per data set class that
 * holds the filter controls. Show resets filter match counts, rebuilds the table from the keys
 * that pass every filter, then publishes the counts. Selecting a row sets the current object and,
 * for DBTable sources, shows or clears the UIs of dependent tables. Column widths are stored in
 * the database's visual data under getCurrentName.
 */
package Common.Visual;

import Common.Database.Objects.DBObject;
import Common.Database.Objects.Grid.TableVisualData;
import Common.Database.Tables.DBTable;
import Common.Database.Tables.DataSet;
import Common.Database.Tables.FKBehaviour;
import Common.MainModule_;
import Common.Passes.PassCode_;
import Common.Utils.TextLog;
import Common.Utils.Utils_;
import Common.Visual.Menus.DataMenuBar;
import Common.Visual.Menus.TableMenu;
import Common.Visual.Tables.ColumnInfo;
import Common.Visual.Tables.DBObjectSelectionRenderer;
import Common.Visual.Tables.DBObjectSelector;
import Common.Visual.Tables.DataTable;
import Common.Visual.Tables.Grid.GridAnchestor;
import Common.Visual.Tables.HeaderTextFilter;
import Common.Visual.Windows.Dialog.DBObjectDialog;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

public abstract class DataSetControlForm<D extends DBObject> extends ControlForm<DataTable> {

    /**
     * Every visibility, selection and row lookup reads this data set's Data map.
     */
    protected DataSet<?, D> dataSource = null;
    /**
     * Object behind the selected row, or null when no row is selected; the selection listener only
     * maintains it when needsCurrent is true.
     */
    protected D current = null;
    protected DataMenuBar bar = null;

    /**
     * Index of the last selected row that was handled, or -1 for none, so that a repeated event
     * for the same row does not run ShowCurrentObject again.
     */
    protected int current_row_i = 0;

    /**
     * When false, selection changes still update current but skip ShowCurrentObject and
     * ShowNoCurrentObject.
     */
    protected boolean events_on = true;

    /**
     * Last seen column profile, such as "id:40,:25,Name:120". A header release saves widths only
     * when the profile differs from this value.
     */
    protected String colNamesAndSizes = "";

    /**
     * Filters in the order they were registered; an object is visible only if all of them validate
     * it.
     */
    protected Vector<DBObjectFilter_<D>> allFilters = new Vector<>();

    /**
     * Index i here is column i of both the table model and its column model, so insertion order
     * defines the layout.
     */
    Vector<ColumnInfo<D>> columns = new Vector<>();

    /**
     * Set only when a menu bar is mounted; it writes counts into the bar's label.
     */
    MatchesCounter counter_ui = null;

    /**
     * Keys captured by SaveLastCurrent for RestoreLastCurrent.
     */
    Object savedCurrentKey = null;
    Vector<Object> savedSelectedKeys = new Vector<>();

    public DataSetControlForm(DataSet<?, D> dataSource_in, JPanel mountPanel_in) {
        super(DataTable.class, mountPanel_in);

        dataSource = dataSource_in;

        columns.clear();
        // The PK column must be index 0, because getRowObject reads the key from column 0. The
        // checkbox column, if any, follows at index 1.
        columns.add(createPKColumn());
        if (hasCheckBox()) columns.add(createCheckBoxColummn());
        createColumns();
        // Filters are created before the menu bar so that their controls exist when they are added
        // to it.
        createFilters();

        if (hasMenuBar()) {
            try {
                // One menu bar is shared per data set class. Selection buttons are only added when
                // the bar is first created. Later forms reuse the bar and its buttons act on their
                // data set.
                if (!MainModule_.instance.getUI().menuBars.containsKey(dataSource.getClass())) {
                    bar = createMenuBar();
                    if (hasCheckBox()) bar.createSelectionButtons(dataSource);
                    MainModule_.instance.getUI().menuBars.put(dataSource.getClass(), bar);
                }
                else {
                    bar = MainModule_.instance.getUI().menuBars.get(dataSource.getClass());
                    // A reused bar is pointed at this form's data set, so its buttons act on this
                    // data set.
                    bar.dataSet = dataSource;
                }

                mountPanel.add(bar, BorderLayout.NORTH);

                // The lambda puts the given count into the bar's count label.
                counter_ui = (count) -> bar.countLabel.setText(String.valueOf(count));

                // This form's flag filters and filter menus are placed after a separator.
                bar.add(new JSeparator());
                for (FilterFlag filter : getFilters(FilterFlag.class))
                {
                    bar.add(filter.getControl());
                }
                for (JMenu filter : getFilters(DataSetFiltersMenu.class)) bar.addMenus(filter);

            } catch (Exception ex) {
                // If bar setup throws, the trace is printed and the form is still built.
                ex.printStackTrace();
            }
        }
    }

    protected boolean isPKVisible() {
        return true;
    }

    /**
     * The PK column shows getPK. When isPKVisible is false, Init shrinks it to zero width instead
     * of removing it, so column indices stay aligned.
     */
    protected ColumnInfo<D> createPKColumn() {
        return new ColumnInfo<D>(dataSource.getPKName()) {
            @Override
            public Object getFieldAt(D object){
                return object.getPK();}

            @Override
            public boolean isVisible() {
                return isPKVisible();
            }
        };
    }

    protected boolean hasCheckBox() {
        return true;
    }

    /**
     * Fixed 25-pixel column that shows isSelected, with a selection renderer and editor so it can
     * be toggled in place.
     */
    protected ColumnInfo<D> createCheckBoxColummn() {
        return new ColumnInfo<D>("") {
            @Override
            public Object getFieldAt(D object) {
                return object.isSelected();
            }

            @Override
            public int getMinWidth() {
                return 25;
            }

            @Override
            public int getMaxWidth() {
                return 25;
            }

            @Override
            public Class getRendererClass() {
                return DBObjectSelectionRenderer.class;
            }

            @Override
            public Class getEditorClass() {
                return DBObjectSelector.class;
            }
        };
    }

    <M> Vector<M> getFilters(Class<M> f) {
        Vector<M> res = new Vector<>();
        for (DBObjectFilter_ filter_ : allFilters)
        {
            if (filter_.getClass().equals(f) || filter_.getClass().getSuperclass().equals(f))res.add((M)filter_);
        }
        return res;
    }

    /**
     * Filters are appended in call order, and ApplyFilters checks them in that order.
     */
    protected final void AddFilters(DBObjectFilter_<D>... filters_) {
        Collections.addAll(allFilters, filters_);
    }

    protected final void AddColumns(ColumnInfo<D>... column_infos) {
        Collections.addAll(columns, column_infos);
    }

    public ColumnInfo<D> getColumnInfo(int i) {
        return columns.get(i);
    }

    /**
     * Joins the current widths with "|" (for example "40|25|120") and stores them in a
     * TableVisualData keyed by getCurrentName. A new record is inserted before the update. Nothing
     * happens without a database or when needsCurrent is false; errors are printed.
     */
    void SaveColumns() {
        if (MainModule_.instance.getDb() != null) {
            try {
                if (needsCurrent()) {
                    Vector<String> widths = IntStream.range(0, columns.size()).
                            mapToObj((i) -> String.valueOf(control.getColumnModel().getColumn(i).getWidth())).
                            collect(Collectors.toCollection(Vector::new));
                    String packed = String.join("|", widths);
                    TableVisualData tableVisualData;
                    if (MainModule_.instance.getDb().tablesVisualData.containsKey(getCurrentName())) {
                        tableVisualData = MainModule_.instance.getDb().tablesVisualData.get(getCurrentName());
                    } else {
                        tableVisualData = new TableVisualData(getCurrentName());
                        MainModule_.instance.getDb().Insert(tableVisualData);
                    }
                    tableVisualData.sizes = packed;
                    MainModule_.instance.getDb().Update(tableVisualData);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    Vector<String> getHeaders() {
        return columns.stream().map(ColumnInfo::getName).collect(Collectors.toCollection(Vector::new));
    }

    /**
     * Null keeps the iteration order of the data map.
     */
    protected Comparator<D> getDefaultComparator() {
        return null;
    }
    /**
     * Collects keys rather than objects, because the table model resolves each row through
     * dataSource on every read. Only objects that pass isObjectVisible are kept; they are sorted
     * first when a comparator exists.
     */
    Vector<Object> getVisibleKeys() {

        Comparator comparator = getDefaultComparator();

        Vector<Object> res_keys = new Vector<>();
        if (comparator == null) {
            for (D object : dataSource.Data.values()) {
                if (isObjectVisible(object)) {
                    res_keys.add(object.getPK());
                }
            }
        }
        else
        {
            Vector<D> raw = new Vector<>();
            for (D object : dataSource.Data.values()) {
                if (isObjectVisible(object)) {
                    raw.add(object);
                }
            }
            raw.sort(comparator);
            for (D object : raw) {
                res_keys.add(object.getPK());
            }
        }

        return res_keys;
    }

    @Override
    protected void createControl() {

        // The model holds only keys, so each cell reads the object's current field values through
        // its ColumnInfo.
        GridAnchestor table_data_model = new GridAnchestor(getHeaders(), getVisibleKeys()) {

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                Object key = data.get(rowIndex);
                D object = dataSource.get(key);
                return DataSetControlForm.this.columns.get(columnIndex).getFieldAt(object);
            }

            @Override
            public boolean isCellEditable(int row, int col) {
                return DataSetControlForm.this.columns.get(col).isEditable();
            }

            // Nothing is stored here; the model only fires an update, so the cell is redrawn from
            // the object.
            @Override
            public void setValueAt(Object value, int row, int col) {
                fireTableCellUpdated(row, col);
            }
        };

        control = new DataTable(table_data_model) {
            @Override
            public TableMenu CreateMenu() { return new TableMenu(this);}


            @Override
            public DBObject getRowObject(int rowIndex) {
                // Column 0 holds the PK, which is why createPKColumn must stay first.
                Object key = getValueAt(rowIndex,0);
                return dataSource.get(key);
            }

            @Override
            public void CorrectColumnsSizes() {
                if (MainModule_.instance.getDb() != null && needsCurrent() && MainModule_.instance.getDb().tablesVisualData.containsKey(getCurrentName())) {
                    if (!this.getColumnsProfile().equalsIgnoreCase(colNamesAndSizes)) {
                        TableVisualData grid = MainModule_.instance.getDb().tablesVisualData.get(getCurrentName());
                        String[] data = grid.sizes.split("\\|");
                        for (int i = 0; i < columns.size(); i++) {
                            if (i <= data.length - 1) {
                                int width = Integer.parseInt(data[i]);
                                this.getColumnModel().getColumn(i).setPreferredWidth(width);
                                this.getColumnModel().getColumn(i).setWidth(width);
                            }
                        }
                    }
                }
                else {
                    super.CorrectColumnsSizes();
                }
            }

            // Builds "header:width" pairs joined by commas, in column-model order.
            public String getColumnsProfile(){
                String res = "";
                for (int i = 0; i < this.getColumnModel().getColumnCount(); i++) {
                    if (i > 0)
                    {
                        res += ",";
                    }
                    TableColumn column = this.getColumnModel().getColumn(i);
                    res += column.getHeaderValue();
                    res += ":";
                    res += column.getWidth();
                }
                return res;
            }

            // Visible columns get their renderer, editor and width limits from ColumnInfo. Hidden
            // columns get min and max width 0, so they take no space but keep their index.
            @Override
            public void Init() {
                for (int i = 0; i < columns.size(); i++) {
                    ColumnInfo columnInfo = columns.get(i);

                    if (columnInfo.isVisible()) {
                        if (columnInfo.hasRenderer()) {
                            this.getColumnModel().getColumn(i).setCellRenderer(MainModule_.instance.getUI().getTableRenderer(columnInfo.getRendererClass()));
                        }

                        if (columnInfo.hasEditor()) {
                            this.getColumnModel().getColumn(i).setCellEditor(MainModule_.instance.getUI().getTableEditor(columnInfo.getEditorClass()));
                        }

                        if (columnInfo.hasMaxWidth()) {
                            this.getColumnModel().getColumn(i).setMaxWidth(columnInfo.getMaxWidth());
                        }
                        if (columnInfo.hasMinWidth()) {
                            this.getColumnModel().getColumn(i).setMinWidth(columnInfo.getMinWidth());
                        }
                    }
                    else
                    {
                        this.getColumnModel().getColumn(i).setMinWidth(0);
                        this.getColumnModel().getColumn(i).setMaxWidth(0);
                    }
                }

                // A resize ends with a mouse release on the header. Widths are saved only if the
                // profile has changed since the last save.
                this.getTableHeader().addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseReleased(MouseEvent arg0) {
                        String new_colNamesAndSizes = getColumnsProfile();
                        if (!colNamesAndSizes.equals(new_colNamesAndSizes)){
                            colNamesAndSizes = new_colNamesAndSizes;
                            SaveColumns();
                        }
                    }
                });
            }
        };

        // Selection tracking, double-click, Enter and Delete handling are installed only for forms
        // that keep a current object.
        if (needsCurrent()) {
            current_row_i = -1;
            ListSelectionModel selModel = control.getSelectionModel();
            selModel.addListSelectionListener(e -> {
                int row = control.getSelectedRow();
                // A negative row means the selection was cleared.
                if (row >= 0) {
                    if (row != current_row_i) {
                        current_row_i = row;
                        setCurrent((D) control.getRowObject(row));

                        if (events_on) {
                            try {
                                ShowCurrentObject();
                            } catch (Exception ex) {
                                Utils_.MainLog.PrintException(ex);
                            }
                        }
                    }
                } else {
                    // With no selection, current is dropped and dependents are told that no object
                    // is shown.
                    current_row_i = -1;
                    dropCurrent();

                    if (events_on) {
                        try {
                            ShowNoCurrentObject();
                        } catch (Exception ex) {
                            Utils_.MainLog.PrintException(ex);
                        }
                    }
                }
            });

            control.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // A double-click runs MouseAction2 only when there is a current object; Enter
                    // below runs it without that check.
                    if (e.getClickCount() == 2) {
                        if (getCurrent() != null) {
                            try {
                                MouseAction2();
                            } catch (Exception ex) {
                                Utils_.MainLog.PrintException(ex);
                            }
                        }
                    }
                }
            });
            control.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent e) {
                    switch (e.getKeyCode()) {
                        case KeyEvent.VK_ENTER: {
                            try {
                                MouseAction2();
                            } catch (Exception ex) {
                                Utils_.MainLog.PrintException(ex);
                            }
                        }
                        break;
                        case KeyEvent.VK_DELETE: {
                            // A null pass code leaves the Delete key without effect.
                            if (getDeletePassCode() != null) {
                                MainModule_.instance.getPass(getDeletePassCode()).Do();
                            }
                        }
                        break;
                    }
                }
            });
            // A newly built table starts with no current object, and dependent views are cleared
            // to match.
            dropCurrent();
            try {
                ShowNoCurrentObject();
            } catch (Exception e) {
                Utils_.MainLog.PrintException(e);
            }
        }
        // Header text filters attach to the table, so they are mounted only after it exists.
        for (HeaderTextFilter filter : getFilters(HeaderTextFilter.class))
        {
            filter.Mount(getControl());
        }
    }

    protected DataMenuBar createMenuBar() {
        return new DataMenuBar(dataSource.getPluralDescription());
    }

    protected void createFilters() {}

    protected abstract void createColumns();

    /**
     * Returns true when there are no filters, and stops at the first filter that rejects.
     */
    boolean ApplyFilters(D object) {
        for (DBObjectFilter_ filterInterface : allFilters) {
            if (!filterInterface.Validate(object)) return false;
        }
        return true;
    }

    @Override
    protected void redrawControl() {
        control.CorrectSizes();
        control.repaint();
    }

    /**
     * For a DBTable source, each FK dependency whose ui behaviour is ACTIVE has its table's UI
     * shown; other behaviours are ignored.
     */
    protected void ShowCurrentObject() throws Exception {
        if (dataSource instanceof DBTable) {
            DBTable table = (DBTable) dataSource;
            for (Class dep : table.getFKDependencies().keySet()) {
                FKBehaviour behaviour = (FKBehaviour) table.getFKDependencies().get(dep);
                switch (behaviour.ui) {
                    case ACTIVE: {
                        table.getDb().getTable(dep).ShowUI();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Mirrors ShowCurrentObject and clears the UI of each ACTIVE dependency.
     */
    protected void ShowNoCurrentObject() throws Exception {
        if (dataSource instanceof DBTable) {
            DBTable table = (DBTable) dataSource;
            for (Class dep : table.getFKDependencies().keySet()) {
                FKBehaviour behaviour = (FKBehaviour) table.getFKDependencies().get(dep);
                switch (behaviour.ui) {
                    case ACTIVE: {
                        table.getDb().getTable(dep).ClearUI();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Default does nothing; subclasses define the double-click and Enter action.
     */
    protected void MouseAction2() throws Exception {
    }

    protected boolean hasMenuBar() {
        return true;
    }

    public void dropCurrent() {
        current = null;
    }

    /**
     * The default returns null, so subclasses that call the add or edit dialog methods must
     * override it.
     */
    protected DBObjectDialog getDialog() {
        return null;
    }

    protected boolean isObjectEditable(D object)
    {
        return true;
    }

    @Override
    public void Show() {
        // Counts are reset before the rebuild, which runs every filter through getVisibleKeys, and
        // are shown after it.
        for (DBObjectFilter_ filter_ : allFilters)
        {
            filter_.DropMatchesCount();
        }

        super.Show();

        if (counter_ui != null) {
            counter_ui.ShowMatchesCount(getRowCount());
        }
        for (DBObjectFilter_ filter_ : allFilters) {
            filter_.ShowMatchesCount();
        }
    }

    /**
     * Rebuilds first, since row selection only works on a shown table.
     */
    public void Show(Object pk) {
        Show();
        SetCurrentByPK(pk);
    }

    @Override
    public void Clear() {
        super.Clear();
        if (counter_ui != null) {
            // Besides emptying the panel, this resets the bar's count display.
            counter_ui.ShowNoMatches();

        }
    }

    /**
     * Requires a shown control, because control is null before Show and after Clear.
     */
    public int getRowCount() {
        return control.getRowCount();
    }

    /**
     * The current key is saved only when needsCurrent is true. The selected keys include objects
     * that filters currently hide.
     */
    public void SaveLastCurrent() {
        savedCurrentKey = null;
        savedSelectedKeys.clear();

        if (needsCurrent() && (getCurrent() != null)) savedCurrentKey = getCurrent().getPK();
        savedSelectedKeys = getSelectedKeys();
    }

    /**
     * Re-selects saved objects that still exist in the data set, then restores the current row.
     * That step does nothing unless the table is shown.
     */
    public void RestoreLastCurrent() {
        for (Object key : savedSelectedKeys) {
            if (dataSource.containsKey(key)) {
                dataSource.get(key).Select(true);
            }
        }
        if (savedCurrentKey != null && dataSource.containsKey(savedCurrentKey)) SetCurrentByPK(savedCurrentKey);
    }

    public boolean isObjectVisible(D object) {
        return ApplyFilters(object);
    }

    /**
     * Counts only visible selected objects, unlike getSelectedKeys, which includes hidden ones.
     */
    public int getSelectedCount() {
        return (int) dataSource.Data.values().stream().filter((d) -> isObjectVisible(d) && d.isSelected()).count();
    }

    public Vector<D> getSelectedItems() {
        return dataSource.Data.values().stream().filter((d) -> isObjectVisible(d) && d.isSelected()).collect(Collectors.toCollection(Vector::new));
    }

    public Vector<Object> getSelectedKeys() {
        return dataSource.Data.values().stream().filter((d) -> d.isSelected()).map((d) -> d.getPK()).collect(Collectors.toCollection(Vector::new));
    }

    /**
     * Writes a not-selected message to the log and returns false when there is no current object.
     */
    public boolean CheckCurrent(TextLog log) {
        if (current == null) {
            log.Writeln_(dataSource.getSingleDescription() + " не выбран(а)");
            return false;
        }
        return true;
    }

    /**
     * The PK is cast to int, so this throws for keys that are not Integer.
     */
    public boolean matchCurrentID(int id_in) {
        return current != null && ((int) current.getPK()) == id_in;
    }

    /**
     * Passes if at least one visible object is checked, or if a current object exists and is used.
     */
    public boolean CheckSelectedOrCurrent(TextLog log) {
        if (getSelectedCount() == 0 &&
                (!needsCurrent() || getCurrent() == null))
        {
            log.Writeln_(dataSource.getPluralDescription() + ":");
            log.Writeln_("Отсутствуют отмеченные объекты, или текущий объект!");
            return false;
        }
        return true;
    }

    protected boolean needsCurrent() {
        return true;
    }

    /**
     * Simple name of the class held in dataSource.d; it keys the saved column widths.
     */
    protected String getCurrentName() {
        return dataSource.d.getSimpleName();
    }

    public D getCurrent() {
        return current;
    }

    public D setCurrent(D object){
        current = object;
        return object;
    }

    /**
     * Checked visible objects take priority: with three checked, those three are returned and
     * current is ignored. Only when none are checked is current returned alone.
     */
    public Vector<D> getSelectedOrCurrent() {
        Vector<D> res = new Vector<>();
        if (getSelectedCount() > 0) {
            res = getSelectedItems();
        } else if (needsCurrent() && getCurrent() != null) res.add(getCurrent());

        return res;
    }

    public Vector<Object> getSelectedOrCurrentKeys() {
        Vector<Object> res = new Vector<>();
        if (getSelectedCount() > 0) {
            for (D object : getSelectedItems()) res.add(object.getPK());
        } else if (needsCurrent() && getCurrent() != null) res.add(getCurrent().getPK());

        return res;
    }

    /**
     * Does nothing while the table is not shown.
     */
    public void SetCurrentByPK(Object pk) {
        if (isShown()) control.SelectRowByPK(pk);
    }

    public void ClearSelection() {
        if (isShown()) control.clearSelection();
    }

    /**
     * Only visible objects change; hidden ones keep their selection state. The redraw happens only
     * if a control exists.
     */
    public void SelectAll(boolean flag) {
        for (D object : dataSource.Data.values()) {
            if (isObjectVisible(object)) {
                object.Select(flag);
            }
        }
        RedrawControl();
    }

    public boolean ShowAddObjectDialog(D object) {
        return getDialog().ShowDialog(dataSource.getSingleDescription() + ": добавление", object);
    }

    /**
     * Sets edit mode and edit limits; an object that is not editable opens the dialog read-only
     * with a view title.
     */
    public boolean ShowEditObjectDialog(D object) {
        DBObjectDialog dialog = getDialog();
        dialog.edit = true;
        dialog.SetEditLimits();
        String title = dataSource.getSingleDescription() + ": ";
        if (isObjectEditable(object)) {
            title += "редактирование";
        } else {
            title += "просмотр";
            dialog.SetReadonly();
        }
        return dialog.ShowDialog(title, object);
    }

    /**
     * Returns the user's answer to the warning.
     */
    public boolean ShowDeleteObjectDialog(D object) {
        return UI.Warning(dataSource.getSingleDescription() + " " + object.getBDialogName() + " будет удален(а)");
    }
    public boolean ShowDeleteObjectsDialog(int toDeleteCount) {
        return UI.Warning(dataSource.getPluralDescription() + " в количестве " + toDeleteCount + " будут удалены)");
    }


    /**
     * Null leaves the Delete key inactive.
     */
    public PassCode_ getDeletePassCode() {
        return null;
    }

    /**
     * Returns nanValue when there is no current object.
     */
    public Object getCurrentPK(Object nanValue) {
        return current == null ? nanValue : current.getPK();
    }
}
