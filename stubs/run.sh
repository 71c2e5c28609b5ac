#!/usr/bin/env bash
# Starts the app: the stand-in servers (stubs/start.sh), then the app under Robolectric from its manifest
# (src/test/java/com/brisavik/carpool/AppStart.java), printing the screen that shows and its texts; stops the servers.
# That is stubs/test.sh with only that class and its output shown.
exec bash "$(dirname "$0")/test.sh" -B -q -Dtest=AppStart -Dtest.output.redirect=false
