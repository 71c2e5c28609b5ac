#!/bin/bash
# Stops the stand-in backend that start.sh started (its pid is in target/stubs/backend.pid).
P="$(dirname "$0")/../target/stubs/backend.pid"
[ -f "$P" ] || exit 0
PID=$(cat "$P")
kill "$PID" 2>/dev/null && while kill -0 "$PID" 2>/dev/null; do sleep 0.1; done
rm -f "$P"
