#!/usr/bin/env bash
# Stand-in SMTP host for runs of the servers: GreenMail (Maven com.icegreen:greenmail-standalone)
# on 127.0.0.1. It takes every mail at SMTP port 3025 (the default SMTPHost/SMTPPort of the
# servers' properties) and keeps it in memory; POP3 at port 3110 gives each recipient's mail to
# any password. Runs in the foreground until stopped.
set -euo pipefail
version=2.1.13
jar=$HOME/.m2/repository/com/icegreen/greenmail-standalone/$version/greenmail-standalone-$version.jar
[ -f "$jar" ] || mvn -B -q dependency:get -Dartifact=com.icegreen:greenmail-standalone:$version
echo "smtp 127.0.0.1:3025 pop3 127.0.0.1:3110"
exec java -Dgreenmail.setup.test.smtp -Dgreenmail.setup.test.pop3 -Dgreenmail.hostname=127.0.0.1 \
    -Dgreenmail.auth.disabled -jar "$jar"
