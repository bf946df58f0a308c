// planner - builds and runs the tasks of one DVM testing package on the machine.
//
//   planner <user workspace> <package workspace> <kernels> <drv>
//
// RemoteDVMTestingPlanner starts it in the package workspace (nohup, output in planner_output);
// relative paths are taken from the home folder. It reads there:
//   compilationTasks  blocks of lines: id, maxtime, test id, N, then the N lines of the Makefile;
//   runTasks          blocks of 6 lines: id, compilation task id, maxtime, grid ("2 2" or empty),
//                     environments (NAME="value" ...), usr.par text.
// and writes there: PID (its process id, for kill -9), STARTED, progress (percent of ended tasks,
// a bare integer), state/<TasksPackageState> (empty files, one per stage, RunningEnd last) and
// results/: CompilationInfo.txt and RunningInfo.txt with lines "<id> <TaskState> <seconds>", and
// <task id>/out.txt, err.txt (and statistic.txt when a run leaves one).
// Each task works in <package workspace>/<task id>, a copy of <user workspace>/projects/<test id>.
// A build runs `make -f Makefile` there; a run gets a copy of the built program "0" and usr.par
// and runs `<environments> "<drv>" run <grid> ./0`. Every command goes through
// <user workspace>/modules/launcher with the task's maxtime. At most <kernels> cores are busy at
// once: a build takes one, a run its grid size times DVMH_NUM_THREADS (a task needing more than
// <kernels> runs alone). Build states: Done, DoneWithErrors, AbortedByTimeout. Run states:
// Finished (ended by itself; the supervisor analyses its output), Crushed (killed by a signal),
// AbortedByTimeout, Canceled (its build is not Done); InternalError when fork fails.
// After kill -9 of the planner the launchers (on Linux) get SIGTERM and stop their commands. A
// second start in a workspace that has STARTED does nothing.
#include "Global.h"

#include <fstream>
#include <map>
#include <vector>
#ifdef __linux__
#include <sys/prctl.h>
#endif

struct Task {
    long id, maxtime, test_id, parent;  // parent: the build of a run (-1 for a build)
    long cores;
    std::string matrix, environments, usr_par;
    std::vector<std::string> makefile;  // a build's Makefile lines
    std::vector<std::string> command;   // what the launcher runs in the task folder
    std::string coup;                   // the launcher's coup de grace
    std::string state;                  // a TaskState name
    double start, time;
    Task() : id(-1), maxtime(0), test_id(-1), parent(-1), cores(1), state("Inactive"), start(0), time(0) {}
};

static std::string workspace, package, drv, launcher;
static long kernels = 1;
static long ended = 0, total = 0;

static std::string Absolute(const std::string& path) {
    if (!path.empty() && path[0] == '/') return path;
    const char* home = getenv("HOME");
    return std::string(home != NULL ? home : ".") + "/" + path;
}

static std::string Dir(const Task& t) { return package + "/" + ToString(t.id); }

static void Log(const std::string& text) {
    printf("%s\n", text.c_str());
    fflush(stdout);
}

static void SetState(const char* state) {
    WriteFile((std::string("state/") + state).c_str(), "");
    Log(std::string("state ") + state);
}

static void Ended(long count) {
    ended += count;
    WriteFile("progress", ToString(total > 0 ? ended * 100 / total : 100));
}

static std::vector<std::string> ReadLines(const char* name) {
    std::vector<std::string> lines;
    std::ifstream in(name);
    std::string line;
    while (std::getline(in, line)) lines.push_back(line);
    return lines;
}

// A whole number on a line of its own.
static bool Number(const std::string& line, long& value) { return ParseSeconds(line.c_str(), value); }

// Blocks of compilationTasks; false at the first block that does not fit (those before are kept).
static bool ReadBuilds(std::vector<Task>& builds) {
    std::vector<std::string> l = ReadLines("compilationTasks");
    for (size_t i = 0; i < l.size();) {
        if (l[i].empty()) { i++; continue; }  // the file of no tasks holds just a newline
        Task t;
        long n = 0;
        if (i + 4 > l.size() || !Number(l[i], t.id) || !Number(l[i + 1], t.maxtime) ||
            !Number(l[i + 2], t.test_id) || !Number(l[i + 3], n) || n < 0 || i + 4 + n > l.size())
            return false;
        t.makefile.assign(l.begin() + i + 4, l.begin() + i + 4 + n);
        t.command.push_back("make");
        t.command.push_back("-f");
        t.command.push_back("Makefile");
        builds.push_back(t);
        i += 4 + n;
    }
    return true;
}

