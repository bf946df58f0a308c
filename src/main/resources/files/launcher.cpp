// launcher - runs one task command with a time limit and reports through files.
//
//   launcher <maxtime> <coup de grace> <command> [args...]
//
// Runs in the current (task) folder. The command is executed as given (execvp, one argument per
// word, stdin inherited - /dev/null under the starter) in a process group of its own, with its
// standard output in out.txt and its error output in err.txt (both truncated first). Then:
//  - the command ends by itself: total_time is written, then DONE holding its exit code;
//    the launcher exits with that code (128 + signal if it was killed by a signal);
//  - it runs <maxtime> seconds (maxtime <= 0: no limit): its group gets SIGTERM, then SIGKILL
//    after KILL_GRACE seconds, the coup de grace is given, total_time is written, then TIMEOUT
//    holding the limit; exit code 124;
//  - the launcher gets SIGINT or SIGTERM (the supervisor aborts the task with kill -2): the
//    command is stopped the same way, total_time is written, no marker; exit code 128 + signal.
// The coup de grace is the path of an executable file: every process of this user still running
// that file gets SIGKILL, to reach processes that left the group. An empty or missing path is
// skipped. total_time always comes before the marker, so when DONE or TIMEOUT exists all files
// are complete. A command that cannot be executed has its reason in err.txt and exits 127.
// Other exit codes: 1 out.txt/err.txt or fork failed (err.txt and DONE written); 2 wrong arguments.
#include "Global.h"

#include <dirent.h>

static volatile sig_atomic_t stop_signal = 0;

static void OnStop(int sig) { stop_signal = sig; }

// Polls the command until it ends or `seconds` pass (seconds < 0: no limit).
static bool WaitFor(pid_t pid, int& status, double seconds) {
    double start = Now();
    for (;;) {
        pid_t r = waitpid(pid, &status, WNOHANG);
        if (r == pid) return true;
        if (r < 0 && errno != EINTR) { status = 0; return true; }  // not our child any more
        if (stop_signal != 0 || (seconds >= 0 && Now() - start >= seconds)) return false;
        Sleep(CHECK_PERIOD);
    }
}

// SIGTERM to the command's group, SIGKILL after the grace period, and the command is reaped.
static void StopGroup(pid_t pid, int& status) {
    kill(-pid, SIGTERM);
    double start = Now();
    bool ended = false;
    while (!ended && Now() - start < KILL_GRACE) {
        ended = waitpid(pid, &status, WNOHANG) != 0;
        if (!ended) Sleep(CHECK_PERIOD);
    }
    kill(-pid, SIGKILL);  // also the members left after the group leader
    if (!ended) while (waitpid(pid, &status, 0) < 0 && errno == EINTR) {}
}

// SIGKILL to every process of this user that runs the executable `target` (a resolved path).
static void CoupDeGrace(const std::string& target) {
    if (target.empty()) return;
    DIR* proc = opendir("/proc");
    if (proc == NULL) {  // no /proc: leave it to killall, by the file's name
        std::string name = target.substr(target.rfind('/') + 1);
        pid_t k = fork();
        if (k == 0) {
            execlp("killall", "killall", "-KILL", name.c_str(), (char*) NULL);
            _exit(127);
        }
        if (k > 0) waitpid(k, NULL, 0);
        return;
    }
    struct dirent* entry;
    while ((entry = readdir(proc)) != NULL) {
        const char* id = entry->d_name;
        if (id[0] < '0' || id[0] > '9' || atol(id) == (long) getpid()) continue;
        char exe[PATH_MAX];
        std::string link = std::string("/proc/") + id + "/exe";
        ssize_t n = readlink(link.c_str(), exe, sizeof exe - 1);  // fails for other users
        if (n <= 0) continue;
        exe[n] = '\0';
        if (target == exe) kill((pid_t) atol(id), SIGKILL);
    }
    closedir(proc);
}

// The coup de grace path made absolute (relative to the task folder); unchanged if it is missing.
static std::string Resolve(const char* path) {
    char buf[PATH_MAX];
    if (path[0] == '\0' || realpath(path, buf) == NULL) return path;
    return buf;
}

int main(int argc, char** argv) {
    long maxtime = 0;
    if (argc < 4 || !ParseSeconds(argv[1], maxtime)) {
        fprintf(stderr, "usage: %s <maxtime> <coup de grace> <command> [args...]\n", argv[0]);
        return 2;
    }
    const char* coup = argv[2];
    char** command = argv + 3;

    // Markers of an earlier run must not be taken for this one.
    unlink(DONE_FILE);
    unlink(TIMEOUT_FILE);
    unlink(TIME_FILE);

    struct sigaction sa;
    memset(&sa, 0, sizeof sa);
    sa.sa_handler = OnStop;
    sigemptyset(&sa.sa_mask);
    sigaction(SIGINT, &sa, NULL);
    sigaction(SIGTERM, &sa, NULL);
    signal(SIGHUP, SIG_IGN);

    int out = open(OUT_FILE, O_WRONLY | O_CREAT | O_TRUNC, 0644);
    int err = open(ERR_FILE, O_WRONLY | O_CREAT | O_TRUNC, 0644);
    if (out < 0 || err < 0) {
        FailTask(std::string("launcher: cannot create out.txt/err.txt: ") + strerror(errno));
        return 1;
    }

    double start = Now();
    pid_t pid = fork();
    if (pid < 0) {
        FailTask(std::string("launcher: fork failed: ") + strerror(errno));
        return 1;
    }
    if (pid == 0) {
        // The command: own process group, default signals, streams into the files.
        setpgid(0, 0);
        int sigs[] = {SIGINT, SIGTERM, SIGHUP, SIGQUIT, SIGPIPE};
        for (size_t i = 0; i < sizeof sigs / sizeof sigs[0]; i++) signal(sigs[i], SIG_DFL);
        sigset_t none;
        sigemptyset(&none);
        sigprocmask(SIG_SETMASK, &none, NULL);
        dup2(out, 1);
        dup2(err, 2);
        if (out > 2) close(out);
        if (err > 2) close(err);
        execvp(command[0], command);
        fprintf(stderr, "launcher: cannot run %s: %s\n", command[0], strerror(errno));
        _exit(127);
    }
    setpgid(pid, pid);  // also here, so the group exists before any kill
    close(out);
    close(err);

    int status = 0;
    bool ended = WaitFor(pid, status, maxtime > 0 ? (double) maxtime : -1.0);
    int interrupted = stop_signal;  // 0: the time limit stopped it
    if (!ended) {
        StopGroup(pid, status);
        CoupDeGrace(Resolve(coup));
    }
    char seconds[64];
    snprintf(seconds, sizeof seconds, "%.3f\n", Now() - start);
    WriteFile(TIME_FILE, seconds);

    if (ended) {
        int code = ExitCode(status);
        WriteFile(DONE_FILE, ToString(code) + "\n");
        return code;
    }
    if (interrupted != 0) return 128 + interrupted;
    WriteFile(TIMEOUT_FILE, ToString(maxtime) + "\n");
    return 124;
}
