#!/usr/bin/env bash
# Stand-in for a remote machine's SSH server: Debian's openssh-server on 127.0.0.1 at a port of its
# own, with its own configuration and host key in a temporary folder, and a local user with a
# password (created when missing). Prints "port user password" on its first line, then serves in
# the foreground until stopped. SSH_PORT, SSH_USER and SSH_PASSWORD choose them.
set -euo pipefail
dir=$(mktemp -d)
port=${SSH_PORT:-$(python3 -c 'import socket; s = socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')}
user=${SSH_USER:-visualiser}
password=${SSH_PASSWORD:-visualiser}
id "$user" >/dev/null 2>&1 || useradd -m -s /bin/bash "$user"
echo "$user:$password" | chpasswd
ssh-keygen -q -t ed25519 -N '' -f "$dir/host_key"
cat > "$dir/sshd_config" <<CONFIG
Port $port
ListenAddress 127.0.0.1
HostKey $dir/host_key
PidFile $dir/sshd.pid
PasswordAuthentication yes
KbdInteractiveAuthentication no
UsePAM no
Subsystem sftp internal-sftp
CONFIG
mkdir -p /run/sshd
echo "$port $user $password"
exec /usr/sbin/sshd -D -e -f "$dir/sshd_config"
