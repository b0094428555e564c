#!/usr/bin/env bash
# Start the back-end replacement (stubs/server) on 127.0.0.1: HTTP on 8080, live socket on 37352.
# Settings: -Dserver.http.port=N -Dserver.socket.port=N -Dserver.data=FILE
set -euo pipefail
cd "$(dirname "$0")/.."
[ -f target/test-classpath.txt ] && [ -d target/test-classes ] || mvn -B -q -DskipTests test-compile
exec java "$@" -cp "target/test-classes:$(cat target/test-classpath.txt)" com.calneza.server.BackendServer
