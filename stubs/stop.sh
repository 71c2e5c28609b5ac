#!/bin/bash
# Stops the stand-in backend and the chat server that start.sh started (pids in target/stubs/*.pid).
for P in "$(dirname "$0")"/../target/stubs/{backend,prosody}.pid; do
  [ -f "$P" ] || continue
  PID=$(cat "$P")
  kill "$PID" 2>/dev/null && while kill -0 "$PID" 2>/dev/null; do sleep 0.1; done
  rm -f "$P"
done
