#!/bin/sh
# Starts the gateway stand-in (stubs/GatewayStub.java with stubs/devices.txt) in the background.
# Log: run/stub.log, pid: run/stub.pid. A previous instance is stopped first. Extra arguments are
# passed on (jdbcUrl user password); the database must be up (scripts/db.sh).
set -eu

ROOT=$(cd "$(dirname "$0")/.." && pwd)
RUN=${RUN_DIR:-$ROOT/run}
export GATEWAY_DB_URL="jdbc:mariadb://localhost:${DB_PORT:-3306}/doorconfig"
VER=3.5.6
JAR="${HOME}/.m2/repository/org/mariadb/jdbc/mariadb-java-client/$VER/mariadb-java-client-$VER.jar"
mkdir -p "$RUN"

if [ ! -f "$JAR" ]; then
    echo "stub.sh: fetching mariadb-java-client $VER"
    mvn -q dependency:get -Dartifact=org.mariadb.jdbc:mariadb-java-client:$VER
fi
[ -f "$JAR" ] || { echo "stub.sh: $JAR not found" >&2; exit 1; }

if [ -f "$RUN/stub.pid" ]; then
    pid=$(cat "$RUN/stub.pid")
    if kill -0 "$pid" 2>/dev/null && grep -q GatewayStub "/proc/$pid/cmdline" 2>/dev/null; then
        echo "stub.sh: stopping previous stand-in (pid $pid)"
        kill "$pid"
        i=0; while kill -0 "$pid" 2>/dev/null && [ $i -lt 20 ]; do sleep 0.5; i=$((i+1)); done
    fi
    rm -f "$RUN/stub.pid"
fi

cd "$ROOT"
nohup java -cp "$JAR" stubs/GatewayStub.java stubs/devices.txt "$@" >"$RUN/stub.log" 2>&1 &
echo $! > "$RUN/stub.pid"
sleep 4
if kill -0 "$(cat "$RUN/stub.pid")" 2>/dev/null; then
    echo "stub.sh: stand-in running (pid $(cat "$RUN/stub.pid")), log $RUN/stub.log"
    tail -n 5 "$RUN/stub.log"
else
    echo "stub.sh: stand-in stopped, see $RUN/stub.log" >&2
    cat "$RUN/stub.log" >&2
    exit 1
fi
