#!/usr/bin/env bash
# Starts the app: the stand-in servers (stubs/start.sh), then the app under Robolectric from its manifest
# (src/test/java/com/brisavik/carpool/AppStart.java), printing the screen that shows and its texts; stops the servers.
cd "$(dirname "$0")/.."
bash stubs/start.sh || exit 1
mvn -B -q test -Dtest=AppStart -Dtest.output.redirect=false
rc=$?
bash stubs/stop.sh
exit $rc
