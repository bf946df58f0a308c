/*
 * Wraps one password-authenticated SSH session to a remote machine for one user. The SFTP channel
 * opened by the constructor is reused by almost every method for stat, upload, download, listing,
 * rename and removal. Remote commands run either through short-lived exec channels (Command,
 * CommandNoWait) or through an interactive shell channel fed by piped streams, which
 * startShellProcess uses to launch a background script. performScript writes script.sh into a
 * directory and runs it with output redirected, and the module-compiling methods build on it.
 * Disconnect nulls every handle, so the instance cannot be used afterwards.
 */
package zalleRex.TestingSystem.DVM;

import Common.Passes.PassException;
import Common.Utils.Utils_;

import zalleRex.Constants;
import zalleRex.GlobalData.Machine.Machine;
import zalleRex.GlobalData.RemoteFile.RemoteFile;
import zalleRex.GlobalData.User.User;
import zalleRex.ProjectData.Project.db_project_info;
import zalleRex.Utils;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.ChannelSftp.LsEntry;
import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Vector;

import javafx.util.Pair;

public class UserConnection 
{
    public int iterations = 0;
    
    /**
     * Opened once in the constructor and shared by all file operations; it stays open across
     * Command and shell use until Disconnect.
     */
    public ChannelSftp sftpChannel = null;
    public ChannelShell shellChannel = null;
    /**
     * Replaced by every Command or CommandNoWait call, so only the most recent exec channel is
     * held here and closed by Disconnect.
     */
    public ChannelExec execChannel = null;

    JSch jsch = null;
    Session session = null;
    
    /**
     * The shell channel reads its input from in and writes its output to out; ShellConnect links
     * these to pin and pout.
     */
    PipedInputStream in = null;
    PipedOutputStream out = null;
    
    /**
     * Writing to pin feeds the shell's input through in, and pout (wrapped by fromServer) yields
     * what the shell writes to out.
     */
    PipedOutputStream pin = null;
    PipedInputStream pout = null;
    InputStreamReader fromServer = null;
    
    Machine machine = null;
    User user = null;
    
    /**
     * Connects with timeout 0, which JSch treats as no timeout. Host key checking is switched off,
     * so the machine's key need not be in a known-hosts file.
     */
    public UserConnection(Machine machine_in, User user_in) throws Exception
    {
        machine = machine_in;
        user = user_in;
        
        jsch = new JSch();
        session = jsch.getSession(user.login, machine.address, machine.port);
        session.setPassword(user.password);
        session.setConfig("StrictHostKeyChecking", "no");
        
        session.connect(0);
        sftpChannel = (ChannelSftp)session.openChannel("sftp");
        
        sftpChannel.connect();
    }
    
    /**
     * Streams are closed first, each in its own try so that one failure is logged and the rest
     * still close; then channels, then the session. All fields are nulled afterwards, so any later
     * call on this object throws NullPointerException instead of reusing dead channels.
     */
    public void Disconnect()
    {
        if(in!=null) try { in.close(); } catch (Exception ex) { Utils_.MainLog.PrintException(ex); }
        if(out!=null) try { out.close(); } catch (Exception ex) { Utils_.MainLog.PrintException(ex); }
        
        if(pin!=null) try { pin.close(); } catch (Exception ex) { Utils_.MainLog.PrintException(ex); }
        if(pout!=null) try { pout.close(); } catch (Exception ex) { Utils_.MainLog.PrintException(ex); }
        
        if (fromServer!=null) try { fromServer.close(); } catch (Exception ex) { Utils_.MainLog.PrintException(ex); }
        
        if(sftpChannel!=null) sftpChannel.disconnect();
        if(shellChannel!=null) shellChannel.disconnect();
        if(execChannel!=null) execChannel.disconnect();
        
        if(session!=null) session.disconnect();
        
        sftpChannel = null;
        shellChannel = null;
        execChannel = null;
        session = null;
        
        in = null;
        out = null;
        pin = null;
        pout = null;
        fromServer = null;
        jsch = null;
        
        System.gc();
    }
    public void getSingleFile(String src, String dst) throws Exception 
    {
        sftpChannel.get(src, dst);
    }
    /**
     * lstat does not follow symbolic links, and the integer division truncates: 1023 bytes gives 0
     * KB and 2047 bytes gives 1 KB.
     */
    public long getFileKBSize(String path) throws Exception//KB
    {
       return (sftpChannel.lstat(path).getSize() / 1024);
    }
    /**
     * A maxSize of 0 disables the limit. With maxSize 500, a 600 KB file is not fetched; instead
     * dst receives a short notice naming the limit and the remote path. Because the size is
     * truncated, a 513000-byte file counts as 500 KB and is still downloaded.
     */
    public void getSingleFileWithMaxSize(RemoteFile src, File dst, int maxSize) throws Exception
    {
        if(maxSize != 0 && getFileKBSize(src.full_name) > maxSize)
            Utils.WriteToFile(dst, "Размер файла превышает " + maxSize + " KB.\n"
                    + "Файл не загружен. Его можно просмотреть на машине по адресу\n" + Utils_.Brackets(src.full_name));
        else getSingleFile(src.full_name, dst.getAbsolutePath());
    }
    
