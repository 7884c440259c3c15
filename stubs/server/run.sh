#!/usr/bin/env bash
# Stand-in for the app's PHP backend: compiles stubs/server into target/stub-server and runs it.
# Usage, from anywhere: bash stubs/server/run.sh [port]   (default port 8765)
set -e
cd "$(dirname "$0")/../.."
rm -rf target/stub-server
mkdir -p target/stub-server
javac -d target/stub-server stubs/server/src/server/*.java
exec java -cp target/stub-server server.StandInServer "$@"
