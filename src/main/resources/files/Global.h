// Global.h - shared by the starter and the launcher modules.
//
// A task (a build or a run) is started from a script in the task folder:
//     cd "<task folder>"
//     "<ws>/modules/starter" "<ws>/modules/launcher" <maxtime> "<coup de grace>" <command...> 1>"PID"
// The starter prints the launcher's process id (into PID) and returns at once; the launcher runs
// the command in the task folder and leaves there the files the supervisor polls and fetches.
// Plain C++98/C++11 and POSIX only, so that any g++ builds it without extra flags.
#ifndef GLOBAL_H
#define GLOBAL_H

#include <cerrno>
#include <climits>
#include <cstdio>
#include <cstdlib>
#include <cstring>
#include <string>

#include <fcntl.h>
#include <signal.h>
#include <sys/stat.h>
#include <sys/time.h>
#include <sys/types.h>
#include <sys/wait.h>
#include <time.h>
#include <unistd.h>

#ifndef PATH_MAX
#define PATH_MAX 4096
#endif

// Files in the task folder (the current directory), named as RemoteTaskSupervisor names them.
static const char OUT_FILE[] = "out.txt";       // standard output of the command
static const char ERR_FILE[] = "err.txt";       // error output of the command
static const char TIME_FILE[] = "total_time";   // wall time of the command, seconds, e.g. "1.234"
static const char DONE_FILE[] = "DONE";         // the command ended by itself; holds its exit code
static const char TIMEOUT_FILE[] = "TIMEOUT";   // the command was killed at its time limit

// Seconds between SIGTERM and SIGKILL when the launcher stops a command.
static const double KILL_GRACE = 1.0;
// Pause between two checks of a running command, seconds.
static const double CHECK_PERIOD = 0.05;

// Wall clock in seconds.
inline double Now() {
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return tv.tv_sec + tv.tv_usec / 1e6;
}

inline void Sleep(double seconds) {
    struct timespec ts;
    ts.tv_sec = (time_t) seconds;
    ts.tv_nsec = (long) ((seconds - ts.tv_sec) * 1e9);
    while (nanosleep(&ts, &ts) != 0 && errno == EINTR) {}
}

// Writes the whole file under a temporary name and renames it, so a reader that sees the file
// sees it complete.
inline bool WriteFile(const char* name, const std::string& text) {
    std::string tmp = std::string(name) + ".tmp";
    FILE* f = fopen(tmp.c_str(), "w");
    if (f == NULL) return false;
    bool ok = fputs(text.c_str(), f) >= 0;
    ok = (fclose(f) == 0) && ok;
    return ok && rename(tmp.c_str(), name) == 0;
}

inline void AppendFile(const char* name, const std::string& text) {
    FILE* f = fopen(name, "a");
    if (f == NULL) return;
    fputs(text.c_str(), f);
    fclose(f);
}

inline std::string ToString(long value) {
    char buf[32];
    snprintf(buf, sizeof buf, "%ld", value);
    return buf;
}

// A time limit: a whole number of seconds (0 or less: no limit).
inline bool ParseSeconds(const char* text, long& value) {
    char* end = NULL;
    errno = 0;
    value = strtol(text, &end, 10);
    return errno == 0 && end != text && *end == '\0';
}

// The command cannot be run at all: the reason goes to err.txt and the task is marked DONE with
// exit code 127 (as a shell does for a command it cannot run), so the supervisor stops waiting.
inline void FailTask(const std::string& message) {
    AppendFile(ERR_FILE, message + "\n");
    WriteFile(DONE_FILE, "127\n");
}

// Exit code of a waitpid status, shell style: 128 + signal number for a killed process.
inline int ExitCode(int status) {
    if (WIFEXITED(status)) return WEXITSTATUS(status);
    if (WIFSIGNALED(status)) return 128 + WTERMSIG(status);
    return 1;
}

#endif