    public void putSingleFile(File src, RemoteFile dst) throws Exception
    {
        sftpChannel.put(src.getAbsolutePath(), dst.full_name);
    }
    /**
     * Creates a single level only, so the parent directory must already exist; an existing
     * directory is left as is.
     */
    public void MKDIR(RemoteFile dir) throws Exception
    {
        if(!Exists(dir))
            sftpChannel.mkdir(dir.full_name);
    }
    /**
     * Refuses an empty path, the root, a backslash and "*" by throwing PassException. Any other
     * path is removed recursively through an exec channel, with the path passed through
     * Utils_.DQuotes.
     */
    public void RMDIR(String dir) throws Exception
    {
        if(!dir.isEmpty() && !dir.equals("/") && !dir.equals("\\") && !dir.equals("*"))
            Command("rm -rf " + Utils_.DQuotes(dir));
        else
            throw new PassException("Недопустимый путь для удаления папки " + Utils_.DQuotes(dir));
    }
    /**
     * One-way push from local to remote: remote entries with no local counterpart are left in
     * place, and an existing remote file is replaced only when the local copy was modified later.
     */
    public void SynchronizeSubDirsR(File local_dir, RemoteFile remote_dir) throws Exception
    {
        File[] local_subdirs = local_dir.listFiles(File::isDirectory);
        File[] local_files = local_dir.listFiles(File::isFile);
        LinkedHashMap<String, RemoteFile> remote_subdirs = new LinkedHashMap<>();
        LinkedHashMap<String, RemoteFile>  remote_files = new LinkedHashMap<>();

        // Indexes the remote listing by name. "." and ".." are dropped so that the recursion never
        // descends into them.
        Vector<LsEntry> files = sftpChannel.ls(remote_dir.full_name);
        for (LsEntry file : files) 
        {
            if(file.getAttrs().isDir())
            {
                if(! file.getFilename().equals(".") && ! file.getFilename().equals("..") )
                {
                    remote_subdirs.put(file.getFilename(), new RemoteFile(remote_dir.full_name, file.getFilename(), true));
                }
            }
            else
            {
                RemoteFile rf = new RemoteFile(remote_dir.full_name, file.getFilename());
                // The SFTP mtime is converted by RemoteFile.convertUpdateTime so that it can be
                // compared with File.lastModified further down.
                rf.updateTime = RemoteFile.convertUpdateTime(file.getAttrs().getMTime());
                remote_files.put(file.getFilename(), rf);
            }
        }
        
        // listFiles returns null when local_dir is not a readable directory, hence these checks.
        if(local_subdirs != null)
        {
            for(File lsd : local_subdirs)
            {
                // A subdirectory named visualiser_data is skipped along with its whole subtree.
                if(!lsd.getName().equals("visualiser_data"))
                {
                    RemoteFile rsd = null;
                    // A missing remote directory is created before recursing, because the
                    // recursive call starts by listing it.
                    if(!remote_subdirs.containsKey(lsd.getName()))
                    {
                        rsd = new RemoteFile(remote_dir.full_name, lsd.getName(), true);
                        sftpChannel.mkdir(rsd.full_name);
                    }
                    else rsd = remote_subdirs.get(lsd.getName());
                    SynchronizeSubDirsR(lsd, rsd);
                }
            }
        }
        
        if(local_files != null)
        {
            for(File lf : local_files)
            {
                RemoteFile rf = null;
                if(!remote_files.containsKey(lf.getName()))
                {
                    rf = new RemoteFile(remote_dir.full_name, lf.getName());
                    putSingleFile(lf, rf);
                }
                else
                {
                    rf = remote_files.get(lf.getName());
                    // Equal timestamps, or a remote file that is newer, mean no upload.
                    if(lf.lastModified() > rf.updateTime) putSingleFile(lf, rf); 
                }
            }
        }
    }
    
