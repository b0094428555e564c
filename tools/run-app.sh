#!/usr/bin/env bash
# Start the app's launcher Activity under Robolectric (the phone stand-in, stubs/phone) for a person.
# Needs a built tree (mvn -B test, or mvn -B -q -DskipTests test-compile). Writes target/screen.png
# after every step; commands on stdin (README, "Starting the app"): tree, click ID, tap X Y, swipe, type ID TEXT,
# back, wait MS, allow, deny, reply FILE, push TEXT, shot [FILE], quit. JVM options as the tests have them.
# -D settings are passed on, e.g. the back-end replacement started by tools/server.sh:
#   tools/run-app.sh -Dfw.base.url=http://127.0.0.1:8080 -Dfw.live.url=http://127.0.0.1:8080 \
#     -Dfw.replay.url=http://127.0.0.1:8080 -Dfw.socket.host=127.0.0.1 -Dapp.script='tree;shot'
set -euo pipefail
cd "$(dirname "$0")/.."
[ -f target/test-classpath.txt ] && [ -d target/test-classes ] || mvn -B -q -DskipTests test-compile
props=()
for a in "$@"; do case $a in -D*) props+=("$a");; esac; done
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED "${props[@]}" \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" \
  com.calneza.phone.AppRunner
