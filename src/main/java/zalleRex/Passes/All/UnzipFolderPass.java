/*
 * Extracts every entry of a zip archive into a destination folder. canStart resolves both paths to
 * absolute files, reads the optional progress flag and refuses when the archive is not a file.
 * body creates the folder, then walks the entries in archive order. It makes folders and copies
 * file contents over any existing files, showing each file's name as the message.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Utils.Utils_;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;

/**
 * Unpacks a zip archive into a folder: Do(zip, dstFolder) or Do(zip, dstFolder, showProgress).
 * The folder is created if needed and is not cleared (the archive often lies inside it); files of
 * the same name are replaced. The optional third argument (default true) allows the progress
 * window; UI-less callers pass false. Works without a UI.
 */
public class UnzipFolderPass<T> extends Pass<T> {
    File zipFile = null;
    File dst = null;
    boolean showProgress = true;

    @Override
    protected boolean needsAnimation() {
        return showProgress;
    }

    @Override
    protected boolean canStart(Object... args) throws Exception {
        zipFile = new File((String) args[0]).getAbsoluteFile();
        dst = new File((String) args[1]).getAbsoluteFile();
        // A missing third argument means true; a given third argument is cast, so it must be a
        // Boolean.
        showProgress = args.length < 3 || (Boolean) args[2];
        if (!zipFile.isFile()) {
            Log.Writeln_("Архив " + Utils_.Brackets(zipFile.getAbsolutePath()) + " не найден");
            return false;
        }
        return true;
    }

    @Override
    protected void body() throws Exception {
        FileUtils.forceMkdir(dst);
        // Normalised so the startsWith check below compares normalised paths on both sides.
        Path root = dst.toPath().normalize();
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Archives made on Windows may separate with backslashes.
                String name = entry.getName().replace('\\', '/');
                // normalize folds ".." segments: root/a/../b.txt becomes root/b.txt, while an
                // entry named ../x.txt ends outside root.
                Path path = root.resolve(name).normalize();
                // An entry may not point outside the destination folder.
                if (!path.startsWith(root))
                    throw new Exception("Недопустимый путь в архиве: " + entry.getName());
                // Either the directory flag or a trailing slash marks a folder entry.
                if (entry.isDirectory() || name.endsWith("/")) {
                    Files.createDirectories(path);
                } else {
                    ShowMessage2(name);
                    // Parents are created here because an archive need not list folder entries
                    // before the files inside them.
                    Files.createDirectories(path.getParent());
                    try (InputStream in = zip.getInputStream(entry)) {
                        // REPLACE_EXISTING overwrites a same-named file instead of failing on it.
                        Files.copy(in, path, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }
}