    /**
     * Replaces any existing content and then sets mode 0777, so a script written here can be run
     * directly by its path, as performScript does.
     */
    public void writeToFile(String text, RemoteFile dst) throws Exception
    {
        sftpChannel.put(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), dst.full_name);
        sftpChannel.chmod(0777, dst.full_name);
    }
    
    /**
     * Loads the whole remote file into memory and decodes it as UTF-8.
     */
    public String readFromFile(RemoteFile src) throws Exception
    {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        sftpChannel.get(src.full_name, outputStream);
        return outputStream.toString(StandardCharsets.UTF_8.name());
    }
    
    /**
     * Only "no such file" maps to false; permission and connection errors propagate. Since lstat
     * is used, a dangling symbolic link still counts as existing.
     */
    public boolean Exists(String file_full_name) throws Exception
    {
        try 
        {            
            sftpChannel.lstat(file_full_name);
            return true;
        } 
        catch (SftpException e) 
        {
            if (e.id == ChannelSftp.SSH_FX_NO_SUCH_FILE) return false;
            else throw e;
        }
    }
    
    // false while access to the file is denied
    public boolean Accessible(String file_full_name) throws Exception
    {
        // Unlike Exists, a missing file is not reported as false here: the no-such-file error is
        // rethrown. Callers must therefore know the file exists, as startShellProcess does by
        // waiting for creation first.
        try 
        {            
            sftpChannel.lstat(file_full_name);
            return true;
        } 
        catch (SftpException e) 
        {
            if (e.id == ChannelSftp.SSH_FX_PERMISSION_DENIED) return false;
            else throw e;
        }
    }
    
    public boolean Accessible(RemoteFile file) throws Exception
    {
        return Accessible(file.full_name);
    }
    
    public boolean Exists(RemoteFile file) throws Exception
    {
        return Exists(file.full_name);
    }
    
    /**
     * The returned pair holds handles to out.txt and err.txt; their contents are not read here.
     * Command blocks until the script's exec channel closes its output, so both files are complete
     * when this returns.
     */
    public Pair<RemoteFile, RemoteFile> performScript(RemoteFile directory, String... commands) throws Exception 
    {
        RemoteFile script_file = new RemoteFile(directory, "script.sh");
        RemoteFile out = new RemoteFile(directory, "out.txt");
        RemoteFile err = new RemoteFile(directory, "err.txt");
        
        Vector<RemoteFile> files = new Vector<>();
        files.add(script_file);
        files.add(out);
        files.add(err);
        
        // Old script, output and error files are removed first, so results from a previous run
        // cannot be mistaken for this one.
        for(RemoteFile file : files)
        {
            if(Exists(file))
                sftpChannel.rm(file.full_name);
        }
        
        // The script starts by changing to directory, so relative names in the commands resolve
        // there.
        writeToFile("cd " + Utils_.DQuotes(directory.full_name) + "\n" + String.join("\n", commands), script_file);
        // The script is started by its path, which relies on the 0777 mode set by writeToFile.
        // Both output streams go to files, so Command echoes nothing from the script.
        Command(Utils_.DQuotes(script_file.full_name)
                + " 1>" + Utils_.DQuotes(out.full_name) 
                + " 2>" + Utils_.DQuotes(err.full_name));
        
        return new Pair<>(out, err);
    }
    
    /**
     * The named resource is materialized as a local temporary file by Utils.CreateTempResourceFile
     * and uploaded under the same name.
     */
    public void putResource(RemoteFile dstDirectory, String resource_name) throws Exception
    {
        File src = Utils.CreateTempResourceFile(resource_name);
        RemoteFile dst = new RemoteFile(dstDirectory, resource_name);
        putSingleFile(src, dst);
    }
    
    /**
     * Success is judged only by whether the binary exists after the build. For module "starter"
     * the command is g++ -O3, the empty flag, "starter.cpp", -o "starter", and it runs inside
     * modulesDirectory through performScript. Only planner gets a -std flag; the other modules use
     * the compiler's default standard.
     */
    boolean compileModule(RemoteFile modulesDirectory, String module_name) throws Exception
    {
        String flags = "";
        if(module_name.equals("planner")) flags = getAvailibleCPPStandard(modulesDirectory);
        
        String command = "g++ -O3 " + flags + " " + Utils_.DQuotes(module_name + ".cpp") + " -o " + Utils_.DQuotes(module_name);
        RemoteFile binary = new RemoteFile(modulesDirectory, module_name);
        
        // Removing the previous binary first keeps a failed compile from being read as success.
        if(Exists(binary))
            sftpChannel.rm(binary.full_name);
        
        performScript(modulesDirectory, command);
        
        if(Exists(binary)) 
        {
            // Marks the fresh binary executable for everyone.
            sftpChannel.chmod(0777, binary.full_name);
            return true;
        }
        return false;
    }
    
    /**
     * Asks the remote compiler which -std values it supports and prefers c++17 over c++11,
     * whatever order they are listed in. If neither is listed, the result is an empty string and
     * no flag is added. Both the raw list and the chosen flag are kept as files in
     * scriptDirectory.
     */
    String getAvailibleCPPStandard(RemoteFile scriptDirectory) throws Exception
    { 
        String res = "";
        // Compiler help goes to stdout with stderr discarded. sed keeps only the value after -std=
        // on lines that begin with that option, so "-std=c++17" yields "c++17", and grep keeps
        // values containing c++.
        String command = "g++ -v --help 2> /dev/null | sed -n '/^ *-std=\\([^<][^ ]\\+\\).*/ {s//\\1/p}' | grep c++";
        
        Pair<RemoteFile, RemoteFile> oe = performScript(scriptDirectory, command);
        RemoteFile outFile = oe.getKey();
        String out = readFromFile(outFile);
        
        RemoteFile cppVersionsInfo = new RemoteFile(scriptDirectory, "cpp_versions.txt");
        // Renaming keeps the list as cpp_versions.txt, because the next performScript in this
        // directory deletes out.txt.
        sftpChannel.rename(outFile.full_name, cppVersionsInfo.full_name);
                
        // Only exact matches count: for output "c++11", "c++14", "c++17" on separate lines, cpp_17
        // becomes true and the flag is -std=c++17, while entries such as gnu++17 or c++1z are
        // ignored.
        String[] data = out.split("\n");
        
        boolean cpp_17 = false;
        boolean cpp_11 = false;
        
        for(String version : data)
        {
            switch(version)
            {
                case "c++17":
                    cpp_17 = true; break;
                case "c++11":
                    cpp_11 = true; break;
            }
        }
        
        if(cpp_17) res = "-std=c++17";
        else if(cpp_11) res = "-std=c++11";
        
        RemoteFile cppFlag = new RemoteFile(scriptDirectory, "current_ccp_version");
        
        writeToFile(res, cppFlag);
        
        return res;
    }
    
    /**
     * Builds launcher, starter and planner in that order and stops at the first failure, returning
     * its message. An empty string means all three binaries exist.
     */
    public String compileModules(RemoteFile modulesDirectory) throws Exception
    {
        if(!compileModule(modulesDirectory, "launcher"))
            return "Не удалось собрать модуль [launcher]";
        if(!compileModule(modulesDirectory, "starter"))
            return "Не удалось собрать модуль [starter]";
        if(!compileModule(modulesDirectory, "planner"))
            return "Не удалось собрать модуль [planner]";
            
        return "";
    }
    
    /**
     * Does nothing when the file is absent.
     */
    public void tryRM(RemoteFile file) throws Exception
    {
        if(Exists(file)) 
            sftpChannel.rm(file.full_name);
    }
    
    /**
     * Returns true only when the file was downloaded. A missing file gives false and leaves dst
     * untouched; a file over the limit gives false and writes the size notice into dst. Unlike
     * getSingleFileWithMaxSize, a missing source does not throw.
     */
    public boolean tryGetSingleFileWithMaxSize(RemoteFile src, File dst, int maxSize) throws Exception
    {
        if(Exists(src))
        {
            if(maxSize == 0  || getFileKBSize(src.full_name) <= maxSize)
            {
                getSingleFile(src.full_name, dst.getAbsolutePath());
                return true;
            }
            else
            {
                Utils.WriteToFile(dst, "Размер файла превышает " + maxSize + " KB.\n"
                        + "Файл не загружен. Его можно просмотреть на машине по адресу\n" + Utils_.Brackets(src.full_name));
            }
        }
        return false;
    }
    
    /**
     * Same push algorithm as SynchronizeSubDirsR, but the project decides which local
     * subdirectories and files take part. The data flag is passed to
     * getActiveFilesForSynchronization and carried unchanged through the recursion. No directory
     * is skipped by name here.
     */
    public void SynchronizeProjectSubDirsR(db_project_info project, File local_dir, RemoteFile remote_dir, boolean data) throws Exception
    {
        Vector<File> local_subdirs = project.getSubdirectoriesSimple(local_dir);
        Vector<File> local_files = project.getActiveFilesForSynchronization(local_dir, data);
        LinkedHashMap<String, RemoteFile> remote_subdirs = new LinkedHashMap<>();
        LinkedHashMap<String, RemoteFile> remote_files = new LinkedHashMap<>();

        Vector<LsEntry> files = sftpChannel.ls(remote_dir.full_name);
        for (LsEntry file : files) 
        {
            if(file.getAttrs().isDir())
            {
                if(! file.getFilename().equals(".") && ! file.getFilename().equals("..") )
                {
                    remote_subdirs.put(file.getFilename(), new RemoteFile(remote_dir.full_name, file.getFilename(), true));
                }
            }
            else
            {
                RemoteFile rf = new RemoteFile(remote_dir.full_name, file.getFilename());
                rf.updateTime = RemoteFile.convertUpdateTime(file.getAttrs().getMTime());
                remote_files.put(file.getFilename(), rf);
            }
        }
        
        for(File lsd : local_subdirs)
        {
                RemoteFile rsd = null;
                if(!remote_subdirs.containsKey(lsd.getName()))
                {
                    rsd = new RemoteFile(remote_dir.full_name, lsd.getName(), true);
                    sftpChannel.mkdir(rsd.full_name);
                }
                else rsd = remote_subdirs.get(lsd.getName());
                // The remote directory is created first if missing, then the same selection is
                // applied one level down.
                SynchronizeProjectSubDirsR(project, lsd, rsd, data);
        }
        
        for(File lf : local_files)
        {
            RemoteFile rf; 
            if(!remote_files.containsKey(lf.getName()))
            {
               rf = new RemoteFile(remote_dir.full_name, lf.getName());
               putSingleFile(lf, rf);
            }
            else
            {
               rf = remote_files.get(lf.getName());
               // As in SynchronizeSubDirsR, only a strictly newer local file is uploaded again.
               if(lf.lastModified() > rf.updateTime) putSingleFile(lf, rf); 
            }
        }
    }
    
    /**
     * The extension is the text after the last dot, compared without regard to case: "main.F90"
     * matches "f90", and "a.tar.gz" matches only "gz". Names without a dot are skipped, and "."
     * and ".." split into no parts. A repeated extension in the arguments adds the same file
     * twice.
     */
    public Vector<RemoteFile> getFilesByExtensions(RemoteFile dir, String... extensions) throws Exception
    {
        Vector<RemoteFile> res = new Vector<>();
        Vector<LsEntry> files = sftpChannel.ls(dir.full_name);
       
        for (LsEntry file : files) 
        {
            String[] data = file.getFilename().split("\\.");
            if(data.length > 1)
            {
                String file_extension = data[data.length-1];
                for(String extension : extensions)
                    if(file_extension.equalsIgnoreCase(extension))
                        res.add(new RemoteFile(dir.full_name, file.getFilename()));
            }
        }
        
        return res;
    }
    /**
     * Files are removed one by one; the first failing rm stops the rest.
     */
    public void deleteFilesByExtensions(RemoteFile dir, String... extensions) throws Exception
    {
        Vector<RemoteFile> to_delete = getFilesByExtensions(dir, extensions);
        
        for(RemoteFile file : to_delete)
            sftpChannel.rm(file.full_name);
    }
    
    /**
     * All commands are joined by newlines into one exec request, which the remote shell runs as
     * one script. The remote stderr is forwarded to System.err.
     */
    public void Command(String... commands)  throws Exception
    {
        if(commands.length > 0)
        {
            String command = String.join("\n", commands);

            execChannel = (ChannelExec) session.openChannel("exec");
            execChannel.setErrStream(System.err);
            execChannel.setCommand(command);
            
            execChannel.connect();
            
            // Reading until end of stream makes this call block until the remote command finishes;
            // each stdout line is printed through Utils_.Brackets.
            BufferedReader in = new BufferedReader(new InputStreamReader(execChannel.getInputStream()));
            String line = null;
            while((line = in.readLine()) != null) System.out.println(Utils_.Brackets(line));
        }
        execChannel.disconnect();
    }
    
    /**
     * Starts the commands and disconnects straight away without reading any output. With no
     * commands it does nothing.
     */
    public void CommandNoWait(String... commands)  throws Exception
    {   
        if(commands.length > 0)
        {
            String command = String.join("\n", commands);

            execChannel = (ChannelExec) session.openChannel("exec");
            execChannel.setErrStream(System.err);
            execChannel.setCommand(command);
            
            execChannel.connect();
            execChannel.disconnect();
        }
    }
    
    /**
     * Connects the piped streams before the channel, so the shell has its input and output ready
     * on connect. Each call should be matched by ShellDisconnect, because a second call overwrites
     * the stream fields.
     */
    public void ShellConnect() throws Exception
    {
        shellChannel = (ChannelShell) session.openChannel("shell");
        
        in = new PipedInputStream();
        out = new PipedOutputStream();
        
        shellChannel.setInputStream(in);
        shellChannel.setOutputStream(out);
        
        pin = new PipedOutputStream(in);
        pout = new PipedInputStream(out);
        
        shellChannel.connect();
        
        fromServer = new InputStreamReader(pout);
    }
    
    /**
     * Closes only the shell channel and its streams; the session, the SFTP channel and the exec
     * channel stay open for further use.
     */
    public void ShellDisconnect() throws Exception
    {
        if(in!=null) try { in.close(); } catch (Exception ex) { Utils_.MainLog.PrintException(ex); }
        if(out!=null) try { out.close(); } catch (Exception ex) { Utils_.MainLog.PrintException(ex); }
        
        if(pin!=null) try { pin.close(); } catch (Exception ex) { Utils_.MainLog.PrintException(ex); }
        if(pout!=null) try { pout.close(); } catch (Exception ex) { Utils_.MainLog.PrintException(ex); }
        
        if (fromServer!=null) try { fromServer.close(); } catch (Exception ex) { Utils_.MainLog.PrintException(ex); }
        
        if(shellChannel!=null) shellChannel.disconnect();
        
        in = null;
        out = null;
        pin = null;
        pout = null;
        fromServer = null;
        
        shellChannel = null;
        System.gc();
    }
    
    /**
     * Polls once per second with no timeout, so it returns only when the file appears.
     */
    public void waitForFileCreation(RemoteFile file) throws Exception
    {
        while(!Exists(file))
        {
            System.out.println(file.full_name + " NOT FOUND");
            Utils_.sleep(1000);
        }
    }
    /**
     * Loops only while access is denied; any other error, including a missing file, propagates.
     * For that reason it is called after waitForFileCreation.
     */
    public void waitForFileFree(RemoteFile file) throws Exception
    {
        while(!Accessible(file))
        {
            System.out.println(file.full_name + " PERMISSION DENIED");
            Utils_.sleep(1000);
        }
    }
        
    /**
     * Builds a script that changes to directory, runs the commands, and redirects stdout of the
     * last one to outFileName inside directory. For commands "a", "b" and outFileName "pid", the
     * lines are cd to the directory, a, and b with its output sent to "pid".
     */
    public String startShellProcess(RemoteFile directory, String outFileName, String... commands) throws Exception 
    {
        Vector<String> commands_ = new Vector<>();
        commands_.add("cd " + Utils_.DQuotes(directory.full_name));
        for(int i = 0; i < commands.length; i++)
            if(i == commands.length - 1)
                commands_.add(commands[i] + " 1>" + Utils_.DQuotes(outFileName));
            else
                commands_.add(commands[i]);
        
        RemoteFile script_file = new RemoteFile(directory, "script.sh");
        
        // Old script and output files are deleted so that the wait below can only see output from
        // this launch.
        if(Exists(script_file))
            sftpChannel.rm(script_file.full_name);
        
        writeToFile(String.join("\n", commands_), script_file);
        String start_command = Utils_.DQuotes(script_file.full_name);
        
        RemoteFile outFile = new RemoteFile(directory, outFileName);
        if(Exists(outFile))
            sftpChannel.rm(outFile.full_name);
                
        ShellConnect();
        // nohup and a trailing & start the script in the background, so it keeps running after the
        // shell channel is closed; \r\n submits the line to the interactive shell.
        pin.write(("nohup " + start_command + " &\r\n").getBytes());
        // Waits until the output file exists and can be accessed, and only then closes the shell.
        waitForFileCreation(outFile);
        waitForFileFree(outFile);
        ShellDisconnect();
        
        // Returns the output with every line break removed, so "12345\n" becomes "12345".
        return readFromFile(outFile).replace("\n", "").replace("\r", "");
    }
    
    /**
     * Setup runs only when the workspace directory is absent; once it exists, nothing here is done
     * again. The steps are: create the workspace and its modules, projects and tests directories,
     * upload the resources into modules, then compile them. The empty file named after email is
     * written only if compilation succeeded, because a build failure throws PassException before
     * that.
     */
    public void  CheckUserInitialization(String email) throws Exception
    {
        RemoteFile userWorkspace = new RemoteFile(user.workspace, true);
        if(!Exists(userWorkspace)) 
        {
            sftpChannel.mkdir(userWorkspace.full_name);
            
            RemoteFile modulesDirectory = new RemoteFile(userWorkspace, "modules");
            RemoteFile projectsDirectory = new RemoteFile(userWorkspace, "projects");
            RemoteFile testsDirectory = new RemoteFile(userWorkspace, "tests");
        
            Vector<RemoteFile> subdirectories = new Vector<>();
            subdirectories.add(modulesDirectory);
            subdirectories.add(projectsDirectory);
            subdirectories.add(testsDirectory);
        
            for(RemoteFile remoteFile : subdirectories)
                sftpChannel.mkdir(remoteFile.full_name);
            
            for(String resource_name : Constants.resourses_names)
                putResource(modulesDirectory, resource_name);
       
            String modules_log = compileModules(modulesDirectory);
            if(!modules_log.isEmpty()) throw new PassException(modules_log);
            
            RemoteFile info = new RemoteFile(userWorkspace, email);
            user.connection.writeToFile("", info);
        }
    }
    
    /**
     * Rebuilds the modules when the number stored in modules/version.h is below 3. If the file is
     * missing or its text is not exactly an integer (a trailing newline also fails
     * Integer.parseInt), the value stays -1, which forces the rebuild. Returns the compileModules
     * message, or an empty string when no rebuild was needed.
     */
    public String CheckModulesVersion() throws Exception
    {
        RemoteFile modulesDirectory = new RemoteFile(user.workspace, "modules");
        RemoteFile version = new RemoteFile(modulesDirectory, "version.h");
        
        int current_version = -1;
        int actual_version = 3;
        
        if(Exists(version))
        {
            try
            {
                current_version = Integer.parseInt(readFromFile(version));
            }
            catch (Exception ex)
            {
                // The parse failure is only printed; current_version stays -1, so the modules are
                // rebuilt.
                ex.printStackTrace();
            }
        }
        
        if(current_version < actual_version)
        {
            // Resources are uploaded again before compiling, replacing the sources and version.h
            // already in the modules directory.
            for(String resource_name : Constants.resourses_names)
                putResource(modulesDirectory, resource_name);
            
            return compileModules(modulesDirectory);
        }
        
        return "";
    }
}
