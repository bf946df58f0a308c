/*
 * Static helpers shared across the program. They cover file and directory handling with retried
 * deletion, JSON through a Gson instance limited to @Expose fields, clipboard access, quoting and
 * character classification, file-name cleanup, and time-based unique names. Errors in the
 * directory and clipboard helpers go to the MainLog Loggable. HomePath starts as the working
 * directory and can be replaced with setHomePath.
 */
package Common.Utils;

import Common.CommonConstants;
import Common.Passes.PassException;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;
import java.util.concurrent.Semaphore;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

import javax.swing.ImageIcon;

import org.apache.commons.io.FileUtils;

public class Utils_ {
    /**
     * Assigned elsewhere, since nothing in this class sets it. The catch blocks below call it, so
     * it must be set before they run.
     */
    public static Loggable MainLog;
    /**
     * Guards last_ticks in getDateNumber. The value -1 means no second has been handed out yet.
     */
    public static Semaphore date_semaphore = new Semaphore(1);
    public static long last_ticks = -1;

    public static Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setPrettyPrinting().create();

    public static boolean isWindows() {
        return System.getProperty("os.name").startsWith("Windows");
    }

    /**
     * Read once at class load. setHomePath replaces it for all later getHomePath and
     * getHomeDirectory calls.
     */
    static String HomePath = System.getProperty("user.dir");

    public static String getHomePath() {
        return HomePath;
    }

    public static void setHomePath(String path_in) {
        HomePath = path_in;
    }

    public static File getHomeDirectory() {
        return new File(getHomePath());
    }

    /**
     * Returns default_value only when value is null. The Object return type means callers must
     * cast the result.
     */
    public static Object requireNonNullElse(Object value, Object default_value) {
        return (value != null) ? value : default_value;
    }

    public static <T> T jsonFromFile(File file, Class<T> json_class) throws Exception {
        // Reads the whole file as text in the platform default charset before parsing.
        return gson.fromJson(FileUtils.readFileToString(file, Charset.defaultCharset()), json_class);
    }

    public static void jsonToFile(Object json_object, File file) throws Exception {
        // Writes the pretty-printed JSON and replaces any existing content of the file.
        FileUtils.writeStringToFile(file, gson.toJson(json_object));
    }

    public static JsonObject getPropertiesAsJsonObject() throws Exception {
        // Looks in the working directory, not in HomePath, so setHomePath does not change where
        // the properties file is found.
        File propertiesFile = new File(System.getProperty("user.dir"), "properties");
        if (!propertiesFile.exists()) {
            System.out.println("Файл properties не найден!");
            // A missing file yields null instead of an exception, so callers must check for it.
            // Parse errors still throw.
            return null;
        }

        String packed = FileUtils.readFileToString(propertiesFile, Charset.defaultCharset());
        JsonParser parser = new JsonParser();
        return parser.parse(packed).getAsJsonObject();
    }

    public static void CopyToClipboard(String text) {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
    }

    public static String getFromClipboard() {
        String res = "";
        try {
            // On any failure the exception is logged and the empty string is returned.
            res = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        } catch (Exception ex) {
            MainLog.PrintException(ex);
        }
        return res;
    }

    /**
     * Appends the toStrike character after every character that is not itself toStrike. For
     * example, if toStrike were X, "ab" would become "aXbX".
     */
    public static String strikeThrough(String s) {
        StringBuilder res = new StringBuilder();
        for (char c : s.toCharArray()) {
            res.append(c);
            if (c != CommonConstants.toStrike) {
                res.append(CommonConstants.toStrike);
            }
        }
        return res.toString();
    }

