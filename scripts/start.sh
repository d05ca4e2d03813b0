#!/usr/bin/env bash
# The start: builds, starts the stand-in server as its own process, then runs the app from its launcher
# under Robolectric (StartRun) until it rests on a screen; a PNG of each screen lands in target/screens.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${PORT:-8080}
mvn -q -B test-compile
gson=$(find ~/.m2/repository/com/google/code/gson/gson/2.8.9 -name gson-2.8.9.jar)
java -cp "target/test-classes:$gson" com.garrilin.streannott.server.StandInServer "$port" &
server=$!
trap 'kill $server' EXIT
rm -rf target/screens
mvn -q -B surefire:test -Dtest=StartRun -Dstart.url="http://localhost:$port/"
ls target/screens
