/*
 * The base of project files: built from a File, it derives type, language and style from the
 * extension, and it answers the questions that need only those fields, such as the parser's
 * source-form option and the quoted name for a makefile. The no-argument constructor skips
 * detection and leaves every field at its default.
 */
package zalleRex.ProjectData.Files;

import Common.Database.Objects.DBObject;
import Common.Utils.Utils_;

import zalleRex.ProjectData.LanguageName;

import com.sun.org.glassfish.gmbal.Description;

import java.io.File;

/**
 * A file of a project folder, typed by its extension: a program of a language, a header, a file
 * without extension, or a file whose extension is not supported.
 */
public class ProjectFile extends DBObject {
    /**
     * Not stored; when the project's Open reuses a database record, it sets this field again from
     * disk.
     */
    @Description("IGNORE")
    public File file = null;
    public FileType fileType = FileType.none;
    public LanguageName languageName = LanguageName.n;
    public LanguageStyle style = LanguageStyle.none;
    public FileState state = FileState.Undefined;

    public ProjectFile() {
    }

    public ProjectFile(File file_in) {
        file = file_in;
        DetectType();
    }

    /**
     * Type, language and style from the extension: "h" is a header of no particular language; a
     * program extension gives its language (Fortran "f90" is free form, the other Fortran
     * extensions fixed form); a name without extension is untyped; any other extension is not
     * supported.
     */
    protected void DetectType() {
        String extension = Utils_.getExtension(file);
        // Forbidden is the fallback for an extension that is neither empty nor h and that no
        // language lists; language and style are reset as well, so a second detection keeps
        // nothing from the first.
        fileType = FileType.forbidden;
        languageName = LanguageName.n;
        style = LanguageStyle.none;
        if (extension.isEmpty()) {
            fileType = FileType.none;
        } else if (extension.equals("h")) {
            fileType = FileType.header;
        } else {
            // Languages are tried in LanguageName's order and the first that lists the extension
            // wins; a.f90 gives a free-form Fortran program.
            for (LanguageName language : LanguageName.values())
                if (language.getExtensions().contains(extension)) {
                    fileType = FileType.program;
                    languageName = language;
                    if (language.equals(LanguageName.fortran))
                        style = extension.equals("f90") ? LanguageStyle.free : LanguageStyle.fixed;
                    break;
                }
        }
    }

    public boolean isNotExcludedProgram() {
        // Does not check the language, unlike DBProjectFile.isActiveProgram.
        return fileType.equals(FileType.program) && !state.equals(FileState.Excluded);
    }

    /**
     * Source form options of the DVM driver for a Fortran program: "-f90" for free form,
     * "-extend_source" for the extended fixed form, none for the standard fixed form.
     */
    public String getStyleOptions() {
        if (languageName.equals(LanguageName.fortran)) {
            switch (style) {
                case free:
                    return "-f90";
                case extended:
                    return "-extend_source";
                default:
                    break;
            }
        }
        // Any other language, and Fortran in standard fixed form or with no style, gets the empty
        // string.
        return "";
    }

    /**
     * The source name as a makefile rule writes it, in double quotes.
     */
    public String getQSourceName() {
        return Utils_.DQuotes(file.getName());
    }

    @Override
    public Object getPK() {
        // The bare name, so files of one name in different folders share this key; DBProjectFile
        // keys by the path from the home instead.
        return file.getName();
    }

    @Override
    public String toString() {
        return file.getName();
    }
}