    /**
     * Reverses strikeThrough by dropping every toStrike character, including any that were in the
     * text before striking.
     */
    public static String noStrikeThrough(String s) {
        StringBuilder res = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c != CommonConstants.toStrike) {
                res.append(c);
            }
        }
        return res.toString();
    }

    public static boolean validateEmail(String address, TextLog log) {
        // find() may match only part of the address, so the matched span is compared with the
        // whole input below. A valid address followed by extra text fails that second check.
        Matcher matcher = CommonConstants.VALID_EMAIL_ADDRESS_REGEX.matcher(address);
        if (!matcher.find()) {
            log.Writeln_("введённый адрес электронной почты некорректен.");
            return false;
        }
        String match = address.substring(matcher.start(), matcher.end());
        if (!match.equals(address)) {
            log.Writeln_("введённый адрес электронной почты некорректен.");
            return false;
        }
        return true;
    }

    public static String hideRegularMetasymbols(String word) {
        // Backslashes are doubled first, so the backslashes added for metasymbols in the loop are
        // not escaped a second time.
        String res = word.replace("\\", "\\\\");
        for (char c : CommonConstants.regular_metasymbols) {
            res = res.replace(String.valueOf(c), "\\" + c);
        }
        return res;
    }

    /**
     * These wrappers call toString on the argument, so a null argument throws.
     */
    public static String DQuotes(Object o) {
        return "\"" + o.toString() + "\"";
    }

    public static String Quotes(Object o) {
        return "'" + o.toString() + "'";
    }

    public static String Brackets(Object o) {
        return "[" + o.toString() + "]";
    }

    public static String RBrackets(Object o) {
        return "(" + o.toString() + ")";
    }

    public static String TBrackets(Object o) {
        return "<" + o.toString() + ">";
    }

    /**
     * Returns true at the first forbidden character, so an empty string returns false.
     */
    public static boolean ContainsForbiddenName(String string) {
        char[] chars = string.toCharArray();
        for (var ch : chars) {
            if (isForbiddenCharacter(ch)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isForbiddenCharacter(char c) {
        return CommonConstants.forbidden_file_name_characters.contains(c);
    }

    /**
     * Keeps the string's length: each forbidden character is replaced by an underscore.
     */
    public static String ReplaceForbiddenCharacters(String name) {
        StringBuilder res = new StringBuilder();
        for (char c : name.toCharArray()) {
            res.append(isForbiddenCharacter(c) ? '_' : c);
        }
        return res.toString();
    }

    public static String printAllForbiddenCharacters() {
        Vector<String> res = new Vector<String>();
        // The characters are joined with single spaces, in the iteration order of the
        // forbidden-character collection.
        for (var ch : CommonConstants.forbidden_file_name_characters) {
            res.add(String.valueOf(ch));
        }
        return String.join(" ", res);
    }

    public static boolean ContainsCyrillic(String string) {
        // Tests each UTF-16 code unit against the CYRILLIC block only, so characters from the
        // other Cyrillic blocks do not count.
        return string.chars().mapToObj(Character.UnicodeBlock::of)
                .anyMatch(b -> b.equals(Character.UnicodeBlock.CYRILLIC));
    }

    public static boolean isIntegerValue(String s) {
        try {
            // parseInt accepts a leading + or - sign. Values outside int range, decimals,
            // surrounding spaces and null all return false.
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isEnglishLetter(char c) {
        // Accepts ASCII a-z and A-Z only, so accented Latin letters return false.
        return ((c >= 97 && c <= 122) || (c >= 65 && c <= 90));
    }

    public static boolean isRussianLetter(char c) {
        // Ё and ё lie outside the contiguous 1040 to 1103 range, which is why they are checked
        // separately.
        return ((c >= 1072 && c <= 1103) || (c >= 1040 && c <= 1071) || (c == 1025) || (c == 1105)); // а-я А-Я Ё ё
    }

    public static boolean isSign(char c) {
        // Covers tab, line feed, carriage return, space and every printable ASCII character that
        // is neither a letter nor a digit, plus one code point outside ASCII. Everything else,
        // including digits, returns false.
        switch (c) {
        case 0x9:
        case 0xa:
        case 0xd:
        case 0x20:
        case 0x21:
        case 0x22:
        case 0x23:
        case 0x24:
        case 0x25:
        case 0x26:
        case 0x27:
        case 0x28:
        case 0x29:
        case 0x2A:
        case 0x2B:
        case 0x2C:
        case 0x2D:
        case 0x2E:
        case 0x2F:
        case 0x3A:
        case 0x3B:
        case 0x3C:
        case 0x3D:
        case 0x3E:
        case 0x3F:
        case 0x40:
        case 0x5B:
        case 0x5C:
        case 0x5D:
        case 0x5E:
        case 0x5F:
        case 0x60:
        case 0x7B:
        case 0x7C:
        case 0x7D:
        case 0x7E:
        case 0x2116:
            return true;
        }
        return false;
    }

    public static char Translit(char c) {
        // Maps the upper- and lower-case forms of a letter to the same upper-case Latin letter.
        // Several letters share one result, so the mapping cannot be reversed. Unlisted
        // characters, including Latin letters and digits, return a space.
        switch (c) {
        case 0x401:
        case 0x415: // Е
        case 0x42d:
        case 0x435:
        case 0x44d:
        case 0x451:
            return 'E';

        case 0x410:
        case 0x42f:
        case 0x430:
        case 0x44f:
            return 'A';

        case 0x411:
        case 0x431:
            return 'B';

        case 0x412:
        case 0x432:
            return 'V';

        case 0x413: // Г
        case 0x433:
            return 'G';

        case 0x414: // Д
        case 0x434:
            return 'D';

        case 0x416: // Ж
        case 0x436:
            return 'J';

        case 0x417: // З
        case 0x437:
            return 'Z';

        case 0x418: // И
        case 0x419:
        case 0x438:
        case 0x439:
            return 'I';

        case 0x41a: // К
        case 0x43a:
            return 'K';

        case 0x41b: // Л
        case 0x43b:
            return 'L';

        case 0x41c: // М
        case 0x43c:
            return 'M';

        case 0x41d: // Н
        case 0x43d:
            return 'N';

        case 0x41e: // О
        case 0x43e:
            return 'O';

        case 0x41f: // П
        case 0x43f:
            return 'P';

        case 0x420: // Р
        case 0x440:
            return 'R';

        case 0x421: // С
        case 0x441:
            return 'S';

        case 0x422: // Т
        case 0x442:
            return 'T';

        case 0x423:
        case 0x42e: // Ю
        case 0x443:
        case 0x44e:
            return 'U';

        case 0x424: // Ф
        case 0x444:
            return 'F';

        case 0x425: // Х
        case 0x428:
        case 0x429:
        case 0x445:
        case 0x448:
        case 0x449:
            return 'H';

        case 0x426:
        case 0x427:
        case 0x446:
        case 0x447:
            return 'C';

        case 0x42b:
        case 0x44b:
            return 'Y';

        }
        return ' ';
    }

    public static String ending(boolean flag) {
        return (flag) ? ")" : ",";
    }

    /**
     * Проверяет правильность баланса скобок в выражении.
     * 
     * @param fragment исходная строка
     * @return true или false в зависимости от правильности расстановки скобок
     */
    public static boolean isRBracketsBalanced(String fragment) {

        // Returning at the first negative depth rejects a closing bracket that comes before its
        // opening one. For example, ")(" fails even though the counts match.
        int depth = 0;
        for (char c : fragment.toCharArray()) {
            if (c == '(') {
                depth++;
            }
            if (c == ')') {
                depth--;
            }
            if (depth < 0) {
                return false;
            }
        }

        // Other bracket kinds are ignored, and an empty string counts as balanced.
        return depth == 0;
    }

    public static String removeRedundantSpaces(String s_in) {
        // Splits only on the space character, so tabs and newlines stay inside words. For example,
        // "  a   b " becomes "a b".
        return String.join(" ", Arrays.stream(s_in.split(" ")).filter(d -> !d.isEmpty())
                .collect(Collectors.toCollection(Vector::new)));
    }

    public static String removeCharacters(String string, String... to_remove) {
        String res = string;
        for (String c : to_remove) {
            // Each argument is removed as a whole literal substring, in the order the arguments
            // are given.
            res = res.replace(c, "");
        }
        return res;
    }

    public static String getExtension(File file) {
        String fn = file.getName();
        int di = fn.lastIndexOf(".");
        // Takes the text after the last dot and lowercases it. For example, "Archive.TAR.GZ" gives
        // "gz", ".bashrc" gives "bashrc", and a name with no dot gives "".
        return (di >= 0) ? fn.substring(di + 1).toLowerCase() : "";
    }

    public static String getExtensionFromName(String fn) {
        int di = fn.lastIndexOf(".");
        return (di >= 0) ? fn.substring(di + 1).toLowerCase() : "";
    }

    public static String getFileNameWithoutExtension(File file) {
        return getNameWithoutExtension(file.getName());
    }

    public static String getNameWithoutExtension(String fn) {
        // The base name is lowercased as well. For example, "Report.v2.TXT" gives "report.v2".
        return (fn.contains(".")) ? fn.substring(0, fn.lastIndexOf(".")).toLowerCase() : fn.toLowerCase();
    }

    public static String toU(String path) {
        // Only swaps separator characters, without normalizing drive letters or repeated slashes.
        return path.replace('\\', '/');
    }

    public static String toW(String path) {
        return path.replace('/', '\\');
    }

    public static double getFileSizeMegaBytes(File file) {
        // Divides by 1048576, so a file of 524288 bytes gives 0.5.
        return (double) file.length() / (1024 * 1024);
    }

    public static byte[] fileToBytes(File src) throws Exception {
        return java.nio.file.Files.readAllBytes(src.toPath());
    }

    public static void bytesToFile(byte[] bytes, File dst) throws Exception {
        // Overwrites dst, and the stream is closed even if the write throws.
        try (FileOutputStream os = new FileOutputStream(dst)) {
            os.write(bytes);
        }
    }

    public static void CheckDirectory(File dir) {
        // Does nothing when the path already exists, even if it is a plain file. A mkdir failure
        // is logged and not rethrown.
        if (!dir.exists()) {
            try {
                FileUtils.forceMkdir(dir);
            } catch (Exception e) {
                MainLog.PrintException(e);
            }
        }
    }

    public static void CheckAndCleanDirectory(File dir) {
        // Deletes each direct child of an existing directory, recursively through
        // forceDeleteWithCheck, but keeps the directory itself. A failure on one child is logged
        // and the loop continues. A missing directory is created instead.
        if (dir.exists()) {
            File[] files = dir.listFiles();
            // listFiles returns null when dir is not a readable directory, and then nothing is
            // deleted.
            if (files != null) {
                for (final File f : files) {
                    try {
                        forceDeleteWithCheck(f);
                    } catch (Exception e) {
                        MainLog.PrintException(e);
                    }
                }
            }
        } else {
            try {
                FileUtils.forceMkdir(dir);
            } catch (Exception e) {
                MainLog.PrintException(e);
            }
        }
    }

    public static void forceDeleteWithCheck(File file) throws Exception {
        // Makes up to 10 attempts with a 2000 ms pause after each failed one, so a locked file can
        // block for about 20 seconds before PassException is thrown.
        int attempts = 0;
        while (attempts < 10) {
            if (!file.exists()) {
                return;
            }
            try {
                FileUtils.forceDelete(file);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (!file.exists()) {
                return;
            }
            attempts++;
            System.out.println("неудачная попытка удаления: файл " + Brackets(file.getAbsolutePath()) + " занят");
            Utils_.sleep(2000);
        }
        throw new PassException(
                "Не удалось удалить файл " + Brackets(file.getAbsolutePath()) + " за " + attempts + " попыток");
    }

    public static ImageIcon getIcon(String path) {
        // The path resolves relative to this class's package unless it starts with a slash, and a
        // missing resource gives null.
        URL imageUrl = Utils_.class.getResource(path);
        if (imageUrl == null) {
            return null;
        }
        return new ImageIcon(imageUrl);
    }

    public static ImageIcon getTabIcon(String path) {
        URL imageUrl = Utils_.class.getResource(path);
        if (imageUrl == null) {
            return null;
        }
        ImageIcon icon = new ImageIcon(imageUrl);
        // Scales the image to 18 by 18 pixels whatever its aspect ratio.
        return new ImageIcon(icon.getImage().getScaledInstance(18, 18, Image.SCALE_DEFAULT));
    }

    public static String print_date(Date date) {
        // A new SimpleDateFormat is made on each call, because instances of that class must not be
        // shared between threads. The default time zone is used.
        return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(date);
    }

    public static String printSplittedDateInterval(long milliseconds) {
        // Milliseconds below a whole second are dropped, and hours are not folded into days. For
        // example, 3725999 ms gives hours 1, minutes 2, seconds 5.
        long seconds = milliseconds / 1000;
        long hours = seconds / 3600;
        seconds -= hours * 3600;
        long minutes = seconds / 60;
        seconds -= minutes * 60;
        return "" + hours + " часов, " + minutes + " минут, " + seconds + " секунд";
    }

    public static void sleep(long millis) {
        try {
            // InterruptedException is swallowed, so the interrupt flag ends up cleared and the
            // caller simply resumes early.
            Thread.sleep(millis);
        } catch (Exception e) {
        }
    }

    // Returns the current epoch second, waiting so that no two calls return the same value
    public static long getDateNumber() {
        // The semaphore serializes callers so last_ticks is read and updated by one thread at
        // a time. A second call in the same second waits for the next one. An interrupt while
        // waiting stays set on the thread, and the permit is still taken before it is released.
        date_semaphore.acquireUninterruptibly();
        long ticks = new java.util.Date().toInstant().getEpochSecond();
        while (ticks == last_ticks) {
            Utils_.sleep(1);
            ticks = new java.util.Date().toInstant().getEpochSecond();
        }
        last_ticks = ticks;
        date_semaphore.release();
        return ticks;
    }

    public static String getDateName(String name_) {
        // Appends an underscore and the epoch second to name_. Because getDateNumber never gives
        // the same second twice in a row, back-to-back calls with the same name produce different
        // strings.
        return name_ + "_" + getDateNumber();
    }

    public static int fromBoolean(boolean flag) {
        return (flag) ? 1 : 0;
    }

}