static bool ReadRuns(std::vector<Task>& runs) {
    std::vector<std::string> l = ReadLines("runTasks");
    for (size_t i = 0; i < l.size();) {
        if (l[i].empty()) { i++; continue; }
        Task t;
        if (i + 6 > l.size() || !Number(l[i], t.id) || !Number(l[i + 1], t.parent) || !Number(l[i + 2], t.maxtime))
            return false;
        t.matrix = l[i + 3];
        t.environments = l[i + 4];
        t.usr_par = l[i + 5];
        t.command.push_back("sh");
        t.command.push_back("-c");
        t.command.push_back(t.environments + " \"" + drv + "\" run " + t.matrix + " ./0");
        t.coup = "0";  // this run's own copy of the program
        runs.push_back(t);
        i += 6;
    }
    return true;
}

// Cores of a run: the product of the grid sizes times DVMH_NUM_THREADS, at most kernels.
static long Cores(const Task& t) {
    long cores = 1;
    const char* p = t.matrix.c_str();
    for (char* end = NULL;; p = end) {
        long n = strtol(p, &end, 10);
        if (end == p) break;
        if (n > 0) cores *= n;
    }
    size_t at = t.environments.rfind("DVMH_NUM_THREADS=");
    if (at != std::string::npos) {
        const char* v = t.environments.c_str() + at + strlen("DVMH_NUM_THREADS=");
        if (*v == '"' || *v == '\'') v++;
        if (atol(v) > 0) cores *= atol(v);
    }
    return cores < kernels ? cores : kernels;
}

// cp -R, waited for.
static bool Copy(const std::string& from, const std::string& to) {
    pid_t pid = fork();
    if (pid == 0) {
        execlp("cp", "cp", "-R", from.c_str(), to.c_str(), (char*) NULL);
        _exit(127);
    }
    int status = 0;
    bool ok = pid > 0 && waitpid(pid, &status, 0) == pid && ExitCode(status) == 0;
    if (!ok) Log("cannot copy " + from + " to " + to);
    return ok;
}

// A task folder holding a copy of its test's files.
static void MakeFolder(const Task& t, long test_id) {
    mkdir(Dir(t).c_str(), 0755);
    Copy(workspace + "/projects/" + ToString(test_id) + "/.", Dir(t));
}

// Starts the launcher for the task in its folder; -1 if fork fails.
static pid_t Start(const Task& t) {
    pid_t parent = getpid();
    pid_t pid = fork();
    if (pid != 0) return pid;
#ifdef __linux__
    prctl(PR_SET_PDEATHSIG, SIGTERM);  // kill -9 of the planner stops the launcher and its command
#endif
    if (getppid() != parent || chdir(Dir(t).c_str()) != 0) _exit(127);
    std::string maxtime = ToString(t.maxtime);
    std::vector<char*> argv;
    argv.push_back((char*) launcher.c_str());
    argv.push_back((char*) maxtime.c_str());
    argv.push_back((char*) t.coup.c_str());
    for (size_t i = 0; i < t.command.size(); i++) argv.push_back((char*) t.command[i].c_str());
    argv.push_back(NULL);
    execv(launcher.c_str(), &argv[0]);
    FailTask("planner: cannot run launcher " + launcher + ": " + strerror(errno));
    _exit(127);
}

// The state from the launcher's exit code and markers; out.txt, err.txt, statistic.txt go to results.
static void Finish(Task& t, int code, bool build) {
    t.time = Now() - t.start;
    if (access((Dir(t) + "/" + TIMEOUT_FILE).c_str(), F_OK) == 0) t.state = "AbortedByTimeout";
    else if (build) t.state = code == 0 ? "Done" : "DoneWithErrors";
    else t.state = code < 128 ? "Finished" : "Crushed";
    std::string results = "results/" + ToString(t.id);
    mkdir(results.c_str(), 0755);
    const char* names[] = {OUT_FILE, ERR_FILE, "statistic.txt"};
    for (size_t i = 0; i < sizeof names / sizeof names[0]; i++)
        if (rename((Dir(t) + "/" + names[i]).c_str(), (results + "/" + names[i]).c_str()) != 0 && i < 2)
            AppendFile((results + "/" + names[i]).c_str(), "");  // the supervisor reads both
    Log((build ? "build " : "run ") + ToString(t.id) + ": " + t.state + " (exit code " + ToString(code) + ")");
    Ended(1);
}

