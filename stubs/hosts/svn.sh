#!/usr/bin/env bash
# Stand-in for the Subversion repository that the servers check out: Debian's subversion, served
# over HTTP on 127.0.0.1 at a free port by Debian's apache2 with libapache2-mod-svn, with its own
# configuration, password file, pid file and logs in a temporary folder. The repository holds the
# DVM test suite of stubs/repo/dvm as <url>/dvm and the SAPFOR stand-in of stubs/sapfor as
# <url>/sapfor/experts/Sapfor_2017 (with an empty _bin folder to build in, and _src/Utils/version.h
# made from the stand-in's VERSION). Prints "url user password" on its first line, then serves in
# the foreground until stopped. SVN_PORT, SVN_USER and SVN_PASSWORD choose them.
set -euo pipefail
stubs=$(cd "$(dirname "$0")/.." && pwd)
dir=$(mktemp -d)
port=${SVN_PORT:-$(python3 -c 'import socket; s = socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')}
user=${SVN_USER:-visualiser}
password=${SVN_PASSWORD:-visualiser}
pid=
stop() {
    trap '' TERM INT HUP
    if [ -n "$pid" ]; then
        kill "$pid" 2>/dev/null || true
        wait "$pid" 2>/dev/null || true
    fi
    rm -rf "$dir"
}
trap stop EXIT
trap 'exit 143' TERM INT HUP

# The tree to import: the DVM test suite and the SAPFOR stand-in's sources.
sapfor=$dir/import/sapfor/experts/Sapfor_2017
mkdir -p "$sapfor/_bin" "$sapfor/_src/Utils"
cp -r "$stubs/repo/dvm" "$dir/import/dvm"
cp "$stubs/sapfor/CMakeLists.txt" "$stubs/sapfor/Sapfor_F" "$sapfor/"
version=$(sed -n 's/^VERSION = \([0-9]\+\)$/\1/p' "$stubs/sapfor/Sapfor_F")
cat > "$sapfor/_src/Utils/version.h" <<HEADER
#pragma once
// The version that the Sapfor_F stand-in reports.
#define SAPFOR_VERSION $version
HEADER
svnadmin create "$dir/repo"
svn import -q -m "Stand-in repository" "$dir/import" "file://$dir/repo"
htpasswd -bc "$dir/htpasswd" "$user" "$password" 2>/dev/null

# Apache refuses to serve as root: then its workers run as www-data, which gets the folder.
run_as=
if [ "$(id -u)" = 0 ]; then
    run_as="User www-data
Group www-data"
    chown -R www-data:www-data "$dir"
fi
modules=/usr/lib/apache2/modules
cat > "$dir/httpd.conf" <<CONFIG
ServerRoot $dir
ServerName 127.0.0.1
Listen 127.0.0.1:$port
PidFile $dir/apache2.pid
DefaultRuntimeDir $dir
ErrorLog $dir/error.log
$run_as
LoadModule mpm_prefork_module $modules/mod_mpm_prefork.so
LoadModule authn_core_module $modules/mod_authn_core.so
LoadModule authn_file_module $modules/mod_authn_file.so
LoadModule authz_core_module $modules/mod_authz_core.so
LoadModule authz_user_module $modules/mod_authz_user.so
LoadModule auth_basic_module $modules/mod_auth_basic.so
LoadModule dav_module $modules/mod_dav.so
LoadModule dav_svn_module $modules/mod_dav_svn.so
<Location /svn/repo>
    DAV svn
    SVNPath $dir/repo
    AuthType Basic
    AuthName "Subversion repository"
    AuthUserFile $dir/htpasswd
    Require valid-user
</Location>
CONFIG
# A session of its own: on stopping, apache signals its whole process group.
setsid /usr/sbin/apache2 -f "$dir/httpd.conf" -DFOREGROUND &
pid=$!
until (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; do
    kill -0 "$pid" 2>/dev/null || { cat "$dir/error.log" >&2; exit 1; }
    sleep 0.1
done
echo "http://127.0.0.1:$port/svn/repo $user $password"
wait "$pid"
