#!/usr/bin/env bash
# Builds and runs the tests: starts the stand-in servers (stubs/start.sh), runs Maven's tests with
# the given Maven options, then stops the servers again.
cd "$(dirname "$0")/.."
bash stubs/start.sh || exit 1
mvn "$@" test
rc=$?
bash stubs/stop.sh
exit $rc
