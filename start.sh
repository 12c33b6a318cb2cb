#!/usr/bin/env bash
# Starts the replacement server (when it is not running) and the app under Robolectric from its
# launcher; prints the screen's texts and saves it as screen.png. Optional: the steps as one argument,
# e.g. ./start.sh "type:splash_edt_email=ride@bos.test;type:splash_edt_password=rahasia;click:splash_btn_masuk"
set -euo pipefail
cd "$(dirname "$0")"
if ! (echo > /dev/tcp/127.0.0.1/8088) 2>/dev/null; then
    nohup bash stubs/server/start.sh > /tmp/bos-server.log 2>&1 &
    for i in $(seq 50); do (echo > /dev/tcp/127.0.0.1/8088) 2>/dev/null && break; sleep 0.2; done
fi
mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dsurefire.useFile=false \
    -Dsteps="${1:-}" -Dscreenshot="$PWD/screen.png" -Dbuild.dir="${BUILD_DIR:-$PWD/target}"