// Runs the tasks, taken in their order as cores free up; a task that does not fit the free cores
// lets later ones that fit go first.
static void Execute(const std::vector<Task*>& tasks, bool build) {
    std::vector<Task*> pending(tasks);
    std::map<pid_t, Task*> running;
    long busy = 0;
    while (!pending.empty() || !running.empty()) {
        for (size_t i = 0; i < pending.size();) {
            Task* t = pending[i];
            if (busy + t->cores > kernels) { i++; continue; }
            pending.erase(pending.begin() + i);
            t->start = Now();
            pid_t pid = Start(*t);
            if (pid < 0) {
                t->state = "InternalError";
                Log("cannot start task " + ToString(t->id) + ": " + strerror(errno));
                Ended(1);
                continue;
            }
            running[pid] = t;
            busy += t->cores;
        }
        if (running.empty()) continue;
        int status = 0;
        pid_t pid = waitpid(-1, &status, 0);
        if (pid < 0) {
            if (errno == EINTR) continue;
            break;
        }
        std::map<pid_t, Task*>::iterator it = running.find(pid);
        if (it == running.end()) continue;
        Task* t = it->second;
        running.erase(it);
        busy -= t->cores;
        Finish(*t, ExitCode(status), build);
    }
}

static void WriteInfo(const char* name, const std::vector<Task>& tasks) {
    std::string text;
    for (size_t i = 0; i < tasks.size(); i++) {
        char seconds[64];
        snprintf(seconds, sizeof seconds, " %.3f\n", tasks[i].time);
        text += ToString(tasks[i].id) + " " + tasks[i].state + seconds;
    }
    WriteFile(name, text);
}

int main(int argc, char** argv) {
    if (argc < 5 || !ParseSeconds(argv[3], kernels)) {
        fprintf(stderr, "usage: %s <user workspace> <package workspace> <kernels> <drv>\n", argv[0]);
        return 2;
    }
    if (kernels < 1) kernels = 1;
    workspace = Absolute(argv[1]);
    package = Absolute(argv[2]);
    drv = argv[4];
    launcher = workspace + "/modules/launcher";
    if (chdir(package.c_str()) != 0) {
        fprintf(stderr, "planner: cannot enter %s: %s\n", package.c_str(), strerror(errno));
        return 1;
    }
    // A second start in the same workspace (PackageStart retried) leaves the first one alone.
    if (access("STARTED", F_OK) == 0) {
        Log("planner: the package is already started");
        return 0;
    }
    signal(SIGHUP, SIG_IGN);
    WriteFile("PID", ToString((long) getpid()) + "\n");

    std::vector<Task> builds, runs;
    if (!ReadBuilds(builds) || !ReadRuns(runs)) Log("planner: wrong task file, the rest of it is skipped");
    total = (long) (builds.size() + runs.size());
    mkdir("state", 0755);
    mkdir("results", 0755);
    Ended(0);
    WriteFile("STARTED", "");

    SetState("CompilationWorkspacesCreation");
    std::vector<Task*> todo;
    std::map<long, Task*> build_of;
    for (size_t i = 0; i < builds.size(); i++) {
        MakeFolder(builds[i], builds[i].test_id);
        todo.push_back(&builds[i]);
        build_of[builds[i].id] = &builds[i];
    }
    SetState("CompilationPreparation");
    for (size_t i = 0; i < builds.size(); i++) {
        std::string text;
        for (size_t j = 0; j < builds[i].makefile.size(); j++) text += (j > 0 ? "\n" : "") + builds[i].makefile[j];
        WriteFile((Dir(builds[i]) + "/Makefile").c_str(), text);
    }
    SetState("CompilationExecution");
    Execute(todo, true);
    WriteInfo("results/CompilationInfo.txt", builds);

    SetState("RunningWorkspacesCreation");
    todo.clear();
    for (size_t i = 0; i < runs.size(); i++) {
        Task& t = runs[i];
        std::map<long, Task*>::iterator b = build_of.find(t.parent);
        if (b == build_of.end() || b->second->state != "Done") {
            t.state = "Canceled";
            Ended(1);
            continue;
        }
        MakeFolder(t, b->second->test_id);
        Copy(Dir(*b->second) + "/0", Dir(t) + "/0");
        todo.push_back(&t);
    }
    SetState("RunningPreparation");
    for (size_t i = 0; i < todo.size(); i++) {
        // usr.par lines are "name=value;"
        std::string par = todo[i]->usr_par;
        if (!par.empty() && par[par.size() - 1] != ';') par += ";";
        WriteFile((Dir(*todo[i]) + "/usr.par").c_str(), par + "\n");
        todo[i]->cores = Cores(*todo[i]);
    }
    SetState("RunningExecution");
    Execute(todo, false);
    WriteInfo("results/RunningInfo.txt", runs);
    SetState("RunningEnd");
    return 0;
}
