// starter - starts the launcher in the background and prints its process id.
//
//   starter <launcher> <maxtime> <coup de grace> <command> [args...]
//
// Run in the task folder with its standard output redirected into the file PID. It starts
//   <launcher> <maxtime> <coup de grace> <command> [args...]
// in the same folder as a new session (no terminal, stdin/stdout/stderr on /dev/null, so it
// outlives the SSH shell that ran the script), writes the launcher's process id and a newline to
// standard output and exits at once. That id is the one the supervisor signals to abort the task
// (kill -2 <PID>).
// Exit codes: 0 started; 1 fork failed (err.txt and DONE written); 2 wrong arguments.
// If the launcher cannot be executed, the child writes the reason to err.txt and DONE (127).
#include "Global.h"

int main(int argc, char** argv) {
    long maxtime = 0;
    if (argc < 5 || !ParseSeconds(argv[2], maxtime)) {
        fprintf(stderr, "usage: %s <launcher> <maxtime> <coup de grace> <command> [args...]\n", argv[0]);
        return 2;
    }
    fflush(stdout);
    pid_t pid = fork();
    if (pid < 0) {
        FailTask(std::string("starter: fork failed: ") + strerror(errno));
        return 1;
    }
    if (pid == 0) {
        // The launcher: detached from the terminal and from the PID file.
        setsid();
        int null_fd = open("/dev/null", O_RDWR);
        if (null_fd >= 0) {
            dup2(null_fd, 0);
            dup2(null_fd, 1);
            dup2(null_fd, 2);
            if (null_fd > 2) close(null_fd);
        }
        execv(argv[1], argv + 1);
        FailTask(std::string("starter: cannot run launcher ") + argv[1] + ": " + strerror(errno));
        _exit(127);
    }
    // The id goes out at once: the supervisor reads PID as soon as the file exists.
    std::string line = ToString((long) pid) + "\n";
    if (write(1, line.c_str(), line.size()) < 0) return 1;
    return 0;
}
