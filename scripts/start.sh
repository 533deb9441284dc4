#!/usr/bin/env bash
# The start: runs the app under Robolectric with the Dart side's part played by AppStart.
# Usage: bash scripts/start.sh [album-folder] [screenshot.png]
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Dalbum.folder="$(realpath "${1:-sample-album}")" -Dshot="$(realpath -m "${2:-target/album-screen.png}")" \
  -DtrimStackTrace=false -Dsurefire.useFile=false -DredirectTestOutputToFile=false
