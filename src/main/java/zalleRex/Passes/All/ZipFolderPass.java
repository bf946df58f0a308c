/*
 * Walks the source folder, sorts every path it holds and writes each into a zip stream under the
 * folder's name: folders as entries ending in "/", files with their bytes and modification time.
 * canStart fixes both paths as absolute and refuses a missing folder, body creates the archive's
 * parent folder and writes the archive, validate checks that the file exists, and performFail
 * deletes it.
 */
package zalleRex.Passes.All;

import Common.Passes.Pass;
import Common.Utils.Utils_;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

/**
 * Packs a folder into a zip archive: Do(srcFolder, dstZip). The folder's own name is the top entry
 * of the archive ("name/…"), so unpacking it into a folder gives that folder back inside it. Works
 * without a UI.
 */
public class ZipFolderPass extends Pass<File> {
    File src = null;

    @Override
    protected boolean canStart(Object... args) throws Exception {
        // Absolute paths give the archive a parent folder even for a bare name such as out.zip,
        // and make the walk's paths, which lie under the absolute root, comparable with the
        // archive's path.
        src = new File((String) args[0]).getAbsoluteFile();
        target = new File((String) args[1]).getAbsoluteFile();
        if (!src.isDirectory()) {
            Log.Writeln_("Папка " + Utils_.Brackets(src.getAbsolutePath()) + " не найдена");
            return false;
        }
        return true;
    }

    @Override
    protected void body() throws Exception {
        File parent = target.getParentFile();
        if (parent != null)
            FileUtils.forceMkdir(parent);
        Path root = src.toPath();
        Path archive = target.toPath();
        List<Path> paths;
        try (Stream<Path> walk = Files.walk(root)) {
            // Sorted, so a folder comes before its contents; the archive itself is left out when it
            // lies inside the folder.
            paths = walk.filter(p -> !p.equals(archive)).sorted().collect(Collectors.toList());
        }
        // Resources close in reverse order, so the zip stream finishes the archive before the file
        // stream under it closes.
        try (OutputStream out = new FileOutputStream(target); ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Path path : paths) {
                // For root /w/src and file /w/src/a/b.f the relative name is a/b.f and the entry
                // src/a/b.f; the root itself gives "" and so the folder entry src/.
                String relative = root.relativize(path).toString().replace(File.separatorChar, '/');
                String name = src.getName() + (relative.isEmpty() ? "" : "/" + relative);
                if (Files.isDirectory(path)) {
                    zip.putNextEntry(new ZipEntry(name + "/"));
                    zip.closeEntry();
                } else {
                    ShowMessage2(relative);
                    ZipEntry entry = new ZipEntry(name);
                    entry.setTime(Files.getLastModifiedTime(path).toMillis());
                    zip.putNextEntry(entry);
                    Files.copy(path, zip);
                    zip.closeEntry();
                }
            }
        }
    }

    @Override
    protected boolean validate() {
        return target.exists();
    }

    @Override
    protected void performFail() throws Exception {
        // No half-written archive is left behind.
        if (target != null)
            FileUtils.deleteQuietly(target);
    }
}
