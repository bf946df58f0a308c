/*
 * Exports the run tasks of one or more DVM testing packages into an .xls sheet in a folder the
 * user picks. canStart resets the shared workbook state and takes the selected packages, or the
 * current one. It requires every package to be finished, downloads any package without a local
 * copy and asks for the folder. body writes one info row per package, a total row when there are
 * several, a header row and one row per run task, all through a shared row counter. It saves to a
 * temporary file and copies that to the destination, and performDone offers to open it.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Utils.Index;
import Common.Utils.Utils_;
import Common.Visual.UI;
import Common.Visual.Windows.Dialog.VDirectoryChooser;

import zalleRex.Global;
import zalleRex.GlobalData.Tasks.TaskState;
import zalleRex.Passes.PassCode;
import zalleRex.TestingSystem.DVM.DVMPackage.DVMPackage;
import zalleRex.TestingSystem.DVM.DVMTasks.DVMCompilationTask;
import zalleRex.TestingSystem.DVM.DVMTasks.DVMRunTask;
import zalleRex.Utils;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import org.apache.commons.io.FileUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

public class ExportDVMPackageToExcel extends Pass<Vector<DVMPackage>> 
{
    /**
     * Number of table columns; info rows are merged over this width and autosizing covers this
     * many columns, matching the sixteen header titles.
     */
    final int max_columns = 16;
    /**
     * dir is the chosen folder and res the final file in it; both are set in canStart and read by
     * body and performDone.
     */
    File dir, res;
    VDirectoryChooser directoryChooser = new VDirectoryChooser("Выбор папки для сохранения таблицы Excel");

    @Override
    public String getIconPath() {
        return "/Common/icons/Excel.png";
    }

    @Override
    public String getButtonText()
    {
        return "";
    }

    @Override
    protected boolean needsAnimation() 
    {
        return true;
    }

    @Override
    protected boolean canStart(Object ... args) throws Exception 
    {
        // The pass object keeps this state between runs, so the totals and workbook references
        // start fresh on each start.
        book = null;
        sheet = null;
        styles = null;
        target = null;
        total_tasks_count = 0;
        total_time = 0;
        
        // A multi-selection takes priority; with none, the current package is used, and starting
        // fails if there is no current one.
        if(Global.testingServer.db.dvmPackages.getUI().getSelectedCount() > 0)    
            target = Global.testingServer.db.dvmPackages.getUI().getSelectedItems();
        else
        {
            if(!Global.testingServer.db.dvmPackages.getUI().CheckCurrent(Log))
                return false;

            target = new Vector<>();
            target.add(Global.testingServer.db.dvmPackages.getUI().getCurrent());
        }

        Vector<Integer> packagesToDownload = new Vector<>();
        for (DVMPackage dvmPackage : target)
        {                
            // Unfinished packages are reported but the scan continues, so all of them are listed
            // before the Log check below refuses to start.
            if(!dvmPackage.state.isDone())
            {
                Log.Writeln_("Пакет "+dvmPackage.id+" не завершен.");
                continue;
            }

            // Проверка наличия рабочего пространства локально
            if(!(new File(dvmPackage.getLocalWorkspace(), "LOADED").exists()))
                packagesToDownload.add(dvmPackage.id);
        }

        // Downloads the packages whose workspace lacks the LOADED marker file; a failed download
        // stops the start.
        if(!Global.mainModule.getPass(PassCode.DownloadDVMPackages).Do(packagesToDownload))
            return false;

        // Any message logged above, such as an unfinished package, blocks the export.
        if(!Log.isEmpty())
            return false;

        dir = directoryChooser.ShowDialog();
        if(dir==null)
        {
            Log.Writeln_("Папка не выбрана.");
            return false;
        }
        
        // The name comes from a date-based name with the "packages" prefix and takes the .xls
        // extension that matches the HSSF format written in body.
        res = new File(dir, Common.Utils.Utils_.getDateName("packages")+".xls");

        return true;
    }
    
    /**
     * Builds one package's summary line and also adds its task count and duration to the running
     * totals, so it must run for every package before the total row is written.
     */
    String getPackageInfo(DVMPackage object)
    {
        Vector<String> lines = new Vector<>();
        
        lines.add("задач "+object.tasksCount);
        lines.add("машина "+object.machine_address+":"+object.machine_port);
        lines.add("ядер "+object.kernels);
        lines.add("DVM-система "+object.version);
        
        total_tasks_count += object.tasksCount;
                
        // Duration in milliseconds is the change date minus the start date, and it is summed into
        // total_time for the total row.
        long milliseconds = (object.ChangeDate-object.StartDate);
        total_time += milliseconds;
        lines.add("время выполнения "+ Common.Utils.Utils_.printSplittedDateInterval(milliseconds));

        return String.join("; ", lines);
    }

    /**
     * Eight styles indexed 0 to 7 and filled by createStyles: 0 for header cells, 1 for plain
     * cells, and 2 to 7 for task states and numeric columns.
     */
    Vector<CellStyle> styles;
    Workbook book = null;
    Sheet sheet = null;
    int total_tasks_count = 0;
    long total_time = 0;

    /**
     * Writes a text row whose first cell is merged across all sixteen columns. The other cells get
     * the same bordered style so the border runs along the whole merged span.
     */
    protected void addInfoRow(int row_num, String value)
    {
        Row row = sheet.createRow(row_num);
        String cell_text = value.toString();
        Cell cell = row.createCell(0);
        cell.setCellValue(cell_text);
        cell.setCellStyle(styles.get(1));
        sheet.addMergedRegion(new CellRangeAddress(row_num, row_num, 0, max_columns-1));
        
    	for(int i=1; i<max_columns; i++)
        {
            Cell blankCell = row.createCell(i);
            blankCell.setCellStyle(styles.get(1));
        }
    }

    /**
     * Fills one cell per value, left to right from column 0, all in header style 0.
     */
    protected void addHeaderRow(int row_num, Object ... values)
    {
        Row row = sheet.createRow(row_num);

        int i=0;
        for(Object value : values)
        {
            String cell_text = value.toString();

            Cell cell = row.createCell(i);
            cell.setCellStyle( styles.get(0) );
            cell.setCellValue(cell_text);
            i++;
        }
    }
    
    /**
     * Column position decides both the cell type and the style, so values must come in the order
     * exportPackageTasks passes them. A value of another type in a cast column throws
     * ClassCastException.
     */
    protected void addTaskRow(int row_num, Object ... values)
    {
        Row row = sheet.createRow(row_num);

        int i=0;
        for(Object value : values)
        {
            Cell cell = row.createCell(i);

            int style_index = 1;

            // Columns 4 and 5 hold compilation and run TaskState values, 6 to 8 Integer counts, 9
            // the matrix, 12 to 14 Double times and 15 the Integer progress; the other columns are
            // written as text.
            switch (i) 
            {
                case 4:
                case 5:
                    TaskState state = (TaskState) value;
                    // Failure and cancellation states use style 3, Queued and Running use 5, Done
                    // uses 2, Crushed uses 4 and Finished uses 6; any other state keeps plain
                    // style 1.
                    switch (state) 
                    {
                        case FailedToQueue:
                        case NoSuchTask:
                        case AbortedByUser:
                        case AbortedByTimeout:
                        case DoneWithErrors:
                        case WrongTestFormat:
                        case InternalError:
                        case Canceled:
                            style_index = 3;
                            break;
                        case Queued:
                        case Running: 
                            style_index = 5;
                            break;
                        case Done: 
                            style_index = 2;
                            break;
                        case Crushed:
                            style_index = 4;
                            break;
                        case Finished: 
                            style_index = 6;
                            break;
                    }
                    cell.setCellValue(state.getDescription());
                    break;
                case 6:
                case 7:
                case 8:
                    style_index = 7;
                    cell.setCellValue((Integer)value);
                    break;
                case 9:
                    style_index = 7;
                    cell.setCellValue(value.toString());
                    break;
                case 12:
                case 13:
                case 14: 
                    cell.setCellValue((Double)value);
                    break;
                case 15: 
                    cell.setCellValue((Integer)value);
                    break;
                default:
                    cell.setCellValue(value.toString());
                    break;
            }

            // The style is set after the switch because the state columns pick it from their
            // value.
            cell.setCellStyle( styles.get(style_index) );
            i++;
        }
    }

    /**
     * Applies the same border value to all four sides of the style.
     */
    protected void setBorder(CellStyle style, short border)
    {
    	style.setBorderBottom(border);
        style.setBorderLeft(border);
        style.setBorderRight(border);
    	style.setBorderTop(border);
    }
    
    /**
     * Returns the quoted value after the last occurrence of name, skipping the one character that
     * follows the name. For example, DVMH_NUM_THREADS="4" leaves "4" in quotes, which splits into
     * an empty piece and 4. Returns null when the name is absent or no quoted value follows.
     */
    protected String extractEnvironmentValue(String environmentsSet, String name)
    {
        if(environmentsSet.contains(name))
        {
            int index = environmentsSet.lastIndexOf(name);
            if(index>=0)
            {
                String afterName = environmentsSet.substring(index+name.length()+1);
                String[] data = afterName.split("\"");
                if(data.length>1)
                    return data[1];
            }
        }
        
        return null;
    }

    /**
     * Gives null when the variable is missing or its value is not an integer; a parse failure only
     * prints its stack trace.
     */
    protected Integer extractIntegerEnvironmentValue(String environmentsSet, String name)
    {
        Integer res = null;
        
        String s = extractEnvironmentValue(environmentsSet, name);

        if(s==null)
            return res;
        
        try
        {
            res = Integer.parseInt(s);
        }
        catch(NumberFormatException ex)
        {
            ex.printStackTrace();
        }
        
        return res;
    }
    
    /**
     * Trims the matrix text and wraps it in double quotes for its text column.
     */
    String formatMatrix(String matrix)
    {
        return Utils_.DQuotes(matrix.trim());
    }

    /**
     * Must run after the workbook exists, since each of the eight styles gets its own font from
     * it. Style 0 has a bold font and one border value. Styles 1 to 7 share another border value
     * and differ by font palette index, and style 7 also sets an alignment.
     */
    void createStyles()
    {
        styles = new Vector<>();

        for(int i=0; i<8; i++)
        {
            CellStyle style = book.createCellStyle();
            Font font = book.createFont();

            switch(i)
            {
                case 0:
                    font.setBold(true);
                    setBorder(style, (short) 5);
                    break;
                default:
                    setBorder(style, (short) 1);

                    // цвета шрифта по индексам палитры
                    switch(i)
                    {
                        case 1: font.setColor((short) 8); break;
                        case 2: font.setColor((short) 17); break;
                        case 3: font.setColor((short) 10); break;
                        case 4: font.setColor((short) 16); break;
                        case 5: font.setColor((short) 53); break;
                        case 6: font.setColor((short) 55); break;
                        
                        case 7: font.setColor((short) 8);
                        	style.setAlignment((short) 2);
                        	break;
                    };
                    break;
            }
            
            style.setFont(font);
            styles.add(style);
        }
    }

    void exportPackageTasks(DVMPackage dvmPackage, Index offset) throws Exception
    {
        // readJson must come first so that package_json holds the compilation tasks iterated
        // below.
        dvmPackage.readJson();

        // Заполнить строки задачами
        for(DVMCompilationTask compilationTask : dvmPackage.package_json.compilationTasks)
            for(DVMRunTask task : compilationTask.runTasks)
            {
                ShowMessage2(task.test_description);

                // A thread count of 0 is shown as 1, and a missing one also defaults to 1; a
                // missing CUDA count defaults to 0.
                Integer NUM_THREADS = extractIntegerEnvironmentValue(task.environments, "DVMH_NUM_THREADS");
                if(NUM_THREADS!=null && NUM_THREADS==0)
                    NUM_THREADS = 1;

                Integer NUM_CUDAS = extractIntegerEnvironmentValue(task.environments, "DVMH_NUM_CUDAS");
                int num_threads = (NUM_THREADS!=null)?NUM_THREADS:1;
                int num_cudas = (NUM_CUDAS!=null)?NUM_CUDAS:0;

                // Multiplies threads by the processor count Utils.getMatrixProcessors derives from
                // the matrix; for example, DVMH_NUM_THREADS="2" with 8 processors gives 16.
                int total_threads = num_threads*Utils.getMatrixProcessors(task.matrix);
                // The argument order defines the sixteen columns and must match both the header
                // titles and the column cases in addTaskRow.
                addTaskRow(offset.getValue(),
                    task.group_description,
                    task.test_description,
                    task.language.getDescription(),
                    task.flags,
                    task.compilation_state,
                    task.state,
                    num_threads,
                    num_cudas,
                    total_threads,
                    formatMatrix(task.matrix),
                    task.environments,
                    task.usr_par,
                    task.compilation_time,
                    task.Time,
                    task.CleanTime,
                    task.progress
                );
                // The shared offset advances once per task, so each later package's rows continue
                // below the earlier ones.
                offset.Inc();
            }
    }

    
    @Override
    protected void body() throws Exception 
    {
        // The workbook goes to a temporary file first and is copied to the chosen path only after
        // a complete write.
        File file = Utils.getTempFileName("table");

        book = new HSSFWorkbook();
        sheet = book.createSheet("Результаты тестирования");
        createStyles();

        Index offset = new Index();

        // Info rows come first; each getPackageInfo call also feeds the totals used by the row
        // after them.
        for (DVMPackage dvmPackage : target) 
        {
            addInfoRow(offset.getValue(), getPackageInfo(dvmPackage));
            offset.Inc();
        }

        // The total row appears only when more than one package is exported.
        if(target.size()>1)
        {
            addInfoRow(offset.getValue(), "всего задач "+total_tasks_count+"; общее время выполнения "+Utils_.printSplittedDateInterval(total_time));
            offset.Inc();
        }

        // Заполнить заголовок с названиями полей
        addHeaderRow(offset.getValue(),
                "Группа",
                "Тест",
                "Язык",
                "Флаги",
                "Компиляция",
                "Запуск",
                "NUM_THREADS",
                "NUM_CUDAS",
                "TOTAL_THREADS",
                "Матрица",
                "Окружение",
                "usr.par",
                "Время компиляции (с)",
                "Время запуска (с)",
                "Чистое время (с)",
                "Прогресс (%)"
        );
        offset.Inc();

        // Цикл по всем пакетам
        for (DVMPackage dvmPackage : target)
            exportPackageTasks(dvmPackage, offset);

        // Настроить ширину каждого столбца под размер данных
        for(int i=0; i<max_columns; i++)
            sheet.autoSizeColumn(i);

        FileOutputStream stream = new FileOutputStream(file);
        try
        {
            // The finally block closes the workbook and the stream even when writing fails.
            book.write(stream);
        }
        finally
        {
            book.close();
            stream.close();
        }

        // перенести в нужное пространство
        FileUtils.copyFile(file, res);

        book = null;
        stream = null;
        file = null;
    }
    
    @Override
    protected void performDone() throws Exception 
    {
        // After the base completion handling, the file is offered for opening only where desktop
        // integration is supported and the user agrees.
        super.performDone();

        // показать файл, если запущена на клиенте
        if(Desktop.isDesktopSupported() && UI.Question("Таблица сформирована в файле\n"+Utils_.DQuotes(res.getAbsolutePath()) + ".\nОткрыть её"))
            Desktop.getDesktop().open(res);
    }

}
